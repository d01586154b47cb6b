/*
 * Robolectric tests that open DeviceList from プリンタ登録 and from BT 接続, pick a faked bonded device,
 * and pass the picker's result back to the opening screen by hand.
 */
package ken.masutoyo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import java.util.Collections;

import org.junit.Test;

/** プリンタ登録 and BT 接続 pick a paired device from DeviceList. */
public class DeviceListTest extends AppTest {

	static final String PC = "66:55:44:33:22:11";

	/**
	 * Replaces the whole bonded set with this one device, so the list shows exactly one device
	 * button.
	 */
	void pair(String address, String name) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
	}

	/** Returns the picker's result to the screen that opened it. */
	static void back(Activity from, DeviceList list) {
		// The code and intent come from the finished DeviceList. After 閉じる the intent is null and
		// the code is RESULT_CANCELED.
		shadowOf(from).receiveResult(new Intent(from, DeviceList.class), shadowOf(list).getResultCode(),
				shadowOf(list).getResultIntent());
	}

	@Test
	public void printerSlotTakesThePickedPrinterAndPrintsToIt() throws Exception {
		pair(PRINTER, "MPU-L465");
		Aken aken = start();
		click(aken, "プリンタ登録");
		TorokuPrn toroku = next(aken);
		find(toroku, " BP-100   C"); // the last of the slots is on the screen too
		click(TorokuPrn.mpuAB);
		DeviceList list = next(toroku);
		// Device button text is the name, a newline, then the address, as DeviceList builds it.
		click(list, "MPU-L465\n" + PRINTER);
		back(toroku, list);
		assertEquals(PRINTER, TorokuPrn.mpuAB.getText().toString());
		click(toroku, "閉じる");
		assertEquals(PRINTER, Bt.mpuAadr);
		// printed listens on the socket of the picked address, so the test page must reach that
		// printer.
		assertTrue(printed(() -> click(aken, "印刷テスト")).contains("印刷テスト"));
	}

	@Test
	public void pcAddressIsPickedAndClosingKeepsTheOldOne() {
		Aken aken = start();
		click(aken, "BT 接続");
		SocketBT bt = next(aken);
		click(bt, "Bt Address Empty");
		DeviceList list = next(bt);
		// Nothing is paired yet, so the list holds only this message and 閉じる.
		assertNotNull(find(list, "ペアリング済の機器がありません"));
		click(list, "閉じる");
		assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
		back(bt, list);
		// A canceled result must leave the address button's text as it was.
		assertNotNull(find(bt, "Bt Address Empty"));

		pair(PC, "OFFICE-PC");
		click(bt, "Bt Address Empty");
		list = next(bt);
		click(list, "OFFICE-PC\n" + PC);
		back(bt, list);
		assertNotNull(find(bt, PC));
	}
}
