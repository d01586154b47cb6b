package ken.masutoyo;

import android.app.Activity;

import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Print commands of the chosen printer model, and the routines that print bills, receipts, copies,
 * slips and plain text through Bt.output. Every byte goes through BP100Packet. The stream is left
 * open; the caller's dialog closes it in connect-per-print mode.
 */
public class PrnCmd {
	// true only when the last print was sent whole
	static boolean result = false;
	// true only after setRJ3050(): kanji is sent as raw JIS and there are no ruled lines
	static boolean mode4rj = false;

	static String model = "";
	static String init = "";
	static String kanjiOn = "";
	static String kanjiOff = "";
	static String dblOn = "";
	static String dblOff = "";
	static String feed = "";

	private static BP100Packet bp;

	private static void setEscPos(String name) {
		model = name;
		init = "\u001b@";
		kanjiOn = "\u001c&";
		kanjiOff = "\u001c.";
		dblOn = "\u001d!\u0001";
		dblOff = "\u001d!\u0000";
		feed = "\u001bd\u0006";
		mode4rj = false;
	}

	static void setMPU465() {
		setEscPos("MPU-L465");
	}

	static void setBLM80() {
		setEscPos("BLM-80");
		feed = "\u001bd\u0005";
	}

	// setBLM80 の後で呼ばれ、違いだけを変える
	static void setSM1() {
		model = "SM1-21";
		dblOn = "\u001b!\u0010\u001c!\u0008";
		dblOff = "\u001b!\u0000\u001c!\u0000";
		feed = "\u001bd\u0004";
		mode4rj = false;
	}

	static void setPD80() {
		setEscPos("PD-24");
		dblOn = "\u001b!\u0010\u001c!\u0008";
		dblOff = "\u001b!\u0000\u001c!\u0000";
	}

	static void setPD110() {
		setPD80();
		feed = "\u001bd\u0008";
	}

	static void setRJ3050() {
		model = "RJ-3050";
		init = "\u001b@";
		// 漢字は BP100Packet.myJISwrite が FS & / FS . で囲む
		kanjiOn = "";
		kanjiOff = "";
		dblOn = "\u001bw\u0001";
		dblOff = "\u001bw\u0000";
		feed = "\n\n\n\n\n";
		mode4rj = true;
	}

	static void setSMT300() {
		setEscPos("SM-T300");
		feed = "\u001bd\u0004";
	}

	// setSMT300 の後で呼ばれ、違いだけを変える
	static void setSMS210() {
		model = "SM-S210";
		feed = "\u001bd\u0003";
		mode4rj = false;
	}

	static void setSML200() {
		model = "SM-L200";
		init = "\u001b@";
		kanjiOn = "\u001bp";
		kanjiOff = "\u001bq";
		dblOn = "\u001bh\u0001";
		dblOff = "\u001bh\u0000";
		feed = "\u001ba\u0004";
		mode4rj = false;
	}

	static void setBP100() {
		setEscPos("BP-100");
	}

	static void setNon() {
		model = "Non";
		init = "";
		kanjiOn = "";
		kanjiOff = "";
		dblOn = "";
		dblOff = "";
		feed = "";
		mode4rj = false;
	}

	/**
	 * Opens (or reuses) the printer stream and sends the model's initialisation. False, with
	 * result false, when Bt refuses.
	 */
	private static boolean begin(Activity act) {
		result = false;
		if (!Bt.createOutput(act)) {
			return false;
		}
		bp = new BP100Packet();
		if (Aken.bp100) {
			bp.myinit();
		}
		bp.mywrite(init);
		bp.mywrite(kanjiOn);
		return true;
	}

	// 最後の送信は直接書いて、失敗を result に残す
	private static void end() {
		try {
			Bt.output.write(bp.TelegramPacket((kanjiOff + feed).getBytes()));
			if (Aken.bp100) {
				Bt.output.write(bp.StatusRequestPacket());
			}
			Bt.output.flush();
			result = true;
		} catch (IOException e) {
			result = false;
		}
	}

	// 一行ずつ送る(BP-100 の電文は 255 バイトまで)
	private static void println(String line) {
		bp.mywriteSJIS(line + "\n");
	}

	private static void printDbl(String line) {
		bp.mywrite(dblOn);
		println(line);
		bp.mywrite(dblOff);
	}

	static void print_txt(Activity act, String txt) {
		if (!begin(act)) {
			return;
		}
		for (String line : txt.split("\n", -1)) {
			println(line);
		}
		end();
	}

	static void testPrint(Activity act) throws IOException {
		if (!begin(act)) {
			return;
		}
		String digits = "";
		for (int i = 1; i <= Ksn.cols; i++) {
			digits += i % 10;
		}
		println("印刷テスト  " + model + "  " + ConfOpt.lpwidth + "mm");
		println(digits);
		line(Ksn.top);
		println(row("罫線", ConfOpt.keisen + " " + ConfOpt.thin, Ksn.side));
		line(Ksn.mid);
		println(row("数字", MySub.to_zen("0123456789"), Ksn.side));
		line(Ksn.bottom);
		end();
	}

	/**
	 * Prints the bill (kind 0), receipt (1), office copy (5) or slip (7) from the row the screen
	 * just saved. opt is not used.
	 */
	static void print_bill(Activity act, String cstm, int kind, int opt, int com1, int com2) {
		String[][] cd = CstmData.getCstmData(cstm);
		if (cd.length == 0) {
			result = false;
			return;
		}
		String[] d = cd.length == 2 ? cd[1] : cd[0];
		String name = CstmList.getName(cstm);
		if (name == null) {
			name = "";
		}
		String koza = CstmList.getKoza(cstm);
		if (!begin(act)) {
			return;
		}
		String[] bi = BLitem.get_billItem();
		String[] title = { "御請求書", "領収書", "", "", "", "控え", "", "伝票" };

		println("");
		printDbl(center(title[kind]));
		println(ConfOpt.today);
		println("");
		if (ConfOpt.name2by == 1) {
			printDbl(cstm + "  " + name + " 様");
		} else {
			println(cstm + "  " + name + " 様");
		}
		println("");

		//--- 指針
		if (!field(d, 26).equals("")) {
			println(row(bi[1], MySub.to_zen(field(d, 1))));
			println(row(bi[2], MySub.to_zen(field(d, 30))));
			println(row(bi[3], MySub.to_zen(field(d, 29))));
			println(row(bi[4], MySub.to_zen(field(d, 28))));
		}
		println(row(bi[5], MySub.to_zen(field(d, 1))));
		println(row(bi[6], MySub.to_zen(field(d, 16))));
		println(row(bi[7], MySub.to_zen(field(d, 2))));
		if (ConfOpt.pre_syohi_prn == 1) {
			println(row(bi[8], MySub.to_zen(field(cd[0], 2))));
		}
		println("");

		//--- 金額
		int rate = num(field(d, 4));
		int sum = num(field(d, 13)) + rate;
		line(Ksn.top);
		if (ConfOpt.kihonJuryo) {
			int kihon = (int) Math.floor(ConfOpt.kihon[num(CstmList.getRank(cstm))] * ConfOpt.tax);
			moneyRow(bi[14], kihon);
			moneyRow(bi[15], rate - kihon);
		} else {
			moneyRow(bi[9], rate);
		}
		if (kind != 7 || ConfOpt.denpyo) {
			String[] oitems = CstmData.getCstmOitems4Prn(cstm);
			for (int i = 1; i <= 4; i++) {
				int oth = num(field(d, 35 + i));
				if (oth != 0) {
					// 58mm の項目名は getCstmOitems4Prn が切り詰める
					moneyRow(ConfOpt.lpwidth == 58 ? oitems[i] : MySub.cutOitem(oitems[i]), oth);
				}
			}
		}
		for (int i = 36; i <= 39; i++) {
			sum += num(field(d, i));
		}
		moneyRow(bi[10], num(field(d, 13)));
		if (ConfOpt.sum2by == 1) {
			bp.mywrite(dblOn);
			moneyRow(bi[11], sum);
			bp.mywrite(dblOff);
		} else {
			moneyRow(bi[11], sum);
		}
		moneyRow(bi[12], num(field(d, 18)));
		println(row(bi[13], money(num(field(d, 21))), Ksn.side));
		line(Ksn.bottom);
		if (kind == 1) {
			println("上記の金額を領収いたしました");
			println("入金日 " + MySub.to_zen(field(d, 17)));
		}

		//--- 口座振替
		if (koza != null && !koza.equals("0")) {
			int n = num(koza);
			String[] kz = BLitem.get_kozasumi();
			println("");
			println(kz[0]);
			println(ConfOpt.kinyu[n]);
			println(row(kz[1], MySub.to_zen(ConfOpt.trnsDate[n])));
			println(row(kz[2], money(sum)));
			for (int i = 3; i <= 5; i++) {
				if (!kz[i].equals("")) {
					println(kz[i]);
				}
			}
		}

		//--- 保安点検
		if (Aken.lpgOil == "lpg" && (kind == 0 || kind == 5)) {
			String[] tl = BLitem.get_tnknItem();
			String[] td = CstmData.getTnknData(cstm);
			println("");
			println(tl[0]);
			for (int i = 1; i <= 10; i++) {
				if (tl[i] != null && !tl[i].equals("")) {
					println(tl[i] + " " + td[i]);
				}
			}
		}

		//--- ポイント
		if (ConfOpt.print_point == 1 && !"1".equals(CstmList.getOmitPt(cstm))) {
			println("");
			println(row("前回ポイント", MySub.to_zen(field(d, 40))));
			println(row("今回ポイント", MySub.to_zen(field(d, 41))));
			println(row("累計ポイント", MySub.to_zen(field(d, 42))));
		}
		if (ConfOpt.print_posCode == 1) {
			println(ConfComment.getPosCode(cstm));
		}

		//--- コメント
		if (com1 == 1) {
			for (String c : ConfComment.getCommonComment().split("\n")) {
				println(c);
			}
		}
		if (com2 == 1) {
			println(ConfComment.getComment(cstm));
		}

		//--- 販売店
		println("");
		for (String y : ConfOpt.yago) {
			println(y);
		}
		println("担当 " + ConfOpt.tnt);
		end();

		if (kind == 1 && result) {
			try {
				FileWriter fw = new FileWriter(Aken.sd + "zlpg/syukin/" + ConfOpt.today, true);
				fw.write(cstm + "," + ConfOpt.today + "," + name + "," + field(d, 18) + "\n");
				fw.close();
			} catch (IOException e) {
				System.out.println("prncmd.java 1 :" + e);
			}
		}
	}

	private static String field(String[] d, int i) {
		return i < d.length ? d[i] : "";
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.replaceAll(" ", ""));
		} catch (Exception e) {
			return 0;
		}
	}

	private static String money(int m) {
		return MySub.to_zen(String.format("%,d", m)) + "円";
	}

	private static void moneyRow(String label, int m) {
		println(row(label, money(m), Ksn.side));
		line(Ksn.mid);
	}

	private static void line(String l) {
		if (!l.equals("")) {
			println(l);
		}
	}

	private static int width(String s) {
		try {
			return s.getBytes("SJIS").length;
		} catch (UnsupportedEncodingException e) {
			return s.length();
		}
	}

	// 左に項目名、右に値
	private static String row(String label, String value) {
		return row(label, value, "");
	}

	// 両端に side の罫線
	private static String row(String label, String value, String side) {
		String r = label;
		int pad = Ksn.cols - 2 * width(side) - width(label) - width(value);
		for (int i = 0; i < pad; i++) {
			r += " ";
		}
		return side + r + value + side;
	}

	private static String center(String s) {
		String r = "";
		for (int i = 0; i < (Ksn.cols - width(s)) / 2; i++) {
			r += " ";
		}
		return r + s;
	}
}
