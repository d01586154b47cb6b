/*
 * Runs an Android screen that connects as a TCP client to a PC on port 9991 and answers line-based
 * requests from it. onStart reads the saved PC address and, when the device has a non-loopback
 * IPv4 address, starts a worker thread running connect; the Connect button does the same after
 * closing any earlier session. connect decodes each received line with ProtocolEncoder into a name
 * and a payload, then sends back numbered data files, deletes stored data, shows a status message,
 * or writes the payload to storage. The socket and its streams are fields shared by the UI thread
 * and the worker, and disconnect closes them. The worker shows status through addText, which posts
 * to the UI handler, and savePref stores the address shown on the PC button.
 */
package ken.masutoyo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class SocketLAN extends Activity implements View.OnClickListener{
    
    private final static String BR = System.getProperty("line.separator");
	/**
	 * Shared target address: onStart overwrites it from preferences and onClick from the PC button
	 * text, and each worker thread reads it when it starts.
	 */
	private static String IP = "192.168.100.100";
    
	/**
	 * Set to null by disconnect; the read loop in connect tests it to stop.
	 */
	private Socket socket;
	private InputStream in;
	private OutputStream out;
	/**
	 * Wraps the same socket output with auto-flush, so each println reaches the PC at once.
	 */
	private PrintWriter os;

	private float ksize = 20;
	
	private TextView lblAnd;
	private TextView lblPC;
	private Button btnIpAddr;
	private Button btnPcIpAddr;
	private Button btnClose;
	private Button btnClear;
	private Button btnConn;
	private TextView lblReceive;
    
	/**
	 * Created with the activity on the main thread, so runnables posted to it may touch views.
	 */
	private final Handler handler = new Handler();

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		final float fsize = Aken.fsize; // フォントサイズ
		final float ksize = Aken.ksize;
		// Labels take one third of Aken.wWidth and address buttons two thirds, so each row fills
		// the width; for example, 720 gives BW 240 and BW2 480.
		final int BW = Aken.wWidth / 3;
		final int BW2 = BW * 2;
		final LinearLayout main = new LinearLayout(this);		
		final LinearLayout LL1 = new LinearLayout(this);
		final LinearLayout LL2 = new LinearLayout(this);
		final LinearLayout LL3 = new LinearLayout(this);
		main.setBackgroundColor(Color.rgb(255, 255, 255));
		main.setOrientation(LinearLayout.VERTICAL);
		setContentView(main);

		lblAnd = new TextView(this);
		lblAnd.setText("　端末側");
		lblAnd.setTextSize(ksize);
		lblAnd.setTextColor(Color.rgb(0, 0, 0));
		setLLParams(lblAnd, BW, LayoutParams.WRAP_CONTENT);
		LL1.addView(lblAnd);
		
		lblPC = new TextView(this);
		lblPC.setText("　PC側");
		lblPC.setTextSize(ksize);
		lblPC.setTextColor(Color.rgb(0, 0, 0));
		setLLParams(lblPC, BW, LayoutParams.WRAP_CONTENT);
		LL2.addView(lblPC);
		
		btnIpAddr = new Button(this);
		btnIpAddr.setTextSize(ksize);
		btnIpAddr.setOnClickListener(this);
		setLLParams(btnIpAddr, BW2, LayoutParams.WRAP_CONTENT);
		LL1.addView(btnIpAddr);
		
		btnPcIpAddr = new Button(this);
		btnPcIpAddr.setTextSize(ksize);
		btnPcIpAddr.setOnClickListener(this);
		setLLParams(btnPcIpAddr, BW2, LayoutParams.WRAP_CONTENT);
		LL2.addView(btnPcIpAddr);
		
		btnClose = new Button(this);
		btnClose.setTextSize(ksize);
		btnClose.setText("閉じる");
		btnClose.setOnClickListener(this);
		setLLParams(btnClose, BW, LayoutParams.WRAP_CONTENT);
		LL3.addView(btnClose);

		btnClear = new Button(this);
		btnClear.setTextSize(ksize);
		btnClear.setText("クリヤ");
		btnClear.setOnClickListener(this);
		setLLParams(btnClear, BW, LayoutParams.WRAP_CONTENT);
		LL3.addView(btnClear);
		
		btnConn = new Button(this);
		btnConn.setTextSize(ksize);
		btnConn.setText("接　続");
		btnConn.setOnClickListener(this);
		setLLParams(btnConn, BW, LayoutParams.WRAP_CONTENT);
		LL3.addView(btnConn);
		
		lblReceive = new TextView(this);
		lblReceive.setText("");
		lblReceive.setTextSize(ksize);
		lblReceive.setTextColor(Color.rgb(0, 0, 0));
		// Spans the full width below the three button rows and collects the status text.
		setLLParams(lblReceive, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		main.addView(LL1);
		main.addView(LL2);
		main.addView(LL3);
		main.addView(lblReceive);
    }
    
    
    @Override
    public void onStart(){
    	super.onStart();
        // 設定読み込み
        SharedPreferences pref = getSharedPreferences("Aken", MODE_PRIVATE);
        // With no saved address, the device's own address is the default.
        IP = pref.getString("ipAddress", getLocalIpv4Address());
        btnIpAddr.setText(getLocalIpv4Address());
        btnPcIpAddr.setText(IP);

		if(getLocalIpv4Address().equals("0.0.0.0")){
			lblReceive.setText("WiFi を ON にしています。\n\nON になるまで数秒かかります。");
		}else{
			// Open socket addressed
	        new Thread() {
	            // connect blocks on the network, so it runs off the UI thread; it reports its own
	            // errors, so the exception here is dropped.
	            @Override public void run() {
	            	try {
	    				connect(IP, 9991);
	    			} catch (Exception e) {}
	            }
	        }.start();
		}
    }
    
    @Override
    public void onStop(){
       super.onStop();
       // Closing the socket makes a readLine blocked in the worker throw, which ends that session.
       disconnect();
    }
    
    private void addText(final String text) {
        handler.post(new Runnable() {
            @Override public void run() {
            	// Adds a line separator before and after each entry, so messages appear with blank
            	// lines between them.
            	lblReceive.setText( lblReceive.getText() + BR + text + BR);
            }
        });
    }
    
    
    //*******************************************************************
    //*接続のメソッド
    //*
    // One session at a time: a new one waits until the previous one has closed its socket.
    private synchronized void connect(String ip ,int porta){
		// Any exception in the session, such as a refused connection, a read error or an
		// unparsable request, ends it with a message, and finally always calls disconnect.
		try {
        	addText("接続中");
        	socket = new Socket(ip, porta);
        	in = socket.getInputStream();
        	out = socket.getOutputStream();
        	os = new PrintWriter(socket.getOutputStream(), true);
        	InputStreamReader isr = new InputStreamReader(in);
        	BufferedReader breader = new BufferedReader (isr);
        	addText("接続完了");
        	
			// The loop ends when another thread sets socket to null, or when readLine reports end
			// of stream.
			while(socket != null) {
				if(!socket.isConnected()) {
					addText("通信が切断しました");
					return;
				}
				String str = breader.readLine();
				if(str != null) {
					// The decoded name selects the action; the payload is decoded only in the
					// branches that use it.
					String fileName = ProtocolEncoder.GetFileNameFromStreamText(str);
					// The payload holds six comma-separated integers forming three inclusive
					// ranges; for example, "100,199,0,-1,500,500" sends files 100 to 199 and 500,
					// and the middle range is empty because 0 > -1. Fewer than six fields, or a
					// non-integer field, throws and ends the session.
					if(fileName.equals("get.txt")){
				        byte [] data = ProtocolEncoder.GetDataFromStreamText(str);
				        String strtmp = new String(data);
				        String[] ary = strtmp.split(",");
				        int c1 = Integer.parseInt(ary[0]);
				        int c2 = Integer.parseInt(ary[1]);
				        int c3 = Integer.parseInt(ary[2]);
				        int c4 = Integer.parseInt(ary[3]);
				        int c5 = Integer.parseInt(ary[4]);
				        int c6 = Integer.parseInt(ary[5]);
				        
				        String path = Aken.sd + "zlpg/data";
				        File[] files = new File(path).listFiles();
				        // listFiles gives null for a missing or unreadable directory; an empty
				        // array makes the loop send nothing.
				        if(files == null) files = new File[0];
				        for(int i = 0; i < files.length; i++){
				        	String file = files[i].toString();
				        	// Only names accepted by MySub.isNum are parsed as numbers and
				        	// compared with the ranges.
				        	if(MySub.isNum(new File(file).getName())){
					        	int numFile = Integer.parseInt(new File(file).getName());
					        	if( (numFile >= c1 && numFile <= c2) ||
					        		(numFile >= c3 && numFile <= c4) ||
						        	(numFile >= c5 && numFile <= c6)){
						        	sendFile(file);
					        	}
				        	}
				        }
				        // The marker is sent even when no file matched, so the PC always learns
				        // that the batch is over.
				        sendFile4msg("done");
					}else if(fileName.equals("get2.txt")){
				        byte [] data = ProtocolEncoder.GetDataFromStreamText(str);
				        String strtmp = new String(data);
				        String[] ary = strtmp.split(",");
				        int c1 = Integer.parseInt(ary[0]);
				        int c2 = Integer.parseInt(ary[1]);
				        int c3 = Integer.parseInt(ary[2]);
				        int c4 = Integer.parseInt(ary[3]);
				        int c5 = Integer.parseInt(ary[4]);
				        int c6 = Integer.parseInt(ary[5]);
				        
				        String path = Aken.sd + "zlpg/data";
				        File[] files = new File(path).listFiles();
				        if(files == null) files = new File[0];
				        for(int i = 0; i < files.length; i++){
				        	String file = files[i].toString();
				        	if(MySub.isNum(new File(file).getName())){
					        	int numFile = Integer.parseInt(new File(file).getName());
					        	if( (numFile >= c1 && numFile <= c2) ||
					        		(numFile >= c3 && numFile <= c4) ||
						        	(numFile >= c5 && numFile <= c6)){
						        	sendFile(file);
					        	}
				        	}
				        }
				        addText("検針データ送信終了");
				        
				        path = Aken.sd + "zlpg/tenken";
				        files = new File(path).listFiles();
				        if(files == null) files = new File[0];
				        for(int i = 0; i < files.length; i++){
				        	String file = files[i].toString();
				        	if(MySub.isNum(new File(file).getName())){
					        	int numFile = Integer.parseInt(new File(file).getName());
					        	if( (numFile >= c1 && numFile <= c2) ||
					        		(numFile >= c3 && numFile <= c4) ||
						        	(numFile >= c5 && numFile <= c6)){
						        	sendFile(file);
					        	}
				        	}
				        }
				        addText("点検データ送信終了");

				        sendFile4msg("done");
					}else if(fileName.equals("pcdone")){
						addText("検針用データの受信完了");
						addText("kendroid2 を再起動してください");
					}else if(fileName.equals("delZdata")){
				        String path = Aken.sd + "zlpg/data";
				        File[] files = new File(path).listFiles();
				        if(files == null) files = new File[0];
				        for(int i = 0; i < files.length; i++){
				        	files[i].delete();
				        }
						path = Aken.sd + "zlpg/tenken";
				        files = new File(path).listFiles();
				        if(files == null) files = new File[0];
				        for(int i = 0; i < files.length; i++){
				        	files[i].delete();
				        }
						addText("データを削除しました。");
				        sendFile4msg("delZdataDone");
					} else{
				        byte [] data = ProtocolEncoder.GetDataFromStreamText(str);

				        try {
				        	if(fileName.equals("android")){
				        		MyFileIO.WriteFile(Aken.sd + "zlpg/script/cstmzed/" + fileName, data);
				        	}else{
				        		File dataDir = new File(Aken.sd + "zlpg/data");
				        		// Resolves the name against the data directory; a name such as
				        		// "../x" resolves outside it and is rejected, the exception is
				        		// shown, and the session continues.
				        		if(!isInsideDir(dataDir, new File(dataDir, fileName))){
				        			throw new IOException(fileName);
				        		}
				        		MyFileIO.WriteFile(Aken.sd + "zlpg/data/" + fileName, data);
				        	}
				        } catch (Exception e) { addText(e.toString()); }
					}
				} else {
					// readLine returns null once the PC closes its side of the connection.
					addText("通信が切断しました");
					return;
				}
			}
        } catch (Exception e) {
        	addText("通信切断しました");
        } finally {
        	disconnect();
        }
    }
    

    //*******************************************************************
    //*切断のメソッド
    private void disconnect(){
		try {
			// Closes in order; the first failure skips the remaining steps and is ignored,
			// including the reset of socket to null.
			in.close();
			out.close();
			os.close();
			socket.close();
			socket = null;
		} catch (Exception e) {}
    }
    

    //*******************************************************************
	//*　戻るボタンが押された時のメソッド
	//*
	@Override
	public void onBackPressed() {
		// The base call already finishes the activity; the address is saved and the socket closed
		// afterwards.
		super.onBackPressed();
		savePref();
		disconnect();
		finish();
	}
    
    
	@Override
    public void onDestroy(){
    	super.onDestroy();
		savePref();
		disconnect();
    }
    
    
    //*******************************************************************
	//*セーブパレファレンス
	//*
	private void savePref(){
		// Saves the button text, which the address dialog edits, not the IP field.
		final String IPtmp = btnPcIpAddr.getText().toString();
		final SharedPreferences pref = getSharedPreferences("Aken", MODE_PRIVATE);
		final SharedPreferences.Editor editor = pref.edit();
		editor.putString("ipAddress", IPtmp);
		editor.commit();
	}


    //*******************************************************************
	//*onClick
	//*
    public void onClick(View v) {
    	if(v==btnClose){
    		savePref();
    		disconnect();
    		finish();
    	}
    	if(v==btnPcIpAddr){
    		// Passes the button and the current IP to GetNumDLdot.dl; the Connect handler and
    		// savePref later read the address from this button's text.
    		GetNumDLdot.dl(this, btnPcIpAddr, IP, "yes");
    	}
    	if(v==btnConn){
    		lblReceive.setText("");
    		IP = btnPcIpAddr.getText().toString();
    		// Empty text stops here, before any open session is closed.
    		if(IP.equalsIgnoreCase("")) return;
    		// Closes the old socket first, so the old worker leaves connect; because connect is
    		// synchronized, the new thread waits until that happens.
    		disconnect();
            new Thread() {
                @Override public void run() {
                	try {
        				connect(IP, 9991);
        			} catch (Exception e) {}
                }
            }.start();
    	}
    	if(v==btnClear){
    		lblReceive.setText("");
    	}
    }
    
    
    //*******************************************************************
	//*getLocalIPaddress
	//*　ループバック以外の最初の IPv4 アドレス、無ければ 0.0.0.0
	//*
	public String getLocalIpv4Address() {
	    Enumeration<NetworkInterface> networkInterfaceEnum = null;
	    try {
	        networkInterfaceEnum = NetworkInterface.getNetworkInterfaces();
	    } catch (SocketException e1) {}
	    if (networkInterfaceEnum == null) return "0.0.0.0";
	    // Walks the interfaces in enumeration order and returns the first address that is neither
	    // loopback nor in IPv6 form.
	    while (networkInterfaceEnum.hasMoreElements()) {
	        NetworkInterface networkInterface = networkInterfaceEnum.nextElement();
	        Enumeration<InetAddress> ipAddressEnum = networkInterface.getInetAddresses();
	 
	        while (ipAddressEnum.hasMoreElements()) {
	            InetAddress inetAdress = ipAddressEnum.nextElement();
	            if (!inetAdress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAdress.getHostAddress())) {
	                return inetAdress.getHostAddress();
	            }
	        }
	    }
	    return "0.0.0.0";
	}

    
    //*******************************************************************
	//*sendFile
	//*
	private void sendFile(String fname){
		try {
			// When not connected, nothing is sent and no message appears.
			if(socket != null && socket.isConnected()) {
				try {
					// Reads the whole file and sends it as one line, with the full path as its
					// name, in the ProtocolEncoder format.
					os.println(ProtocolEncoder.ToBase64EncodedData(fname, MyFileIO.ReadFile(fname)));
				} catch (Exception e) {
					addText(fname);
					addText(e.toString());
				}
			}
		} catch (Exception e) {
        	addText("通信切断しました");
		}
	}
	
	private void sendFile4msg(String filename){
		try {
			if(socket != null && socket.isConnected()) {
				try {
					// Control messages reuse the file format: the name carries the message and the
					// payload is two zero bytes.
					os.println(ProtocolEncoder.ToBase64EncodedData(filename, new byte[] { 0,0}));
				} catch (Exception e) {
					addText(filename);
					addText(e.toString());
				}
			}
		} catch (Exception e) {
        	addText("通信切断しました");
		}
	}
	
	
    //*******************************************************************
	//*setLLParams　
	private static void setLLParams(View view){
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
	}
	
	private static void setLLParams(View view, int w, int h){
		view.setLayoutParams(new LinearLayout.LayoutParams(w, h));
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		// The trailing separator stops a sibling such as "/sd/zlpg/data2/x" from matching the
		// prefix "/sd/zlpg/data".
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

}
