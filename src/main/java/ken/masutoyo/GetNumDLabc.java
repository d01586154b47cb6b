/*
 * Opens a dialog keypad, like GetNumDL, for values built from digits, a slash and the five labels
 * in ConfOpt.abc, and writes the result onto the caller's button on OK. The static dl method sizes
 * the keys from Aken values. It builds the display, five key rows, an empty text view and OK in a
 * vertical layout, then seeds the display with num. The key handlers rewrite the display text,
 * which is the only edit state. Digits mostly extend a non-empty value, a slash follows a value,
 * and a label either starts an empty display or follows a slash. Only the OK handler copies the
 * result to btn.
 */
package ken.masutoyo;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Has no instance state: all state lives in static fields and in locals captured by the handlers.
 */
public class GetNumDLabc
{
    /**
     * Holds the dialog from the latest dl call, which the OK handler dismisses through this field.
     */
    private static Dialog mDialog = null;
    /**
     * Takes the ConfOpt.abc array reference once, when this class is initialized. Indexes 0 to 4
     * are read, so the array needs at least five entries.
     */
    private static String[] abc = ConfOpt.abc;
    /**
     * Pixel widths, recomputed from Aken.wWidth at the start of each dl call before any use.
     */
    private static int BW = 100,EW = 400;
    private static float FSZ=24;

    /**
     * Takes the hosting activity, the button that receives the text and the starting text. It
     * returns once the dialog is shown.
     */
    static void dl(Activity actv, Button btn, String num)
    {
        FSZ = Aken.fsz;
        // At a width of 600, 600*0.208 = 124.8 and 600*0.833 = 499.8, which truncate to 124 and
        // 499.
        BW = (int)(Aken.wWidth * 0.208);
        EW = (int)(Aken.wWidth * 0.833);
        // The test is strict: at exactly 640 the first fractions stay, giving 133 and 533, while
        // at 800 the widths become 136 and 544.
        if(Aken.wWidth > 640){
            BW = (int)(Aken.wWidth * 0.17);
            EW = (int)(Aken.wWidth * 0.68);
        }

        mDialog = new Dialog(actv);
        LinearLayout mainLayout = new LinearLayout(actv);
        mDialog.setContentView(mainLayout);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        // The rows stay horizontal by default. inLL5 holds the first four labels and, unlike in
        // GetNumDL, is added to the main layout below.
        LinearLayout inLL1 = new LinearLayout(actv);
        LinearLayout inLL2 = new LinearLayout(actv);
        LinearLayout inLL3 = new LinearLayout(actv);
        LinearLayout inLL4 = new LinearLayout(actv);
        LinearLayout inLL5 = new LinearLayout(actv);

        // btnTop is the display, and the digit, slash, label, BS and CL handlers read and write
        // its text.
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
        // The key to the left of 0 is blank and gets no handler in this keypad.
        btn_.setText("");
        btnCL.setText("CL");
        btnDot.setText("");//符号を使用しない
        btnBS.setText("BS");
        btnSlash.setText("/");
        // The key labels come from abc, so the letter keys show whatever ConfOpt.abc holds, with
        // abc[4] on the key in the fourth row.
        btnA.setText(abc[0]);
        btnB.setText(abc[1]);
        btnC.setText(abc[2]);
        btnD.setText(abc[3]);
        btnE.setText(abc[4]);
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

        // The rows read 7 8 9 BS; 4 5 6 /; 1 2 3 CL; then a blank key, 0, a blank key and abc[4];
        // and last abc[0] to abc[3].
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

        // All five rows sit between the display and the empty text view, with OK at the bottom.
        mainLayout.addView(btnTop);
        mainLayout.addView(inLL1);
        mainLayout.addView(inLL2);
        mainLayout.addView(inLL3);
        mainLayout.addView(inLL4);
        mainLayout.addView(inLL5);
        mainLayout.addView(txt);
        mainLayout.addView(btnOk);

        // The caller's num is shown as given, and the handlers below extend or trim it from there.
        btnTop.setText(num);

        // Digit keys 1, 2, 3 and 5 to 9 only extend a value already present. Any non-empty text,
        // even a lone label, gets the digit appended, so "12/" then 3 gives "12/3", while "" stays
        // "".
        btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(!num.equals("")) num += "1";
                btnTop.setText(num);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(!num.equals("")) num += "2";
                btnTop.setText(num);
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(!num.equals("")) num += "3";
                btnTop.setText(num);
            }
        });
        // Unlike the other digit keys here, 4 also starts an empty display, giving "4". Otherwise
        // it appends like them.
        btn4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(num.equals("")) num="4";
                else num += "4";
                btnTop.setText(num);
            }
        });
        btn5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(!num.equals("")) num += "5";

                btnTop.setText(num);
            }
        });
        btn6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(!num.equals("")) num += "6";

                btnTop.setText(num);
            }
        });
        btn7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(!num.equals("")) num += "7";

                btnTop.setText(num);
            }
        });
        btn8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(!num.equals("")) num += "8";

                btnTop.setText(num);
            }
        });
        btn9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(!num.equals("")) num += "9";

                btnTop.setText(num);
            }
        });
        // Zero needs a non-empty display and also skips a lone "-", so "" stays "" and "12"
        // becomes "120".
        btn0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(!num.equals("") && !num.equals("-")) num += "0";

                btnTop.setText(num);
            }
        });
        // Backspace removes one character only, so a label longer than one character takes several
        // presses. On an empty display it does nothing.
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
        // Clear empties the display. After that only key 4 or a label key can start a new value,
        // since the other digits and the slash need text.
        btnCL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                num = "";
                btnTop.setText(num);
            }
        });

        // Label keys act in two cases. An empty display becomes the label alone, and text ending
        // in "/" gets the label appended, so "12/" becomes "12/" followed by abc[0]. The second
        // test runs even after the first has placed the label. Any other text, such as "12", is
        // set back unchanged.
        btnA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(num.equals("")) num=abc[0];
                if(num.substring(num.length()-1).equals("/")) num +=abc[0];
                btnTop.setText(num);

            }
        });
        btnB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(num.equals("")) num = abc[1];
                if(num.substring(num.length()-1).equals("/")) num +=abc[1];
                btnTop.setText(num);
            }
        });
        btnC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(num.equals("")) num = abc[2];
                if(num.substring(num.length()-1).equals("/")) num +=abc[2];
                btnTop.setText(num);
            }
        });
        btnD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(num.equals("")) num = abc[3];
                if(num.substring(num.length()-1).equals("/")) num +=abc[3];
                btnTop.setText(num);
            }
        });
        // abc[4] follows the same two rules as the other labels, from its key in the fourth row.
        btnE.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(num.equals("")) num = abc[4];
                if(num.substring(num.length()-1).equals("/")) num +=abc[4];
                btnTop.setText(num);
            }
        });

        // A slash is appended to any non-empty display, so "12" becomes "12/" and a lone abc[0]
        // becomes abc[0] followed by "/". An empty display stays empty.
        btnSlash.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String num = (String)btnTop.getText();
                if(!num.equals("")) num += "/";
                // an empty display has no last character to inspect
                if(num.equals(""));
                else if(num.substring(num.length()-1).equals("/"));
                else if(num.substring(num.length()-1).equals(abc[0]));
                else if(num.substring(num.length()-1).equals(abc[1]));
                else if(num.substring(num.length()-1).equals(abc[2]));
                else if(num.substring(num.length()-1).equals(abc[3]));
                else if(num.substring(num.length()-1).equals(abc[4]));

                btnTop.setText(num);
            }
        });

        // Closes the dialog held in mDialog, then copies the display text onto the caller's
        // button. This is the only place btn is written.
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
                btn.setText(btnTop.getText());
            }
        });
        // show returns at once, so dl ends here while the handlers above keep editing the display
        // until OK is pressed.
        mDialog.show();
    }
}
