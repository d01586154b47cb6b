/*
 * Shows a screen for editing two container values and choosing which side the handed-over
 * container goes to, then returns them to the starting activity. onCreate reads the extras
 * "pbomb", "rbomb" and "which", builds a scrolling column of labels, two value buttons and a
 * two-choice radio group, and fills them from those extras. Tapping a value button opens the
 * GetNumDLabc keypad, which writes the edited value back onto that button. The close button reads
 * the buttons and the radio choice, puts them into a result intent with RESULT_OK, and finishes.
 * All state is held in static fields, so values from an earlier run stay when no extras arrive.
 */
package ken.masutoyo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

public class Haiso extends Activity implements View.OnClickListener{

	
    /**
     * Widths in pixels derived from Aken.wWidth in onCreate; only WDB is applied to a view in this
     * class, e.g. wWidth 480 gives WDB 120.
     */
    static int WC = 63;
    static int WD2 = 100;
    static int WD = 155;
    static int WDB = 120;
   static float fsize = 20;
   static float ksize = 19;
   static float ksize2 = 18;
    static RadioGroup whichG;
	static RadioButton rb1, rb2;

	static Button clsB, passE, recvE;
	static String pbomb, rbomb, which, rank;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		 fsize = Aken.fsize;
		 ksize = Aken.ksize;
		 ksize2 = Aken.ksize2;
		 WC = (int)(Aken.wWidth*0.131);
		    WD2 = (int)(Aken.wWidth*0.208);
			WD = (int)(Aken.wWidth*0.323);
			WDB = (int)(Aken.wWidth*0.25);
		Bundle extras = getIntent().getExtras();
		// "1" selects syohiId and anything else, a missing value too, selects yobiId.
		if (extras != null) {
			pbomb =extras.getString("pbomb");
			rbomb =extras.getString("rbomb");
			which =extras.getString("which");
		} 
		
	    // Must run before setContentView, since Android rejects window features requested after
	    // content is set.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    ScrollView scrollView =new ScrollView(this);
		LinearLayout topLayout = new LinearLayout(this);
		topLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		// The ScrollView wraps the whole column so the content can still be reached on short
		// screens.
		scrollView.addView(mainLayout);
		topLayout.addView(scrollView);					
		setContentView(topLayout);		

		clsB = new Button(this);
		passE = new Button(this);
		recvE = new Button(this);
		
		TextView passL = new TextView(this);
		TextView recvL = new TextView(this);
		TextView whichL = new TextView(this);

		TextView dmy1 = new TextView(this);
		TextView dmy2 = new TextView(this);
		TextView dmy3 = new TextView(this);
		TextView dmy4 = new TextView(this);
		TextView dmy5 = new TextView(this);
		TextView dmy6 = new TextView(this);
		TextView dmy7 = new TextView(this);
		TextView dmy8 = new TextView(this);

		
		rb1 = new RadioButton(this);
		rb2 = new RadioButton(this);
		
		rb1 .setId(R.id.syohiId);
		rb2 .setId(R.id.yobiId);				


		whichG = new RadioGroup(this);		
		whichG.addView(rb1);
		whichG.addView(rb2);
		
		// Sets the default choice; the check on which further down replaces it.
		whichG.check(R.id.yobiId);
		
		clsB.setWidth(WDB);

		clsB.setText("閉じる");
		passL.setText("　引渡容器");

		recvL.setText("　受取容器");

		whichL.setText("　引渡容器を");
		rb1.setText("　消費側にする");
		rb2.setText("　予備側にする");


		// Rows holding a single full-width space add blank space below the radio group inside the
		// scroll area.
		dmy1.setText("　");
		dmy2.setText("　");
		dmy3.setText("　");
		dmy4.setText("　");
		dmy5.setText("　");
		dmy6.setText("　");
		dmy7.setText("　");
		dmy8.setText("　");
		
		clsB.setTextSize(ksize2);
		passL.setTextSize(ksize);
		recvL.setTextSize(ksize);
		whichL.setTextSize(ksize);
		dmy1.setTextSize(ksize);
		dmy2.setTextSize(ksize);
		dmy3.setTextSize(ksize);
		dmy4.setTextSize(ksize);
		dmy5.setTextSize(ksize);
		dmy6.setTextSize(ksize);
		dmy7.setTextSize(ksize);
		dmy8.setTextSize(ksize);
		rb1.setTextSize(ksize);
		rb2.setTextSize(ksize);
		passE.setTextSize(fsize);
		recvE.setTextSize(fsize);
		
		setLLParamsWC(clsB);
		LinearLayout inLL1 = new LinearLayout(this);
		inLL1.setOrientation(LinearLayout.HORIZONTAL);
		inLL1.addView(clsB);

		mainLayout.addView(inLL1);
		mainLayout.addView(passL);
		mainLayout.addView(passE);
		mainLayout.addView(recvL);
		mainLayout.addView(recvE);
		mainLayout.addView(whichL);
		mainLayout.addView(whichG);
		
		mainLayout.addView(dmy1);
		mainLayout.addView(dmy2);
		mainLayout.addView(dmy3);
		mainLayout.addView(dmy4);
		mainLayout.addView(dmy5);
		mainLayout.addView(dmy6);
		mainLayout.addView(dmy7);
		mainLayout.addView(dmy8);

		
		clsB.setOnClickListener(this);	
		passE.setOnClickListener(this);	
		recvE.setOnClickListener(this);	
		
		passE.setText(pbomb);
		recvE.setText(rbomb);
		
		if("1".equals(which)){
			whichG.check(R.id.syohiId);
		}else{
			whichG.check(R.id.yobiId);
		}
	}
	


//ｌｌのパラメータをセットするメソッド
	static void setLLParamsFP(View v) {
		// FILL_PARENT makes the view as wide as its LinearLayout parent, with height fitted to its
		// content.
		v.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
//	ｌｌのパラメータをセットするメソッド	
	static void setLLParamsWC(View v) {
		// Both dimensions fit the view's own content.
		v.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	
	public void onClick(View v) {
		if(v==clsB){
			pbomb =(String)passE.getText();
			rbomb =(String)recvE.getText();
			// Any choice other than syohiId returns "2", so an incoming "which" of "3" comes back
			// as "2" when the screen is closed.
			if (whichG.getCheckedRadioButtonId() == R.id.syohiId){
				which ="1";
			}else{
				which ="2";
			}
			
			 Intent intent1 = new Intent(); 
			 intent1.putExtra("pbomb",pbomb );
			 intent1.putExtra("rbomb",rbomb );
			 intent1.putExtra("which",which );
			 
			 // The result must be set before finish so that the starting activity receives these
			 // three extras.
			 setResult(RESULT_OK, intent1);
		      finish(); 
			
		}
		
		if(v==passE){
			String num=(String) passE.getText();
			// The keypad edits this button's text and shows its result directly on passE, which
			// the close branch then reads back.
			GetNumDLabc.dl(this,passE,num);
		}
		if(v==recvE){
			String num=(String) recvE.getText();
			GetNumDLabc.dl(this,recvE,num);
		}
		
	}
	

}
