/*
 * Tests the file exchange with the office PC in two ways. Over LAN, a separate Java process is
 * launched from stubs/pc/PcStub.java with scripted steps. Over Bluetooth, the test writes the PC's
 * side by hand into the faked socket. Each test receives data or prepares readings on external
 * storage, then checks which files the app keeps, sends back or deletes. Bluetooth lines are a
 * name, a question mark and a Base64 body.
 */
package ken.masutoyo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** File exchange with the office PC: over LAN with the stand-in stubs/pc/PcStub.java, over Bluetooth by hand. */
public class ExchangeTest extends AppTest {

	/** Starts the PC stand-in with the given steps and waits until it listens. */
	static Process pc(String... steps) throws Exception {
		// The command is the test JVM's java, then the single-file source program, then the steps
		// as its arguments. Two steps give four entries.
		String[] cmd = new String[steps.length + 2];
		cmd[0] = System.getProperty("java.home") + "/bin/java";
		cmd[1] = "stubs/pc/PcStub.java";
		System.arraycopy(steps, 0, cmd, 2, steps.length);
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
		// Blocks until the child prints its first line. Stderr is merged, so a startup error shows
		// up here as a failed comparison, and the app is started only after the port listens.
		assertEquals("listening on 127.0.0.1:9991", out.readLine());
		return p;
	}

	static void ended(Process p) throws Exception {
		// Waits at most 30 seconds for the child to finish its steps and requires exit code 0.
		assertTrue(p.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
	}

	Aken aken;

	SocketLAN lan() throws Exception {
		// Stored before start() so the new Aken and SocketLAN see this address.
		pref().edit().putString("ipAddress", "127.0.0.1").commit();
		aken = start();
		click(aken, "LAN 接続");
		SocketLAN screen = next(aken);
		if (find(screen.getWindow().getDecorView(), "WiFi を ON", true) != null) {
			click(screen, "接　続"); // no network address: it does not dial on its own
		}
		return screen;
	}

	@Test
	public void lanReceivesDataSendsReadingsAndDeletes() throws Exception {
		Process pc = pc("send", "stubs/pc/data");
		SocketLAN screen = lan();
		// Emptied so the later check passes only if closing the LAN screen fills the bank names
		// again.
		ConfOpt.kinyu = new String[] { "", "" };
		waitFor(screen, "検針用データの受信完了");
		ended(pc);
		waitFor(screen, "通信が切断しました");
		assertTrue(new File(sd + "zlpg/script/cstmzed/android").exists());
		// Every sample file except android must land in zlpg/data; android goes under
		// zlpg/script/cstmzed instead.
		for (String f : new File("stubs/pc/data").list()) {
			assertTrue(f, f.equals("android") || new File(sd + "zlpg/data/" + f).exists());
		}
		click(screen, "閉じる");
		// Handed to Aken by hand, because the test runner does not return activity results on its
		// own.
		shadowOf(aken).receiveResult(new Intent(aken, SocketLAN.class), Activity.RESULT_CANCELED, null);
		assertEquals("架空銀行", ConfOpt.kinyu[1]);

		// a reading saved today for 1001, with its safety check
		Files.write(new File(sd + "zlpg/data/1001").toPath(), List.of("2026.11.17,1070.5", ConfOpt.today + ",1082.5"));
		// Today's date followed by ten check values; the PC side receives it as tnkn1001.
		Files.write(new File(sd + "zlpg/tenken/1001").toPath(), List.of(ConfOpt.today + ",0,0,0,0,0,0,0,0,0,0"));
		File back = new File("target/pc-back");
		// The range string is passed as it stands; the child saves what it gets under
		// target/pc-back, then asks for deletion.
		pc = pc("get2", "1000,1999,0,-1,0,-1", back.getPath(), "delete");
		screen = lan();
		waitFor(screen, "データを削除しました。");
		ended(pc);
		assertTrue(new String(Files.readAllBytes(new File(back, "1001").toPath())).contains(ConfOpt.today + ",1082.5"));
		assertTrue(new File(back, "tnkn1001").exists());
		// 2001 lies outside the 1000 to 1999 range, so it must not be sent.
		assertFalse(new File(back, "2001").exists());
		// Delete empties both folders, not only the files that were sent.
		assertEquals(0, new File(sd + "zlpg/data").list().length);
		assertEquals(0, new File(sd + "zlpg/tenken").list().length);
	}

	@Test
	public void bluetoothReceivesRefusesEscapesAndSendsReadings() throws Exception {
		String pcAddress = "66:55:44:33:22:11";
		// The socket below must be made for this same address to be the one the app dials.
		pref().edit().putString("PcBtAddr", pcAddress).commit();
		Aken aken = start();
		click(aken, "BT 接続");
		SocketBT screen = next(aken);
		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(pcAddress)
				.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		// Autoflush sends each println to the app at once.
		PrintWriter toApp = new PrintWriter(shadowOf(socket).getInputStreamFeeder(), true);
		BufferedReader fromApp = new BufferedReader(new InputStreamReader(shadowOf(socket).getOutputStreamSink()));
		click(screen, "接　続");
		assertTrue(fromApp.readLine().startsWith("BTconnect?"));

		Files.write(new File(sd + "zlpg/tenken/1001").toPath(), List.of(ConfOpt.today + ",0,0,0,0,0,0,0,0,0,1"));
		toApp.println("1001?" + Base64.encodeToString("2026.11.17,1070.5\n".getBytes(), Base64.NO_WRAP));
		// A name climbing out with ../ must not be written and gets no reply, so the next reply
		// line belongs to get2.
		toApp.println("../1002?" + Base64.encodeToString("x".getBytes(), Base64.NO_WRAP));
		toApp.println("get2.txt?" + Base64.encodeToString("1000,1999,0,-1,0,-1".getBytes(), Base64.NO_WRAP));
		// Replies come in order: 1001's data echoed back, its check file, then done?.
		assertEquals("2026.11.17,1070.5\n", new String(Base64.decode(fromApp.readLine().split("\\?")[1], 0)));
		assertTrue(fromApp.readLine().startsWith("tnkn1001?"));
		assertTrue(fromApp.readLine().startsWith("done?"));
		assertFalse(new File(sd + "zlpg/1002").exists());

		// The Base64 body is not checked; the app must empty zlpg/data before answering
		// delZdataDone?.
		toApp.println("delZdata?AAA=");
		assertTrue(fromApp.readLine().startsWith("delZdataDone?"));
		assertEquals(0, new File(sd + "zlpg/data").list().length);
		waitFor(screen, "invalid file name: ../1002");

		// no folders yet: nothing to send; then the PC hangs up
		new File(sd + "zlpg/data").delete();
		new File(sd + "zlpg/tenken").delete();
		click(screen, "クリヤ");
		toApp.println("get2.txt?" + Base64.encodeToString("1000,1999,0,-1,0,-1".getBytes(), Base64.NO_WRAP));
		waitFor(screen, "点検データ送信終了");
		assertTrue(fromApp.readLine().startsWith("done?"));
		// Closing the writer ends the app's input, which it must show as a lost connection.
		toApp.close();
		waitFor(screen, "通信が切断しました");
	}
}
