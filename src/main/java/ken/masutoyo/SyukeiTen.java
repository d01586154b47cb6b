/*
 * Builds the plain-text safety-inspection summary for a printer, one entry per selected customer.
 * NumName is first configured for everyone or for one selection, and its customer-number and name
 * arrays then drive the loop. The latest result for each customer is read from a per-customer file
 * under Aken.sd and turned into good/bad and present/absent marks under a fixed column header.
 * ConfOpt supplies the print width, the date and the customer-number length.
 */
package ken.masutoyo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class SyukeiTen {
	public static String syukei(String nameSel) {

		String txt = "";
		// A 58-column width gets only a refusal message plus blank lines, with no report.
		if (ConfOpt.lpwidth == 58) {
			txt = "58mm では印刷できません。\n\n\n\n\n";
		} else {
			String today = ConfOpt.today;

			if (nameSel.equals("A : すべて")) {
				NumName.confNumNameAll();
			} else {
				NumName.confNumName(nameSel);
			}
			String[] cstms = NumName.getCstmNumAry();
			String[] num_name = NumName.getNumName();

			int cstm_keta = ConfOpt.cstm_keta;

			String head = "";
			head = head + "    1:容器設置場所(屋内 屋外)\n";
			head = head + "    2:火気保安距離(２ｍ 以上)\n";
			head = head + "    3:腐食防止措置\n";
			head = head + "    4:温度上昇防止(40度以下)\n";
			head = head + "    5:容器転倒転落防止\n";
			head = head + "    6:バルブ・集合装置(腐蝕 割れ)\n";
			head = head + "    7:集合装置 供給管(腐蝕 割れ)\n";
			head = head + "    8:調整器(腐蝕 割れ)\n";
			head = head + "   10:マイコンメータ漏洩・警報表示\n\n";

			int count = 0;

			// Names longer than 18 characters are cut to fit before printing.
			int len = 18;
			String tenken_head = "";
			tenken_head = tenken_head
					+ String.format("    保安点検結果  %s\n\n", today);
			tenken_head = tenken_head + "      氏  名\n";
			tenken_head = tenken_head
					+ "                     １ ２ ３ ４ ５ ６ ７ ８ 10\n";
			tenken_head = tenken_head
					+ " --------------------------------------------------\n";
			String tform = "           %-6s    %s %s %s %s %s %s %s %s %s \n";

			// The 80-column layout uses a narrower rule line and row format so that the columns
			// still line up.
			if (ConfOpt.lpwidth == 80) {
				tenken_head = "";
				tenken_head = tenken_head
						+ String.format("    保安点検結果  %s\n\n", today);
				tenken_head = tenken_head + "      氏  名\n";
				tenken_head = tenken_head
						+ "                  １ ２ ３ ４ ５ ６ ７ ８ 10\n";
				tenken_head = tenken_head
						+ "--------------------------------------------\n";
				tform = "          %-6s  %s %s %s %s %s %s %s %s %s \n";
			}

			txt = txt + head;
			txt = txt + tenken_head;
			// The loop bound is cstms, but the loop indexes num_name, so num_name must be at least
			// as long as cstms.
			for (int i = 0; i < cstms.length; i++) {

				// The first cstm_keta characters of the name entry name the customer's result
				// file.
				String cstm = (num_name[i].substring(0, cstm_keta));
				String simei = (num_name[i]);
				if (simei.length() > len) {
					simei = simei.substring(0, len);
				}

				String[] vals = { "0", "0", "0", "0", "0", "0", "0", "0", "0",
						"0", "0" };

				File file = new File(Aken.sd + "zlpg/tenken/" + cstm);
				try {
					BufferedReader br = new BufferedReader(new FileReader(file));

					// the last line of the file holds the latest result
					String line;
					// Each line overwrites vals, so only the last line survives. Characters 5 to 9
					// of its first field are kept, with dots turned into slashes.
					while ((line = br.readLine()) != null) {
						vals = line.split(",");
						vals[0] = vals[0].substring(5, 10);
						vals[0] = vals[0].replaceAll("\\.", "/");
					}
					br.close();
				} catch (FileNotFoundException e) {
					System.out.println("syukeiten.java 1 :" + e);
					// A customer with no file is skipped entirely and not counted.
					continue;
				} catch (IOException e) {
					System.out.println("syukeiten.java 2 :" + e);
				}

				// An empty file leaves the default "0", so the row prints blank.
				if (vals[0].equals("0")) {
					vals[0] = "     ";
					for (int k = 1; k <= 10; k++) {
						vals[k] = "  ";
					}
				} else {
					for (int k = 1; k < 10; k++) {
						if (vals[k].equals("0")) {
							vals[k] = "良";
						} else {
							vals[k] = "否";
						}
					}
					if (vals[10].equals("0")) {
						vals[10] = "無";
					} else {
						vals[10] = "有";
					}
				}

				txt = txt + simei + "\n";
				// The row prints fields 1 to 8 and field 10, matching the header's columns 1 to 8
				// and 10.
				txt = txt
						+ String.format(tform, vals[0], vals[1], vals[2],
								vals[3], vals[4], vals[5], vals[6], vals[7],
								vals[8], vals[10]);

				count = count + 1;
			}
			txt = txt + "\n\n\n\n";

			// If every customer was skipped, the header is dropped too and an empty string is
			// returned.
			if (count <= 0) {
				txt = "";
			}

		}
		return txt;
	}
}
