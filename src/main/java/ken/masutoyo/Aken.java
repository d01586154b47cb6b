/*
 * Runs the app's start screen. On creation it picks a storage root, sends standard output to a log
 * file there, loads configuration and customer data, and replays extra SQL from a data file into
 * the database. It then builds a scrolling menu of spinners, an lpg/oil radio pair, a font-size
 * spinner and sixteen buttons. Most buttons first call decide_pcmd, which turns the selected
 * printer label into an address and a command set held in static fields, and then open a screen
 * with startActivityForResult. Selections and option values live in static fields shared with
 * other screens and are copied from SharedPreferences "Aken" in onCreate and back to it at exit.
 */
package ken.masutoyo;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;

import ken.masutoyo.db.HoanDbHelper;

/**
 * Implements OnClickListener itself, so the buttons register this activity and onClick compares
 * the clicked view against each button field in turn.
 */
public class Aken extends Activity implements View.OnClickListener {
	/**
	 * Appended to the title text that btEnabled and onActivityResult put in tView.
	 */
	static String version = "3.24"; // for　検針ツール
	/**
	 * Either "lpg" or "oil"; it starts as "lpg" and the radio group listener keeps it in step with
	 * the checked button.
	 */
	public static String lpgOil = "lpg";
	/**
	 * When true, onCreateOptionsMenu adds connect and disconnect items; when false the options
	 * menu stays empty.
	 */
	static boolean canonBP100 = false;
	static boolean dell = false;
	static boolean extSD = false;
	/**
	 * Set true after Bluetooth is found off or the enable request is refused, and false once it is
	 * on.
	 */
	static boolean test = false; // Bluetooth 無しでテスト
	/**
	 * Holds the outcome of the last connect from the options menu; onCreateOptionsMenu uses its
	 * own local of the same name instead.
	 */
	static boolean result = false;

	public static String osVersion = ""; // Android OS version
	/**
	 * dvcID, androidID and imeiID are filled once in onCreate from Build.SERIAL, the secure
	 * ANDROID_ID setting and TelephonyManager.getDeviceId.
	 */
	public static String dvcID = "";
	public static String androidID = "";
	public static String imeiID = "";

	/**
	 * decide_pcmd sets bp100 and template together for every prefix it recognises, and at most one
	 * of them is true after a match.
	 */
	static boolean bp100 = false;
	static boolean template = false; // 横置きテンプレート用

	static int bill_limit = 500;

	static int bgcolor = Color.rgb(160, 250, 220); // 背景色
	/**
	 * Set by btSupported; it stays null on a device without Bluetooth, which makes onStart skip
	 * its check.
	 */
	static BluetoothAdapter btAdapter = null; // Bluetooth を ON にするダイアローグ用
	final int FP = LinearLayout.LayoutParams.FILL_PARENT;

	// フォントサイズ選択のための配列
	static String[] fontAry = { "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26",
			"27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44", "45", "46",
			"47", "48", "49" };

	// プリンタ選択のための配列
	static String[] prnAry = { "MPU-L465  80mm : A", "MPU-L465  80mm : B", "MPU-L465  80mm : C", "BLM-80    80mm : A",
			"BLM-80    80mm : B", "BLM-80    80mm : C", "PD-24     80mm : A", "PD-24     80mm : B", "PD-24     80mm : C",
			"MPU-L465 110mm : A", "MPU-L465 110mm : B", "MPU-L465 110mm : C", "PD-24    110mm : A", "PD-24    110mm : B",
			"PD-24    110mm : C", "RJ-3050   80mm : A", "RJ-3050   80mm : B", "RJ-3050   80mm : C", "SM-T300   80mm : A",
			"SM-T300   80mm : B", "SM-T300   80mm : C", "SM-L200   58mm : A", "SM-L200   58mm : B", "SM-L200   58mm : C",
			"SM-S210   58mm : A", "SM-S210   58mm : B", "SM-S210   58mm : C", "SM1-21    58mm : A", "SM1-21    58mm : B",
			"SM1-21    58mm : C" };
	/**
	 * Shown by showDialog4Prn after a successful print; replaced by a Bluetooth-off notice while
	 * Bluetooth is off and restored when it comes on.
	 */
	static String prnmsg = "\n\n印刷が終わったら\n閉じてください\n\n";

	// スクリーンサイズによるボタンサイズの調整
	static int wWidth = 480;
	static int wHeigth = 800;
	/**
	 * These start from a 480x800 layout and are recomputed in onCreate from the real display: BW
	 * is half the width, BW5 a fifth, WH the button height.
	 */
	static int BW = wWidth / 2;
	static int BW5 = 160;
	/**
	 * Height that setLLParams(View) gives every button.
	 */
	static int WH = 82;

	// font size
	public static float fsize = 21;
	/**
	 * fsize, fsz, ksize and ksize2 move together when the font spinner changes: ksize is the
	 * chosen size, fsize is one more, fsz is three more than fsize, and ksize2 is one less.
	 */
	public static float fsz = 24;
	public static float ksize = 20; // spinner font size

	public static float ksize2 = 19;
	/**
	 * Request code for the system enable-Bluetooth dialog, matched as case 0 in onActivityResult
	 * and distinct from the codes onClick uses.
	 */
	final private static int REQUEST_ENABLE_BLUETOOTH = 0;

	static private TextView tView, tViewFontSize;
	static private Button btnSyukei, btnKen, btnDate, btnCol, btnTbl, btnUnK, btnSet, btnBT, btnDmy, btnHai, btnEnd, btnTest, btnReg,
			btnLAN, btnUnC, btnAbt;

	static private ArrayAdapter<String> adapter01, adapter02, adapter03, adptFontSize;
	static private Spinner spinner01, spinner02, spinner03, spinnerFontSize;
	static private RadioGroup rgp;
	static private RadioButton rdLpg, rdOil;
	/**
	 * Holds the selected printer label, then its first 14 characters, while decide_pcmd runs.
	 */
	static private String pcmd = "";

	/**
	 * Opened in onCreate and closed by the end button, the back press and onDestroy; db comes from
	 * getReadableDatabase and receives the SQL replayed by inportOtherItems.
	 */
	public static HoanDbHelper mDbHelper;
	public static SQLiteDatabase db;

	public static String[] tanto = new String[10];
	public static String[] area = new String[10];

	/**
	 * Root path ending in "/" under which the zlpg directory is expected; it is set first in
	 * onCreate because the output log and the SQL import both build their paths from it.
	 */
	public static String sd = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, as the framework requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		dvcID = Build.SERIAL;
		osVersion = Build.VERSION.RELEASE;
		androidID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
		TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		imeiID = tm.getDeviceId();

		// 生ログ用テンポラリdir
		sd = Environment.getExternalStorageDirectory().getPath() + "/";
		// With extSD the mount path comes from MySub; an empty result leaves just "/", which falls
		// back to primary external storage.
		if (extSD) {
			sd = MySub.getMount_sd() + "/";
			if (sd.equals("/")) {
				Toast.makeText(this, "外部SDカードが見つかりません。内部領域を使用します。", Toast.LENGTH_LONG).show();
				sd = Environment.getExternalStorageDirectory().getPath() + "/";
			} else {
				// On API 19 and later the app's own directory on the card is used; the return of
				// getExternalFilesDirs is discarded, and a toast warns when the path still does
				// not exist.
				if (Build.VERSION.SDK_INT >= 19) {
					this.getExternalFilesDirs(null);
					sd += "Android/data/ken.masutoyo/";
					if (!(new File(sd).exists())) {
						Toast.makeText(this, "Android 4.4 以降では事前の作業が必要です。ご連絡ください。", Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		// If zlpg under sd is missing, the FileNotFoundException is swallowed and System.out keeps
		// its default stream.
		try {
			System.setOut(new PrintStream(new FileOutputStream(sd + "zlpg/out.txt")));
		} catch (FileNotFoundException e) {
		}

		// 画面サイズによるボタンサイズの調整
		DisplayMetrics metrics = new DisplayMetrics();
		// Example: a 720 x 1280 display gives BW 360, BW5 144 and WH 108 (720 * 0.15), or WH 97
		// with dell (720 * 0.135 = 97.2, truncated).
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		wWidth = metrics.widthPixels;
		wHeigth = metrics.heightPixels;
		BW = metrics.widthPixels / 2;
		BW5 = metrics.widthPixels / 5;
		WH = (int) (wWidth * 0.15);
		if (dell) {
			WH = (int) (wWidth * 0.135);
		}

		// The configuration loads come before anything below reads ConfOpt.tanto, ConfOpt.area or
		// ConfOpt.print_posCode; the preference reads further down then overwrite several ConfOpt
		// fields, so saved values win over any value conf_opt may have set.
		ConfOpt.conf_opt();
		ConfComment.conf_comment();
		if (ConfOpt.print_posCode == 1) {
			ConfComment.conf_posCode();
		}
		CstmList.conf_cstm_list();

		LicenceCheck.createZlpg();

		// The import runs in one transaction that is always ended; setTransactionSuccessful is
		// reached even when single statements fail, because inportOtherItems catches its own
		// exceptions, so every statement that succeeded is committed.
		mDbHelper = new HoanDbHelper(this);
		db = mDbHelper.getReadableDatabase();
		db.beginTransaction();
		try {
			inportOtherItems();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		// These locals shadow the static tanto and area arrays; null entries are skipped when the
		// adapters are filled, so spinner positions count only non-null names.
		String[] tanto = ConfOpt.tanto; // 担当者
		String[] area = ConfOpt.area; // 地区

		ScrollView scrollView = new ScrollView(this);
		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		scrollView.addView(mainLayout);
		setContentView(scrollView);

		LinearLayout inLL0 = new LinearLayout(this);
		LinearLayout inLL1 = new LinearLayout(this);
		LinearLayout inLL2 = new LinearLayout(this);
		LinearLayout inLL3 = new LinearLayout(this);
		LinearLayout inLL4 = new LinearLayout(this);
		LinearLayout inLL5 = new LinearLayout(this);
		LinearLayout inLL6 = new LinearLayout(this);
		LinearLayout inLL7 = new LinearLayout(this);
		LinearLayout inLL8 = new LinearLayout(this);
		inLL0.setOrientation(LinearLayout.HORIZONTAL);
		inLL1.setOrientation(LinearLayout.HORIZONTAL);
		inLL2.setOrientation(LinearLayout.HORIZONTAL);
		inLL3.setOrientation(LinearLayout.HORIZONTAL);
		inLL4.setOrientation(LinearLayout.HORIZONTAL);
		inLL5.setOrientation(LinearLayout.HORIZONTAL);
		inLL6.setOrientation(LinearLayout.HORIZONTAL);
		inLL7.setOrientation(LinearLayout.HORIZONTAL);
		inLL8.setOrientation(LinearLayout.HORIZONTAL);

		spinner01 = new Spinner(this);
		spinner02 = new Spinner(this);
		spinner03 = new Spinner(this);
		spinnerFontSize = new Spinner(this); // フォントサイズ選択用
		// The font spinner gets at least two fifths of the screen width.
		spinnerFontSize.setMinimumWidth(BW5 * 2);

		// dell picks an alternate pair of spinner item layouts; both branches create the same four
		// adapters.
		if (dell) {
			adapter01 = new ArrayAdapter<String>(this, R.layout.my_simple_spinner_item);
			adapter01.setDropDownViewResource(R.layout.my_simple_spinner_dropdown_item);

			adapter02 = new ArrayAdapter<String>(this, R.layout.my_simple_spinner_item);
			adapter02.setDropDownViewResource(R.layout.my_simple_spinner_dropdown_item);

			adapter03 = new ArrayAdapter<String>(this, R.layout.my_simple_spinner_item);
			adapter03.setDropDownViewResource(R.layout.my_simple_spinner_dropdown_item);

			adptFontSize = new ArrayAdapter<String>(this, R.layout.my_simple_spinner_item); // フォントサイズ取得用
			adptFontSize.setDropDownViewResource(R.layout.my_simple_spinner_dropdown_item);
		} else {
			adapter01 = new ArrayAdapter<String>(this, R.layout.mysimple_spinner_item);
			adapter01.setDropDownViewResource(R.layout.mysimple_spinner_dropdown_item);

			adapter02 = new ArrayAdapter<String>(this, R.layout.mysimple_spinner_item);
			adapter02.setDropDownViewResource(R.layout.mysimple_spinner_dropdown_item);

			adapter03 = new ArrayAdapter<String>(this, R.layout.mysimple_spinner_item);
			adapter03.setDropDownViewResource(R.layout.mysimple_spinner_dropdown_item);

			adptFontSize = new ArrayAdapter<String>(this, R.layout.mysimple_spinner_item); // フォントサイズ取得用
			adptFontSize.setDropDownViewResource(R.layout.mysimple_spinner_dropdown_item);
		}

		for (int i = 0; i < tanto.length; i++) {
			if (tanto[i] != null) {
				adapter01.add(tanto[i]);
			}
		}

		for (int i = 0; i < area.length; i++) {
			if (area[i] != null) {
				adapter02.add(area[i]);
			}
		}

		// prnItmp counts the labels added and later bounds the saved printer position; with the 30
		// fixed labels (ten model/width pairs, each in slots A, B and C) it is 30.
		int prnItmp = 0;
		for (int i = 0; i < prnAry.length; i++) {
			if (prnAry[i] != null) {
				adapter03.add(prnAry[i]);
				prnItmp++;
			}
		}

		spinner01.setAdapter(adapter01);
		spinner01.setPrompt("担当者");
		spinner02.setAdapter(adapter02);
		spinner02.setPrompt("検針地区");
		spinner03.setPrompt("プリンタコマンド");
		spinner03.setAdapter(adapter03);

		// Index 0 is skipped, so adapter position p shows fontAry[p + 1]: position 0 is "11" and
		// the last position, 38, is "49".
		for (int i = 1; i < fontAry.length; i++) { // "10" 不採用
			adptFontSize.add(fontAry[i]);
		}
		spinnerFontSize.setAdapter(adptFontSize);

		rdLpg = new RadioButton(this);
		rdOil = new RadioButton(this);
		rgp = new RadioGroup(this);
		rgp.setOrientation(RadioGroup.HORIZONTAL); // 横並び

		rdLpg.setText("ガス ");
		rdOil.setText("灯油 ");
		rdLpg.setTextSize(ksize);
		rdOil.setTextSize(ksize);

		rdLpg.setId(R.id.gasId);
		rdOil.setId(R.id.oilId);

		rgp.addView(rdLpg);
		rgp.addView(rdOil);
		setLLParams(rgp, BW5 * 3, WH);
		// Gas is checked before the listener below is attached, so the listener does not run for
		// this initial state and lpgOil is set directly.
		rgp.check(R.id.gasId);
		lpgOil = "lpg";

		if (rdLpg.isChecked()) {
			lpgOil = "lpg";
		}

		// Selecting oil disables btnHai; only gas keeps it enabled.
		rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (rdLpg.isChecked()) {
					lpgOil = "lpg";
					btnHai.setEnabled(true);
				} else {
					lpgOil = "oil";
					btnHai.setEnabled(false);
				}
			}
		});

		btnSyukei = new Button(this);
		btnKen = new Button(this);
		btnDate = new Button(this);
		btnCol = new Button(this);
		btnTbl = new Button(this);
		btnUnK = new Button(this);
		btnSet = new Button(this);
		btnBT = new Button(this);
		btnDmy = new Button(this);
		btnHai = new Button(this);
		btnEnd = new Button(this);
		btnTest = new Button(this);
		btnReg = new Button(this);
		btnLAN = new Button(this);
		btnAbt = new Button(this);
		btnUnC = new Button(this);

		// Button の幅
		btnSyukei.setWidth(BW);
		btnKen.setWidth(BW);
		btnDate.setWidth(BW);
		btnCol.setWidth(BW);
		btnTbl.setWidth(BW);
		btnUnK.setWidth(BW);
		btnSet.setWidth(BW);
		btnBT.setWidth(BW);
		btnDmy.setWidth(BW);
		btnHai.setWidth(BW);
		btnEnd.setWidth(BW);
		btnTest.setWidth(BW);
		btnReg.setWidth(BW);
		btnLAN.setWidth(BW);
		btnUnC.setWidth(BW);
		btnAbt.setWidth(BW);

		btnSyukei.setTextSize(ksize);
		btnKen.setTextSize(ksize);
		btnDate.setTextSize(ksize);
		btnCol.setTextSize(ksize);
		btnTbl.setTextSize(ksize);
		btnUnK.setTextSize(ksize);
		btnSet.setTextSize(ksize);
		btnBT.setTextSize(ksize);
		btnDmy.setTextSize(ksize);
		btnHai.setTextSize(ksize);
		btnEnd.setTextSize(ksize);
		btnTest.setTextSize(ksize);
		btnReg.setTextSize(ksize);
		btnLAN.setTextSize(ksize);
		btnUnC.setTextSize(ksize);
		btnAbt.setTextSize(ksize);

		// Each button takes height WH from setLLParams.
		setLLParams(btnSyukei);
		setLLParams(btnKen);
		setLLParams(btnDate);
		setLLParams(btnCol);
		setLLParams(btnTbl);
		setLLParams(btnUnK);
		setLLParams(btnSet);
		setLLParams(btnBT);
		setLLParams(btnDmy);
		setLLParams(btnHai);
		setLLParams(btnEnd);
		setLLParams(btnTest);
		setLLParams(btnReg);
		setLLParams(btnLAN);
		setLLParams(btnUnC);
		setLLParams(btnAbt);

		btnSyukei.setText("集　計");
		btnKen.setText("検　針");
		btnDate.setText("日付の設定");
		btnCol.setText("集　金");
		btnTbl.setText("料金表の印刷");
		btnUnK.setText("未検針検索");
		btnSet.setText("プリンタ設定");
		btnBT.setText("BT 接続");
		// btnDmy has empty text and no click listener; it only fills the slot beside btnLAN.
		btnDmy.setText("");
		btnHai.setText("配　送");
		btnEnd.setText("終　了");
		btnTest.setText("印刷テスト");
		btnReg.setText("プリンタ登録");
		btnLAN.setText("LAN 接続");
		btnAbt.setText("About");
		btnUnC.setText("未集金検索");

		tView = new TextView(this);
		tViewFontSize = new TextView(this);
		tViewFontSize.setText("");
		tViewFontSize.setTextSize(ksize);
		tViewFontSize.setWidth(50);

		// Every button except btnDmy routes to onClick in this class.
		btnReg.setOnClickListener(this);
		btnLAN.setOnClickListener(this);
		btnAbt.setOnClickListener(this);
		btnUnC.setOnClickListener(this);

		btnSyukei.setOnClickListener(this);
		btnKen.setOnClickListener(this);
		btnDate.setOnClickListener(this);
		btnCol.setOnClickListener(this);
		btnTbl.setOnClickListener(this);
		btnUnK.setOnClickListener(this);
		btnSet.setOnClickListener(this);
		btnBT.setOnClickListener(this);
		btnHai.setOnClickListener(this);
		btnEnd.setOnClickListener(this);
		btnTest.setOnClickListener(this);

		// Each row holds two buttons in on-screen order; inLL0 carries the fuel radio group and
		// the font controls.
		inLL0.addView(rgp);
		inLL0.addView(tViewFontSize);
		inLL0.addView(spinnerFontSize);
		inLL1.addView(btnSyukei);
		inLL1.addView(btnKen);
		inLL2.addView(btnDate);
		inLL2.addView(btnCol);
		inLL3.addView(btnTbl);
		inLL3.addView(btnUnK);
		inLL4.addView(btnSet);
		inLL4.addView(btnUnC);
		inLL5.addView(btnReg);
		inLL5.addView(btnHai);
		inLL6.addView(btnEnd);
		inLL6.addView(btnTest);
		inLL7.addView(btnAbt);
		inLL7.addView(btnBT);
		inLL8.addView(btnDmy);
		inLL8.addView(btnLAN);
		if (ConfOpt.gray) {
		}

		mainLayout.addView(tView);
		mainLayout.addView(spinner01);
		mainLayout.addView(spinner02);
		mainLayout.addView(spinner03);
		mainLayout.addView(inLL0);
		mainLayout.addView(inLL1);
		mainLayout.addView(inLL2);
		mainLayout.addView(inLL3);
		mainLayout.addView(inLL4);
		mainLayout.addView(inLL5);
		mainLayout.addView(inLL6);
		mainLayout.addView(inLL7);
		mainLayout.addView(inLL8);

		// Saved positions are restored here: the staff and printer indices fall back to 0 when out
		// of range, and the font index defaults to 8.
		SharedPreferences pref = getSharedPreferences("Aken", MODE_PRIVATE);

		// tnt_i is checked against the length of the tanto array, which counts null slots too.
		int tnt_i = pref.getInt("tnt_i", 0);
		if (tnt_i >= tanto.length) {
			tnt_i = 0;
		}
		int prn_i = pref.getInt("prn_i", 0);
		if (prn_i >= prnItmp) {
			prn_i = 0;
		}
		int area_i = pref.getInt("area_i", 0);
		int font_i = pref.getInt("font_i", 8);

		spinner01.setSelection(tnt_i);
		spinner02.setSelection(area_i);
		spinner03.setSelection(prn_i);
		spinnerFontSize.setSelection(font_i);

		// fsize and ksize are taken from fontAry at the saved index; with the default 8 that is
		// "18".
		fsize = Float.parseFloat(fontAry[font_i]);
		ksize = Float.parseFloat(fontAry[font_i]);

		// These defaults apply on a first run, before savePref has ever written the keys.
		ConfOpt.keisen = pref.getString("keisen", "keisen");
		ConfOpt.zen_han = pref.getString("zen_han", "zen");
		ConfOpt.com1 = pref.getInt("com1", 0);
		ConfOpt.com2 = pref.getInt("com2", 0);
		ConfOpt.name2by = pref.getInt("name2by", 1);
		ConfOpt.sum2by = pref.getInt("sum2by", 1);
		ConfOpt.billcount = pref.getInt("billcount", 0);
		ConfOpt.partTime = pref.getBoolean("partTime", true);
		ConfOpt.gray = pref.getBoolean("gray", false);
		ConfOpt.kihonJuryo = pref.getBoolean("kihonJuryo", false);
		ConfOpt.denpyo = pref.getBoolean("denpyo", true); // 電票の表示

		// A saved address exists for each printer family and slot A, B or C, under keys named by
		// family prefix and slot letter; each is empty by default, and decide_pcmd copies one into
		// Bt.address.
		Bt.smtAadr = pref.getString("smtAadr", "");
		Bt.smtBadr = pref.getString("smtBadr", "");
		Bt.smtCadr = pref.getString("smtCadr", "");
		Bt.smlAadr = pref.getString("smlAadr", "");
		Bt.smlBadr = pref.getString("smlBadr", "");
		Bt.smlCadr = pref.getString("smlCadr", "");
		Bt.smsAadr = pref.getString("smsAadr", "");
		Bt.smsBadr = pref.getString("smsBadr", "");
		Bt.smsCadr = pref.getString("smsCadr", "");
		Bt.rj3Aadr = pref.getString("rj3Aadr", "");
		Bt.rj3Badr = pref.getString("rj3Badr", "");
		Bt.rj3Cadr = pref.getString("rj3Cadr", "");
		Bt.blmAadr = pref.getString("blmAadr", "");
		Bt.blmBadr = pref.getString("blmBadr", "");
		Bt.blmCadr = pref.getString("blmCadr", "");
		Bt.sm1Aadr = pref.getString("sm1Aadr", "");
		Bt.sm1Badr = pref.getString("sm1Badr", "");
		Bt.sm1Cadr = pref.getString("sm1Cadr", "");
		Bt.mpuAadr = pref.getString("mpuAadr", "");
		Bt.mpuBadr = pref.getString("mpuBadr", "");
		Bt.mpuCadr = pref.getString("mpuCadr", "");
		Bt.p24Aadr = pref.getString("p24Aadr", "");
		Bt.p24Badr = pref.getString("p24Badr", "");
		Bt.p24Cadr = pref.getString("p24Cadr", "");
		Bt.bpAadr = pref.getString("bpAadr", "");
		Bt.bpBadr = pref.getString("bpBadr", "");
		Bt.bpCadr = pref.getString("bpCadr", "");

		// 集金担当の場合
		if (ConfOpt.mode.equals("syukin")) {
			btnKen.setEnabled(false);
			btnUnK.setEnabled(false);
		}

		// btEnabled runs only when an adapter exists, since it dereferences btAdapter. When
		// Bluetooth is off it also starts the system enable request, whose outcome arrives in
		// onActivityResult.
		if (btSupported()) {
			if (btEnabled()) {
				test = false;
				prnmsg = "\n\n印刷が終わったら\n閉じてください\n\n";
			} else {
				test = true;
				prnmsg = "\nBluetooth が OFF です\n\n";
			}
		}

		spinnerFontSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Example: picking "20" sets ksize 20, fsize 21, fsz 24 and ksize2 19, then
				// resizes every button, the font label and both radio buttons. Spinner also
				// reports its initial selection after layout, so this runs once at startup as
				// well.
				String tmp = (String) parent.getAdapter().getItem(position);
				ksize = Float.parseFloat(tmp);
				fsize = ksize + 1;
				fsz = fsize + 3;
				ksize2 = ksize - 1;

				btnSyukei.setTextSize(ksize);
				btnKen.setTextSize(ksize);
				btnDate.setTextSize(ksize);
				btnCol.setTextSize(ksize);
				btnTbl.setTextSize(ksize);
				btnUnK.setTextSize(ksize);
				btnSet.setTextSize(ksize);
				btnBT.setTextSize(ksize);

				btnDmy.setTextSize(ksize);
				btnHai.setTextSize(ksize);
				btnEnd.setTextSize(ksize);
				btnTest.setTextSize(ksize);
				btnLAN.setTextSize(ksize);
				btnAbt.setTextSize(ksize);
				btnUnC.setTextSize(ksize);
				btnReg.setTextSize(ksize);
				tViewFontSize.setTextSize(ksize);

				rdLpg.setTextSize(ksize);
				rdOil.setTextSize(ksize);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	} // end of onCreate()

	@Override
	protected void onStart() {
		super.onStart();
		// btAdapter is set only by btSupported in onCreate, which runs before onStart; without
		// Bluetooth it stays null and no toast appears.
		if (btAdapter != null) {
			boolean res = btAdapter.isEnabled();
			if (!res) {
				Toast toast = Toast.makeText(this, "Bluetooth が OFF です", Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/**
	 * Stores the default adapter in btAdapter and shows a dialog when there is none.
	 */
	private boolean btSupported() {
		boolean supported = true;

		// Android側がBluetoothをサポートしている場合はBluetoothAdapterのインスタンスが取得できる。
		btAdapter = BluetoothAdapter.getDefaultAdapter();

		if (btAdapter == null) {
			// この機器はBluetoothをサポートしていない。
			showDialog(this, "この機器は Bluetooth をサポートしていません。\n印刷はできません。\n");
			supported = false;
		}
		return supported;
	}

	/**
	 * The licence check runs only when Bluetooth is on. When it is off, the title shows the 体験版
	 * text and the system enable request starts; its result is handled under
	 * REQUEST_ENABLE_BLUETOOTH.
	 */
	private boolean btEnabled() {
		boolean ok = false;
		boolean enabled = btAdapter.isEnabled();

		if (enabled) {
			LicenceCheck.check();
			if (!LicenceCheck.Ok) {
				tView.setText("検針ツール(体験版) " + version);
			} else {
				tView.setText("検針ツール(正式版) " + version);
			}
			ok = true;
		} else {
			tView.setText("検針ツール(体験版) " + version);
			Intent enableBt = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBt, REQUEST_ENABLE_BLUETOOTH);
		}
		return ok;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the Bluetooth request and code 12 from the LAN screen are handled; results from the
		// other screens started in onClick fall to default.
		switch (requestCode) {
		case REQUEST_ENABLE_BLUETOOTH:
			// Bluetooth を ON にするダイアローグの結果
			boolean enabled = (resultCode == RESULT_OK);

			if (enabled) {
				test = false;
				prnmsg = "\n\n印刷が終わったら\n閉じてください\n\n";
				LicenceCheck.check();
				if (!LicenceCheck.Ok) {
					tView.setText("検針ツール(体験版) " + version);
				} else {
					tView.setText("検針ツール(正式版) " + version);
				}
			} else {
				showDialog(this, "Bluetooth が OFF です。\n印刷はできません。\n");
				test = true;
				prnmsg = "\nBluetooth が OFF です\n\n";
			}
			break;
		case 12:
			// Back from the LAN exchange: the data it received is read in.
			ConfOpt.conf_opt();
			ConfComment.conf_comment();
			CstmList.conf_cstm_list();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each matching block opens its screen with its own request code; only code 12 is acted on
		// when a screen returns.
		String num, unken;
		String[] num_name;

		if (v == btnSyukei) {
			decide_pcmd();
			Intent intent = new Intent(this, Syukei.class);
			startActivityForResult(intent, 1);
		}

		if (v == btnKen) {
			ConfOpt.tnt = (String) spinner01.getSelectedItem(); // 担当者
			String area = (String) spinner02.getSelectedItem(); // 地区
			decide_pcmd();
			// The area code is the label's first character: "A" loads every customer, and any
			// other letter is passed to NumName.confNumName.
			num = area.substring(0, 1);

			if (num.equals("A")) {
				NumName.confNumNameAll();
			} else {
				NumName.confNumName(num);
			}

			num_name = NumName.getNumName();
			// An empty customer list shows a dialog instead of opening the screen.
			if (num_name.length == 0) {
				showDialog(this, "\n\n顧客データがありません\n\n");
			} else {
				// Kensin gets unken "0" from this button and "1" from btnUnK; Collect gets "0"
				// from btnCol and "2" from btnUnC.
				unken = "0";
				Intent intent = new Intent(this, Kensin.class);
				intent.putExtra("num", num);
				intent.putExtra("unken", unken);
				startActivityForResult(intent, 2);
			}
		}

		if (v == btnDate) {
			Intent intent = new Intent(this, DatePC.class);
			startActivityForResult(intent, 3);
		}

		if (v == btnCol) {
			ConfOpt.tnt = (String) spinner01.getSelectedItem(); // 担当者
			String area = (String) spinner02.getSelectedItem(); // 地区
			decide_pcmd();
			num = area.substring(0, 1);

			if (num.equals("A")) {
				NumName.confNumNameAll();
			} else {
				NumName.confNumName(num);
			}

			num_name = NumName.getNumName();
			if (num_name.length == 0) {
				showDialog(this, "\n\n顧客データがありません\n\n");
			} else {
				unken = "0";
				Intent intent = new Intent(this, Collect.class);
				intent.putExtra("num", num);
				intent.putExtra("unken", unken);
				startActivityForResult(intent, 4);
			}
		}

		// Same flow as btnCol, but with unken "2".
		if (v == btnUnC) {
			ConfOpt.tnt = (String) spinner01.getSelectedItem(); // 担当者
			String area = (String) spinner02.getSelectedItem(); // 地区
			decide_pcmd();
			num = area.substring(0, 1);

			if (num.equals("A")) {
				NumName.confNumNameAll();
			} else {
				NumName.confNumName(num);
			}

			num_name = NumName.getNumName();
			if (num_name.length == 0) {
				showDialog(this, "\n\n顧客データがありません\n\n");
			} else {
				unken = "2";
				Intent intent = new Intent(this, Collect.class);
				intent.putExtra("num", num);
				intent.putExtra("unken", unken);
				startActivityForResult(intent, 4);
			}
		}

		if (v == btnTbl) {
			decide_pcmd();
			Intent intent = new Intent(this, RateTblPrn.class);
			startActivityForResult(intent, 5);
		}

		if (v == btnUnK) {
			ConfOpt.tnt = (String) spinner01.getSelectedItem(); // 担当者
			String area = (String) spinner02.getSelectedItem(); // 地区
			decide_pcmd();
			num = area.substring(0, 1);

			if (num.equals("A")) {
				NumName.confNumNameAll();
			} else {
				NumName.confNumName(num);
			}

			num_name = NumName.getNumName();
			if (num_name.length == 0) {
				showDialog(this, "\n\n顧客データがありません\n\n");
			} else {
				unken = "1";
				Intent intent = new Intent(this, Kensin.class);
				intent.putExtra("num", num);
				intent.putExtra("unken", unken);
				startActivityForResult(intent, 6);
			}
		}

		if (v == btnSet) {
			decide_pcmd();
			Intent intent = new Intent(this, OptPrnt.class);
			startActivityForResult(intent, 7);
		}

		if (v == btnHai) {
			// Unlike the other customer screens, this one neither sets ConfOpt.tnt nor calls
			// decide_pcmd.
			String area = (String) spinner02.getSelectedItem(); // 地区
			num = area.substring(0, 1);

			if (num.equals("A")) {
				NumName.confNumNameAll();
			} else {
				NumName.confNumName(num);
			}

			num_name = NumName.getNumName();
			if (num_name.length == 0) {
				showDialog(this, "\n\n顧客データがありません\n\n");
			} else {
				Intent intent = new Intent(this, HaisoPro.class);
				intent.putExtra("num", num);
				startActivityForResult(intent, 8);
			}
		}

		if (v == btnEnd) {
			// Closes the helper, saves preferences and closes any open output before finish;
			// onDestroy then repeats the same steps.
			mDbHelper.close();
			savePref();
			if (Bt.output != null) {
				try {
					Bt.output.close();
					Bt.output = null;
				} catch (IOException e) {
					Bt.output = null;
				}
			}
			finish();
		}

		if (v == btnTest) {
			decide_pcmd();
			// In part-time mode the test button stays disabled until the user dismisses the result
			// dialog, whose OK handler re-enables it; otherwise no dialog is shown.
			if (ConfOpt.partTime) {
				btnTest.setEnabled(false);
			}
			try {
				PrnCmd.testPrint(this);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (ConfOpt.partTime) {
				showDialog4Prn(this);
			}
		}

		if (v == btnReg) {
			Intent intent = new Intent(this, TorokuPrn.class);
			startActivityForResult(intent, 11);
		}

		if (v == btnAbt) {
			AboutDL.dl(this);
		}

		if (v == btnBT) {
			Intent intent = new Intent(this, SocketBT.class);
			startActivityForResult(intent, 21);
		}

		if (v == btnLAN) {
			// Wi-Fi is switched on if needed before the LAN screen opens; its return under code 12
			// reloads the configuration.
			WifiManager mainWifiObj = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (!mainWifiObj.isWifiEnabled()) {
				mainWifiObj.setWifiEnabled(true);
			}
			Intent intent = new Intent(this, SocketLAN.class);
			startActivityForResult(intent, 12);
		}

	} // end of onClick()

	/**
	 * Reads zlpg/data/oitems.sql under sd line by line and runs each non-empty line as one SQL
	 * statement, so a statement must not span lines. A failing statement is skipped and the rest
	 * still run, and a missing file does nothing.
	 */
	private void inportOtherItems() { // 他データ取り込み
		File data = new File(sd + "zlpg/data/oitems.sql");

		if (data.exists()) {
			try {
				BufferedReader br = new BufferedReader(new FileReader(data), 8192);
				String line;
				while ((line = br.readLine()) != null) {
					if (!line.equals("")) {
						try {
							db.execSQL(line);
						} catch (Exception e) {
						}
					}
				}
				br.close();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Reads spinner03, so onCreate must have built it. The full label, whose last letter is slot
	 * A, B or C, picks which saved address goes into Bt.address. The first 14 characters, which
	 * name model and paper width, pick the command set, ConfOpt.lpwidth and the bp100/template
	 * flags.
	 */
	static void decide_pcmd() {

		pcmd = (String) spinner03.getSelectedItem(); // プリンタ設定
		if (pcmd.equals("BLM-80    80mm : A")) {
			Bt.address = Bt.blmAadr;
		}
		if (pcmd.equals("SM1-21    58mm : A")) {
			Bt.address = Bt.sm1Aadr;
		}
		if (pcmd.equals("RJ-3050   80mm : A")) {
			Bt.address = Bt.rj3Aadr;
		}
		if (pcmd.equals("SM-T300   80mm : A")) {
			Bt.address = Bt.smtAadr;
		}
		if (pcmd.equals("SM-L200   58mm : A")) {
			Bt.address = Bt.smlAadr;
		}
		if (pcmd.equals("SM-S210   58mm : A")) {
			Bt.address = Bt.smsAadr;
		}
		if (pcmd.equals("MPU-L465  80mm : A")) {
			Bt.address = Bt.mpuAadr;
		}
		if (pcmd.equals("MPU-L465 110mm : A")) {
			Bt.address = Bt.mpuAadr;
		}
		if (pcmd.equals("MPU-L465  横   : A")) {
			Bt.address = Bt.mpuAadr;
		}

		if (pcmd.equals("PD-24     80mm : A")) {
			Bt.address = Bt.p24Aadr;
		}
		if (pcmd.equals("PD-24    110mm : A")) {
			Bt.address = Bt.p24Aadr;
		}
		if (pcmd.equals("BP-100    80mm : A")) {
			Bt.address = Bt.bpAadr;
		}

		if (pcmd.equals("BLM-80    80mm : B")) {
			Bt.address = Bt.blmBadr;
		}
		if (pcmd.equals("SM1-21    58mm : B")) {
			Bt.address = Bt.sm1Badr;
		}
		if (pcmd.equals("RJ-3050   80mm : B")) {
			Bt.address = Bt.rj3Badr;
		}
		if (pcmd.equals("SM-T300   80mm : B")) {
			Bt.address = Bt.smtBadr;
		}
		if (pcmd.equals("SM-L200   58mm : B")) {
			Bt.address = Bt.smlBadr;
		}
		if (pcmd.equals("SM-S210   58mm : B")) {
			Bt.address = Bt.smsBadr;
		}
		if (pcmd.equals("MPU-L465  80mm : B")) {
			Bt.address = Bt.mpuBadr;
		}
		if (pcmd.equals("MPU-L465 110mm : B")) {
			Bt.address = Bt.mpuBadr;
		}
		if (pcmd.equals("MPU-L465  横   : B")) {
			Bt.address = Bt.mpuBadr;
		}
		if (pcmd.equals("PD-24     80mm : B")) {
			Bt.address = Bt.p24Badr;
		}
		if (pcmd.equals("PD-24    110mm : B")) {
			Bt.address = Bt.p24Badr;
		}
		if (pcmd.equals("BP-100    80mm : B")) {
			Bt.address = Bt.bpBadr;
		}

		if (pcmd.equals("BLM-80    80mm : C")) {
			Bt.address = Bt.blmCadr;
		}
		if (pcmd.equals("SM1-21    58mm : C")) {
			Bt.address = Bt.sm1Cadr;
		}
		if (pcmd.equals("RJ-3050   80mm : C")) {
			Bt.address = Bt.rj3Cadr;
		}
		if (pcmd.equals("SM-T300   80mm : C")) {
			Bt.address = Bt.smtCadr;
		}
		if (pcmd.equals("SM-L200   58mm : C")) {
			Bt.address = Bt.smlCadr;
		}
		if (pcmd.equals("SM-S210   58mm : C")) {
			Bt.address = Bt.smsCadr;
		}
		if (pcmd.equals("MPU-L465  80mm : C")) {
			Bt.address = Bt.mpuCadr;
		}
		if (pcmd.equals("MPU-L465 110mm : C")) {
			Bt.address = Bt.mpuCadr;
		}
		if (pcmd.equals("MPU-L465  横   : C")) {
			Bt.address = Bt.mpuCadr;
		}

		if (pcmd.equals("PD-24     80mm : C")) {
			Bt.address = Bt.p24Cadr;
		}
		if (pcmd.equals("PD-24    110mm : C")) {
			Bt.address = Bt.p24Cadr;
		}
		if (pcmd.equals("BP-100    80mm : C")) {
			Bt.address = Bt.bpCadr;
		}

		if (pcmd.equals("Non      110mm : A")) {
			Bt.address = "";
		}

		// Each label in prnAry is 18 characters, with model and width filling the first 14, so
		// cutting at 14 drops " : X" and lets slots A, B and C share one branch below; a label
		// shorter than 14 would throw here.
		pcmd = pcmd.substring(0, 14); // 110 と 80 の違いまで

		// If no prefix matches, lpwidth and the flags keep their previous values, but the two
		// calls at the end still run.
		if (pcmd.equals("Non      110mm")) {
			ConfOpt.lpwidth = 110;
			PrnCmd.setNon();
			bp100 = false;
			template = false;
		}
		if (pcmd.equals("PD-24    110mm")) {
			ConfOpt.lpwidth = 110;
			PrnCmd.setPD110();
			bp100 = false;
			template = false;
		}
		if (pcmd.equals("PD-24     80mm")) {
			ConfOpt.lpwidth = 80;
			PrnCmd.setPD80();
			bp100 = false;
			template = false;
		}
		if (pcmd.equals("RJ-3050   80mm")) {
			ConfOpt.lpwidth = 80;
			PrnCmd.setRJ3050();
			bp100 = false;
			template = false;
		}
		if (pcmd.equals("SM-T300   80mm")) {
			ConfOpt.lpwidth = 80;
			PrnCmd.setSMT300();
			bp100 = false;
			template = false;
		}
		if (pcmd.equals("SM-L200   58mm")) {
			ConfOpt.lpwidth = 58;
			PrnCmd.setSML200();
			bp100 = false;
			template = false;
		}
		if (pcmd.equals("SM-S210   58mm")) {
			PrnCmd.setSMT300();
			ConfOpt.lpwidth = 58;
			PrnCmd.setSMS210();
			bp100 = false;
			template = false;
		}
		if (pcmd.equals("BLM-80    80mm")) {
			ConfOpt.lpwidth = 80;
			PrnCmd.setBLM80();
			bp100 = false;
			template = false;
		}
		if (pcmd.equals("SM1-21    58mm")) {
			PrnCmd.setBLM80();
			ConfOpt.lpwidth = 58;
			PrnCmd.setSM1();
			bp100 = false;
			template = false;
		}
		if (pcmd.equals("MPU-L465  80mm")) {
			ConfOpt.lpwidth = 80;
			PrnCmd.setMPU465();
			bp100 = false;
			template = false;
		}
		if (pcmd.equals("MPU-L465 110mm")) {
			ConfOpt.lpwidth = 110;
			PrnCmd.setMPU465();
			bp100 = false;
			template = false;
		}
		if (pcmd.equals("MPU-L465  横   ")) {
			ConfOpt.lpwidth = 110;
			PrnCmd.setMPU465();
			bp100 = false;
			template = true;
		}

		if (pcmd.equals("BP-100    80mm")) {
			ConfOpt.lpwidth = 80;
			PrnCmd.setBP100();
			bp100 = true;
			template = false;
		}

		// These run on every call, after the width and command set have been chosen.
		BLitem.set_bill_item();
		Ksn.set_keisen();
	}

	/**
	 * Takes the activity to show the dialog on; OK sets RESULT_OK on that activity without
	 * finishing it.
	 */
	static void showDialog(Activity activity, String text) {
		final Activity activity2 = activity;
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		ad.setMessage(text);
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				activity2.setResult(RESULT_OK);
			}
		});
		ad.create();
		ad.show();
	}

	/**
	 * Sizes a view to its content width and the shared height WH; the three-argument form takes
	 * explicit pixel sizes.
	 */
	static void setLLParams(View view) {
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, WH));
	}

	static void setLLParams(View view, int w, int h) {
		view.setLayoutParams(new LinearLayout.LayoutParams(w, h));
	}

	/**
	 * PrnCmd.result picks the text: false shows a print error, true shows prnmsg. OK closes and
	 * clears Bt.output and re-enables btnTest, undoing the disable done in onClick.
	 */
	static void showDialog4Prn(Activity activity) {
		final Activity activity2 = activity;

		AlertDialog.Builder add = new AlertDialog.Builder(activity);
		if (!PrnCmd.result) {
			add.setMessage("\n\n印刷エラー\n\n");
		} else {
			add.setMessage(prnmsg);
		}
		add.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				activity2.setResult(RESULT_OK);
				if (Bt.output != null) {
					try {
						Bt.output.close();
						Bt.output = null;
					} catch (IOException e) {
						Bt.output = null;
					}
				}
				Bt.output = null;
				btnTest.setEnabled(true);
			}
		});
		add.create();
		add.show();
	}

	/**
	 * Writes the spinner positions and the same ConfOpt and address fields that onCreate restores,
	 * under matching keys; commit writes synchronously before returning.
	 */
	private void savePref() {
		int tnt_i = spinner01.getFirstVisiblePosition();
		int area_i = spinner02.getFirstVisiblePosition();
		int prn_i = spinner03.getFirstVisiblePosition();
		int font_i = spinnerFontSize.getSelectedItemPosition(); // フォントサイズ
		// A font spinner with no selection returns -1, which is stored as the default 8.
		if (font_i < 0) {
			font_i = 8;
		}

		SharedPreferences pref = getSharedPreferences("Aken", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("font_i", font_i);
		editor.putInt("tnt_i", tnt_i);
		editor.putInt("area_i", area_i);
		editor.putInt("prn_i", prn_i);

		editor.putString("keisen", ConfOpt.keisen);
		editor.putString("zen_han", ConfOpt.zen_han);
		editor.putInt("com1", ConfOpt.com1);
		editor.putInt("com2", ConfOpt.com2);
		editor.putInt("name2by", ConfOpt.name2by);
		editor.putInt("sum2by", ConfOpt.sum2by);
		editor.putBoolean("partTime", ConfOpt.partTime);
		editor.putBoolean("gray", ConfOpt.gray);
		editor.putBoolean("kihonJuryo", ConfOpt.kihonJuryo);
		editor.putBoolean("denpyo", ConfOpt.denpyo);
		editor.putInt("billcount", ConfOpt.billcount);

		editor.putString("smtAadr", Bt.smtAadr);
		editor.putString("smtBadr", Bt.smtBadr);
		editor.putString("smtCadr", Bt.smtCadr);
		editor.putString("smlAadr", Bt.smlAadr);
		editor.putString("smlBadr", Bt.smlBadr);
		editor.putString("smlCadr", Bt.smlCadr);
		editor.putString("smsAadr", Bt.smsAadr);
		editor.putString("smsBadr", Bt.smsBadr);
		editor.putString("smsCadr", Bt.smsCadr);

		editor.putString("rj3Aadr", Bt.rj3Aadr);
		editor.putString("rj3Badr", Bt.rj3Badr);
		editor.putString("rj3Cadr", Bt.rj3Cadr);
		editor.putString("blmAadr", Bt.blmAadr);
		editor.putString("blmBadr", Bt.blmBadr);
		editor.putString("blmCadr", Bt.blmCadr);
		editor.putString("sm1Aadr", Bt.sm1Aadr);
		editor.putString("sm1Badr", Bt.sm1Badr);
		editor.putString("sm1Cadr", Bt.sm1Cadr);

		editor.putString("mpuAadr", Bt.mpuAadr);
		editor.putString("mpuBadr", Bt.mpuBadr);
		editor.putString("mpuCadr", Bt.mpuCadr);
		editor.putString("p24Aadr", Bt.p24Aadr);
		editor.putString("p24Badr", Bt.p24Badr);
		editor.putString("p24Cadr", Bt.p24Cadr);
		editor.putString("bpAadr", Bt.bpAadr);
		editor.putString("bpBadr", Bt.bpBadr);
		editor.putString("bpCadr", Bt.bpCadr);

		editor.commit();
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity first; onDestroy later runs the same close-and-save steps
		// again.
		super.onBackPressed();
		mDbHelper.close();
		savePref();
		if (Bt.output != null) {
			try {
				Bt.output.close();
				Bt.output = null;
			} catch (IOException e) {
				Bt.output = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		mDbHelper.close();
		savePref();
		if (Bt.output != null) {
			try {
				Bt.output.close();
				Bt.output = null;
			} catch (IOException e) {
				Bt.output = null;
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false while canonBP100 is off means no options menu is shown.
		boolean result = false;
		super.onCreateOptionsMenu(menu);
		if (canonBP100) {
			menu.add(0, 0, 0, "接続"); // Canon BP-100用
			menu.add(0, 1, 0, "切断"); // Canon BP-100用
			result = true;
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ok = true;

		switch (item.getItemId()) {
		case 0:
			decide_pcmd();
			// decide_pcmd runs first, so Bt.createOutput runs after Bt.address holds the chosen
			// slot's address.
			result = Bt.createOutput(this);
			if (result) {
				showDialog(this, "\n\n　　Connected  \n\n");
				ConfOpt.partTime = false; // 常時接続モードにする
			} else {
				showDialog(this, "\n\n　　 接続 失敗!!　　\n\n");
			}
			break;

		case 1:
			// Acts only when an output is open; afterwards partTime is read back from preferences,
			// restoring the value savePref last stored, or true if it never saved one.
			if (Bt.output != null) {
				try {
					Bt.output.close();
					Bt.output = null;
				} catch (IOException e) {
					Bt.output = null;
				}
				showDialog(this, "\n\n　　切断しました　　\n\n");
				SharedPreferences pref = getSharedPreferences("Aken", MODE_PRIVATE);
				ConfOpt.partTime = pref.getBoolean("partTime", true);
			}
			break;

		default:
			// Unknown ids return false so the framework keeps handling them.
			ok = false;
			break;

		}

		return ok;
	}

} // end of class Aken
