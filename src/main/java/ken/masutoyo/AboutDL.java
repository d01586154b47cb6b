/*
 * Builds a dialog in code that shows the version, contact lines and the Aken.sd text in one
 * vertical column, with an OK button beneath that closes it; every view is created against the
 * given activity rather than taken from layout resources.
 */
package ken.masutoyo;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AboutDL {
    /**
     * Holds only the most recent dialog. Each call replaces it; the OK handler dismisses its own
     * dialog.
     */
    private static Dialog mDialog;
    static void dl(Activity actv) { // 開発者情報表示

        mDialog = new Dialog(actv);

        LinearLayout mainLayout = new LinearLayout(actv);
        String title = "About Kendroid";

        mDialog.setTitle(title);
        mDialog.setContentView(mainLayout);

        mainLayout.setOrientation(LinearLayout.VERTICAL);
        Button btnOk = new Button(actv);
        TextView txt1 = new TextView(actv);
        TextView txt2 = new TextView(actv);
        TextView txt3 = new TextView(actv);
        TextView txt4 = new TextView(actv);
        TextView txt5 = new TextView(actv);
        TextView txt6 = new TextView(actv);
        // When Aken.dell is set, all six text lines are enlarged to 22 (scaled pixels, the unit
        // setTextSize(float) uses); otherwise they keep the default size.
        if(Aken.dell) {
            txt1.setTextSize(22.0f);
            txt2.setTextSize(22.0f);
            txt3.setTextSize(22.0f);
            txt4.setTextSize(22.0f);
            txt5.setTextSize(22.0f);
            txt6.setTextSize(22.0f);
        }

        btnOk.setText("OK");

        txt1.setText("　Version " + Aken.version);
        txt2.setText("　email : support@shop.example　　");
        txt3.setText("　http://www.shop.example　　");
        txt4.setText("　　　　　　　サンプル商店　山田太郎");
        txt5.setText("　　　　　　　TEL 000-0000-0000");
        txt6.setText(" " + Aken.sd);

        // Views stack in the order they are added, so the Aken.sd line sits above the version line
        // and the button comes last.
        mainLayout.addView(txt6);
        mainLayout.addView(txt1);
        mainLayout.addView(txt2);
        mainLayout.addView(txt3);
        mainLayout.addView(txt4);
        mainLayout.addView(txt5);

        mainLayout.addView(btnOk);
        // The listener closes the dialog captured here, not the static field, so a later call that
        // replaces mDialog cannot make an older OK button close the newer dialog.
        final Dialog dialog = mDialog;
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mDialog.show();
    }

}
