/*
 * Keeps one printer output stream in static fields that the whole app shares. createOutput opens
 * it on first use: as a file in test mode, or otherwise as an RFCOMM serial socket to the device
 * whose address is stored in address. Later calls return true while the stream is still set.
 * Whoever ends a print job must close output and set it to null so the next call reconnects.
 */
package ken.masutoyo;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class Bt{
	/**
	 * Must be set before createOutput is called; while it is empty, createOutput shows the
	 * unregistered-printer dialog and refuses to connect.
	 */
	static String address="";
	static BluetoothDevice device = null;
	static BluetoothSocket socket = null;
	static OutputStream output = null;

	// プリンタ機種ごとのアドレス
	static String smtAadr="";
	/**
	 * These per-model address slots all start empty; createOutput itself reads only address.
	 */
	static String smtBadr="";
	static String smtCadr="";

	static String smlAadr="";
	static String smlBadr="";
	static String smlCadr="";

	static String smsAadr="";
	static String smsBadr="";
	static String smsCadr="";

	static String rj3Aadr="";
	static String rj3Badr="";
	static String rj3Cadr="";

	static String blmAadr="";
	static String blmBadr="";
	static String blmCadr="";

	static String sm1Aadr="";
	static String sm1Badr="";
	static String sm1Cadr="";

	static String mpuAadr="";
	static String mpuBadr="";
	static String mpuCadr="";

	static String p24Aadr="";
	static String p24Badr="";
	static String p24Cadr="";

	static String bpAadr="";
	static String bpBadr="";
	static String bpCadr="";

	/**
	 * Returns true when output can be written to. Each false path except the test-mode file error
	 * first shows a dialog; that error returns false without one.
	 */
	static boolean createOutput(Activity act){
		if(Aken.test){
			if(output==null){
				try {
					output = new FileOutputStream("/mnt/sdcard/zlpg/prntest");
				} catch (FileNotFoundException e) {
					output=null;
					return false;
				}
			}
			return true;
		}
		if(!Aken.btAdapter.isEnabled()){
			String text="Bluetooth が OFF です";
			showDialog(act,text);
			output=null;
			return false;
		}
		if(address.equals("")){
			String text="未登録のプリンタです\n";
			showDialog(act,text);
			output=null;
			return false;
		}
		// A non-null output is returned as is; only a null one leads to a new device lookup and
		// socket connection.
		if(output==null){
			device = Aken.btAdapter.getRemoteDevice(address);
			
			// Serial Port Profile
			UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
			try {
				socket = device.createRfcommSocketToServiceRecord(MY_UUID);
			} catch (IOException e1) {
				showDialog(act,"e1"+e1);
				output=null;
				return false;
			}
			try {
				socket.connect();
			} catch (IOException e1) {
				showDialog(act,"プリンタが見つかりません\nプリンタの電源は ON ですか\nプリンタの選択は正しいですか\n");
				// The failed socket is closed before returning; an error from that close is
				// ignored because the call already reports failure.
				try { socket.close(); } catch (IOException e2) {}
				output=null;
				return false;
			}
			try {
				output = socket.getOutputStream();
			} catch (IOException e) {
				showDialog(act,"e3"+e);
				try { socket.close(); } catch (IOException e2) {}
				output=null;
				return false;
			}
		}
		return true;
	}
	/**
	 * show returns at once, so the caller goes on before OK is tapped (for example, createOutput
	 * returns false right away); the OK button only sets the activity result.
	 */
	static void showDialog(final Activity activity,String text){
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		ad.setMessage(text);
		ad.setPositiveButton("OK",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int whichButton){
				activity.setResult(Activity.RESULT_OK);
			}
		});
		ad.create();
		ad.show();
	}	
	
}
