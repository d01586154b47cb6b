/*
 * Builds a print-options screen in code, fills it from the static settings in ConfOpt, and writes
 * the choices back to ConfOpt through setDefault when the user closes it or asks for a test print.
 * A test print makes sure a data file exists for customer "0000", adds entries for that key to the
 * CstmList maps, then calls PrnCmd.print_bill. When ConfOpt.partTime is set, the print button
 * stays disabled until the result dialog's OK closes Bt.output. The widgets are static fields, so
 * the static setDefault and showDialog4Prn can reach them; both need onCreate to have run first.
 */
package ken.masutoyo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class OptPrnt extends Activity implements View.OnClickListener{

	/**
	 * Caches the two LinearLayout size constants, FILL_PARENT in FP and WRAP_CONTENT in BW.
	 */
	public OptPrnt() {
		FP = LinearLayout.LayoutParams.FILL_PARENT;
		BW = LinearLayout.LayoutParams.WRAP_CONTENT;
	}
	
	final int FP, BW;
	/**
	 * Static so the static helpers below can read them; each onCreate replaces them, so they point
	 * at the most recently created screen.
	 */
	static RadioGroup bldG, ksnG, zenG, partTimeG;
	static RadioButton aksn, nksn, fksn, thik, thin, zen, han,fullTime,partTime;
	static CheckBox com1, com2, kihonJuryoCb, name2byCb, sum2byCb, denpyoCb;
	static Button clsB, prnB;
	/**
	 * The default of 50 is replaced in onCreate by about 10.4% of the screen width, e.g. a wWidth
	 * of 480 gives (int)49.92 = 49.
	 */
	static int WH = 50;
	static float fsize = 19;
	static float ksize = 17;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView below, because Android rejects window features requested
		// after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		fsize = Aken.fsize;
		ksize = Aken.ksize;
		WH = (int)(Aken.wWidth*0.104);
		LinearLayout topLayout = new LinearLayout(this);
		topLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		ScrollView scrollView = new ScrollView(this);	

		// The button row sits outside the ScrollView so Close and Test Print stay visible while
		// the options scroll.
		LinearLayout inLL0 = new LinearLayout(this);
		inLL0.setOrientation(LinearLayout.HORIZONTAL);
		clsB = new Button(this);
		prnB = new Button(this);
		inLL0.addView(clsB);
		inLL0.addView(prnB);
		
		topLayout.addView(inLL0);
		topLayout.addView(scrollView);
		scrollView.addView(mainLayout);
		
		setContentView(topLayout);		
		  
		aksn = new RadioButton(this);
		nksn = new RadioButton(this);
		fksn = new RadioButton(this);
		thik = new RadioButton(this);
		thin = new RadioButton(this);
		zen = new RadioButton(this);
		han = new RadioButton(this);
		
		fullTime = new RadioButton(this);
		partTime = new RadioButton(this);
		
		com1 = new CheckBox(this);
		com2 = new CheckBox(this);
		kihonJuryoCb = new CheckBox(this);
		name2byCb = new CheckBox(this);
		sum2byCb = new CheckBox(this);
		denpyoCb = new CheckBox(this);
		
		TextView umuL = new TextView(this);
		TextView bldL = new TextView(this);
		TextView zenL = new TextView(this);
		TextView comL = new TextView(this);
		TextView name2byL = new TextView(this);
		TextView sum2byL = new TextView(this);
		TextView partTimeL = new TextView(this);
		TextView grayL = new TextView(this);
		
		
		prnB.setText("テスト印字");
		clsB.setText("　閉じる　");
		aksn.setText("罫線あり");
		nksn.setText("罫線なし");
		fksn.setText("外枠のみ");
		thik.setText("太い罫線　　");
		thin.setText("細い罫線");
		zen.setText("全角の数字　");
		han.setText("半角の数字");
		
		fullTime.setText("常時接続する(試験的)");
		partTime.setText("印刷毎に接続 切断する(推奨)");
		
		com1.setText("共通のコメントを印字する");
		com2.setText("個別のコメントを印字する");
		kihonJuryoCb.setText("基本と従量に分ける");
		name2byCb.setText("顧客名を縦倍角にする");
		sum2byCb.setText("請求領収の合計を縦倍角にする");
		
		denpyoCb.setText("伝票ボタンでその他を印刷する");
		
		umuL.setText("");
		bldL.setText("");
		zenL.setText("");
		comL.setText("");
		name2byL.setText("");
		sum2byL.setText("");

		prnB.setTextSize(ksize);
		clsB.setTextSize(ksize);

		aksn.setTextSize(ksize);
		nksn.setTextSize(ksize);
		fksn.setTextSize(ksize);
		thik.setTextSize(ksize);
		thin.setTextSize(ksize);
		zen.setTextSize(ksize);
		han.setTextSize(ksize);
		
		fullTime.setTextSize(ksize);
		partTime.setTextSize(ksize);
		
		com1.setTextSize(ksize);
		com2.setTextSize(ksize);
		kihonJuryoCb.setTextSize(ksize);
		name2byCb.setTextSize(ksize);
		sum2byCb.setTextSize(ksize);
		
		denpyoCb.setTextSize(ksize);

		prnB.setOnClickListener(this);
		clsB.setOnClickListener(this);
		
		// RadioGroup.check and getCheckedRadioButtonId work on view ids, so each button needs a
		// fixed id that setDefault can map back to a setting.
		aksn.setId(R.id.aksnId);
		nksn.setId(R.id.nksnId);
		fksn.setId(R.id.fksnId);
		thik.setId(R.id.thikId);
		thin.setId(R.id.thinId);
		zen.setId(R.id.zenId);
		han.setId(R.id.hanId);

		partTime.setId(R.id.partId);
		fullTime.setId(R.id.fullId);
		
		ksnG = new RadioGroup(this);
		bldG = new RadioGroup(this);
		zenG = new RadioGroup(this);
		partTimeG = new RadioGroup(this);
		
		bldG.setOrientation(RadioGroup.HORIZONTAL);
		zenG.setOrientation(RadioGroup.HORIZONTAL);
		ksnG.addView(aksn);
		ksnG.addView(nksn);
		ksnG.addView(fksn);
		// In mode4rj the line-style choice is greyed out, but the group is still checked below, so
		// setDefault still writes ConfOpt.keisen from it.
		if( PrnCmd.mode4rj ) {
			aksn.setEnabled(false);
			nksn.setEnabled(false);
			fksn.setEnabled(false);
			ksnG.setEnabled(false);
		} else {
			aksn.setEnabled(true);
			nksn.setEnabled(true);
			fksn.setEnabled(true);
			ksnG.setEnabled(true);
		}

		bldG.addView(thik);
		bldG.addView(thin);

		zenG.addView(zen);
		zenG.addView(han);

		partTimeG.addView(partTime);
		partTimeG.addView(fullTime);
	
		
		// The buttons and groups wrap their content; the single option rows below get the fixed
		// height WH.
		setLLParams(prnB); 
		setLLParams(clsB);
		setLLParams(ksnG);
		setLLParams(bldG);
		setLLParams(zenG);
		setLLParams(partTimeG);
		
		setLLParams2(aksn, WH); 
		setLLParams2(nksn, WH);
		setLLParams2(fksn, WH);
		setLLParams2(thik, WH);
		setLLParams2(thin, WH);
		setLLParams2(zen, WH);
		setLLParams2(han, WH);
		setLLParams2(com1, WH);
		setLLParams2(com2, WH);
		setLLParams2(name2byCb, WH);
		setLLParams2(sum2byCb, WH);
		setLLParams2(denpyoCb, WH);
		
		setLLParams2(partTime, WH);
		setLLParams2(fullTime, WH);
		setLLParams2(kihonJuryoCb, WH);

		mainLayout.addView(ksnG);
		mainLayout.addView(bldL);		
		mainLayout.addView(bldG);
		mainLayout.addView(zenL);
		mainLayout.addView(zenG);
		mainLayout.addView(comL);
		mainLayout.addView(com1);
		mainLayout.addView(com2);
		mainLayout.addView(name2byL);
		mainLayout.addView(name2byCb);
		mainLayout.addView(sum2byL);
		mainLayout.addView(sum2byCb);
		mainLayout.addView(partTimeL);
		mainLayout.addView(partTimeG);
		mainLayout.addView(grayL);
		mainLayout.addView(kihonJuryoCb);
		mainLayout.addView(denpyoCb);

		// Any keisen value other than "keisen" or "non" selects the outer-frame button; likewise
		// anything but "thick" selects thin and anything but "zen" selects half-width.
		if( ConfOpt.keisen.equals("keisen") )	{
			ksnG.check(R.id.aksnId);
		} else if( ConfOpt.keisen.equals("non") ) {
			ksnG.check(R.id.nksnId);
		} else ksnG.check(R.id.fksnId);
		if( ConfOpt.thin.equals("thick") ) {
			bldG.check(R.id.thikId);
		} else  bldG.check(R.id.thinId);
		if( ConfOpt.zen_han.equals("zen") ) {
			zenG.check(R.id.zenId);
		} else  zenG.check(R.id.hanId);
		
		// New CheckBoxes start unchecked, so only the value 1 needs handling.
		if( ConfOpt.com1 == 1 )	com1.setChecked(true);
		if( ConfOpt.com2 == 1 ) com2.setChecked(true);
		if( ConfOpt.name2by == 1 ) name2byCb.setChecked(true);
		if( ConfOpt.sum2by == 1 ) sum2byCb.setChecked(true);
		if( ConfOpt.partTime ) partTimeG.check(R.id.partId);
		else partTimeG.check(R.id.fullId);
		
		if( ConfOpt.kihonJuryo ) kihonJuryoCb.setChecked(true);
		if( ConfOpt.denpyo ) denpyoCb.setChecked(true);

	}

    public void onClick(View v) {
    	// Settings are saved before finish so the next screen sees the new choices.
    	if ( v == clsB ) { 
    		setDefault();
    		finish();
   		}
    	
    	if ( v == prnB ) {
    		setDefault();

    		// Customer key "0000" is the fixed record the test print uses.
    		String cstm, msg;
			cstm = "0000";
			msg = "2010.11.12,1070.5,30.6,,15090,,,,B317,,1070.5,1071.3,,0,10/12,31,1039.9,,0,,0,15090,1,,1,,,,,,,,,,,,0,0,0,0,326,150,476";
			// The record file is written only when missing, so an existing file for this key is
			// left untouched.
			File file = new File(Aken.sd+"zlpg/data/"+cstm);
			if( !file.exists() ) {
		       try {
		            PrintWriter pw = new PrintWriter
		            (new BufferedWriter
		                  (new FileWriter(Aken.sd+"zlpg/data/"+cstm)));
		            pw.println(msg);
		            // close flushes the BufferedWriter; without it the line could stay unwritten.
		            // A write failure is only logged and printing continues.
		            pw.close();	// これは必要
		        } catch (Exception e) {
		            System.out.println("optprn.java 1 :" + e);
		        }
			}
			// Gives each CstmList map an entry for this key before print_bill runs.
			CstmList.mapKoza.put(cstm,"0"); 
			CstmList.mapRank.put(cstm,"0");
			CstmList.mapOmitPt.put(cstm,"0");
			CstmList.mapOth1.put(cstm,"0");
			CstmList.mapOth1.put(cstm,"0");
			CstmList.mapOth1.put(cstm,"0");
			CstmList.mapOth1.put(cstm,"0");
			CstmList.mapNoZan.put(cstm,"0");
			CstmList.mapName.put(cstm,"山田太郎"); 
    			
			// The comment flags go to print_bill as 1 or 0 taken straight from the checkboxes.
			int c1, c2;
			if( com1.isChecked() ) c1 = 1;
			else  c1 = 0;
			if( com2.isChecked() ) c2 = 1;
			else  c2 = 0;
			
			if( name2byCb.isChecked() ) ConfOpt.name2by = 1;
			else  ConfOpt.name2by = 0;
			
			if( sum2byCb.isChecked() ) ConfOpt.sum2by = 1;
			else  ConfOpt.sum2by = 0;
			
			// ConfOpt.partTime here already reflects the current radio choice, since setDefault
			// ran above; disabling the button blocks a second print until the dialog's OK
			// re-enables it.
			if( ConfOpt.partTime ) {
				prnB.setEnabled(false);
			}
			PrnCmd.print_bill(OptPrnt.this, cstm,0,0,c1,c2);
			if( ConfOpt.partTime ) {
				OptPrnt.showDialog4Prn(OptPrnt.this);
			}
    	}
    }
    
	/**
	 * Copies every widget's state into ConfOpt; a group with nothing checked returns -1 and so
	 * falls to its else branch ("frame", "thin", "han", or false).
	 */
	static void setDefault() {
    	
		if( ksnG.getCheckedRadioButtonId() == R.id.aksnId ) ConfOpt.keisen = "keisen";
		else if( ksnG.getCheckedRadioButtonId() == R.id.nksnId ) ConfOpt.keisen = "non";
		else ConfOpt.keisen = "frame";
		
		if( bldG.getCheckedRadioButtonId() == R.id.thikId ) ConfOpt.thin = "thick";
		else ConfOpt.thin = "thin";
		
		if( zenG.getCheckedRadioButtonId() == R.id.zenId ) ConfOpt.zen_han = "zen";
		else ConfOpt.zen_han = "han";
		
		if( com1.isChecked() ) ConfOpt.com1 = 1;
		else  ConfOpt.com1 = 0;
		
		if( com2.isChecked() ) ConfOpt.com2 = 1;
		else  ConfOpt.com2 = 0;
		
		if( name2byCb.isChecked() ) ConfOpt.name2by = 1;
		else  ConfOpt.name2by = 0;
		
		if( sum2byCb.isChecked() ) ConfOpt.sum2by = 1;
		else  ConfOpt.sum2by = 0;
		
		if( partTimeG.getCheckedRadioButtonId() == R.id.partId ) ConfOpt.partTime = true;
		else ConfOpt.partTime = false;
		
		if( kihonJuryoCb.isChecked() ) ConfOpt.kihonJuryo = true;
		else ConfOpt.kihonJuryo = false;
		
		if( denpyoCb.isChecked() ) ConfOpt.denpyo = true;
		else ConfOpt.denpyo = false;

    	// Runs after keisen and thin are updated, so the line style is derived from the new
    	// values.
    	Ksn.set_keisen();
    }
    
    static void setLLParams(View view) {
    	view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
    	                                      LinearLayout.LayoutParams.WRAP_CONTENT));
    }
    static void setLLParams2(View view, int h) {
    	view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, h));
    }
    
    /**
     * Shows "印刷エラー" when PrnCmd.result is false, otherwise Aken.prnmsg; OK closes the printer
     * stream and re-enables the test print button.
     */
    static void showDialog4Prn(final Activity activity) {
		AlertDialog.Builder alertDlg = new AlertDialog.Builder(activity);
		if( !PrnCmd.result ) alertDlg.setMessage("\n\n印刷エラー\n\n");
		else alertDlg.setMessage(Aken.prnmsg);
                
		alertDlg.setPositiveButton(
				"OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Reports RESULT_OK to whichever activity is passed in.
						activity.setResult(RESULT_OK);
						// Bt.output ends null whether or not close throws, so the next print opens
						// a fresh connection.
						if( Bt.output != null ) {
							try {
								Bt.output.close();
						    	Bt.output = null;
								} catch( IOException e) {
									Bt.output = null;
								}
						}
						Bt.output = null;
						OptPrnt.prnB.setEnabled(true); 
						}
				});
		alertDlg.create();
		alertDlg.show();
	}
    /**
     * オプションメニューを作成する。
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true only when canonBP100 is set means the menu appears only then.
        boolean ret = false;
        super.onCreateOptionsMenu(menu);
        if( Aken.canonBP100 ) {
        	menu.add(0, 0, 0,"接続");
            menu.add(0, 1, 0, "切断");
            ret = true;
        }
        return ret;
    }

    /**
     * オプションメニューの選択時に呼び出される。
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
        // Item 0 opens a connection; on success clearing partTime keeps the connection across
        // prints.
        case 0:
            // 接続ボタン
            boolean result = Bt.createOutput(this);

            if (result) {
                Bt.showDialog(this, "\n\n　　Connected  \n\n");
                ConfOpt.partTime = false;
            } else {
                Bt.showDialog(this, "\n\n　　 接続 失敗!!　　\n\n");
            }
            break;
        case 1:
            // 切断ボタン
        	if( Bt.output != null ) {
				try {
					Bt.output.close();
					Bt.output = null;
					} catch( IOException e) {
						Bt.output = null;
					}

                Bt.showDialog(this, "\n\n　　切断しました　　\n\n");
            	SharedPreferences save = getSharedPreferences("Aken", MODE_PRIVATE);
                ConfOpt.partTime = save.getBoolean("partTime", true); 
        	}
            break;
        default:
            // Unknown items return false so the framework may handle them.
            ret = false;
            break;
        }
        return ret;
    }
}
