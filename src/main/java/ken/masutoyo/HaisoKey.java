/*
 * Shows an on-screen keypad that edits a text value passed in under the "bomb" extra and hands the
 * edited text back to the caller. The incoming value is put on a full-width display button, and
 * each key press changes that display. When OK is pressed, the display text is returned under the
 * same extra with RESULT_OK and the screen closes. The keys sit in seven rows of six inside a
 * scroll view.
 */
package ken.masutoyo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/*
* Bombをキー入力で編集する画面
* Key形式で選択を行う
 */
public class HaisoKey extends Activity{
    Button btnOK;
    Button btnTP;
    Button[] btnAry;
    int BW=63,BH=100;
    float fsize=20f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fsize=Aken.fsize;
        //screenに応じてsize調整
        BW=(int)(Aken.wWidth*0.166);
        BH=(int)(Aken.wWidth*0.11);

        // There are 43 labels, one per key index. Blank entries fill empty slots in the grid, and
        // index 0 is never placed in a row.
        String[] haisoAry={" ","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","7","8","9","BS",
                "U","V","4","5","6","/" ,"W","X","1","2","3","CL","Y","Z"," ","0"," ","--"};
        Bundle bundle=getIntent().getExtras();
        String bomb="";
        if(bundle!=null) bomb=bundle.getString("bomb");

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ScrollView scroll1 = new ScrollView(this);
        LinearLayout ll=new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        // A ScrollView takes only one direct child, so the display, the key rows and OK all go
        // into this inner vertical layout.
        LinearLayout ll2 = new LinearLayout(this);     //スクロールの中にLL(vertical)を作る
        ll2.setOrientation(LinearLayout.VERTICAL);
        scroll1.addView(ll2);

        ll.addView(scroll1);
        setContentView(ll);

        btnOK=new Button(this);
        btnTP=new Button(this);

        btnOK.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                Intent intent=new Intent();
                // The display text itself is the result, so whatever was typed goes back to the
                // caller as it stands.
                intent.putExtra("bomb",btnTP.getText());           //戻り値をintentに再格納
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        btnAry = new Button[43];
        for(int i=0;i<43;i++) {
            btnAry[i] = new Button(this);
            // The tag stores the key's index as text, which the click handler parses to find the
            // pressed button.
            btnAry[i].setTag(String.valueOf(i));
            btnAry[i].setTextSize(fsize);
            btnAry[i].setWidth(BW);
            btnAry[i].setText(haisoAry[i]);
            btnAry[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    String buf = btnAry[index].getText().toString();
                    // Keys with a blank label do nothing, so they only keep the grid aligned.
                    if(buf.equals(" ")) return;
                    if (buf.equals("BS")) {
                        String s = (String) btnTP.getText();
                        if (s.length() > 0) {
                            // This drops the last character; for example, "AB1" becomes "AB", and
                            // an empty display stays empty.
                            btnTP.setText(s.substring(0,s.length()-1));
                        }
                        return;
                    }
                    if (buf.equals("CL")) {
                        btnTP.setText("");
                        return;
                    }
                    if(buf.equals("--")) {
                        String s=(String)btnTP.getText();
                        // The key is labelled "--" but adds a single hyphen, for example "AB"
                        // becomes "AB-".
                        btnTP.setText(String.format("%s-",s));
                        return;
                    }
                    String s=(String)btnTP.getText();
                    // Any other key appends its label, so "AB" plus key "7" gives "AB7".
                    btnTP.setText(String.format("%s%s",s,buf));
                }
            });
        }

        // The display starts with the incoming value, so edits extend or trim it instead of
        // starting empty.
        btnTP.setText(bomb);
        btnOK.setText("OK");
        btnTP.setTextSize(fsize);
        setLLParamsFP(btnTP);
        btnOK.setTextSize(fsize);

        LinearLayout hbox1 = new LinearLayout(this);
        LinearLayout hbox2 = new LinearLayout(this);
        LinearLayout hbox3 = new LinearLayout(this);
        LinearLayout hbox4 = new LinearLayout(this);
        LinearLayout hbox5 = new LinearLayout(this);
        LinearLayout hbox6 = new LinearLayout(this);
        LinearLayout hbox7 = new LinearLayout(this);

        hbox1.setOrientation(LinearLayout.HORIZONTAL);
        hbox2.setOrientation(LinearLayout.HORIZONTAL);
        hbox3.setOrientation(LinearLayout.HORIZONTAL);
        hbox4.setOrientation(LinearLayout.HORIZONTAL);
        hbox5.setOrientation(LinearLayout.HORIZONTAL);
        hbox6.setOrientation(LinearLayout.HORIZONTAL);
        hbox7.setOrientation(LinearLayout.HORIZONTAL);

        // Rows take indices 1–6, 7–12 and so on up to 37–42, which puts A–F on the first row and
        // Y, Z, 0 and "--" on the last.
        for (int i = 1; i <= 6; i++)  hbox1.addView(btnAry[i]);
        for (int i = 7; i <= 12; i++) hbox2.addView(btnAry[i]);
        for (int i = 13; i <= 18; i++) hbox3.addView(btnAry[i]);
        for (int i = 19; i <= 24; i++) hbox4.addView(btnAry[i]);
        for (int i = 25; i <= 30; i++) hbox5.addView(btnAry[i]);
        for (int i = 31; i <= 36; i++) hbox6.addView(btnAry[i]);
        for (int i = 37; i <= 42; i++) hbox7.addView(btnAry[i]);

        // The display is added first and OK last, so the keypad rows sit between them.
        ll2.addView(btnTP);
        ll2.addView(hbox1);
        ll2.addView(hbox2);
        ll2.addView(hbox3);
        ll2.addView(hbox4);
        ll2.addView(hbox5);
        ll2.addView(hbox6);
        ll2.addView(hbox7);
        ll2.addView(btnOK);
    }

    void setLLParamsFP(View View1) {
        // The width fills the parent, so the display stretches across the screen while the height
        // wraps its text.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View1.setLayoutParams(ll);
    }
}
