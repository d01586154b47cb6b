/*
 * Builds a plain-text meter-reading summary for one named customer or for all customers, sized to
 * the configured printer width, and returns it as a string. syukei first loads customer numbers
 * and names into NumName, then reads each customer's record through CstmData and fills fourteen
 * parallel lists, one per printed row, with one entry per listed customer. Records whose field 24
 * is "1" also feed running grand totals. The lists are then printed in blocks of 4, 3 or 2
 * customers side by side for widths 110, 80 or 58, followed by the totals and a warning line if
 * any number failed to parse.
 */
package ken.masutoyo;

import java.util.ArrayList;

public class SyukeiKen {

	/**
	 * Returns an empty string when no customer has a complete record. With opt 1, only records
	 * whose field 24 is "1" get a column; any other opt shows every record.
	 */
	public static String syukei(String name, int opt) {
		String result = "";
		int lpwidth = ConfOpt.lpwidth;
		// The literal "A : すべて" selects all customers; any other name is passed to confNumName to
		// select that one entry.
		if (name.equals("A : すべて")) {
			NumName.confNumNameAll();
		} else {
			NumName.confNumName(name);
		}
		boolean existDataErr = false;
		String today = ConfOpt.today;
		String oitms_1 = ConfOpt.oitms_1;
		String oitms_2 = ConfOpt.oitms_2;
		String oitms_3 = ConfOpt.oitms_3;
		String oitms_4 = ConfOpt.oitms_4;
		int enable4other = ConfOpt.enable4other;
		String[] cstms = NumName.getCstmNumAry();
		String[] num_name = NumName.getNumName();
		double syohi_sum = 0.0;
		int ryokin_sum   = 0;
		int oth1_sum     = 0;
		int oth2_sum     = 0;
		int oth3_sum     = 0;
		int oth4_sum     = 0;
		int zan_sum      = 0;
		int gokei_sum    = 0;
		int nyukin_sum   = 0;
		int zan2_sum     = 0;

		int cstm_keta = ConfOpt.cstm_keta;
		// len is the widest name, in characters, that a column can hold; it drops to 5 on 58-wide
		// paper so that two names fit on one line.
		int len = 6;
		if (lpwidth == 58) {
			len = 5;
		}

		ArrayList<String> a_cstm   = new ArrayList<String>();
		ArrayList<String> a_name   = new ArrayList<String>();
		ArrayList<String> a_kday   = new ArrayList<String>();
		ArrayList<String> a_meter  = new ArrayList<String>();
		ArrayList<String> a_syohi  = new ArrayList<String>();
		ArrayList<String> a_rate   = new ArrayList<String>();
		ArrayList<String> a_oth1   = new ArrayList<String>();
		ArrayList<String> a_oth2   = new ArrayList<String>();
		ArrayList<String> a_oth3   = new ArrayList<String>();
		ArrayList<String> a_oth4   = new ArrayList<String>();
		ArrayList<String> a_zan    = new ArrayList<String>();
		ArrayList<String> a_gokei  = new ArrayList<String>();
		ArrayList<String> a_nyukin = new ArrayList<String>();
		ArrayList<String> a_zan2   = new ArrayList<String>();

		int count = 0;
		// cstms and num_name are read with the same index, so they must be aligned. Each num_name
		// entry holds the customer number in its first cstm_keta characters, then three separator
		// characters, then the name. For example, with cstm_keta 4, "0012 : 山田 太郎" gives cstm
		// "0012" and, after half-width spaces are removed, simei "山田太郎".
		for (int i = 0; i < cstms.length; i++) {
			int gokei      = 0;
			String cstm    = num_name[i].substring(0, cstm_keta);
			String simei   = num_name[i].substring(cstm_keta + 3);
			simei = simei.replaceAll(" ", "");
			if (simei.length() > len) {
				simei = simei.substring(0, len);
			}
			// A customer with no stored data still gets a column marked "! " with blank values, so
			// it shows on the sheet, but it does not raise count.
			if (!MySub.cstmDataExist(cstms[i])) {
				a_cstm.add(String.format("! %s", cstm));
				a_name.add(simei);
				a_kday.add("");
				a_meter.add("");
				a_syohi.add("");
				a_rate.add("");
				a_oth1.add("");
				a_oth2.add("");
				a_oth3.add("");
				a_oth4.add("");
				a_zan.add("");
				a_gokei.add("");
				a_nyukin.add("");
				a_zan2.add("");
				continue;
			}

			String[][] cstmdata = CstmData.getCstmData(cstms[i]);
			String[] data;
			// When two records come back, the second one is summarised; otherwise the first is
			// used.
			if (cstmdata.length == 2) {
				data = cstmdata[1];
			} else {
				data = cstmdata[0];
			}

			// Pads the name with full-width spaces to len + 1 characters, because the name row
			// prints with a plain %s and relies on equal widths. With len 6 and "山田" (2
			// characters), remain is 4 and the loop runs five times, giving 7 characters.
			int remain = len - simei.length();
			if (remain >= 0) {
				for (int r = 0; r <= remain; r++) {
					simei += "　";
				}
			}
			// Records with fewer than 40 fields would fail the index reads below, so they are
			// shown as "! " rows instead.
			if (data.length < 40) {
				a_cstm.add(String.format("! %s", cstm));
				a_name.add(simei);
				a_kday.add("");
				a_meter.add("");
				a_syohi.add("");
				a_rate.add("");
				a_oth1.add("");
				a_oth2.add("");
				a_oth3.add("");
				a_oth4.add("");
				a_zan.add("");
				a_gokei.add("");
				a_nyukin.add("");
				a_zan2.add("");
			} else {
				// With opt 1, a record not flagged "1" is dropped entirely: no column and no
				// count.
				if (opt == 1 && !data[24].equals("1")) {
					continue;
				}
				// Characters 5 to 9 of field 0 become the reading date, with dots turned into
				// slashes, so a "yyyy.MM.dd" value prints as "MM/dd".
				String kday = data[0].substring(5, 10);
				kday = kday.replaceAll("\\.", "/");
				// Empty fields 13 and 39 are turned into "0" so that they parse and print as 0;
				// other empty numeric fields end up in the catch.
				if (data[39].equals("")) { data[39] = "0"; }
				if (data[13].equals("")) { data[13] = "0"; }
				// gokei adds fields 13, 4 and 36 to 39. If one of them fails to parse, the sum
				// stops there and keeps the parts already added.
				try {
					gokei += Integer.parseInt(data[13]);
					gokei += Integer.parseInt(data[4] );
					gokei += Integer.parseInt(data[36]);
					gokei += Integer.parseInt(data[37]);
					gokei += Integer.parseInt(data[38]);
					gokei += Integer.parseInt(data[39]);
				} catch (NumberFormatException e) {
					existDataErr = true;
				}

				String tmp;
				// The prefix marks the record: two spaces when flagged "1", "* " otherwise, and "!
				// " for missing or short data.
				if ( data[24].equals("1") ) {
					tmp = String.format("  %s", cstm);
				} else {
					tmp = String.format("* %s", cstm);
				}
				a_cstm.add(tmp);
				a_name.add(simei);
				a_kday.add(kday);
				a_gokei.add(Integer.toString(gokei));
				a_zan.add(data[13]);
				a_meter.add(data[1]);
				a_syohi.add(data[2]);
				a_rate.add(data[4]);
				a_oth1.add(data[36]);
				a_oth2.add(data[37]);
				a_oth3.add(data[38]);
				a_oth4.add(data[39]);
				a_nyukin.add(data[18]);
				a_zan2.add(data[21]);
				// Only flagged records add to the grand totals. Field 39 goes into oth4_sum only
				// when enable4other is 4, although gokei includes it either way. A parse failure
				// here leaves the totals added before it in place.
				if (data[24].equals("1")) {
					try {
						syohi_sum  += Double.parseDouble(data[2]);
						ryokin_sum += Integer.parseInt(data[4] );
						oth1_sum   += Integer.parseInt(data[36]);
						oth2_sum   += Integer.parseInt(data[37]);
						oth3_sum   += Integer.parseInt(data[38]);
						if (enable4other == 4) {
							oth4_sum   += Integer.parseInt(data[39]);
						}
						zan_sum    += Integer.parseInt(data[13]);
						gokei_sum  += gokei;
						nyukin_sum += Integer.parseInt(data[18]);
						zan2_sum   += Integer.parseInt(data[21]);
					} catch (NumberFormatException e) {
						existDataErr = true;
					}
				}
				count++;
			}
		}
		// count includes only complete records, so a sheet made only of "! " columns also returns
		// an empty string.
		if (count == 0) {
			return result;
		}
		// Appends exactly five blank entries to every list. The print loops stop at size() - 5,
		// the number of real entries, and then read up to i + 3. These blanks keep those reads in
		// range and print as empty columns.
		for (int c = count; c <= count + 4; c++) {
			a_cstm.add("");
			a_name.add("");
			a_kday.add("");
			a_meter.add("");
			a_syohi.add("");
			a_rate.add("");
			a_oth1.add("");
			a_oth2.add("");
			a_oth3.add("");
			a_oth4.add("");
			a_zan.add("");
			a_gokei.add("");
			a_nyukin.add("");
			a_zan2.add("");
		}

		// Header line carrying ConfOpt.today; it is followed by customer blocks only when lpwidth
		// is 110, 80 or 58.
		String tmp = String.format("   検針結果の集計  %s\n\n", today);
		if (lpwidth == 110) {
			// Each pass prints one block of four customers in 14-character columns, with the row
			// label on the left and one row per field.
			for (int i = 0; i < a_cstm.size() - 5; i += 4) {
				if (!a_cstm.get(i).equals("")) {
					tmp += String.format("No.%11s%14s%14s%14s\n", a_cstm.get(i),
							a_cstm.get(i + 1), a_cstm.get(i + 2), a_cstm.get(i + 3));
					tmp += String.format("氏  名  %s%s%s%s\n", a_name.get(i),
							a_name.get(i + 1), a_name.get(i + 2), a_name.get(i + 3));
					tmp += String.format("検針日%14s%14s%14s%14s\n", a_kday.get(i),
							a_kday.get(i + 1), a_kday.get(i + 2), a_kday.get(i + 3));
					tmp += String.format("指  針%14s%14s%14s%14s\n", a_meter.get(i),
							a_meter.get(i + 1), a_meter.get(i + 2), a_meter.get(i + 3));
					tmp += String.format("消費量%14s%14s%14s%14s\n", a_syohi.get(i),
							a_syohi.get(i + 1), a_syohi.get(i + 2), a_syohi.get(i + 3));
					tmp += String.format("料  金%14s%14s%14s%14s\n", a_rate.get(i),
							a_rate.get(i + 1), a_rate.get(i + 2), a_rate.get(i + 3));
					tmp += String.format("%s%14s%14s%14s%14s\n", oitms_1, a_oth1.get(i),
							a_oth1.get(i + 1), a_oth1.get(i + 2), a_oth1.get(i + 3));
					tmp += String.format("%s%14s%14s%14s%14s\n", oitms_2, a_oth2.get(i),
							a_oth2.get(i + 1), a_oth2.get(i + 2), a_oth2.get(i + 3));
					tmp += String.format("%s%14s%14s%14s%14s\n", oitms_3, a_oth3.get(i),
							a_oth3.get(i + 1), a_oth3.get(i + 2), a_oth3.get(i + 3));
					// The fourth extra-charge row appears only when enable4other is 4, matching
					// the oth4 total below.
					if (enable4other == 4) {
						tmp += String.format("%s%14s%14s%14s%14s\n", oitms_4, a_oth4.get(i),
								a_oth4.get(i + 1), a_oth4.get(i + 2), a_oth4.get(i + 3));
					}
					tmp += String.format("前月残%14s%14s%14s%14s\n", a_zan.get(i),
							a_zan.get(i + 1), a_zan.get(i + 2), a_zan.get(i + 3));
					tmp += String.format("合  計%14s%14s%14s%14s\n", a_gokei.get(i),
							a_gokei.get(i + 1), a_gokei.get(i + 2), a_gokei.get(i + 3));
					tmp += String.format("入金額%14s%14s%14s%14s\n", a_nyukin.get(i),
							a_nyukin.get(i + 1), a_nyukin.get(i + 2), a_nyukin.get(i + 3));
					tmp += String.format("差引残%14s%14s%14s%14s\n", a_zan2.get(i),
							a_zan2.get(i + 1), a_zan2.get(i + 2), a_zan2.get(i + 3));
					tmp += "\n";
				}
			}
		}
		// Same layout for 80-wide paper, three customers per block.
		if (lpwidth == 80) {
			for (int i = 0; i < a_cstm.size() - 5; i += 3) {
				if (!a_cstm.get(i).equals("")) {
					tmp += String.format("No.%11s%14s%14s\n", a_cstm.get(i),
							a_cstm.get(i + 1), a_cstm.get(i + 2));
					tmp += String.format("氏  名  %s%s%s\n", a_name.get(i),
							a_name.get(i + 1), a_name.get(i + 2));
					tmp += String.format("検針日%14s%14s%14s\n", a_kday.get(i),
							a_kday.get(i + 1), a_kday.get(i + 2));
					tmp += String.format("指  針%14s%14s%14s\n", a_meter.get(i),
							a_meter.get(i + 1), a_meter.get(i + 2));
					tmp += String.format("消費量%14s%14s%14s\n", a_syohi.get(i),
							a_syohi.get(i + 1), a_syohi.get(i + 2));
					tmp += String.format("料  金%14s%14s%14s\n", a_rate.get(i),
							a_rate.get(i + 1), a_rate.get(i + 2));
					tmp += String.format("%s%14s%14s%14s\n", oitms_1, a_oth1.get(i),
							a_oth1.get(i + 1), a_oth1.get(i + 2));
					tmp += String.format("%s%14s%14s%14s\n", oitms_2, a_oth2.get(i),
							a_oth2.get(i + 1), a_oth2.get(i + 2));
					tmp += String.format("%s%14s%14s%14s\n", oitms_3, a_oth3.get(i),
							a_oth3.get(i + 1), a_oth3.get(i + 2));
					if (enable4other == 4) {
						tmp += String.format("%s%14s%14s%14s\n", oitms_4, a_oth4.get(i),
								a_oth4.get(i + 1), a_oth4.get(i + 2));
					}
					tmp += String.format("前月残%14s%14s%14s\n", a_zan.get(i),
							a_zan.get(i + 1), a_zan.get(i + 2));
					tmp += String.format("合  計%14s%14s%14s\n", a_gokei.get(i),
							a_gokei.get(i + 1), a_gokei.get(i + 2));
					tmp += String.format("入金額%14s%14s%14s\n", a_nyukin.get(i),
							a_nyukin.get(i + 1), a_nyukin.get(i + 2));
					tmp += String.format("差引残%14s%14s%14s\n", a_zan2.get(i),
							a_zan2.get(i + 1), a_zan2.get(i + 2));
					tmp += "\n";
				}
			}
		}
		// 58-wide paper fits two customers per block in 13-character columns, and a space
		// separates the two names.
		if (lpwidth == 58) {
			for (int i = 0; i < a_cstm.size() - 5; i += 2) {
				if (!a_cstm.get(i).equals("")) {
					tmp += String.format("No.%11s%13s\n", a_cstm.get(i),
							a_cstm.get(i + 1));
					tmp += String.format("氏  名  %s %s\n", a_name.get(i),
							a_name.get(i + 1));
					tmp += String.format("検針日%13s%13s\n", a_kday.get(i),
							a_kday.get(i + 1));
					tmp += String.format("指  針%13s%13s\n", a_meter.get(i),
							a_meter.get(i + 1));
					tmp += String.format("消費量%13s%13s\n", a_syohi.get(i),
							a_syohi.get(i + 1));
					tmp += String.format("料  金%13s%13s\n", a_rate.get(i),
							a_rate.get(i + 1));
					tmp += String.format("%s%13s%13s\n", oitms_1, a_oth1.get(i),
							a_oth1.get(i + 1));
					tmp += String.format("%s%13s%13s\n", oitms_2, a_oth2.get(i),
							a_oth2.get(i + 1));
					tmp += String.format("%s%13s%13s\n", oitms_3, a_oth3.get(i),
							a_oth3.get(i + 1));
					if (enable4other == 4) {
						tmp += String.format("%s%13s%13s\n", oitms_4, a_oth4.get(i),
							a_oth4.get(i + 1));
					}
					tmp += String.format("前月残%13s%13s\n", a_zan.get(i),
							a_zan.get(i + 1));
					tmp += String.format("合  計%13s%13s\n", a_gokei.get(i),
							a_gokei.get(i + 1));
					tmp += String.format("入金額%13s%13s\n", a_nyukin.get(i),
							a_nyukin.get(i + 1));
					tmp += String.format("差引残%13s%13s\n", a_zan2.get(i),
							a_zan2.get(i + 1));
					tmp += "\n";
				}
			}
		}

		// Grand totals cover only records flagged "1". Consumption is summed as a double and
		// formatted by MySub.formatDouble; the other totals are integers.
		tmp += String.format("合計 消費量 %7s\n", MySub.formatDouble(syohi_sum));
		tmp += String.format("合計 料  金 %7d\n", ryokin_sum);
		tmp += String.format("合計 %s %7d\n", oitms_1, oth1_sum);
		tmp += String.format("合計 %s %7d\n", oitms_2, oth2_sum);
		tmp += String.format("合計 %s %7d\n", oitms_3, oth3_sum);
		if (enable4other == 4) {
			tmp += String.format("合計 %s %7d\n", oitms_4, oth4_sum);
		}
		tmp += String.format("合計 前月残%8d\n", zan_sum);
		tmp += String.format("合計 合  計%8d\n", gokei_sum);
		tmp += String.format("合計 入金額%8d\n", nyukin_sum);
		tmp += String.format("合計 差引残%8d\n", zan2_sum);

		tmp += "\n\n\n";
		// Printed when any numeric field in the per-record sum or the totals failed to parse.
		if ( existDataErr ) {
			tmp += "*** 異常なデータがあります ***\n";
		}
		tmp += "\n\n\n";
		result = tmp;
		return result;
	}

}
