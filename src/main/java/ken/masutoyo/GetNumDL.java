/*
 * Opens a dialog keypad for editing one value and writes the result back onto the caller's button.
 * The static dl method sizes the keys from Aken.fsz and Aken.wWidth. It then builds a vertical
 * layout with a display button at the top, rows of keys below it and an OK button at the bottom,
 * and seeds the display with num. The key click handlers read the display text, rewrite it by
 * their own rule and set it back, so the display is the only edit state. Only OK copies the
 * display onto btn, so closing the dialog any other way leaves btn as it was.
 */
package ken.masutoyo;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Has no instance state: everything lives in static fields and in locals that the click handlers
 * capture.
 */
public class GetNumDL
{
    /**
     * Refers to the dialog built by the latest dl call, and the OK handler dismisses it through
     * this field.
     */
    private static Dialog mDialog = null;
    /**
     * Key width and wide-button width in pixels. These starting values are replaced at the start
     * of every dl call, before any use.
     */
    private static int BW = 100,EW = 400;
    /**
     * Text size for setTextSize, which reads it as scaled pixels. It is copied from Aken.fsz on
     * every call.
     */
    private static float FSZ=24;

    /**
     * Takes the activity that hosts the dialog, the button that receives the result and the
     * starting text. It returns as soon as the dialog is shown, so the result arrives later
     * through the OK handler.
     */
    static void dl(Activity actv, Button btn, String num)
    {
        FSZ = Aken.fsz;
        // Widths are fractions of Aken.wWidth truncated by the int cast. At 480 the key width is
        // (int)99.84 = 99 and the wide width is (int)399.84 = 399, so four keys span 396, close to
        // one wide button.
        BW = (int)(Aken.wWidth * 0.208);
        EW = (int)(Aken.wWidth * 0.833);
        // Above 640 smaller fractions apply: at 1080 the key width is (int)183.6 = 183 and the
        // wide width is (int)734.4 = 734.
        if(Aken.wWidth > 640){
            BW = (int)(Aken.wWidth * 0.17);
            EW = (int)(Aken.wWidth * 0.68);
        }

        // A new Dialog is made on every call, and the vertical mainLayout stacks its children from
        // top to bottom.
        mDialog = new Dialog(actv);
        LinearLayout mainLayout = new LinearLayout(actv);
        mDialog.setContentView(mainLayout);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        // Row containers keep LinearLayout's default horizontal orientation, so keys added to one
        // row sit side by side.
        LinearLayout inLL1 = new LinearLayout(actv);
        LinearLayout inLL2 = new LinearLayout(actv);
        LinearLayout inLL3 = new LinearLayout(actv);
        LinearLayout inLL4 = new LinearLayout(actv);
        LinearLayout inLL5 = new LinearLayout(actv);

        // btnTop is the display: it holds the value being edited, and the digit, sign, letter, BS
        // and CL handlers all read and write its text.
        final Button btnTop = new Button(actv);
        final Button btn1 = new Button(actv);
        final Button btn2 = new Button(actv);
        final Button btn3 = new Button(actv);
        final Button btn4 = new Button(actv);
        final Button btn5 = new Button(actv);
        final Button btn6 = new Button(actv);
        final Button btn7 = new Button(actv);
        final Button btn8 = new Button(actv);
        final Button btn9 = new Button(actv);
        final Button btn0 = new Button(actv);
        final Button btn_ = new Button(actv);
        final Button btnBS = new Button(actv);
        final Button btnCL = new Button(actv);
        final Button btnDot = new Button(actv);
        final Button btnOk = new Button(actv);
        final Button btnSlash = new Button(actv);
        final Button btnA = new Button(actv);
        final Button btnB = new Button(actv);
        final Button btnC = new Button(actv);
        final Button btnD = new Button(actv);
        final Button btnE = new Button(actv);
        TextView txt = new TextView(actv);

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
        btn_.setText("--");
        btnCL.setText("CL");
        btnDot.setText("");//符号を使用しない
        btnBS.setText("BS");
        btnSlash.setText("");
        btnA.setText("A");
        btnB.setText("B");
        btnC.setText("C");
        btnD.setText("D");
        btnE.setText("");
        txt.setText("");

        // The display and OK take the wide width, and every other key takes the key width.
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

        // The rows read 7 8 9 BS; 4 5 6 and a blank key; 1 2 3 CL; then the sign key, 0 and two
        // blank keys.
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

        // The display comes first and OK last, with four key rows and the empty text view between
        // them.
        mainLayout.addView(btnTop);
        mainLayout.addView(inLL1);
        mainLayout.addView(inLL2);
        mainLayout.addView(inLL3);
        mainLayout.addView(inLL4);
        mainLayout.addView(txt);
        mainLayout.addView(btnOk);

        // The caller's num becomes the starting display text exactly as given. No handler checks
        // it, so digits simply append to whatever it holds.
        btnTop.setText(num);

        // Digit keys 1 to 9 share one rule: a lone "0" is replaced rather than extended. So "0"
        // then 1 gives "1", not "01", while "12" gives "121" and "-" gives "-1".
        btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(num.equals("0")) num="1";
                else num += "1";
                btnTop.setText(num);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(num.equals("0")) num="2";
                else num += "2";
                btnTop.setText(num);
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(num.equals("0")) num="3";
                else num += "3";
                btnTop.setText(num);
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(num.equals("0")) num="4";
                else num += "4";
                btnTop.setText(num);
            }
        });
        btn5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(num.equals("0")) num="5";
                else num += "5";

                btnTop.setText(num);
            }
        });
        btn6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(num.equals("0")) num="6";
                else num += "6";

                btnTop.setText(num);
            }
        });
        btn7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(num.equals("0")) num="7";
                else num += "7";

                btnTop.setText(num);
            }
        });
        btn8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(num.equals("0")) num="8";
                else num += "8";

                btnTop.setText(num);
            }
        });
        btn9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(num.equals("0")) num="9";
                else num += "9";

                btnTop.setText(num);
            }
        });
        // The zero key never builds a leading zero: "0" stays "0" and "-" stays "-", so "-0" never
        // appears. Meanwhile "" gives "0" and "12" gives "120".
        btn0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(num.equals("0")) num="0";
                else if(!num.equals("-")) num += "0";

                btnTop.setText(num);
            }
        });
        // Backspace drops the last character, so "-5" becomes "-" and "A" becomes "". On an empty
        // display it does nothing.
        btnBS.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                int len = num.length();
                if(len > 0) {
                    num = num.substring(0,len-1);
                    btnTop.setText(num);
                }
            }
        });
        // Clear empties the display whatever it held. Afterwards the sign key gives "-" and a
        // digit key gives that single digit.
        btnCL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                num = "";
                btnTop.setText(num);
            }
        });
        btn_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Leading zeros survive the regex tests: "007" becomes "-007", while "00" matches
                // only the all-zeros pattern and becomes "-".
                String num = (String)btnTop.getText();
                // Toggles the sign. Empty text or a zero value gives "-" ready for digits, "-12"
                // becomes "12", "-" becomes "" and "12" becomes "-12", however many digits. A
                // letter is left as it is.
                if(num.equals("")) num = "-";
                else if(num.startsWith("-")) num = num.substring(1);
                else if(num.matches("0*[1-9][0-9]*")) num = "-"+num;
                else if(num.matches("0+")) num = "-";
                btnTop.setText(num);
            }
        });
        // The handler body is empty, so pressing the dot key leaves the display unchanged.
        btnDot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        // Letter keys A to D act only on an empty display, where the letter becomes the whole
        // value. Any other text, such as "12" or "B", is set back unchanged.
        btnA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(num.equals("")) num="A";
                btnTop.setText(num);

            }
        });
        btnB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(num.equals("")) num = "B";
                btnTop.setText(num);
            }
        });
        btnC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(num.equals("")) num = "C";
                btnTop.setText(num);
            }
        });
        btnD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(num.equals("")) num = "D";
                btnTop.setText(num);
            }
        });
        // Closes the dialog held in mDialog, then copies the display text onto the caller's
        // button. That text may be "", "-" or a lone letter, and this is the only place btn is
        // written.
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
                btn.setText(btnTop.getText());
            }
        });
        // show returns at once, so dl ends here while the handlers above stay active until OK is
        // pressed.
        mDialog.show();
    }
}
