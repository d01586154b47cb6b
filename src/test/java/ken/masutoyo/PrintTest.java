/*
 * Drives the app's screens through their print buttons and checks the text that printed() returns
 * for bills, slips, receipts, summaries, rate tables and the test page. It also checks the dialogs
 * that follow and the collection file a receipt writes. Tests first set preferences or edit data
 * files, then open a screen and press buttons in the order a user would. Two failure paths are
 * covered: the trial bill limit and an unregistered printer.
 */
package ken.masutoyo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** PrnCmd and Ksn through the screens' print buttons. */
public class PrintTest extends AppTest {

	/**
	 * Every test starts from the same copied data and a registered printer; the tests that need
	 * other conditions change them afterwards.
	 */
	@Before
	public void setUpData() throws Exception {
		copyData();
		registerPrinter();
	}

	/** 検針 → 読込 → reading 1082.5 → 計算 → 請求: 12.0 m3 at (1650 + 5*600 + 5*500 + 2*400) * 1.10. */
	@Test
	public void billFromKensinPrintsReadingAndAmounts() throws Exception {
		Kensin k = open("検　針");
		read(k, 0);
		reading(k, "1082.5");
		// Trace: 1082.5 − 1070.5 = 12.0 m3, and 1650 + 3000 + 2500 + 800 = 7950. Then 7950 × 1.10
		// = 8745, which is both the rateE value and the ８,７４５円 on the bill.
		assertEquals("8745", KCcommon.rateE.getText().toString());
		String bill = printed(() -> click(k, "請求"));
		assertTrue(bill, bill.contains("御請求書"));
		assertTrue(bill, bill.contains("1001  山田太郎 様"));
		// The bill prints its figures in full-width digits, so the reading, previous reading and
		// usage are matched in that form.
		assertTrue(bill, bill.contains("１０８２．５"));
		assertTrue(bill, bill.contains("１０７０．５"));
		assertTrue(bill, bill.contains("１２．０"));
		assertTrue(bill, bill.contains("８,７４５円"));
		assertTrue(bill, bill.contains("＜保安点検項目＞"));
		assertTrue(bill, bill.contains("架空燃料店"));
		assertTrue(PrnCmd.result);
		// After a successful print, the last dialog is Aken.prnmsg.
		assertEquals(Aken.prnmsg, dialog());
		assertTrue(printed(() -> click(k, "控え")).contains("控え"));
	}

	/** 2002 pays by transfer; with 基本と従量に分ける its rank-1 basic charge 2000 is printed with tax. */
	@Test
	public void transferBillGetsTheNoticeAndTheSplitCharge() throws Exception {
		// Set before the screen opens: 2000 × 1.10 gives the ２,２００円 basic line.
		pref().edit().putBoolean("kihonJuryo", true).commit();
		Kensin k = open("検　針", 2);
		read(k, 1);
		reading(k, "820.3");
		String bill = printed(() -> click(k, "請求"));
		assertTrue(bill, bill.contains("今 回 の 基 本 料 金　           ２,２００円"));
		assertTrue(bill, bill.contains("１０,０４９円"));
		assertTrue(bill, bill.contains("口座振替済のお知らせ"));
		assertTrue(bill, bill.contains("架空銀行"));
		assertTrue(bill, bill.contains("口 座 振 替 日"));
		assertTrue(bill, bill.contains("２０２６"));
	}

	/** 1002's other item (ガス器具 500) is on the bill, and on the slip only when 伝票 shows them. */
	@Test
	public void slipLeavesOutOtherItemsUnlessAsked() throws Exception {
		// With denpyo false, the slip omits ガス器具, while the bill from the same reading still lists
		// it.
		pref().edit().putBoolean("denpyo", false).commit();
		Kensin k = open("検　針");
		read(k, 1);
		reading(k, "530");
		String slip = printed(() -> click(k, "伝票"));
		assertTrue(slip, slip.contains("伝票"));
		assertFalse(slip, slip.contains("ガス器具"));
		String bill = printed(() -> click(k, "請求"));
		assertTrue(bill, bill.contains("┃ガス器具　　　　　　　              ５００円┃"));
	}

	/** 集金 → 読込 → 入金 → 領収 prints the receipt and records the collection in zlpg/syukin. */
	@Test
	public void receiptFromCollectRecordsTheCollection() throws Exception {
		Collect c = open("集　金");
		click(c, "読込");
		click(c, "計算");
		click(c, "入金");
		String receipt = printed(() -> click(c, "領収"));
		assertTrue(receipt, receipt.contains("領収書"));
		assertTrue(receipt, receipt.contains("１５,０９０円"));
		// The collection file is named by ConfOpt.today. Its first line holds number, date, name
		// and 15090, the amount the receipt shows as １５,０９０円.
		String line = lines("zlpg/syukin/" + ConfOpt.today).get(0);
		assertEquals("1001," + ConfOpt.today + ",山田太郎,15090", line);
		// Printing disables rctB, and 再発 enables it again.
		assertFalse(KCcommon.rctB.isEnabled());
		click(c, "再発");
		assertTrue(KCcommon.rctB.isEnabled());
	}

	@Test
	public void summaryAndRateTableReachThePrinter() throws Exception {
		Aken aken = start();
		click(aken, "集　計");
		Syukei s = next(aken);
		Syukei.spin1.setSelection(1);
		assertTrue(printed(() -> click(s, "検針結果の印刷")).contains("山田"));
		click(aken, "料金表の印刷");
		RateTblPrn r = next(aken);
		assertTrue(printed(() -> click(r, "料金早見表の印刷")).contains("料金早見表(一般用)"));
		assertTrue(printed(() -> click(r, "料金早見表の印刷２")).contains("一般用"));
	}

	/** All areas: 1001 has no data and 1002 too few fields; both are marked and the rest still print. */
	@Test
	public void summaryMarksUnusableCustomersAndPrintsTheRest() throws Exception {
		new File(sd + "zlpg/data/1001").delete();
		File f = new File(sd + "zlpg/data/1002");
		// copyOf pads or cuts the first row to exactly 35 fields, with the last set to "0"; this
		// is the short row the summary must mark.
		String[] row = Arrays.copyOf(Files.readAllLines(f.toPath()).get(0).split(",", -1), 35);
		row[34] = "0";
		Files.write(f.toPath(), List.of(String.join(",", row)));
		Syukei s = open("集　計");
		Syukei.spin1.setSelection(10);
		String out = printed(() -> click(s, "検針結果の印刷"));
		// Customers that can't be used are listed with "! ", and 2002 is still printed, with "* ".
		assertTrue(out, out.contains("! 1001") && out.contains("! 1002"));
		assertTrue(out, out.contains("* 2002"));
	}

	@Test
	public void testPrintPrintsModelAndRuledLines() throws Exception {
		Aken aken = start();
		String page = printed(() -> click(aken, "印刷テスト"));
		assertTrue(page, page.contains("MPU-L465  80mm"));
		assertTrue(page, page.contains("┏"));
		assertTrue(page, page.contains("０１２３４５６７８９"));
	}

	@Test
	public void trialLimitStopsPrinting() throws Exception {
		// A billcount one past Aken.bill_limit makes 請求 print nothing and show the trial-limit
		// dialog instead.
		pref().edit().putInt("billcount", Aken.bill_limit + 1).commit();
		Kensin k = open("検　針");
		read(k, 0);
		reading(k, "1080");
		assertEquals("", printed(() -> click(k, "請求")));
		assertEquals("体験版の伝票は 499枚までです。", dialog());
	}

	@Test
	public void unregisteredPrinterGivesAnError() throws Exception {
		// Clearing mpuAadr unregisters the printer, so 印刷テスト shows the unregistered message,
		// PrnCmd.result goes false and the last dialog is the print error.
		pref().edit().putString("mpuAadr", "").commit();
		Aken aken = start();
		click(aken, "印刷テスト");
		assertTrue(dialogs().contains("未登録のプリンタです"));
		assertFalse(PrnCmd.result);
		assertEquals("\n\n印刷エラー\n\n", dialog());
	}
}
