/*
 * Builds a meter-reading and billing screen in code: a customer Spinner fixed above a scrolling
 * grid of caption and value rows, with action buttons whose enabled states follow progress from
 * reading to calculating to saving. onCreate sizes columns from Aken.wWidth, fills the Spinner
 * from NumName according to the "num" and "unken" extras, and creates every widget into static
 * fields that calc, setEmpty and classes such as GetNumDL reach directly. Choosing a customer
 * clears the grid through setEmpty and resets readflag. Taps on the extra-charge and payment cells
 * act only once readflag is nonzero, and the 計算 and 入金 buttons run calc, which totals the bill and
 * the points. The options menu opens and closes the Bt output.
 */
package ken.masutoyo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Every widget and most of the state are static, so only the latest screen's views are live; each
 * onCreate replaces them, and static methods such as setEmpty act on whatever onCreate built last.
 */
public class KCcommon extends Activity  implements View.OnClickListener{
	static Spinner spinner;
	static ArrayAdapter<String> adapter01; 
	/**
	 * These defaults hold only before the first onCreate, which replaces WC, WD2, WD, WDB and WDB2
	 * with fractions of Aken.wWidth; WC is also the height that setLLParams gives every standard
	 * control.
	 */
	static int WC  = 62;     // C列の幅
	static int WD2 = 100;    // D2列の幅
	static int WD  = 155;    // D列の幅
	static int WDB = 110;    // DB列の幅(通常)
	//DB列の幅(2倍)
	static int WDB2= 220;
	final int FP = LinearLayout.LayoutParams.FILL_PARENT;
	/**
	 * fsize is used for numeric values, ksize for captions and most buttons, and ksize2 for the
	 * close button; onCreate copies all three from Aken.
	 */
	static float fsize = 20.0F;
	static float ksize = 19.0F;
	static float ksize2 = 17.0F;

	static Button readB,calcB,saveB,billB,rctB,closeB,hikaeB,hoanB,haisoB,nyukinB,retryB,reissueB,denpyoB;
	static Button trnsE,nyukinE,meterE,pmeterE,syohiE,rateE,oth1E,oth2E,oth3E,oth4E,zanE,sumE,zan2E;
	static TextView rankL,kdayL,pdayL,rometerL,psyohiL,kikanL,mchngL,mcsyohiL,
        syohiL,rateL,oth1L,oth2L,oth3L,oth4L,zanL,sumL,nyukinL,trnsL,zan2L,dmy2,dmy3,dmy4,dmy5,dmy6,dmy7,mcsyohi;
	static CheckBox cb1,cb2,cbNodate;
	static LinearLayout topLayout,inLL1,inLL2,inLL3,inLL4,inLL5,inLL6,inLL7,
	inLL8,inLL9,inLL10,inLL11,inLL12,inLL13;

	/**
	 * calc passes this to CalcRate.calc_rate whenever the rate cell is empty.
	 */
	static String rank ;
	static String cstm ;
	static String[][] cstmdata;
	/**
	 * Reset to 0 on every Spinner selection; while it is 0, onClick ignores taps on oth1E to oth4E
	 * and nyukinE.
	 */
	static int readflag = 0;
	/**
	 * When it is 1, calc adds data[31] to the meter difference; setEmpty puts it back to 0.
	 */
	static int mChng = 0;
    /**
     * A 43-slot customer record shared by the screen; in this class only calc reads it, taking
     * data[31] as a double and only when mChng is 1.
     */
    static String[] data = new String [43] ;
    static String[] dataGen= new String [43];
	/**
	 * Evaluated once at class initialisation, so a later change to Aken.bill_limit does not reach
	 * this field.
	 */
	static int bill_limit = Aken.bill_limit - 1;
    
	static String rctFlag = "";

	/**
	 * The static initialiser copies ConfOpt.today only once, so onCreate copies it again to give
	 * each new screen the current value.
	 */
	static String today = ConfOpt.today;

	static String seikyuFlag = "" ;

	static String koza = "" ;

    final static byte cstm_keta = ConfOpt.cstm_keta;

//ポイント
	static String prept = "0" ;  
	/**
	 * calc writes gotpt and totalpt as decimal integer strings, and totalpt is prept plus gotpt,
	 * so prept must always hold a parseable integer.
	 */
	static String gotpt = "0" ;
	static String totalpt = "0" ;
	static int com1 = 0;
	static int com2 = 0;

	
	/**
	 * The Spinner listener is attached before the buttons exist. This works because Android
	 * delivers the first onItemSelected after onCreate returns, by which time readB and the other
	 * widgets are assigned.
	 */
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		// Worked widths for an Aken.wWidth of 480: WC is 52 when Aken.dell is set and 61
		// otherwise, then WD2 is 99, WD 155, WDB 109 and WDB2 219. Each value is truncated by the
		// int cast, so WDB2 need not be exactly twice WDB.
		if (Aken.dell) {
			 WC  = (int)(Aken.wWidth * 0.11);     // C列の幅
			}
			else {
				WC  = (int)(Aken.wWidth * 0.129);     // C列の幅		
			}
			WD2 = (int)(Aken.wWidth * 0.208);     // D2列の幅
			WD  = (int)(Aken.wWidth * 0.323);     // D列の幅
			WDB = (int)(Aken.wWidth * 0.229);     // DB列の幅(通常)
			WDB2= (int)(Aken.wWidth * 0.458);     // DB列の幅(2倍)
			fsize = Aken.fsize;
			ksize = Aken.ksize;
			ksize2 = Aken.ksize2;

		
		// Without extras, both values stay "0", which means the area's full unfiltered list. With
		// extras, Bundle.getString returns null for a missing key, so both keys must then be
		// present or the equals calls below throw.
		String num = "0";
		String unken = "0";
    	Bundle extras = getIntent().getExtras();
    	if(extras !=null) {
    	num = extras.getString("num");
    	unken = extras.getString("unken");
    	}

		today = ConfOpt.today;


		requestWindowFeature(Window.FEATURE_NO_TITLE);

		ScrollView scrollView = new ScrollView(this);


		spinner =new Spinner(this);

		if(Aken.dell){
			// SpinnerにつけるアダプターをArrayAdapterで作る
			adapter01 = new ArrayAdapter<String>(this, R.layout.my_simple_spinner_item);
			// アダプターのレイアウトも決めておく
			adapter01.setDropDownViewResource(R.layout.my_simple_spinner_dropdown_item);
		} else {
			adapter01 = new ArrayAdapter<String>(this, R.layout.mysimple_spinner_item);
			adapter01.setDropDownViewResource(R.layout.mysimple_spinner_dropdown_item);
		}
		
	 	// numNameテーブルのデータを　num_nameに格納
    	if(num.equals("A")) {
            // A num of "A" loads every name through confNumNameAll; any other value goes to
            // confNumName, and num_name is read back from NumName afterwards.
            NumName.confNumNameAll();
    	}else{
    	 	NumName.confNumName(num);
    	}
   		String[] num_name = NumName.getNumName();
   		
		// 検針前のみ 又は 集金前のみ の指定ありの場合
    	if(unken.equals("0")) {
			// An unken of "0" lists every name, "1" keeps customers whose d[24] is empty or "0",
			// and "2" keeps those whose d[18] is "0" and d[19] is empty; any other value leaves
			// the Spinner empty.
			for(int i = 0;i <num_name.length ; i++) {
				adapter01.add(num_name[i]);
			}
    	}
    	else if(unken.equals("1")) {
    		int cnt = 0;
           	// cstms is indexed with the same i as num_name, so the two arrays from NumName must
           	// line up and cstms must be at least as long.
           	String[] cstms = NumName.getCstmNumAry();
    		for(int i = 0;i <num_name.length ; i++) {
				if(MySub.cstmDataExist(cstms[i])) {
					
					String[][] cd = CstmData.getCstmData(cstms[i]);
					String[] d ;
					// When getCstmData returns two rows the second row is tested, otherwise the
					// first.
					if(cd.length == 2) {
						d = cd[1];
					} else {
						d = cd[0];
					}	
    	            // For example, d[24] of "" or "0" puts the customer in the list, while "1234"
    	            // leaves them out.
    	            if(d[24].equals("")||d[24].equals("0")) {
    	        		cnt++;
    					adapter01.add(num_name[i]);
    	            }
				}
			}
    		// If nothing matched, a message is added in place of names so the Spinner is never
    		// empty; the message is selectable and fires the same listener as a name.
    		if(cnt == 0) {
       			adapter01.add("この地区は検針済です");
       		}
    	}
    	else if(unken.equals("2")) {
    		int cnt = 0;
           	String[] cstms = NumName.getCstmNumAry();
    		for(int i = 0;i <num_name.length ; i++) {
				if(MySub.cstmDataExist(cstms[i])) {
					
					String[][] cd = CstmData.getCstmData(cstms[i]);
					String[] d ;
					if(cd.length == 2) {
						d = cd[1];
					} else {
						d = cd[0];
					}	
    	            // For example, d[18] "0" with d[19] "" is listed, while d[18] "0" with d[19]
    	            // "500" is skipped.
    	            if(d[18].equals("0")&&d[19].equals("")) {
    	        		cnt++;
    					adapter01.add(num_name[i]);
    	            }
				}
			}
    		if(cnt == 0) {
       			adapter01.add("集金済です");
       		}
    	}

    	spinner.setAdapter(adapter01);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	@Override
        	public void onItemSelected(AdapterView<?> parent, View view ,int position ,long id){
        	    // スピナー項目が選択された時
        		    readflag = 0;
        		    setEmpty();
                    readB.setEnabled(true);
                    calcB.setEnabled(true);
	    	    	saveB.setEnabled(false);
	    	    	nyukinB.setEnabled(false);
	    	    	billB.setEnabled(false);
	    	    	denpyoB.setEnabled(false);
	    	    	rctB.setEnabled(false);
	    	    	hikaeB.setEnabled(false);
	    	    	hoanB.setEnabled(false);
	    	    	haisoB.setEnabled(false);
	    	    	retryB.setEnabled(false);
                	reissueB.setEnabled(false);
                	
                	// oth4E is enabled here only when ConfOpt.enable4other is 4; other values
                	// leave its state untouched.
                	if(ConfOpt.enable4other == 4) oth4E.setEnabled(true);
        	}
        	@Override
        	public void onNothingSelected(AdapterView<?> parent){
        	    // スピナー項目が選択されなかった時
    		    setEmpty();
        	    // Same reset as a selection, except that readflag and oth4E are left as they are.
        	    readB.setEnabled(true);
                calcB.setEnabled(true);
                saveB.setEnabled(false);
    	    	nyukinB.setEnabled(false);
    	    	billB.setEnabled(false);
    	    	denpyoB.setEnabled(false);
    	    	rctB.setEnabled(false);
    	    	hikaeB.setEnabled(false);
    	    	hoanB.setEnabled(false);
    	    	haisoB.setEnabled(false);
    	    	retryB.setEnabled(false);
            	reissueB.setEnabled(false);

        	}
        });

		// コンテナ　ＬＬの設定
		topLayout = new LinearLayout(this);
        topLayout.setOrientation(LinearLayout.VERTICAL);
        
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

//灯油の場合の背景色設定
        if(Aken.lpgOil == "oil"){
        	 // Oil mode alone gets Aken.bgcolor as the background, and the matching block further
        	 // down gives black text.
        	 topLayout.setBackgroundColor(Aken.bgcolor);
        	 mainLayout.setBackgroundColor(Aken.bgcolor);
        }

        scrollView.addView(mainLayout);
        
        // Only the Spinner sits outside the ScrollView, so it stays at the top while the rows
        // scroll beneath it.
        setLLParamsFP(spinner);
        topLayout.addView(spinner);
        topLayout.addView(scrollView);
        setContentView(topLayout);

// コントローラー の定義
		meterE = new Button(this); readB = new Button(this);pmeterE = new Button(this);
		calcB = new Button(this); syohiE = new Button(this); saveB = new Button(this);
		rateE = new Button(this); nyukinB = new Button(this);oth1E = new Button(this);
		billB = new Button(this); denpyoB = new Button(this);oth2E = new Button(this);
		rctB  = new Button(this); oth3E = new Button(this); hikaeB = new Button(this);
		oth4E = new Button(this); zanE = new Button(this); hoanB = new Button(this); 
		haisoB = new Button(this);sumE = new Button(this); retryB = new Button(this);
		nyukinE = new Button(this);trnsE = new Button(this);zan2E = new Button(this); 
		closeB = new Button(this);reissueB = new Button(this);
		
		rometerL = new TextView(this);kdayL = new TextView(this);pdayL = new TextView(this);
		rankL = new TextView(this);syohiL = new TextView(this);psyohiL = new TextView(this);
		rateL = new TextView(this);oth1L = new TextView(this);oth2L = new TextView(this);
		kikanL = new TextView(this);oth3L = new TextView(this);oth4L = new TextView(this);
		zanL = new TextView(this);sumL = new TextView(this);
		nyukinL = new TextView(this);trnsL = new TextView(this);zan2L = new TextView(this);
		dmy2 = new TextView(this);dmy3 = new TextView(this);dmy4 = new TextView(this);
		dmy5 = new TextView(this);dmy6 = new TextView(this);dmy7 = new TextView(this);
		mchngL = new TextView(this);mcsyohiL = new TextView(this);mcsyohi = new TextView(this);
		
		cb1 = new CheckBox(this);cb2 = new CheckBox(this);cbNodate = new CheckBox(this);


//灯油の場合の文字色
        if(Aken.lpgOil == "oil"){
        	 rometerL.setTextColor(Color.rgb(0, 0, 0));
               kdayL.setTextColor(Color.rgb(0, 0, 0));
               pdayL.setTextColor(Color.rgb(0, 0, 0));
                rankL.setTextColor(Color.rgb(0, 0, 0));
               syohiL.setTextColor(Color.rgb(0, 0, 0));
             psyohiL.setTextColor(Color.rgb(0, 0, 0));
                rateL.setTextColor(Color.rgb(0, 0, 0));
                oth1L.setTextColor(Color.rgb(0, 0, 0));
                oth2L.setTextColor(Color.rgb(0, 0, 0));
               kikanL.setTextColor(Color.rgb(0, 0, 0));
                oth3L.setTextColor(Color.rgb(0, 0, 0));
                oth4L.setTextColor(Color.rgb(0, 0, 0));
                zanL.setTextColor(Color.rgb(0, 0, 0));
                sumL.setTextColor(Color.rgb(0, 0, 0));
             nyukinL.setTextColor(Color.rgb(0, 0, 0));
               trnsL.setTextColor(Color.rgb(0, 0, 0));
               zan2L.setTextColor(Color.rgb(0, 0, 0));
               dmy2.setTextColor(Color.rgb(0, 0, 0));
               dmy3.setTextColor(Color.rgb(0, 0, 0));
               dmy4.setTextColor(Color.rgb(0, 0, 0));
               dmy5.setTextColor(Color.rgb(0, 0, 0));
               dmy6.setTextColor(Color.rgb(0, 0, 0));
               dmy7.setTextColor(Color.rgb(0, 0, 0));
              mchngL.setTextColor(Color.rgb(0, 0, 0));
            mcsyohiL.setTextColor(Color.rgb(0, 0, 0));
           mcsyohi.setTextColor(Color.rgb(0, 0, 0));
                   cb1.setTextColor(Color.rgb(0, 0, 0));
                   cb2.setTextColor(Color.rgb(0, 0, 0));
        }


        // コントローラーに名前をつける。
        syohiL.setText("消費量");
        rateL.setText("料　金");
        // The four extra-charge captions come from ConfOpt.oitms_1 to oitms_4, so their wording is
        // set by configuration.
        oth1L.setText(ConfOpt.oitms_1);
        oth2L.setText(ConfOpt.oitms_2);
        oth3L.setText(ConfOpt.oitms_3);
        oth4L.setText(ConfOpt.oitms_4);
          zanL.setText("前月残");
          sumL.setText("合　計");
        nyukinL.setText("入金額");
         trnsL.setText("振　替");
        zan2L.setText("差引残");
        readB.setText("読込");
        calcB.setText("計算");
        saveB.setText("保存");
       nyukinB.setText("入金");
         billB.setText("請求");
       denpyoB.setText("伝票");
         rctB.setText("領収");
       hikaeB.setText("控え");
        hoanB.setText("点検");
        haisoB.setText("配送");
        retryB.setText("Retry");
        closeB.setText("閉じる");

        cb1.setText(" 共通のコメント");
        cb2.setText(" 個別のコメント");
        reissueB.setText("再発");
        cbNodate.setText("空日");
        
        // コントローラーのサイズ設定
        readB.setWidth(WDB);
        calcB.setWidth(WDB);
        saveB.setWidth(WDB);
        nyukinB.setWidth(WDB);
        billB.setWidth(WDB);
        denpyoB.setWidth(WDB);
        rctB.setWidth(WDB);
        hikaeB.setWidth(WDB);
        hoanB.setWidth(WDB);
        haisoB.setWidth(WDB);
        retryB.setWidth(WDB);
        closeB.setWidth(WD);
        reissueB.setWidth(WDB);
        cbNodate.setWidth(WDB);
        
        meterE.setWidth(WD);
        pmeterE.setWidth(WD);
        syohiE.setWidth(WD);
        rateE.setWidth(WD);
        oth1E.setWidth(WD);
        oth2E.setWidth(WD);
        oth3E.setWidth(WD);
        oth4E.setWidth(WD);
        zanE.setWidth(WD);
        sumE.setWidth(WD);
        nyukinE.setWidth(WD);
        trnsE.setWidth(WD);
        zan2E.setWidth(WD);
        
        rometerL.setWidth(WDB);
        rankL.setWidth(WDB2);      // 2倍の幅に広げる
        psyohiL.setWidth(WDB);
        kikanL.setWidth(WDB);
        
        mchngL.setWidth(WDB);
        mcsyohiL.setWidth(WDB);
        mcsyohi.setWidth(WDB);
        
        dmy2.setWidth(WDB);
        dmy3.setWidth(WDB);
        dmy4.setWidth(WDB);
        dmy5.setWidth(WDB);
        dmy6.setWidth(WDB);
        dmy7.setWidth(WDB);

        kdayL.setWidth(WD2);
        pdayL.setWidth(WD2);
        syohiL.setWidth(WD2);
        rateL.setWidth(WD2);
        oth1L.setWidth(WD2);
        oth2L.setWidth(WD2);
        oth3L.setWidth(WD2);
        oth4L.setWidth(WD2);
        zanL.setWidth(WD2);
        sumL.setWidth(WD2);
        nyukinL.setWidth(WD2);
        trnsL.setWidth(WD2);
        zan2L.setWidth(WD2);

        
        // 文字サイズ　
        readB.setTextSize(ksize);
        calcB.setTextSize(ksize);
        saveB.setTextSize(ksize);
        nyukinB.setTextSize(ksize);
        billB.setTextSize(ksize);
        denpyoB.setTextSize(ksize);
        rctB.setTextSize(ksize);
        hikaeB.setTextSize(ksize);
        hoanB.setTextSize(ksize);
        haisoB.setTextSize(ksize);
        retryB.setTextSize(ksize);
        closeB.setTextSize(ksize2);
        
        cb1.setTextSize(ksize);
        cb2.setTextSize(ksize);
        reissueB.setTextSize(ksize);
        cbNodate.setTextSize(ksize);

        kdayL.setTextSize(fsize);
        rometerL.setTextSize(fsize);
        pdayL.setTextSize(fsize);
        psyohiL.setTextSize(fsize);
        rankL.setTextSize(ksize);
        syohiL.setTextSize(ksize);
        rateL.setTextSize(ksize);
        kikanL.setTextSize(ksize);
        mchngL.setTextSize(ksize);
        mcsyohiL.setTextSize(ksize);
        mcsyohi.setTextSize(fsize);
        oth1L.setTextSize(ksize);
        oth2L.setTextSize(ksize);
        oth3L.setTextSize(ksize);
        oth4L.setTextSize(ksize);
        zanL.setTextSize(ksize);
        sumL.setTextSize(ksize);
        nyukinL.setTextSize(ksize);
        trnsL.setTextSize(ksize);
        zan2L.setTextSize(ksize);
        
        meterE.setTextSize(fsize);
        pmeterE.setTextSize(fsize);
        syohiE.setTextSize(fsize);
        rateE.setTextSize(fsize);
        oth1E.setTextSize(fsize);
        oth2E.setTextSize(fsize);
        oth3E.setTextSize(fsize);
        oth4E.setTextSize(fsize);
        zanE.setTextSize(fsize);
        sumE.setTextSize(fsize);
        nyukinE.setTextSize(fsize);
        trnsE.setTextSize(fsize);
        zan2E.setTextSize(fsize);
        
        // テキストの位置
        rometerL.setGravity(Gravity.CENTER);
        kdayL.setGravity(Gravity.RIGHT);
        meterE.setGravity(Gravity.RIGHT);
        rankL.setGravity(Gravity.LEFT);
        pdayL.setGravity(Gravity.RIGHT);
        pmeterE.setGravity(Gravity.RIGHT);
        syohiL.setGravity(Gravity.RIGHT);
           psyohiL.setGravity(Gravity.CENTER);
        syohiE.setGravity(Gravity.RIGHT);
        rateL.setGravity(Gravity.RIGHT);
        rateE.setGravity(Gravity.RIGHT);
        oth1L.setGravity(Gravity.RIGHT);
        oth1E.setGravity(Gravity.RIGHT);
        oth2L.setGravity(Gravity.RIGHT);
        oth2E.setGravity(Gravity.RIGHT);
        kikanL.setGravity(Gravity.CENTER);
        mchngL.setGravity(Gravity.CENTER);
        mcsyohiL.setGravity(Gravity.CENTER);
        mcsyohi.setGravity(Gravity.CENTER);
        oth3L.setGravity(Gravity.RIGHT);
        oth3E.setGravity(Gravity.RIGHT);
        oth4L.setGravity(Gravity.RIGHT);
        oth4E.setGravity(Gravity.RIGHT);
        zanL.setGravity(Gravity.RIGHT);
        zanE.setGravity(Gravity.RIGHT);
        sumL.setGravity(Gravity.RIGHT);
        sumE.setGravity(Gravity.RIGHT);
        nyukinL.setGravity(Gravity.RIGHT);
        nyukinE.setGravity(Gravity.RIGHT);
        trnsL.setGravity(Gravity.RIGHT);
        trnsE.setGravity(Gravity.RIGHT);
        zan2L.setGravity(Gravity.RIGHT);
        zan2E.setGravity(Gravity.RIGHT);

/////////////ＬＬパラメータ設定
        
        setLLParams(meterE);
        // Each call gives a wrap-content width and a WC height, so every row is WC pixels tall.
        setLLParams(readB);
        
        setLLParams(pmeterE);
        setLLParams(calcB);
        
        setLLParams(syohiE);
        setLLParams(saveB);
        
        setLLParams(rateE);
        setLLParams(nyukinB);
        
        setLLParams(oth1E);
        setLLParams(billB);
        setLLParams(denpyoB);
        
        setLLParams(oth2E);
        setLLParams(rctB);
        
        setLLParams(oth3E);
        setLLParams(hikaeB);
        
        setLLParams(oth4E);
        setLLParams(zanE);
        setLLParams(hoanB);
        setLLParams(haisoB);
        
        setLLParams(sumE);
        setLLParams(retryB);
        
        setLLParams(nyukinE);
        
        setLLParams(trnsE);
        
        setLLParams(zan2E);
        setLLParams(closeB);
        
        setLLParams(cb1, LinearLayout.LayoutParams.FILL_PARENT,WC);  //cb1とcb2 を　WCの高さに
        setLLParams(cb2, LinearLayout.LayoutParams.FILL_PARENT,WC);
        setLLParams(reissueB);
        setLLParams(cbNodate);

        // All of these route to this.onClick, which acts on closeB, calcB, nyukinB and the cells
        // oth1E to oth4E and nyukinE.
        closeB.setOnClickListener(this);
        readB.setOnClickListener(this);
        calcB.setOnClickListener(this);
        nyukinB.setOnClickListener(this);
        billB.setOnClickListener(this);
        denpyoB.setOnClickListener(this);
        rctB.setOnClickListener(this);
        hikaeB.setOnClickListener(this);
        saveB.setOnClickListener(this);
        retryB.setOnClickListener(this);
        hoanB.setOnClickListener(this);
        haisoB.setOnClickListener(this);
        reissueB.setOnClickListener(this);

        meterE.setOnClickListener(this);
        rateE.setOnClickListener(this);
        oth1E.setOnClickListener(this);
        oth2E.setOnClickListener(this);
        oth3E.setOnClickListener(this);
        oth4E.setOnClickListener(this);
        nyukinE.setOnClickListener(this);

        // The initial state matches the Spinner reset: read and calculate are on, and the rest
        // stay off until calc enables them.
        readB.setEnabled(true);
        calcB.setEnabled(true);
	    saveB.setEnabled(false);
	    nyukinB.setEnabled(false);
	    billB.setEnabled(false);
	    denpyoB.setEnabled(false);
	    rctB.setEnabled(false);
	    hikaeB.setEnabled(false);
	    hoanB.setEnabled(false);
	    haisoB.setEnabled(false);
	    retryB.setEnabled(false);
	    reissueB.setEnabled(false);
	    
        // Each inLL row is a horizontal LinearLayout, the default orientation, holding a caption,
        // its value and sometimes a button; mainLayout stacks the rows in number order.
        inLL1 = new LinearLayout(this);
        inLL2 = new LinearLayout(this);
        inLL3 = new LinearLayout(this);        
        inLL4 = new LinearLayout(this);
        inLL5 = new LinearLayout(this);
        inLL6 = new LinearLayout(this);    
        inLL7 = new LinearLayout(this);
        inLL8 = new LinearLayout(this);
        inLL9 = new LinearLayout(this);        
        inLL10 = new LinearLayout(this);
        inLL11 = new LinearLayout(this);
        inLL12 = new LinearLayout(this);
        inLL13 = new LinearLayout(this);

        inLL1.addView(kdayL);
        inLL1.addView(meterE);
        inLL1.addView(rometerL);
        inLL1.addView(readB);
        inLL2.addView(pdayL);
        inLL2.addView(pmeterE);
        inLL2.addView(rankL);
        inLL3.addView(syohiL);
        inLL3.addView(syohiE);
        inLL3.addView(psyohiL);
        inLL3.addView(calcB);
        inLL4.addView(rateL);
        inLL4.addView(rateE);
        inLL4.addView(kikanL);
        inLL5.addView(oth1L);
        inLL5.addView(oth1E);
        inLL5.addView(denpyoB);
        inLL5.addView(billB);
        inLL6.addView(oth2L);
        inLL6.addView(oth2E);
        inLL6.addView(mcsyohiL);
        inLL6.addView(mcsyohi);
        inLL7.addView(oth3L);
        inLL7.addView(oth3E);
        inLL7.addView(saveB);
        inLL7.addView(nyukinB);
        inLL8.addView(oth4L);
        inLL8.addView(oth4E);
        inLL10.addView(sumL);
        inLL10.addView(sumE);
        inLL10.addView(dmy4);
        inLL12.addView(trnsL);
        inLL12.addView(trnsE);
        inLL12.addView(dmy5);

        mainLayout.addView(inLL1);
        mainLayout.addView(inLL2);
        mainLayout.addView(inLL3);
        mainLayout.addView(inLL4);
        mainLayout.addView(inLL5);
        mainLayout.addView(inLL6);
        mainLayout.addView(inLL7);
        mainLayout.addView(inLL8);
        mainLayout.addView(inLL9);
        mainLayout.addView(inLL10);
        mainLayout.addView(inLL11);
        mainLayout.addView(inLL12);
        mainLayout.addView(inLL13);
        mainLayout.addView(cb1);
        mainLayout.addView(cb2);
        
/////////////共通判別コメント/////////////////
        if(ConfOpt.com1 == 1) {
        	// The comment checkboxes start checked only when ConfOpt.com1 or ConfOpt.com2 is 1.
        	cb1.setChecked(true);
        }	
        if(ConfOpt.com2 == 1) {
        	cb2.setChecked(true);
        }
	}
/////////    メインここまで    ///////////
/////////////////////////////////////////////////////////
	public void onClick(View v){
		// finish() does not return from onClick, but no later test matches closeB, so nothing else
		// runs.
		if(v == closeB) {
			finish();
		}

//////////////////////////////////////////////////////////////////////
    	   	// オートＤＬ
    	   	
    	   if(v == oth1E) {
    		   // Tapping a cell before a customer is read does nothing; after that, GetNumDL.dl
    		   // receives the activity, the tapped cell and its current text.
    		   if(readflag == 0) return;
    		   String num = (String)KCcommon.oth1E.getText();
    		   GetNumDL.dl(this,oth1E,num);
    	   }

    	   if(v == oth2E) {
    		   if(readflag == 0) return;
    		   String num = (String)KCcommon.oth2E.getText();
    		   GetNumDL.dl(this,oth2E,num);
    	   }
    	   
    	   if(v == oth3E) {
    		   if(readflag == 0) return;
    		   String num = (String)KCcommon.oth3E.getText();
    		   GetNumDL.dl(this,oth3E,num);
    	   }
    	   
    	   if(v == oth4E) {
    		   if(readflag == 0) return;
    		   if((ConfOpt.enable4other == 3)) return; // enable4other が3のときは変更不可
    		   String num = (String)KCcommon.oth4E.getText();
    		   GetNumDL.dl(this,oth4E,num);
    	   }

    	   if(v == nyukinE) {
        		   if(readflag == 0) return;
        		   String num = (String)KCcommon.nyukinE.getText();
        		   GetNumDL.dl(this,nyukinE,num);
    	   }

    	   /////////////// 計算ボタン ////////////////////
    	   
    	   if(v == calcB) {
    		   calc();
    	   }

    	   /////////////// 入金ボタン ////////////////////
    		if(v == nyukinB) {
    			// A blank or zero payment is first filled with the balance from zan2E, and then
    			// calc recomputes. For example, with zan2E "5400" and nyukinE "" or "0", nyukinE
    			// becomes 5400, and with the other cells unchanged calc yields zan2 = 0.
    			String tmp = (String)nyukinE.getText();
    			if(tmp.equals("0") || tmp.equals("")) {
    				String tmp1 = (String)zan2E.getText();
    				nyukinE.setText(tmp1);
    			}
    			calc();
    		}

	}
	
///////////// サブルーチン群 ///////////////////////////
public void calc() {
    // calc does nothing until meterE holds text. Every cell is parsed from its display string, so
    // non-numeric text throws NumberFormatException out of calc.
    if(!meterE.getText().equals("")){
    	
   	 	double meter = Double.parseDouble((String)meterE.getText());
		double pmeter =  Double.parseDouble((String)pmeterE.getText());
		
		// Consumption is the current reading minus the previous one; a negative result shows a
		// dialog and leaves every cell unchanged.
		double syohi = meter - pmeter;
		if(syohi < 0) {
			Bt.showDialog(this,"\n\n　　 マイナスです　　\n\n");
			return;
		}

		if (mChng == 1) {
		 	 // After a meter change, the amount in data[31] is added before rounding.
		 	 syohi = syohi + Double.parseDouble(data[31]);
		}
		//消費量小数点第2位以下四捨五入
		BigDecimal sB = BigDecimal.valueOf(syohi);
		// The value is rounded to one decimal, half up, through BigDecimal.valueOf, which uses the
		// double's decimal form: 12.35 becomes 12.4 and 12.34 becomes 12.3.
		syohi = Double.valueOf(sB.setScale(1, RoundingMode.HALF_UP).toString()).doubleValue();

		//数値型へ
		String tmp = (String)rateE.getText();
		// An empty rate cell is priced by CalcRate.calc_rate from syohi and rank. Once calc has
		// written rateE, later calls keep that figure even if the readings change, unless the cell
		// is cleared.
		int rate = 0;
		if(tmp.equals("")) {
			//ここで一応料金計算する。
			rate = CalcRate.calc_rate(syohi,rank);
    	}else {
			rate = Integer.parseInt(tmp);
    	}
		tmp = (String)oth1E.getText();
		// Empty extra charges, payment and transfer all count as 0.
		if(tmp.equals(""))tmp = "0";
		int oth1 = Integer.parseInt(tmp);
		
		tmp = (String)oth2E.getText();
		if(tmp.equals(""))tmp = "0";
		int oth2 = Integer.parseInt(tmp);
		
		tmp = (String)oth3E.getText();
		if(tmp.equals(""))tmp = "0";
		int oth3 = Integer.parseInt(tmp);
		
		tmp = (String)oth4E.getText();
		if(tmp.equals(""))tmp = "0";
		int oth4 = Integer.parseInt(tmp);
		tmp = (String)nyukinE.getText();
		if(tmp.equals(""))tmp = "0";
		int nyukin = Integer.parseInt(tmp);
		
		tmp = (String)trnsE.getText();
		if(tmp.equals(""))tmp = "0";
		int trns = Integer.parseInt(tmp);
		
		// zanE has no empty-string default, so it must hold an integer before calc runs; setEmpty
		// clears it to "", which would make this parse throw.
		int zan = Integer.parseInt((String)zanE.getText());

		// For example, zan 1000, rate 3250, oth1 500 and the other charges 0 give sum 4750; with
		// trns 0 and nyukin 4750, zan2 is 0.
		int sum = zan + rate + oth1 + oth2 + oth3 + oth4;
		
		int zan2 = sum - trns - nyukin;
		
		// ポイントの計算 ConfOpt.calc_pointが1のときは燃料以外もポイント換算
    	int num = rate;
    	if(ConfOpt.calc_point == 1) num = num + oth1+oth2+oth3+oth4;
		gotpt = Integer.toString(num/ConfOpt.per_point);
		totalpt = Integer.toString(Integer.parseInt(prept) + Integer.parseInt(gotpt));
	
		
    	//　オペレータ　ＴｅｘｔＢｏｘにセット
		meterE.setText(MySub.formatDouble(meter));
		syohiE.setText(MySub.formatDouble(syohi));		

		rateE.setText(Integer.toString(rate));		
		oth1E.setText(Integer.toString(oth1));
		oth2E.setText(Integer.toString(oth2));
		oth3E.setText(Integer.toString(oth3));
		oth4E.setText(Integer.toString(oth4));
		nyukinE.setText(Integer.toString(nyukin));
		sumE.setText(Integer.toString(sum));
		
		zan2E.setText(Integer.toString(zan2));
		
		// After a calculation, reading is locked and 保存, 請求, 領収 and 控え are unlocked; calcB stays
		// on so the values can be recalculated.
		readB.setEnabled(false);
	    calcB.setEnabled(true);
	    
	    saveB.setEnabled(true);
	    billB.setEnabled(true);
	    rctB.setEnabled(true);
	    hikaeB.setEnabled(true);
	    
	    // 点検 and 配送 are offered only in the "lpg" mode.
	    if(Aken.lpgOil == "lpg"){
	    	hoanB.setEnabled(true);
	    	haisoB.setEnabled(true);
	    }else {
        	hoanB.setEnabled(false);
        	haisoB.setEnabled(false);	    	
	    }
	    retryB.setEnabled(false);
		
    }
}

/**
 * Clears every value cell and status caption, and resets mChng with them, so the next calc cannot
 * add a previous customer's data[31]. Fixed captions such as syohiL keep their text.
 */
static void setEmpty() {
	// 表示項目を空にする
	kdayL.setText("");
	pdayL.setText("");
	meterE.setText("");
	pmeterE.setText("");
	syohiE.setText("");
	rateE.setText("");
	oth1E.setText("");
	oth2E.setText("");
	oth3E.setText("");
	oth4E.setText("");
	zanE.setText("");
	sumE.setText("");
	nyukinE.setText("");
	trnsE.setText("");
	zan2E.setText("");
	rometerL.setText("");	
	rankL.setText("");	
	psyohiL.setText("");	
	kikanL.setText("");
	mchngL.setText("");
	mcsyohiL.setText("");
	mcsyohi.setText("");
	
	mChng = 0;
}

/**
 * Standard control size: wrap-content width and WC height.
 */
static void setLLParams(View view) {
    view.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT , WC));
}

static void setLLParams(View view, int w, int h) {
    view.setLayoutParams(new LinearLayout.LayoutParams(w, h));
}
/**
 * Full width with wrap-content height; this is used for the Spinner.
 */
static void setLLParamsFP(View view) {
    view.setLayoutParams(new LinearLayout.LayoutParams(
	                    LinearLayout.LayoutParams.FILL_PARENT,
	                    LinearLayout.LayoutParams.WRAP_CONTENT));
}

    /**
     * The two items are added only when the flag tested below is true; otherwise the method
     * returns false, which tells Android not to show a menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menuK) 
    { 
      boolean supRetVal = false;
      super.onCreateOptionsMenu(menuK);
        if(Aken.canonBP100) {
        menuK.add(0, 0,  0, "接続"); 
        menuK.add(0, 1,  0, "切断"); 
        supRetVal = true;
        } 
      return supRetVal; 
    } 

    @Override
    public boolean onOptionsItemSelected(MenuItem itemK) 
    { 
      boolean retVal = true;

        // Item 0 opens the Bt output through Bt.createOutput and clears ConfOpt.partTime on
        // success; item 1 closes the output.
        switch (itemK.getItemId()) {
        case 0:
        	
        	boolean result = Bt.createOutput(this);
			if(result){
				Bt.showDialog(this,"\n\n　　Connected  \n\n");
				ConfOpt.partTime = false;
			} else {
				Bt.showDialog(this,"\n\n　　 接続 失敗!!　　\n\n");
			}
        	break; 
        case 1: 
    		if (Bt.output != null){
    			try {
    				// Bt.output ends up null whether or not close throws, so the null test above
    				// treats it as closed next time.
    				Bt.output.close();
    				Bt.output = null;
    			} catch (IOException e) {
    				Bt.output = null;
    			} 
       			Bt.showDialog(this,"\n\n　　切断しました　　\n\n");
       		    // Disconnecting restores ConfOpt.partTime from the "Aken" preferences, defaulting
       		    // to true when the key is absent. With no open output, nothing happens at all, not
       		    // even the dialog.
       		    SharedPreferences prefs = getSharedPreferences("Aken",MODE_PRIVATE); 
       		    ConfOpt.partTime = prefs.getBoolean("partTime", true); 
    		}
        	break; 
        // Unknown items return false so the framework can handle them.
        default: 
          retVal = false; 
        } 
  		return retVal;

    } 

}
