/*
 * Shows a screen for picking a rate category and a range, then prints a rate quick-reference table
 * built from CalcRate.calc_rate through PrnCmd.print_txt. onCreate builds the layout in code, and
 * each spinner label starts with a three-wide number that onClick parses back into the rank and
 * range. When ConfOpt.partTime is set, the print button stays disabled until OK in the result
 * dialog closes Bt.output and re-enables it. When Aken.canonBP100 is set, the options menu opens
 * or closes that connection and switches ConfOpt.partTime.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;

public class RateTblPrn extends Activity
implements View.OnClickListener {
	static ArrayAdapter <String> adapter01;
	static ArrayAdapter <String> adapter02;
	static Spinner spin1, spin2;
	static Button clsB, prtB, prtB2;
	static String sd = Aken.sd;
	static int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
	final int FP =  LinearLayout.LayoutParams.FILL_PARENT;
    /**
     * These defaults are overwritten in onCreate from the screen width held in Aken.wWidth.
     */
    static int BW = 240;
    static int WH = 80;
    static float fsize = 21, ksize = 20;

	static String [] rankname = ConfOpt.rankname;
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		fsize = Aken.fsize;
		ksize = Aken.ksize;
		// A 720-pixel width gives 720 * 0.166 = 119.52, cast down to 119; BW becomes 360.
		WH = (int)((double)Aken.wWidth * 0.166);
		BW = Aken.wWidth / 2;
		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(mainLayout);
		
		spin1 = new Spinner(this);
		spin2 = new Spinner(this);
		if(Aken.dell){
			adapter01 = new ArrayAdapter <String>
			(
			      	this, R.layout.my_simple_spinner_item
			      );			
			adapter01.setDropDownViewResource(R.layout.my_simple_spinner_dropdown_item);
		}else{
			adapter01 = new ArrayAdapter <String>
			(
				this, R.layout.mysimple_spinner_item
			);
			adapter01.setDropDownViewResource(R.layout.mysimple_spinner_dropdown_item);
		}
		if(Aken.dell){
			adapter02 = new ArrayAdapter <String>
			(
			      	this, R.layout.my_simple_spinner_item
			      );
			adapter02.setDropDownViewResource(R.layout.my_simple_spinner_dropdown_item);
		}else{
			adapter02 = new ArrayAdapter <String>
			(
				this, R.layout.mysimple_spinner_item
			);
			adapter02.setDropDownViewResource(R.layout.mysimple_spinner_dropdown_item);
		}
		// The index goes into the label because null entries are skipped, so a spinner position
		// need not equal the rankname index.
		for(int i = 0; i < rankname.length; i++ ){
			if(rankname[i] != null)adapter01.add(String.format("%3d : %s",i,rankname[i]));
		}
		// Gives 20 choices whose number times 5 is the top row; choice 4 reads "  4 : 0－ 20".
		for(int i = 1; i <= 20; i++){
			adapter02.add(String.format("%3d : 0－%3d",i,i * 5));
		}
		spin1.setAdapter(adapter01);
		spin1.setPrompt("料金種別");
		spin2.setAdapter(adapter02);
		spin2.setPrompt("印刷範囲");
		
		clsB = new Button(this);
		prtB = new Button(this);
		prtB2 = new Button(this);
		clsB.setText("　閉じる　");
		prtB.setText("料金早見表の印刷");
		prtB2.setText("料金早見表の印刷２");
		clsB.setTextSize(ksize);
		prtB.setTextSize(ksize);
		prtB2.setTextSize(ksize);
        setLLParams(clsB, WC, WH);
        setLLParams(prtB, FP, WH);
        setLLParams(prtB2, FP, WH);
        clsB.setOnClickListener(this);
        prtB.setOnClickListener(this);
        prtB2.setOnClickListener(this);
        TextView	dmy1 = new TextView(this);
        TextView	dmy2 = new TextView(this);
        TextView	dmy3 = new TextView(this);
        TextView	dmy4 = new TextView(this);
        TextView	dmy5 = new TextView(this);
        TextView	dmy6 = new TextView(this);
        TextView	dmy7 = new TextView(this);
        TextView	dmy8 = new TextView(this);

        mainLayout.addView(clsB);
        mainLayout.addView(dmy1);
        mainLayout.addView(dmy2);
        mainLayout.addView(spin1);
        mainLayout.addView(dmy3);
        mainLayout.addView(dmy4);
        mainLayout.addView(spin2);
        mainLayout.addView(dmy5);
        mainLayout.addView(dmy6);
        mainLayout.addView(prtB);
        mainLayout.addView(dmy7);
        mainLayout.addView(dmy8);
        mainLayout.addView(prtB2);
	}
	/**
	 * Each button is tested separately rather than with else, so only the branch matching v runs.
	 */
	public void onClick(View v) {
        if(v == clsB){
        	finish();
        }
		if(v == prtB){
			String tmp = (String)spin1.getSelectedItem();
			// Takes the first three characters of the label and drops the padding spaces, so "  4
			// : 0－ 20" gives 4, which is then multiplied by 5 to give 20.
			int rank = Integer.parseInt(tmp.substring(0, 3).replaceAll(" ", ""));
			tmp = (String)spin2.getSelectedItem();
			int fromTo = Integer.parseInt(tmp.substring(0, 3).replaceAll(" ", ""));
			// Stays disabled until the OK handler in showDialog4PrnPrt turns it back on.
			if(ConfOpt.partTime)prtB.setEnabled(false);			
			PrnCmd.print_txt(this, mkrate_tbl(rank,fromTo * 5)); 
			// Builds the same table a second time only to echo it to standard output.
			System.out.println(mkrate_tbl(rank,fromTo * 5));
			if(ConfOpt.partTime){
				showDialog4PrnPrt(this);				
			}
		}
		if(v == prtB2){
			String tmp = (String)spin1.getSelectedItem();
			int rank = Integer.parseInt(tmp.substring(0, 3).replaceAll(" ", ""));
			tmp = (String)spin2.getSelectedItem();
			int fromTo = Integer.parseInt(tmp.substring(0, 3).replaceAll(" ", ""));
			if(ConfOpt.partTime){
				prtB2.setEnabled(false);
			}			
			PrnCmd.print_txt(this, mkrate_tbl2(rank, fromTo * 5)); 
			System.out.println(mkrate_tbl2(rank, fromTo * 5));
			if(ConfOpt.partTime){
				showDialog4PrnPrt2(this);				
			}
		}
	}
	/**
	 * Uses the shared WC and WH values that onCreate last set.
	 */
	static void setLLParams(View v){
	    v.setLayoutParams(new LinearLayout.LayoutParams(WC,WH));		
	}
	static void setLLParams(View v, int wc, int wh){
	    v.setLayoutParams(new LinearLayout.LayoutParams(wc,wh));		
	}
	/**
	 * Writes one row per whole unit from 0 to fromTo inclusive, so fromTo = 20 gives 21 rows. Each
	 * row is its unit followed by ten rates at tenths of that unit, with the sixth value starting
	 * an indented second line.
	 */
	static String mkrate_tbl(int rank,int fromTo){
		int k = 0;
		String txt = "\n";
		// Rank 100 has a fixed title; any other rank must be a valid rankname index with a
		// non-null name.
		if(rank == 100){
			txt += String.format("            料金早見表(%s)\n\n","簡易ガス");
		}else{
			txt += String.format("            料金早見表(%s)\n\n",rankname[rank]);
		}
		for(int i = 0; i <= fromTo; i++){
			k = i ;
			txt += String.format("%3d",k);
			// Adding 0.1 repeatedly makes ten passes, and the fifth sum compares equal to 0.5,
			// which triggers the line break.
			for(double l = 0; l <= 0.9; l+= 0.1){
				if(l == 0.5)txt += "\n   ";			
				txt += String.format("%8d",CalcRate.calc_rate((k + l),Integer.toString(rank)));
			}
			txt +="\n";
		}
		txt +="\n\n\n\n\n\n";
		return(txt);
	}
	/**
	 * Same layout as mkrate_tbl, but each row steps by ten units and its columns by one. With
	 * fromTo = 20 the rows start at 0 through 200, so the last column reaches 209.
	 */
	static String mkrate_tbl2(int rank,int fromTo){
		int k = 0;
		String txt = "\n";
		if(rank == 100){
			txt += String.format("            料金早見表(%s)\n\n","簡易ガス");
		}else{
			txt += String.format("            料金早見表(%s)\n\n",rankname[rank]);
		}		
		for(int i = 0; i <= fromTo; i++){
			k = i * 10;
			txt += String.format("%3d",k);
			for(double l = 0; l <= 0.9; l+= 0.1){
				if(l == 0.5)txt += "\n   ";			
				txt += String.format("%8d",CalcRate.calc_rate((k + l * 10.0),Integer.toString(rank)));
			}
			txt +="\n";
		}
		txt +="\n\n\n\n\n\n";
		return(txt);
	}
	/**
	 * The message depends on PrnCmd.result from the print just made. The OK handler closes the
	 * output stream and nulls it even when close throws, so the next print has to reconnect.
	 */
	static void showDialog4PrnPrt(final Activity activity ){
		final AlertDialog.Builder add = new AlertDialog.Builder(activity);
		if(!PrnCmd.result){
			add.setMessage("\n\n印刷エラー\n\n");
		}else{
			add.setMessage(Aken.prnmsg);
		}
		add.setPositiveButton("OK",   new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			activity.setResult(Activity.RESULT_OK);
			if(Bt.output != null){
				try{
					Bt.output.close();
					Bt.output = null;
				}catch(IOException e){
						Bt.output = null;
				}
			}
			Bt.output = null;
			// The static field refers to the button of the most recently created screen.
			prtB.setEnabled(true);
		}});
		add.create();
		add.show();
	}
	/**
	 * Twin of showDialog4PrnPrt for the second table; only the re-enabled button differs.
	 */
	static void showDialog4PrnPrt2(final Activity activity ){
		final AlertDialog.Builder add = new AlertDialog.Builder(activity);
		if(!PrnCmd.result){
			add.setMessage("\n\n印刷エラー\n\n");
		}else{
			add.setMessage(Aken.prnmsg);
		}
		add.setPositiveButton("OK",   new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			activity.setResult(Activity.RESULT_OK);
			if(Bt.output != null){
				try{
					Bt.output.close();
					Bt.output = null;
				}catch(IOException e){
						Bt.output = null;
				}
			}
			Bt.output = null;
			prtB2.setEnabled(true);
		}});
		add.create();
		add.show();
	}	
	/**
	 * Returning false when no printer option is set means no menu is shown.
	 */
	public boolean onCreateOptionsMenu(Menu menu){
	    boolean retValue = false;
	    super.onCreateOptionsMenu(menu);
	    if (Aken.canonBP100) {   // キヤノンプリンタBP-100
	        menu.add(0, 0, 0, "接続");
	        menu.add(0, 1, 0, "切断");
	        retValue = true;
	    }
		return  retValue;
	}
	public boolean onOptionsItemSelected(MenuItem item){
	    boolean retValue = true;
	    boolean result;
	    // Item ids 0 and 1 match those added in onCreateOptionsMenu.
	    switch (item.getItemId()) {
	    case 0:
	        result = Bt.createOutput(this);
	        if (result) {
	            Bt.showDialog(this, "\n\n　　Connected  \n\n");
	            // Clearing partTime keeps the connection open between prints, so the buttons stay
	            // enabled and no closing dialog follows each print.
	            ConfOpt.partTime = false;
	        } else
	            Bt.showDialog(this, "\n\n　　 接続 失敗!!　　\n\n");
	        break;
	    case 1:
	        // When nothing is connected, disconnect does nothing and shows no message.
	        if (Bt.output != null) {
	            try {
	                Bt.output.close();
	                Bt.output = null;
	            } catch (IOException e) {
	                Bt.output = null;
	            }
	            Bt.showDialog(this, "\n\n　　切断しました　　\n\n");
	            SharedPreferences sp = getSharedPreferences("Aken", 0);
	            // Restores the saved partTime setting, defaulting to true, so each print opens and
	            // closes its own connection again.
	            ConfOpt.partTime = sp.getBoolean("partTime", true);
	        }
	        break;
	    default:
	        retValue = false;
	        break;
	    }
	    return retValue;
	}
}
