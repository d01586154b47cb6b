package ken.masutoyo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app as its users do, on the office PC's sample data, and drives its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final String PRINTER = "00:11:22:33:44:55";
	String sd;

	@Before
	public void setUpDevice() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setAddress("02:00:00:00:00:01"); // not on the licence list
		LicenceCheck.Ok = false;
		Bt.output = null;
		Aken.lpgOil = "lpg";
		sd = Environment.getExternalStorageDirectory().getPath() + "/";
		for (String dir : new String[] { "zlpg/data", "zlpg/syukin", "zlpg/tenken", "zlpg/script/cstmzed" }) {
			new File(sd + dir).mkdirs();
		}
	}

	/** Copies the PC's sample files where the app finds them after a transfer. */
	void copyData() throws Exception {
		for (File f : new File("stubs/pc/data").listFiles()) {
			String to = f.getName().equals("android") ? "zlpg/script/cstmzed/android" : "zlpg/data/" + f.getName();
			Files.copy(f.toPath(), new File(sd + to).toPath());
		}
	}

	/** A file under the storage root, line by line. */
	List<String> lines(String file) throws Exception {
		return Files.readAllLines(new File(sd + file).toPath());
	}

	static SharedPreferences pref() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Aken", 0);
	}

	/** The registered printer for the first model, MPU-L465 80mm : A. */
	void registerPrinter() {
		pref().edit().putString("mpuAadr", PRINTER).commit();
	}

	/** Kensin or Collect from the main screen's button, on area 1000番台. */
	<T extends Activity> T open(String button) {
		return open(button, 1);
	}

	/** Kensin or Collect from the main screen's button, on the given area (2: 2000番台). */
	<T extends Activity> T open(String button, int area) {
		pref().edit().putInt("area_i", area).commit();
		Aken aken = start();
		click(aken, button);
		return next(aken);
	}

	/** Picks a customer on Kensin or Collect and reads it. */
	static void read(KCcommon screen, int customer) {
		KCcommon.spinner.setSelection(customer);
		ShadowLooper.idleMainLooper();
		click(screen, "読込");
	}

	/** Enters a meter reading on the keypad, then 計算. */
	static void reading(KCcommon screen, String meter) {
		click(KCcommon.meterE);
		keypad(meter);
		click(screen, "計算");
	}

	/** Fills 配送's 渡し容器, 受取容器 and meter on the keypad. */
	static void deliver(String pass, String recv, String meter) {
		click(HaisoPro.passE);
		keypad(pass);
		click(HaisoPro.recvE);
		keypad(recv);
		click(HaisoPro.meterE);
		keypad(meter);
	}

	/** Clears the keypad dialog that is showing, types a value, then OK. */
	static void keypad(String value) {
		View pad = shown();
		click(find(pad, "CL"));
		for (char c : value.toCharArray()) {
			click(find(pad, c == '.' ? "・" : String.valueOf(c)));
		}
		click(find(pad, "OK"));
	}

	/** The dialog showing last. */
	static View shown() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Every dialog message shown so far. */
	static String dialogs() {
		String all = "";
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog) {
				all += shadowOf((AlertDialog) d).getMessage() + "|";
			}
		}
		return all;
	}

	Aken start() {
		return Robolectric.buildActivity(Aken.class).setup().get();
	}

	@SuppressWarnings("unchecked")
	<T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static View find(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no view " + text);
		}
		return v;
	}

	static View find(View v, String text) {
		return find(v, text, false);
	}

	/** Waits up to 20 s, running the main looper, until a view's text holds part. */
	static void waitFor(Activity a, String part) throws InterruptedException {
		for (int i = 0; i < 200 && find(a.getWindow().getDecorView(), part, true) == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		if (find(a.getWindow().getDecorView(), part, true) == null) {
			throw new AssertionError("never showed " + part);
		}
	}

	static View find(View v, String text, boolean part) {
		if (v instanceof TextView && (part ? ((TextView) v).getText().toString().contains(text)
				: ((TextView) v).getText().toString().equals(text))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text, part);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	static void click(Activity a, String text) {
		find(a, text).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void click(View v) {
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	static String dialog() {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** What the action sent to the printer, decoded from SJIS. */
	static String printed(Runnable action) throws Exception {
		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PRINTER)
				.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		PipedOutputStream to = new PipedOutputStream();
		InputStream sink = new PipedInputStream(to, 1 << 16);
		shadowOf(socket).setOutputStream(to);
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		Thread reader = new Thread(() -> {
			try {
				for (int b; (b = sink.read()) != -1;) {
					got.write(b);
				}
			} catch (Exception e) {
			}
		});
		reader.start();
		action.run();
		if (Bt.output != null) {
			Bt.output.close();
			Bt.output = null;
		}
		reader.join(5000);
		return got.toString("SJIS");
	}
}
