/*
 * Shows a modal keypad dialog for building a short number-like string and copies the result onto
 * the caller's button when OK is pressed. dl sizes the widgets from Aken's screen width and font
 * size, lays out the keypad rows, and fills the large top button with the starting text. Each
 * key's listener reads the top button's text, changes it and writes it back, so the top button is
 * the only store of the value being edited. The static fields are overwritten on every call, so
 * the most recent dialog and sizes are the ones kept.
 */
package ken.masutoyo;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GetNumDLdot {
	/**
	 * Holds the dialog from the latest dl call; the OK listener reads this field when it is
	 * clicked, not when it was created.
	 */
	private static Dialog mDialog = null;
	/**
	 * Key width and full-row width in pixels, and key text size; dl recomputes all three before
	 * building any view.
	 */
	private static int BW = 100;
	private static int EW = 400;
	private static float FSZ = 24f;

	/**
	 * actv hosts the dialog, btn receives the final text, num is the starting text, and option
	 * decides whether a second period may be typed.
	 */
	static void dl(final Activity actv,final Button btn, String num, final String option) {

	   FSZ = Aken.fsz;
	   // Four keys at 20.8% fill roughly one 83.3% row; e.g. wWidth 480 gives BW 99 and EW 399,
	   // and above 640 pixels wWidth 720 gives BW 122 and EW 489.
	   BW = (int)(Aken.wWidth*0.208);
	   EW = (int)(Aken.wWidth*0.833);
	   if(Aken.wWidth>640){
		   BW = (int)(Aken.wWidth*0.17);
		   EW = (int)(Aken.wWidth*0.68);
	   }
		mDialog = new Dialog(actv);
		
	LinearLayout mainLayout = new LinearLayout(actv);
	mDialog.setContentView(mainLayout);
	mainLayout.setOrientation(LinearLayout.VERTICAL);
	
	LinearLayout inLL1 = new LinearLayout(actv);
	LinearLayout inLL2 = new LinearLayout(actv);
	LinearLayout inLL3 = new LinearLayout(actv);
	LinearLayout inLL4 = new LinearLayout(actv);
	LinearLayout inLL5 = new LinearLayout(actv);
	
	final Button btnTop =new Button(actv);	
	Button btn1 =new Button(actv);	
	Button btn2 =new Button(actv);	
	Button btn3 =new Button(actv);	
	Button btn4 =new Button(actv);	
	Button btn5 =new Button(actv);	
	Button btn6 =new Button(actv);	
	Button btn7 =new Button(actv);	
	Button btn8 =new Button(actv);	
	Button btn9 =new Button(actv);	
	Button btn0 =new Button(actv);	
	Button btn_ =new Button(actv);	
	Button btnBS =new Button(actv);	
	Button btnCL =new Button(actv);	
	Button btnDot =new Button(actv);	
	Button btnOk =new Button(actv);
	Button btnSlash =new Button(actv);	
	Button btnA =new Button(actv);	
	Button btnB =new Button(actv);	
	Button btnC =new Button(actv);	
	Button btnD =new Button(actv);	
	Button btnE =new Button(actv);	
	TextView txt =new TextView(actv);	
	btnTop.setTextSize(FSZ);
	btn1.setTextSize(FSZ);
	btn2.setTextSize(FSZ);
	btn3.setTextSize(FSZ);
	btn4.setTextSize(FSZ);
	btn5.setTextSize(FSZ);
	btn6.setTextSize(FSZ);
	btn7.setTextSize(FSZ);
	btn8.setTextSize(FSZ);
	btn9.setTextSize(FSZ);
	btn0.setTextSize(FSZ);
	btn_.setTextSize(FSZ);
	btnBS.setTextSize(FSZ);
	btnCL.setTextSize(FSZ);
	btnDot.setTextSize(FSZ);
	btnSlash.setTextSize(FSZ);
	btnA.setTextSize(FSZ);
	btnB.setTextSize(FSZ);
	btnC.setTextSize(FSZ);
	btnD.setTextSize(FSZ);
	btnE.setTextSize(FSZ);
	btnOk.setTextSize(FSZ);
	
	btnOk.setText("OK");
	btn1.setText("1");
	btn2.setText("2");
	btn3.setText("3");
	btn4.setText("4");
	btn5.setText("5");
	btn6.setText("6");
	btn7.setText("7");
	btn8.setText("8");
	btn9.setText("9");
	btn0.setText("0");
	btn_.setText("");
	btnCL.setText("CL");
	btnDot.setText("・");
	btnBS.setText("BS");
	btnSlash.setText("");
	
	btnA.setText("A");
	btnB.setText("B");
	btnC.setText("C");
	btnD.setText("D");
	btnE.setText("");	

	txt.setText("");	
	
	btnOk.setWidth(EW);
	btnTop.setWidth(EW);
	
	btn0.setWidth(BW);
	btn1.setWidth(BW);
	btn2.setWidth(BW);
	btn3.setWidth(BW);
	btn4.setWidth(BW);
	btn5.setWidth(BW);
	btn6.setWidth(BW);
	btn7.setWidth(BW);
	btn8.setWidth(BW);
	btn9.setWidth(BW);
	btnBS.setWidth(BW);
	btnCL.setWidth(BW);
	btnDot.setWidth(BW);
	btn_.setWidth(BW);
	btnSlash.setWidth(BW);
	
	btnA.setWidth(BW);
	btnB.setWidth(BW);
	btnC.setWidth(BW);
	btnD.setWidth(BW);
	btnE.setWidth(BW);
	
	// Keypad rows from top to bottom: 7 8 9 BS, then 4 5 6, then 1 2 3 CL, then 0 and the dot key;
	// each row is a horizontal LinearLayout by default.
	inLL1.addView(btn7);
	inLL1.addView(btn8);
	inLL1.addView(btn9);
	inLL1.addView(btnBS);
	
	inLL2.addView(btn4);
	inLL2.addView(btn5);
	inLL2.addView(btn6);
	inLL2.addView(btnSlash);
	
	inLL3.addView(btn1);
	inLL3.addView(btn2);
	inLL3.addView(btn3);
	inLL3.addView(btnCL);
	
	inLL4.addView(btn_);
	inLL4.addView(btn0);
	inLL4.addView(btnDot);
	inLL4.addView(btnE);
	
	inLL5.addView(btnA);
	inLL5.addView(btnB);
	inLL5.addView(btnC);
	inLL5.addView(btnD);
	

	// Vertical order in the dialog: the value display at the top, the four key rows, an empty text
	// line, then OK.
	mainLayout.addView(btnTop);
	mainLayout.addView(inLL1);
	mainLayout.addView(inLL2);
	mainLayout.addView(inLL3);
	mainLayout.addView(inLL4);
	mainLayout.addView(txt);
	mainLayout.addView(btnOk);
	
	btnTop.setText(num);
	
	btn1.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v){
			// A lone "0" is replaced rather than extended, so "0" becomes "1" while "12" becomes
			// "121"; every digit key 1 to 9 follows this same rule.
			String num =(String)btnTop.getText();
				if(num.equals("0")){
					num="1";
				}else{
					num+="1";
				}
			btnTop.setText(num);			
		}
	});	
	
	btn2.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v){
			String num =(String)btnTop.getText();
				if(num.equals("0")){
					num="2";
				}else{
					num+="2";
				}
			btnTop.setText(num);			
		}
	});	
	
	btn3.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v){
			String num =(String)btnTop.getText();
				if(num.equals("0")){
					num="3";
				}else{
					num+="3";
				}
			btnTop.setText(num);			
		}
	});	
	
	btn4.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v){
			String num =(String)btnTop.getText();
				if(num.equals("0")){
					num="4";
				}else{
					num+="4";
				}
			btnTop.setText(num);			
		}
	});	
	
	btn5.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v){
			String num =(String)btnTop.getText();
				if(num.equals("0")){
					num="5";
				}else{
					num+="5";
				}
			btnTop.setText(num);			
		}
	});	
		
	btn6.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v){
			String num =(String)btnTop.getText();
				if(num.equals("0")){
					num="6";
				}else{
					num+="6";
				}
			btnTop.setText(num);			
		}
	});	

	btn7.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v){
			String num =(String)btnTop.getText();
				if(num.equals("0")){
					num="7";
				}else{
					num+="7";
				}
			btnTop.setText(num);			
		}
	});	
	
	btn8.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v){
			String num =(String)btnTop.getText();
				if(num.equals("0")){
					num="8";
				}else{
					num+="8";
				}
			btnTop.setText(num);			
		}
	});	
	
	btn9.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v){
			String num =(String)btnTop.getText();
				if(num.equals("0")){
					num="9";
				}else{
					num+="9";
				}
			btnTop.setText(num);			
		}
	});	
	
	btn0.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v){
			String num =(String)btnTop.getText();
				// Zero is never added after a lone "0" or a lone "-", so "0" stays "0", "-" stays
				// "-", and "12" becomes "120".
				if(num.equals("0")){
					num="0";
				}else if(num.equals("-")){
					
				}else{
					num+="0";
				}
			btnTop.setText(num);			
		}
	});	

	btnBS.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v){
			String num =(String)btnTop.getText();
			int len = num.length();
			// The length check keeps an empty value from reaching substring(0, -1), which would
			// throw.
			if(len>0){
			num =num.substring(0,len-1);
			btnTop.setText(num);			
		}
	}});
	
	
	btnCL.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v){
			String num =(String)btnTop.getText();
			num ="";
			btnTop.setText(num);	
		}
	});	
	
	
	btnDot.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v){
			String num =(String)btnTop.getText();
				// An empty value takes no period, so a value never starts with one; the key shows
				// "・" but always appends an ASCII ".".
				if(num.equals("")){
					
				}else{
					// The pattern matches any text that already contains a period, e.g. "3.5", and
					// a second period is appended only if the option check passes; "35" always
					// becomes "35.".
					if(num.matches(".*\\..*")){
						if(option=="yes"){
							num += ".";
						}						
					}else{
						num += ".";
					}
				}
				
			btnTop.setText(num);			
		}
	});	
	

	btnA.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v){
			String num =(String)btnTop.getText();
				// A letter is set only when the value is empty, so "" becomes "A" but "12" is left
				// as it is; digits can still follow, giving "A1".
				if(num.equals("")){
					num = "A";
				}
			btnTop.setText(num);			
		}
	});	
	
	btnB.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v){
			String num =(String)btnTop.getText();
				if(num.equals("")){
					num = "B";
				}
			btnTop.setText(num);			
		}
	});	
	
	btnC.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v){
			String num =(String)btnTop.getText();
				if(num.equals("")){
					num = "C";
				}
			btnTop.setText(num);			
		}
	});	
	
	btnD.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v){
			String num =(String)btnTop.getText();
				if(num.equals("")){
					num = "D";
				}
			btnTop.setText(num);			
		}
	});	
		
	btnOk.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v){
			
			 // OK closes the dialog first and then writes the edited text onto the caller's
			 // button, so leaving the dialog any other way leaves that button unchanged.
			 mDialog.dismiss();
			 btn.setText(btnTop.getText());
		}
	});	
	
	
	mDialog.show();

	}



}
