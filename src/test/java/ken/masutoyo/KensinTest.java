/*
 * End-to-end tests of 検針, 集金, the two searches, 点検 and 配送 on sample customer files copied in
 * before each test. They drive the screens through buttons and keypad dialogs as a user would.
 * They then read the comma-separated rows back from zlpg/data and zlpg/tenken to check
 * consumption, charges, balances and flags.
 */
package ken.masutoyo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** 検針, 未検針検索, 集金, 未集金検索, 点検 and 配送 on the reading screen. */
public class KensinTest extends AppTest {

	@Before
	public void setUpData() throws Exception {
		// Fresh copies for each test, since saves and mark rewrite the customers' files.
		copyData();
	}

	String[] saved(String cstm) throws Exception {
		// The second line is the row a save writes. Splitting with -1 keeps trailing empty fields,
		// so high field indexes still exist.
		return lines("zlpg/data/" + cstm).get(1).split(",", -1);
	}

	@Test
	public void readingIsPricedSavedAndRetried() throws Exception {
		// Kept so Retry can be checked to restore the file exactly.
		List<String> before = lines("zlpg/data/1001");
		Kensin k = open("検　針");
		read(k, 0);
		reading(k, "1082.5");
		// 12.0 m3: (1650 + 5*600 + 5*500 + 2*400) * 1.10
		assertEquals("12.0", KCcommon.syohiE.getText().toString());
		// The bands sum to 7950, and 7950 × 1.10 gives 8745. Nothing is paid yet, so the balance
		// equals the charge.
		assertEquals("8745", KCcommon.rateE.getText().toString());
		assertEquals("8745", KCcommon.zan2E.getText().toString());
		click(k, "保存");
		String[] row = saved("1001");
		assertEquals(ConfOpt.today, row[0]);
		assertEquals("1082.5", row[1]);
		assertEquals("8745", row[4]);
		// The same field mark sets to 1 to take a customer off the unread search.
		assertEquals("1", row[24]);
		// Saving with no check made still writes today's check with ten zeros.
		assertEquals(List.of(ConfOpt.today + ",0,0,0,0,0,0,0,0,0,0"), lines("zlpg/tenken/1001"));
		click(k, "Retry");
		assertEquals(before, lines("zlpg/data/1001"));
	}

	/** The keypad's sign key toggles a lone minus and long numbers, and leaves nothing half typed. */
	@Test
	public void signKeyTogglesAnyEntry() throws Exception {
		Kensin k = open("検　針");
		read(k, 0);
		click(KCcommon.rateE);
		// Two presses of -- on an empty entry must cancel out and leave it empty.
		click(find(shown(), "--"));
		click(find(shown(), "--"));
		click(find(shown(), "OK"));
		assertEquals("", KCcommon.rateE.getText().toString());
		click(KCcommon.rateE);
		// Eleven digits exceed the int maximum of 2,147,483,647, so the sign key is tried on a
		// value no int holds.
		keypad("12345678901");
		click(KCcommon.rateE);
		click(find(shown(), "--"));
		click(find(shown(), "OK"));
		assertEquals("-12345678901", KCcommon.rateE.getText().toString());
	}

	/** 保存 with the data folder gone says so and leaves 保存 on; 保存 again once it is back. */
	void saveWithoutStorage(Activity screen, Button saveB) {
		File data = new File(sd + "zlpg/data"), away = new File(sd + "zlpg/away");
		// Renaming the folder away makes the save fail without touching the files inside.
		data.renameTo(away);
		click(screen, "保存");
		assertEquals("\n\nデータを保存できません\n\n", dialog());
		assertTrue(saveB.isEnabled());
		away.renameTo(data);
		// The second 保存 runs with the folder back, so callers can check that its row was written.
		click(screen, "保存");
	}

	/** A save that can't be written says so and can be made again once storage is back. */
	@Test
	public void failedSaveIsReportedAndCanBeRepeated() throws Exception {
		Kensin k = open("検　針");
		read(k, 0);
		reading(k, "1082.5");
		saveWithoutStorage(k, KCcommon.saveB);
		assertEquals("1082.5", saved("1001")[1]);

		Collect c = open("集　金");
		read(c, 0);
		click(c, "入金");
		saveWithoutStorage(c, KCcommon.saveB);
		// Field 18 holds the amount paid.
		assertEquals("8745", saved("1001")[18]);

		HaisoPro h = open("配　送");
		click(h, "読込");
		deliver("A2", "B1", "1075");
		saveWithoutStorage(h, HaisoPro.saveB);
		// Field 6 holds the container handed over.
		assertEquals("A2", saved("1001")[6]);
	}

	@Test
	public void minusOrEmptyReadingChangesNothing() throws Exception {
		Kensin k = open("検　針");
		read(k, 0);
		// 計算 with no meter entered leaves the charge empty and 保存 disabled.
		click(k, "計算");
		assertEquals("", KCcommon.rateE.getText().toString());
		assertFalse(KCcommon.saveB.isEnabled());
		// The previous reading is 1070.5 (1082.5 minus the 12.0 m3 above), so 1000 gives negative
		// consumption.
		reading(k, "1000");
		assertEquals("\n\n　　 マイナスです　　\n\n", dialog());
		assertEquals("", KCcommon.rateE.getText().toString());
		assertFalse(KCcommon.saveB.isEnabled());
	}

	/** Rank 1 has one unit price and rounds half up; 2002 pays by transfer from bank 1. */
	@Test
	public void singlePriceRankRoundsHalfUpAndTransferCustomerGetsItsDate() throws Exception {
		Kensin k = open("検　針", 2);
		read(k, 1);
		// A transfer customer's payment button reads 振替 and stays disabled.
		assertFalse(KCcommon.nyukinB.isEnabled());
		assertEquals("振替", KCcommon.nyukinB.getText().toString());
		reading(k, "820.3");
		// (2000 + 20.3*450) * 1.10 = 12248.5
		assertEquals("12249", KCcommon.rateE.getText().toString());
		// 12248.5 rounds half up to 12249. After the save, field 19 holds the transfer date set
		// for bank 1.
		click(k, "保存");
		assertEquals("12/27", saved("2002")[19]);
	}

	/** 2001's meter was changed: 20.0 m3 on the old meter are added to the new one's. */
	@Test
	public void meterChangeAddsTheOldMetersConsumption() throws Exception {
		Kensin k = open("検　針", 2);
		read(k, 0);
		assertEquals("M交換", KCcommon.mchngL.getText().toString());
		reading(k, "15");
		// 15 on the new meter plus 20.0 on the old gives 35.0, so the new meter's previous reading
		// is zero.
		assertEquals("35.0", KCcommon.syohiE.getText().toString());
		// (1650 + 5*600 + 5*500 + 25*400) * 1.10
		assertEquals("18865", KCcommon.rateE.getText().toString());
	}

	void mark(String cstm, int field, String value) throws Exception {
		// Edits the first line, the one the searches go by, and writes it back alone, so any
		// second line is dropped.
		String[] row = lines("zlpg/data/" + cstm).get(0).split(",", -1);
		row[field] = value;
		Files.write(new File(sd + "zlpg/data/" + cstm).toPath(), List.of(String.join(",", row)));
	}

	@Test
	public void searchesListOnlyUnreadOrUnpaidCustomers() throws Exception {
		mark("1001", 24, "1");
		open("未検針検索");
		// With 1001 marked read, only 1002 is left in area 1000.
		assertEquals(1, KCcommon.adapter01.getCount());
		assertEquals("1002:  佐藤花子", KCcommon.adapter01.getItem(0));
		mark("1002", 24, "1");
		open("未検針検索");
		// When none is left, the list holds one message item instead of being empty.
		assertEquals("この地区は検針済です", KCcommon.adapter01.getItem(0));

		// A paid amount in field 18 takes 1002 off the unpaid list.
		mark("1002", 18, "8000");
		open("未集金検索");
		assertEquals(1, KCcommon.adapter01.getCount());
		assertEquals("1001:  山田太郎", KCcommon.adapter01.getItem(0));
		mark("1001", 18, "15090");
		open("未集金検索");
		assertEquals("集金済です", KCcommon.adapter01.getItem(0));
	}

	@Test
	public void collectionTakesTheBalanceOfASavedReading() throws Exception {
		Kensin k = open("検　針");
		read(k, 0);
		reading(k, "1082.5");
		click(k, "保存");
		Collect c = open("集　金");
		read(c, 0);
		click(c, "入金");
		// 入金 takes the whole saved balance of 8745, leaving zero.
		assertEquals("8745", KCcommon.nyukinE.getText().toString());
		assertEquals("0", KCcommon.zan2E.getText().toString());
		click(c, "保存");
		String[] row = saved("1001");
		assertEquals("8745", row[18]);
		assertEquals("0", row[21]);
	}

	@Test
	public void safetyCheckIsSavedAndKeptOnSave() throws Exception {
		Kensin k = open("検　針");
		read(k, 0);
		click(k, "点検");
		click(find(shown(), " 3:腐食防止措置 "));
		click(find(shown(), "OK"));
		// only item 3 was ticked as good
		List<String> checked = List.of(ConfOpt.today + ",1,1,0,1,1,1,1,1,0,1");
		// Against the untouched default of 1,1,1,1,1,1,1,1,0,1, only the third value changes, to
		// 0.
		assertEquals(checked, lines("zlpg/tenken/1001"));
		reading(k, "1082.5");
		click(k, "保存");
		// Saving the reading afterwards must not replace the check with the ten-zero one.
		assertEquals(checked, lines("zlpg/tenken/1001"));
	}

	@Test
	public void emptySafetyCheckFileOpensUnticked() throws Exception {
		// An empty file must open as the default check rather than fail on a missing line.
		Files.write(new File(sd + "zlpg/tenken/1001").toPath(), new byte[0]);
		Kensin k = open("検　針");
		read(k, 0);
		click(k, "点検");
		click(find(shown(), "OK"));
		assertEquals(List.of(ConfOpt.today + ",1,1,1,1,1,1,1,1,0,1"), lines("zlpg/tenken/1001"));
	}

	@Test
	public void deliveryOnAReadingIsSavedWithIt() throws Exception {
		Kensin k = open("検　針");
		read(k, 0);
		click(k, "配送");
		Haiso h = next(k);
		click(Haiso.passE);
		keypad("A2");
		click(Haiso.recvE);
		keypad("B1");
		click(h, "　消費側にする");
		click(h, "閉じる");
		// Haiso's result is handed to Kensin by hand so the save includes the delivery.
		shadowOf(k).receiveResult(new Intent(k, Haiso.class), shadowOf(h).getResultCode(), shadowOf(h).getResultIntent());
		reading(k, "1082.5");
		click(k, "保存");
		String[] row = saved("1001");
		// Fields 5 to 8 hold the delivery date, the container handed over, the consumer-side flag
		// and the container received.
		assertEquals(ConfOpt.today, row[5]);
		assertEquals("A2", row[6]);
		assertEquals("1", row[7]);
		assertEquals("B1", row[8]);
	}
}
