/*
 * Shows a screen for editing the 検針日 date and one date per entry of ConfOpt.kinyu, and writes the
 * edited dates back into ConfOpt when 閉じる is tapped. onCreate copies settings from Aken and
 * ConfOpt into static fields, then builds a close button above a scroll view of rows, each a date
 * button beside a label. Each entry's button is filled either from its configured day of month or
 * from its stored date. Tapping a date button opens a DatePickerDialog seeded from the button's
 * text and writes the picked date back into it; the button texts are what the close handler reads.
 */
package ken.masutoyo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

public class DatePC extends Activity {
    static Button closeB;
    static Button todayB; //検針日変更ボタン
    static TextView todayL; //検針日変更ラベル
    static Button[] bankB;
    static TextView[] name;
    /**
     * These initial values are replaced in onCreate from the screen width and Aken's font sizes.
     */
    static int WC=70,WD=280,WDB=200;
    static float fsize=21,ksize=19;
    static String today = ConfOpt.today;
    static String sd = Aken.sd;
    static String[] kinyu,trnsDay,trnsDate;
    static int hold_trns_date=0,next_mon_opt=0;
    final int FP = LinearLayout.LayoutParams.FILL_PARENT;

    /**
     * Tapping OK only sets RESULT_OK on the given activity; it does not finish it.
     */
    static void showDialog(Activity activity, String msg) {
        AlertDialog.Builder ad = new AlertDialog.Builder(activity);

        ad.setMessage(msg);
        ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int whichButton) { activity.setResult(RESULT_OK); }
        });
        ad.create();
        ad.show();
    }

    /**
     * WC is used as the height here, with the width wrapping the content.
     */
    static void setLLParams(View view) {
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,WC));
    }
    static void setLLParams(View view, int width,int height) {
        view.setLayoutParams(new LinearLayout.LayoutParams(width,height));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fsize=Aken.fsize;
        ksize=Aken.ksize;
        // Sizes scale with screen width: for a width of 1080, WC is 156 (156.6 truncated), WD is
        // 597 and WDB the remaining 483, so a button and a label share one row.
        WC=(int)(Aken.wWidth*0.145);
        WD=(int)(Aken.wWidth*0.553);
        WDB=Aken.wWidth - WD;
        today = ConfOpt.today;
        // Dots become dashes so the button text is yyyy-MM-dd, the form that the substring calls
        // below and in the close handler rely on.
        today = today.replaceAll("\\.", "-");
        sd = Aken.sd;
        kinyu = ConfOpt.kinyu;
        trnsDay = ConfOpt.trnsDay;
        trnsDate = ConfOpt.trnsDate;
        hold_trns_date = ConfOpt.hold_trns_date;
        next_mon_opt = ConfOpt.next_mon_opt;

        // タイトルを非表示にする
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Only ll0 scrolls; closeB stays fixed above the scroll view inside ll_top.
        ScrollView sv = new ScrollView(this); //全体にスクロールを加えるため
        LinearLayout ll_top = new LinearLayout(this); //他の要素を入れるため
        ll_top.setOrientation(LinearLayout.VERTICAL);
        LinearLayout ll0 = new LinearLayout(this);
        ll0.setOrientation(LinearLayout.VERTICAL);
        sv.addView(ll0); //スクロールViewにメインのレイアウトを加える


        closeB = new Button(this);
        closeB.setText("閉じる");
        closeB.setTextSize(ksize);
        DatePC.setLLParams(closeB);
        ll_top.addView(closeB);



        ll_top.addView(sv); //スクロールViewを加える



        // View をセットする
        setContentView(ll_top);

        // Rows are added to ll0 after setContentView; they still appear because ll0 is already
        // part of the shown view tree.
        todayB = new Button(this);
        todayL = new TextView(this);
        LinearLayout inLL0 = new LinearLayout(this);
        //画面遷移ボタン
        closeB.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            // Every bank button holds a ten-character yyyy-MM-dd text or none. substring(5,10)
            // takes MM-dd, which is stored as MM.dd. kinyu.length must not exceed bankNum.
            ConfOpt.today = todayB.getText().toString().replaceAll("-", ".");
            for(int i=1; i<kinyu.length; i++){
                String tmp = bankB[i].getText().toString();
                // trnsDate keeps the full dashed text, while trnsDate_md gets only the month and
                // day.
                ConfOpt.trnsDate[i] = tmp;
                if(!tmp.equals("")) tmp = tmp.substring(5,10);
                ConfOpt.trnsDate_md[i] = tmp.replaceAll("-",".");
            }
            // This handler only updates ConfOpt fields before closing the screen.
            finish();
            }
        });

        todayB.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // 日付選択ダイアログ生成
                String tmp = todayB.getText().toString();
                // The substring positions assume yyyy-MM-dd text; DatePickerDialog counts months
                // from 0, hence m-1 here and monthOfYear+1 when the picked date is formatted.
                int y = Integer.parseInt(tmp.substring(0,4));
                int m = Integer.parseInt(tmp.substring(5,7));
                int d = Integer.parseInt(tmp.substring(8,10));

                DatePickerDialog dpDialog = new DatePickerDialog(DatePC.this,
                        new DatePickerDialog.OnDateSetListener(){
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                //選択ボタンにセット
                                todayB.setText(String.format("%04d-%02d-%02d",year, monthOfYear+1, dayOfMonth));
                            }
                        }, y, m-1, d);
                dpDialog.show();
            }
        });
        todayB.setText(today);
        todayB.setWidth(WDB);
        todayB.setTextSize(fsize);
        setLLParams(todayB);
        todayL.setText("検針日");
        todayL.setWidth(WD);
        todayL.setTextSize(ksize);
        setLLParams(todayL);
        inLL0.addView(todayB); //リニアレイアウトに加える
        inLL0.addView(todayL); //リニアレイアウトに加える

        ll0.addView(inLL0); //リニアレイアウトに加える
        //ボタンの番号をタグに保持させる
        LinearLayout[] inLL = new LinearLayout[ConfOpt.bankNum];
        // The arrays are sized bankNum, but index 0 is never filled; rows use indices 1 and up.
        bankB = new Button[ConfOpt.bankNum];
        name= new TextView[ConfOpt.bankNum];
        for(int i=1; i<ConfOpt.bankNum;i++){
            bankB[i]  = new Button(this);
            // The index is kept in the tag so the shared listener code can find its own button; j
            // is final so the inner date listener can use it.
            bankB[i].setTag(String.valueOf(i));
            name[i] = new TextView(this);
            bankB[i].setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    final int j = Integer.parseInt(v.getTag().toString());
                    // 日付選択ダイアログ生成
                    String tmp = bankB[j].getText().toString();
                    // An empty button, such as one with no stored date, opens no picker.
                    if(!tmp.equals("")) {
                        int y = Integer.parseInt(tmp.substring(0,4));
                        int m = Integer.parseInt(tmp.substring(5,7));
                        int d = Integer.parseInt(tmp.substring(8,10));
                        DatePickerDialog dpDialog = new DatePickerDialog(DatePC.this,
                                new DatePickerDialog.OnDateSetListener(){
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                          int dayOfMonth) {
                                        //選択ボタンにセット
                                        bankB[j].setText(String.format("%04d-%02d-%02d",year, monthOfYear+1, dayOfMonth));
                                    }
                                }, y, m-1, d);
                        dpDialog.show();
                    }
                }
            });

            inLL[i] = new LinearLayout(this);
        }

        for(int i=1; i<kinyu.length; i++){
            String nametmp = kinyu[i];
            String tmp;
            // When hold_trns_date is 0 the date is derived from trnsDay[i]; otherwise the saved
            // trnsDate[i] is shown as it is.
            if(hold_trns_date == 0) {
                if(next_mon_opt == 0) {
                    // Keeps yyyy-MM- from today and appends the day text unpadded, so a trnsDay[i]
                    // of "25" gives the 25th of today's month.
                    tmp = today.substring(0, 8) + trnsDay[i];
                }else{
                    // Moving 30 days from the 15th always lands on the 14th to 17th of the
                    // following month, so m becomes next month and the year rolls over after
                    // December; this uses the device clock, not the edited today.
                    Calendar cal = Calendar.getInstance();
                    int y = cal.get(Calendar.YEAR);
                    int m = cal.get(Calendar.MONTH);
                    cal.set(y,m,15);
                    cal.add(Calendar.DATE, 30);
                    y = cal.get(Calendar.YEAR);
                    m = cal.get(Calendar.MONTH);
                    tmp = String.format("%d-%02d-%02d", y, m + 1, Integer.parseInt(trnsDay[i]));

                }
            }else{
                tmp = trnsDate[i];
            }
            // Dots in a stored date are turned into dashes so that the picker and the close
            // handler can parse it.
            tmp = tmp.replaceAll("\\.","-");
            bankB[i].setText(tmp);
            bankB[i].setWidth(WDB);
            bankB[i].setTextSize(fsize);
            setLLParams(bankB[i]);

            name[i].setText(nametmp);         name[i].setWidth(WD);
            name[i].setTextSize(ksize);
            setLLParams(name[i]);
            inLL[i].addView(bankB[i]); //リニアレイアウトに加える
            inLL[i].addView(name[i]);
            ll0.addView(inLL[i]);
        }
    }
}
