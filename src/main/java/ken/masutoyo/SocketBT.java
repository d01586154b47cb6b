/*
 * Lets the user pick a PC's Bluetooth address, opens an RFCOMM socket to it on a background
 * thread, and then answers line-based requests from the PC. ProtocolEncoder splits each received
 * line into a file name and a payload, and the name decides the action: send numbered files that
 * fall in three inclusive ranges, delete the data and tenken directories, or store the payload as
 * a file. Outgoing files and control messages go out one encoded line each through the shared
 * PrintWriter. connect sets up the socket, streams and writer, and disconnect tears them down;
 * lifecycle callbacks and the close button also call disconnect. The chosen address is kept in
 * SharedPreferences between runs.
 */
package ken.masutoyo;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.UUID;

/**
 * Bluetooth Socket版
 */

public class SocketBT extends Activity implements View.OnClickListener {
	private static final int RQ_CONNECT_DEVICE = 1;
	/**
	 * addText uses this separator to frame each message.
	 */
	private static final String BR = java.lang.System.getProperty("line.separator");
	private float ksize = 20;

	/**
	 * Passed to createRfcommSocketToServiceRecord, so the PC must offer a service record with this
	 * same UUID.
	 */
	private static final UUID MY_UUID =
		UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * connect reads this value, and onClick copies the button text into it before it starts the
	 * connecting thread.
	 */
	private static String btaddr = "00:11:22:33:44:55";
	static BluetoothDevice device = null;
	/**
	 * A null value means no session; the receive loop, sendFile, sendFile4msg and disconnect all
	 * test it.
	 */
	static BluetoothSocket socket = null;
	private InputStream in;
	private OutputStream out;
	/**
	 * An autoflushing writer around out, so each println sends one encoded line at once.
	 */
	private PrintWriter os;

	private TextView lblTop;
	private Button btnBtAddr;
	private Button btnConn;
	private Button btnClear;
	private Button btnClose;
	private TextView lblReceive;
	/**
	 * Created with the activity on the UI thread, so posted runnables run there; addText and
	 * clearText need this because connect runs on a worker thread.
	 */
	private final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// These locals shadow the ksize field, so every size here comes from Aken.
		final float fsize = Aken.fsize;
		final float ksize = Aken.ksize;
		final int wWidth = Aken.wWidth;
		// One third of the window width, so the three bottom buttons share one row.
		final int BW = wWidth / 3;
		final int BW2 = BW * 2;

		LinearLayout layout = new LinearLayout(this);
		LinearLayout subLayout1 = new LinearLayout(this);
		LinearLayout subLayout2 = new LinearLayout(this);
		LinearLayout subLayout3 = new LinearLayout(this);

		layout.setBackgroundColor(Color.rgb(255, 255, 255));
		layout.setOrientation(LinearLayout.VERTICAL);
		setContentView(layout);

		lblTop = new TextView(this);
		lblTop.setText("　接続するPCのBT Addressを\n　選択してください");
		lblTop.setTextSize(ksize);
		lblTop.setTextColor(Color.rgb(0, 0, 0));
		setLLParams(lblTop, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		subLayout1.addView(lblTop);

		btnBtAddr = new Button(this);
		btnBtAddr.setTextSize(ksize);
		btnBtAddr.setText("00:11:22:33:44:55");
		btnBtAddr.setOnClickListener(this);
		setLLParams(btnBtAddr, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		subLayout2.addView(btnBtAddr);

		btnClose = new Button(this);
		btnClose.setTextSize(ksize);
		btnClose.setText("閉じる");
		btnClose.setOnClickListener(this);
		setLLParams(btnClose, BW, LinearLayout.LayoutParams.WRAP_CONTENT);
		subLayout3.addView(btnClose);
		
		btnClear = new Button(this);
		btnClear.setTextSize(ksize);
		btnClear.setText("クリヤ");
		btnClear.setOnClickListener(this);
		setLLParams(btnClear, BW, LinearLayout.LayoutParams.WRAP_CONTENT);
		subLayout3.addView(btnClear);
		
		btnConn = new Button(this);
		btnConn.setTextSize(ksize);
		btnConn.setText("接　続");
		btnConn.setOnClickListener(this);
		setLLParams(btnConn, BW, LinearLayout.LayoutParams.WRAP_CONTENT);
		subLayout3.addView(btnConn);
		
		lblReceive = new TextView(this);
		lblReceive.setText("");
		lblReceive.setTextSize(ksize);
		lblReceive.setTextColor(Color.rgb(0, 0, 0));
		setLLParams(lblReceive, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		layout.addView(subLayout1);
		layout.addView(subLayout2);
		layout.addView(subLayout3);
		layout.addView(lblReceive);
		
		// データ読み込み
		SharedPreferences pref = getSharedPreferences("Aken", MODE_PRIVATE);
		// Restores the address saved by savePref; with nothing stored, the button shows the
		// fallback text instead.
		String btadtmp =  pref.getString("PcBtAddr", "Bt Address Empty");
		btnBtAddr.setText(btadtmp);
	}

	@Override
	public void onStart() {
		super.onStart();		
	}

	@Override
	public void onStop() {
		super.onStop();
		// Closing the streams makes a blocked readLine in the worker throw, so its loop ends and
		// its finally calls disconnect again, which does nothing once socket is null.
		disconnect();
	}

	private void addText(final String text) {
		handler.post( new Runnable() {
			public void run() {
				// Each message gets a separator before and after, so consecutive messages end up
				// with a blank line between them.
				lblReceive.setText(lblReceive.getText() + SocketBT.BR + text + SocketBT.BR);
			}
		});
	}

	private void clearText() {
		handler.post( new Runnable() {
			public void run() {
				// Posted rather than run directly, so it keeps its order with addText calls made
				// from the same worker thread.
				lblReceive.setText("");
			}
		});
	}

	// One session at a time: a new one waits until the previous one has closed its socket.
	private synchronized void connect() {
		// When the adapter is off, only a message is shown and no socket is created.
		if (!Aken.btAdapter.isEnabled()) {
			// Bluetooth が OFF
			String text = "Bluetooth が OFF です";
			addText(text);
		} else {
			addText("接続試行中...");
			addText("数秒経過しても接続できない場合は PC側の準備ができていないか PCの選択を間違っています.");

			try {
				device = Aken.btAdapter.getRemoteDevice(btaddr);
				socket = device.createRfcommSocketToServiceRecord(MY_UUID);
				// Blocks until the PC accepts or the attempt fails, which is why connect runs off
				// the UI thread.
				socket.connect();
			} catch (Exception e) {
				addText("接続できませんでした");
				try {
					// If getRemoteDevice threw, socket may still be null; the resulting exception
					// is swallowed by this inner catch.
					socket.close();
				} catch (Exception e2) {}
				socket = null;
				return;
			}

			try {
				in = socket.getInputStream();
				out = socket.getOutputStream();
				// ソケットから PrintWriter を取得します
				os = new PrintWriter(out, true);
				InputStreamReader isr = new InputStreamReader(in);
				BufferedReader breader = new BufferedReader(isr);

				clearText();
				addText("接続完了");

				// Announces the session to the PC with a control message carrying a two-byte zero
				// payload.
				sendFile4msg("BTconnect");

				// 受信ループ
				while (socket != null) {
					String str;
					String fileName;
					byte[] data;
					if (socket != null) {
						str = breader.readLine();
						if (str != null) {
							// The file name in each line also serves as the command name.
							fileName = ProtocolEncoder.GetFileNameFromStreamText(str);
							if (fileName.equals("get.txt")) { 
								data = ProtocolEncoder.GetDataFromStreamText(str);
								String strtmp = new String(data);
								String[] ary = strtmp.split(",");

								// The payload is six comma-separated integers that form three
								// inclusive ranges. For example, "100,199,300,300,0,-1" selects
								// files 100 to 199 and file 300, and the third range is empty
								// because 0 > -1. Fewer fields or a non-number throws, and the
								// outer catch then ends the session.
								int c1 = Integer.parseInt(ary[0]);
								int c2 = Integer.parseInt(ary[1]);
								int c3 = Integer.parseInt(ary[2]);
								int c4 = Integer.parseInt(ary[3]);
								int c5 = Integer.parseInt(ary[4]);
								int c6 = Integer.parseInt(ary[5]);

								String fpath = Aken.sd + "zlpg/data";
								File workDir = new File(fpath);
								File[] files = workDir.listFiles();
								// listFiles returns null for a missing or unreadable directory;
								// treating that as empty means only "done" is sent.
								if (files == null) files = new File[0];
								for ( int i = 0; i < files.length; i++) {
									String file = files[i].toString();
									// Only names that MySub.isNum accepts are parsed and compared;
									// any other name is skipped.
									if (MySub.isNum(new File(file).getName())) {
										int numFile = Integer.parseInt(new File(file).getName());
										if ((numFile >= c1 && numFile <= c2) 
												|| (numFile >= c3 && numFile <= c4)
												|| (numFile >= c5 && numFile <= c6)) {
											sendFile(file);
										}
									}
								}
								// イベント受け取り完了
								sendFile4msg("done");
								// Skips the store-as-file path below, which every command branch
								// avoids the same way.
								continue;
							}
							// Applies the same three ranges first to the data directory and then
							// to tenken, shows progress after each, and sends one "done" at the
							// end.
							if (fileName.equals("get2.txt")) { 
								data = ProtocolEncoder.GetDataFromStreamText(str);
								String strtmp = new String(data);
								String[] ary = strtmp.split(",");
								int c1 = Integer.parseInt(ary[0]);
								int c2 = Integer.parseInt(ary[1]);
								int c3 = Integer.parseInt(ary[2]);
								int c4 = Integer.parseInt(ary[3]);
								int c5 = Integer.parseInt(ary[4]);
								int c6 = Integer.parseInt(ary[5]);
								String fpath = Aken.sd + "zlpg/data";
								File workDir = new File(fpath);
								File[] files = workDir.listFiles();
								if (files == null) files = new File[0];
								for ( int i = 0; i < files.length; i++) {
									String file = files[i].toString();
									if (MySub.isNum(new File(file).getName())) {
										int numFile = Integer.parseInt(new File(file).getName());
										if ((numFile >= c1 && numFile <= c2) 
												|| (numFile >= c3 && numFile <= c4)
												|| (numFile >= c5 && numFile <= c6)) {
											sendFile(file);
										}
									}
								}
								addText("検針データ送信終了");
								// 点検データ送信
								fpath = Aken.sd + "zlpg/tenken";
								workDir = new File(fpath);
								files = workDir.listFiles();
								if (files == null) files = new File[0];
								for ( int i = 0; i < files.length; i++) {
									String file = files[i].toString();
									if (MySub.isNum(new File(file).getName())) {
										int numFile = Integer.parseInt(new File(file).getName());
										if ((numFile >= c1 && numFile <= c2) 
												|| (numFile >= c3 && numFile <= c4) 
												|| (numFile >= c5 && numFile <= c6)) {
											sendFile(file);
										}
									}
								}
								addText("点検データ送信終了");
								// イベント受け取り完了
								sendFile4msg("done");
								continue;
							}
							// Only shows messages; nothing is sent back to the PC.
							if (fileName.equals("pcdone")) {
								addText("検針用データの受信完了");
								addText("kendroid2 を再起動してください");
								continue;
							}
							// Deletes every entry in both directories whatever its name;
							// File.delete returns false without throwing for a non-empty
							// subdirectory, so such entries stay.
							if (fileName.equals("delZdata")) { 
								String fpath = Aken.sd + "zlpg/data";
								File workDir = new File(fpath);
								File[] files = workDir.listFiles();
								if (files == null) files = new File[0];
								for ( int i = 0; i < files.length; i++) {
									files[i].delete();
								}
								fpath = Aken.sd + "zlpg/tenken";
								workDir = new File(fpath);
								files = workDir.listFiles();
								if (files == null) files = new File[0];
								for ( int i = 0; i < files.length; i++) {
									files[i].delete();
								}
								addText("データを削除しました。");
								sendFile4msg("delZdataDone");
								continue;
							}
							// Any other name is treated as a file to store, using its payload as
							// the content.
							data = ProtocolEncoder.GetDataFromStreamText(str);
							try {
								if (fileName.equals("android")) {
									MyFileIO.WriteFile(Aken.sd + "zlpg/script/cstmzed/" + fileName, data);
								} else {
									String wpath = Aken.sd + "zlpg/data/" + fileName;
									// Comparing canonical paths rejects names such as "../x" that
									// would resolve outside data. The exception is shown with the
									// "R " prefix, and the loop keeps reading.
									if (!isInsideDir(new File(Aken.sd + "zlpg/data"), new File(wpath))) {
										throw new IOException("invalid file name: " + fileName);
									}
									MyFileIO.WriteFile(wpath, data);
								}
							} catch (Exception e) {
								addText("R " + e.toString());
							}
						} else {
							// A null from readLine means the PC closed its end of the stream.
							addText("通信が切断しました");
							break;
						}
					}
				}
			} catch(Exception e) {
				addText("通信切断しました");
			} finally {
				// Runs whether the loop broke or threw; once connect returns, its lock is
				// released, so a waiting connect can start.
				disconnect();
			}
		}
	}

	private void disconnect() {
		if (socket != null) {
			try {
				// Tells the PC before it closes the streams and then the socket; a failure in any
				// step is swallowed.
				sendFile4msg("disconnect");
				in.close();
				out.close();
				os.close();
				socket.close();
				socket = null;
			} catch (Exception e) {}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		savePref();
		disconnect();
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		savePref();
		// Saves again, which only rewrites the same key with the current button text.
		disconnect();
	}
	
	private void savePref() {
		// Stores whatever the button shows, including the fallback text when no device was ever
		// chosen.
		final String btaddrtmp = btnBtAddr.getText().toString();
		
		SharedPreferences pref = getSharedPreferences("Aken", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("PcBtAddr", btaddrtmp);
		// commit writes synchronously before returning.
		editor.commit();
	}
	
	@Override
	public void onClick(View v) {
		if (v == btnClose) {
			savePref();
			disconnect();
			finish();
		}
		if (v == btnBtAddr) {
			Intent serverIntent = new Intent(this, DeviceList.class);
			// The chosen device comes back through onActivityResult under RQ_CONNECT_DEVICE.
			startActivityForResult(serverIntent, RQ_CONNECT_DEVICE);
		}
		if (v == btnConn) {
			lblReceive.setText("");
			btaddr = btnBtAddr.getText().toString();
			if (btaddr.equalsIgnoreCase("")) return;
			// Closes the current session first; because connect is synchronized, the new thread
			// waits until the old call has returned.
			disconnect();
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						// Any exception that escapes connect is dropped, so the thread ends
						// quietly.
						connect();
					} catch (Exception e) {}
				}
			};
			thread.start();			
		}
		if (v == btnClear) {
			lblReceive.setText("");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case RQ_CONNECT_DEVICE: // デバイスリスト画面から
			if (resultCode == Activity.RESULT_OK) {
				// Replaces the button text, which becomes btaddr on the next connect and is saved
				// by savePref.
				String address = data.getExtras().getString(DeviceList.EXTRA_DEVICE_ADDRESS);
				btnBtAddr.setText(address);
			}

		}
	}


	private void sendFile(String fname) {
		try {
			if (socket != null) {
				try {
					// Reads the whole file and sends it as one encoded line named by its full
					// path. A failure shows the path and a "K " message, and the caller's loop
					// goes on.
					os.println(ProtocolEncoder.ToBase64EncodedData(fname, MyFileIO.ReadFile(fname)));
				} catch (Exception e) {
					addText(fname);
					addText("K " + e.toString());
				}
			}
		} catch(Exception e) {
			addText("通信切断しました");
		}
	}

	private void sendFile4msg(String filename) {
		// The message is carried entirely in the name; the two zero bytes only fill the payload
		// field.
		byte[] data = new byte[2];
		data[0] = 0;
		data[1] = 0;
		try {
			if (socket != null) {
				try {
					os.println(ProtocolEncoder.ToBase64EncodedData(filename, data));
				} catch (Exception e) {
					addText(filename);
					addText("F " + e.toString());
				}
			}
		} catch(Exception e) {
			addText("通信切断しました");
		}
	}
	
	/**
	 * Sizes the view to its content in both directions.
	 */
	private static void setLLParams(View view) {
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private static void setLLParams(View view, int w, int h) {
		view.setLayoutParams(new LinearLayout.LayoutParams(w, h));
	}

	private static boolean isInsideDir(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// Appending the separator excludes the base directory itself and any sibling that only
		// shares its prefix. For example, with base /sd/zlpg/data, the target /sd/zlpg/data2/x
		// fails the check.
		return targetPath.startsWith(basePath + File.separator);
	}
}
