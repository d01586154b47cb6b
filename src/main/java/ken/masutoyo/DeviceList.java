/*
 * Builds a scrollable column with a close button on top and one button per bonded Bluetooth
 * device. All buttons share one click listener, which tells the close button apart by identity and
 * reads a device's address from its button tag.
 */
package ken.masutoyo;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Set;

/**
 * Lists the paired Bluetooth devices. Tapping one returns RESULT_OK with its address in
 * EXTRA_DEVICE_ADDRESS; 閉じる returns RESULT_CANCELED.
 */
public class DeviceList extends Activity implements View.OnClickListener {
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	private Button clsB;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set before any button exists, so leaving by back press or 閉じる reports canceled with no
		// intent; only a device tap replaces it.
		setResult(Activity.RESULT_CANCELED);

		// Button height is 14.6% of Aken.wWidth, truncated: a width of 1000 gives 146. It sets the
		// close button's height and each device button's minimum height.
		int BH = (int) (Aken.wWidth * 0.146);
		ScrollView scrollView = new ScrollView(this);
		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(mainLayout);
		setContentView(scrollView);

		clsB = new Button(this);
		clsB.setText("閉じる");
		clsB.setTextSize(Aken.ksize);
		clsB.setOnClickListener(this);
		mainLayout.addView(clsB, new LinearLayout.LayoutParams(Aken.wWidth / 2, BH));

		Set<BluetoothDevice> devices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
		// With no bonded devices the method shows a message and returns early, so 閉じる is the only
		// button.
		if (devices.size() == 0) {
			TextView none = new TextView(this);
			none.setText("ペアリング済の機器がありません");
			none.setTextSize(Aken.ksize);
			mainLayout.addView(none);
			return;
		}
		for (BluetoothDevice device : devices) {
			Button devB = new Button(this);
			devB.setText(device.getName() + "\n" + device.getAddress());
			devB.setTextSize(Aken.ksize);
			// onClick reads the address back from the tag, so it does not depend on the button
			// text.
			devB.setTag(device.getAddress());
			devB.setOnClickListener(this);
			devB.setMinHeight(BH);
			mainLayout.addView(devB, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	public void onClick(View v) {
		// Only the close button and device buttons register this listener, so any other view here
		// is a device button.
		if (v != clsB) {
			Intent intent = new Intent();
			intent.putExtra(EXTRA_DEVICE_ADDRESS, (String) v.getTag());
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}
}
