/*
 * Exercises the main screen's other flows through Robolectric: deliveries saved into zlpg/data,
 * dates set by date pickers, summary printouts and the deletion of a collection file. It also
 * covers printer options kept across reopening and restart, kerosene mode and the About dialog.
 * Tests prepare data files or preferences, act through the click and keypad helpers, then check
 * the saved rows or ConfOpt's static fields.
 */
package ken.masutoyo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.widget.RadioButton;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's other buttons: 配送, 日付の設定, 集計, プリンタ設定, 灯油, About and 終了. */
public class ScreensTest extends AppTest {

	@Before
	public void setUpData() throws Exception {
		copyData();
	}

	@Test
	public void deliveryRoundSavesAndRefusesAnEmptyField() throws Exception {
		HaisoPro h = open("配　送");
		click(h, "読込");
		click(HaisoPro.passE);
		keypad("A2");
		click(HaisoPro.meterE);
		keypad("1075");
		click(h, "保存");
		String[] row = lines("zlpg/data/1001").get(0).split(",", -1);
		assertEquals("", row[6]); // 受取容器 empty: nothing saved

		click(h, "読込");
		// deliver fills 引渡, 受取 and the meter in one step. 消費側にする then stores "1" in field 7, and
		// the meter value 1075 is saved as "1075.0".
		deliver("A2", "B1", "1075");
		click(h, "　消費側にする");
		click(h, "保存");
		row = lines("zlpg/data/1001").get(0).split(",", -1);
		assertEquals(ConfOpt.today, row[5]);
		assertEquals("A2", row[6]);
		assertEquals("1", row[7]);
		assertEquals("B1", row[8]);
		assertEquals("1075.0", row[10]);

		// A two-line record keeps its first row as it was, however long.
		String[] first = Arrays.copyOf(row, 35);
		// The first row is cut to 35 fields ending in "0". Saving must leave that row untouched
		// and change only the second row's field 8.
		first[34] = "0";
		List<String> two = List.of(String.join(",", first), String.join(",", row));
		Files.write(new File(sd + "zlpg/data/1001").toPath(), two);
		click(h, "読込");
		click(HaisoPro.recvE);
		keypad("B2");
		click(h, "保存");
		List<String> saved = lines("zlpg/data/1001");
		assertEquals(two.get(0), saved.get(0));
		assertEquals("B2", saved.get(1).split(",")[8]);
	}

	/**
	 * Months are passed 1-based and converted for DatePickerDialog, which counts from 0. Idling
	 * the main looper lets the positive button's callback update ConfOpt before the next step.
	 */
	static void pickDate(int year, int month, int day) {
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(year, month - 1, day);
		d.getButton(Dialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void datesChangeReadingDateAndTransferDate() throws Exception {
		Aken aken = start();
		click(aken, "日付の設定");
		DatePC d = next(aken);
		click(DatePC.todayB);
		pickDate(2026, 12, 20);
		click(DatePC.bankB[1]);
		pickDate(2027, 1, 5);
		click(d, "閉じる");
		// The reading date is written with dots and the transfer date with dashes; trnsDate_md
		// keeps only month and day.
		assertEquals("2026.12.20", ConfOpt.today);
		assertEquals("2027-01-05", ConfOpt.trnsDate[1]);
		assertEquals("01.05", ConfOpt.trnsDate_md[1]);

		// Held dates are shown again, and a bank with none keeps none.
		ConfOpt.hold_trns_date = 1;
		ConfOpt.trnsDate[2] = "";
		click(aken, "日付の設定");
		click(next(aken), "閉じる");
		assertEquals("01.05", ConfOpt.trnsDate_md[1]);
		assertEquals("", ConfOpt.trnsDate_md[2]);
	}

	@Test
	public void summariesPrintDeliveriesChecksAndCollectionsAndDeleteAFile() throws Exception {
		registerPrinter();
		String[] row = lines("zlpg/data/1002").get(0).split(",", -1);
		// In the delivery printout these fields show as 引渡 A2, 予備側 for "2", and 受取 B1.
		row[6] = "A2";
		row[7] = "2";
		row[8] = "B1";
		Files.write(new File(sd + "zlpg/data/1002").toPath(), List.of(String.join(",", row)));
		Files.write(new File(sd + "zlpg/tenken/1001").toPath(), List.of(ConfOpt.today + ",0,0,1,0,0,0,0,0,0,0"));
		File collected = new File(sd + "zlpg/syukin/" + ConfOpt.today);
		Files.write(collected.toPath(), List.of("1001," + ConfOpt.today + ",山田太郎,8745"));
		Aken aken = start();
		click(aken, "集　計");
		Syukei s = next(aken);
		Syukei.spin1.setSelection(1);
		String deliveries = printed(() -> click(s, "配送結果の印刷"));
		assertTrue(deliveries, deliveries.contains("1002:  佐藤花子\n引渡 : A2  予備側\n受取 : B1"));
		assertTrue(printed(() -> click(s, "点検結果の印刷")).contains("保安点検結果"));
		String collections = printed(() -> click(s, "集金結果ファイルの印刷"));
		assertTrue(collections, collections.contains("8745"));
		click(s, "集金結果ファイルの削除");
		// Deletion waits for confirmation. After ok(), the file is gone and the adapter02 list is
		// empty.
		ok();
		assertFalse(collected.exists());
		assertEquals(0, Syukei.adapter02.getCount());
	}

	@Test
	public void printSettingsAreKeptAndSavedAtTheEnd() throws Exception {
		registerPrinter();
		Aken aken = start();
		click(aken, "プリンタ設定");
		OptPrnt o = next(aken);
		click(o, "罫線なし");
		click(o, "半角の数字");
		click(o, "顧客名を縦倍角にする");
		click(o, "常時接続する(試験的)");
		String sample = printed(() -> click(o, "テスト印字"));
		// With 罫線なし and 半角の数字, the sample has no ┃ edges and prints 1070.5 in half-width digits.
		assertTrue(sample, sample.contains("0000  山田太郎 様"));
		assertFalse(sample, sample.contains("┃"));
		assertTrue(sample, sample.contains("1070.5"));
		click(o, "　閉じる　");
		assertEquals("non", ConfOpt.keisen);
		assertEquals("han", ConfOpt.zen_han);
		assertEquals(0, ConfOpt.name2by);
		assertFalse(ConfOpt.partTime);
		click(aken, "プリンタ設定");
		OptPrnt again = next(aken);
		assertTrue(((RadioButton) find(again, "罫線なし")).isChecked());
		assertTrue(((RadioButton) find(again, "常時接続する(試験的)")).isChecked());

		click(aken, "終　了");
		assertTrue(aken.isFinishing());
		// The static fields are overwritten after 終了, so only values stored at exit can bring back
		// "non" and false on restart.
		ConfOpt.keisen = "keisen";
		ConfOpt.partTime = true;
		start();
		assertEquals("non", ConfOpt.keisen);
		assertFalse(ConfOpt.partTime);
	}

	@Test
	public void keroseneUsesItsOwnListAndHasNoDelivery() throws Exception {
		// Set before start(); with it, the kerosene list holds 1003 alone.
		pref().edit().putInt("area_i", 1).commit();
		Aken aken = start();
		click(aken, "灯油 ");
		assertEquals("oil", Aken.lpgOil);
		assertFalse(find(aken, "配　送").isEnabled());
		click(aken, "検　針");
		Kensin k = next(aken);
		assertEquals(1, KCcommon.adapter01.getCount());
		assertEquals("1003:  田中灯子", KCcommon.adapter01.getItem(0));
		// Kerosene mode disables both 配送 and hoanB.
		assertFalse(KCcommon.hoanB.isEnabled());
	}

	@Test
	public void aboutShowsTheVersion() {
		Aken aken = start();
		click(aken, "About");
		// The lookup of this text in the shown dialog is the test's only check.
		find(shown(), "　Version " + Aken.version);
	}
}
