/*
 * An Android screen that prints summaries and manages collection-result files. onCreate builds a
 * vertical layout in code: an area spinner, four print buttons (meter readings, readings marked
 * done only, delivery, inspection), a spacer, then a print button, file spinner and delete button
 * for collection-result files. onClick asks the matching Syukei* class for text and sends it to
 * PrnCmd.print_txt. In part-time mode the pressed button stays disabled until the OK of a result
 * dialog closes Bt.output and re-enables it. Widgets are static fields so that the static helpers
 * and dialog listeners can reach them.
 */
package ken.masutoyo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

public class Syukei extends Activity implements View.OnClickListener {

  /**
   * Area spinner; its selected string is passed to every summarizer except SyukeiCol.
   */
  static Spinner spin1;
  static ArrayAdapter<String> adapter01;
  /**
   * File spinner, rebuilt by update_spin2 on creation and after each delete.
   */
  static Spinner spin2;
  static ArrayAdapter<String> adapter02;
  /**
   * Static so the listeners created in the static showDialog4Prn* methods can re-enable the button
   * that was pressed.
   */
  static Button clsB, kenB, kn2B, haiB, tenB, colB, rmvB;

  /**
   * Defaults only: onCreate replaces both from Aken.wWidth before any view is sized.
   */
  static int BW = 240;
  static int WH = 80;
  static float fsize = 20;
  static float ksize = 20;

  final int  FP = ViewGroup.LayoutParams.FILL_PARENT;
  final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // Android requires window features to be requested before setContentView, which is called
    // further down.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    fsize = Aken.fsize;
    ksize = Aken.ksize;
    // Button height is about one sixth of the screen width: a width of 720 gives (int)119.52 =
    // 119.
    WH = (int)(Aken.wWidth*0.166);
    BW = Aken.wWidth/2;
    
    LinearLayout mainLayout = new LinearLayout(this);
    mainLayout.setOrientation(LinearLayout.VERTICAL);
    if (Aken.lpgOil == "oil") {
      mainLayout.setBackgroundColor(Aken.bgcolor);
    }
    setContentView(mainLayout);

    String area[] = ConfOpt.area;

    spin1 = new Spinner(this);
    // Aken.dell picks between two pairs of spinner row layouts; update_spin2 makes the same
    // choice.
    if (Aken.dell) {
      adapter01 = new ArrayAdapter<String>(this, R.layout.my_simple_spinner_item);
      adapter01.setDropDownViewResource(R.layout.my_simple_spinner_dropdown_item);
    } else {
      adapter01 = new ArrayAdapter<String>(this, R.layout.mysimple_spinner_item);
      adapter01.setDropDownViewResource(R.layout.mysimple_spinner_dropdown_item);
    }
    // Null slots in ConfOpt.area are skipped, so the spinner lists only the areas that are set.
    for (int i = 0; i < area.length; i++) {
      if (area[i] != null) {
        adapter01.add(area[i]);
      }
    }
    spin1.setAdapter(adapter01);
    spin1.setPrompt("検針地区");
    
    spin2 = new Spinner(this);
    // update_spin2 works on the static spin2, so spin2 must be assigned before this call.
    update_spin2(this);

    spin1.setLayoutParams(new LinearLayout.LayoutParams(FP,WC));
    spin2.setLayoutParams(new LinearLayout.LayoutParams(FP,WC));
    
    clsB = new Button(this);
    kenB = new Button(this);
    kn2B = new Button(this);
    haiB = new Button(this);
    tenB = new Button(this);
    colB = new Button(this);
    rmvB = new Button(this);

    clsB.setText("　閉じる　");
    kenB.setText("検針結果の印刷");
    kn2B.setText("検針結果の印刷(済のみ)");
    haiB.setText("配送結果の印刷");
    tenB.setText("点検結果の印刷");
    colB.setText("集金結果ファイルの印刷");
    rmvB.setText("集金結果ファイルの削除");

    clsB.setTextSize(ksize);
    kenB.setTextSize(ksize);
    kn2B.setTextSize(ksize);
    haiB.setTextSize(ksize);
    tenB.setTextSize(ksize);
    colB.setTextSize(ksize);
    rmvB.setTextSize(ksize);

    setLLParams(clsB,WC,WH);
    setLLParams(kenB,FP,WH);
    setLLParams(kn2B,FP,WH);
    setLLParams(haiB,FP,WH);
    setLLParams(tenB,FP,WH);
    setLLParams(colB,FP,WH);
    setLLParams(rmvB,FP,WH);
    
    clsB.setOnClickListener(this);
    kenB.setOnClickListener(this);
    kn2B.setOnClickListener(this);
    haiB.setOnClickListener(this);
    tenB.setOnClickListener(this);
    colB.setOnClickListener(this);
    rmvB.setOnClickListener(this);

    // Empty view that only adds space between the area print buttons and the collection-file
    // controls.
    TextView dmy = new TextView(this);

    mainLayout.addView(clsB);
    mainLayout.addView(spin1);
    mainLayout.addView(kenB);
    mainLayout.addView(kn2B);
    mainLayout.addView(haiB);
    mainLayout.addView(tenB);
    mainLayout.addView(dmy);
    mainLayout.addView(colB);
    mainLayout.addView(spin2);
    mainLayout.addView(rmvB);

    // Delivery and inspection printing are offered only in "lpg" mode.
    if (Aken.lpgOil == "lpg") {
      haiB.setEnabled(true);
      tenB.setEnabled(true);
    } else {
      haiB.setEnabled(false);
      tenB.setEnabled(false);
    }
  }

  /**
   * Builds a new adapter from the current listing of the collection directory, so deleted files
   * disappear as soon as it is called again. Each label is the last 22 characters of the full
   * path: a 30-character path keeps characters 8 to 29.
   */
  static void update_spin2 (Activity act) {
    if (Aken.dell) {
      adapter02 = new ArrayAdapter<String>(act, R.layout.my_simple_spinner_item);
      adapter02.setDropDownViewResource(R.layout.my_simple_spinner_dropdown_item);
    } else {
      adapter02 = new ArrayAdapter<String>(act, R.layout.mysimple_spinner_item);
      adapter02.setDropDownViewResource(R.layout.mysimple_spinner_dropdown_item);
    }      
    String path = Aken.sd+"zlpg/syukin";
    File dir = new File(path);
    File [] files = dir.listFiles();
    for (int i=0; i<files.length; i++) {
      String file = files[i].toString();
      // keep only the last 22 characters of the path
      adapter02.add(file.substring(file.length()-22));
    }
    spin2.setAdapter(adapter02);
    spin2.setPrompt("集金結果ファイル");
  }

  @Override
  public void onClick(View v) {
    String area, txt;
    // The branches are separate ifs rather than else-ifs; a view matches at most one of them.
    if (v == clsB) {
      finish();
    }
    if (v == kenB) {
      area = (String)spin1.getSelectedItem();
      // Mode 0 prints every reading and mode 1 (kn2B) only finished ones. An empty result shows a
      // message and returns before anything is disabled or printed.
      txt = SyukeiKen.syukei(area,0);
      if (txt.equals("")) {
        Bt.showDialog 
          (this, "\n\n検針データがありません\n\n");
        return;
      }
      // The button is disabled before printing so it can't be pressed again; only the OK listener
      // in showDialog4PrnKen turns it back on.
      if (ConfOpt.partTime) kenB.setEnabled(false);
      PrnCmd.print_txt (this, txt);
      if (ConfOpt.partTime) showDialog4PrnKen(this);
    }
    if (v == kn2B) {
      area = (String)spin1.getSelectedItem();
      txt = SyukeiKen.syukei(area,1);
      if (txt.equals("")) {
        Bt.showDialog 
          (this, "\n\n検針データがありません\n\n");
        return;
      }
      if (ConfOpt.partTime) kn2B.setEnabled(false);
      PrnCmd.print_txt (this, txt);
      if (ConfOpt.partTime) showDialog4PrnKn2(this);
    }
    if (v == haiB) {
      area = (String)spin1.getSelectedItem();
      txt = SyukeiHai.syukei(area);
      if (txt.equals("")) {
        Bt.showDialog 
          (this, "\n\n配送データがありません\n\n");
        return;
      }
      if (ConfOpt.partTime) haiB.setEnabled(false);
      PrnCmd.print_txt (this, txt);
      if (ConfOpt.partTime) showDialog4PrnHai(this);
    }
    if (v == tenB) {
      area = (String)spin1.getSelectedItem();
      txt = SyukeiTen.syukei(area);
      if (txt.equals("")) {
        Bt.showDialog 
          (this, "\n\n点検データがありません\n\n");
        return;
      }
      if (ConfOpt.partTime) tenB.setEnabled(false);
      PrnCmd.print_txt (this, txt);
      if (ConfOpt.partTime) showDialog4PrnTen(this);
    }
    if (v == colB) {
      // The file is named by its spinner label; SyukeiCol prefixes Aken.sd itself.
      String rfile = (String)spin2.getSelectedItem();
      // There is no empty check here: SyukeiCol.syukei always returns at least the header, or
      // "\nerror" if the file is missing or can't be read.
      txt = SyukeiCol.syukei(rfile);
      if (ConfOpt.partTime) colB.setEnabled(false);
      PrnCmd.print_txt (this, txt);
      if (ConfOpt.partTime) showDialog4PrnCol(this);
    }
    if (v == rmvB) {
      String rfile = (String)spin2.getSelectedItem();
      // Deletion only goes through the confirmation dialog; nothing is removed here.
      showRMdl(this,rfile);
    }
  }

  /**
   * Asks before deleting. The message shows the rfile argument, but the Yes listener reads the
   * spinner selection again, prefixes Aken.sd, deletes that file without checking the result, then
   * reloads the file spinner. No closes the dialog and does nothing else.
   */
  static void showRMdl (final Activity activity, String rfile) {
    AlertDialog.Builder ad = new AlertDialog.Builder(activity);
    ad.setMessage(rfile + " を削除しますか");
    ad.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          String rfile = (String)Syukei.spin2.getSelectedItem();
          rfile = Aken.sd + rfile;
          File file = new File (rfile);
          file.delete();
          Syukei.update_spin2(activity);
        }
      });
    ad.setNegativeButton("No",new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog,int whichButton) {
        }
      });
    ad.create();
    ad.show();
  }
  
  /**
   * Width WRAP_CONTENT with the shared height WH; the three-argument overload sets both sizes
   * explicitly.
   */
  static void setLLParams (View view) {
    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,WH));
  }
  static void setLLParams (View view, int w, int h) {
    view.setLayoutParams(new LinearLayout.LayoutParams(w,h));
  }


  /**
   * Shows the print outcome: an error message when PrnCmd.result is false, otherwise Aken.prnmsg.
   * Its OK sets RESULT_OK, closes Bt.output and sets it to null even if close throws, then
   * re-enables kenB. The four methods below are identical except for the button they re-enable.
   */
  static void showDialog4PrnKen (final Activity activity) {
    AlertDialog.Builder add = new AlertDialog.Builder(activity);
    if (!PrnCmd.result) {
      add.setMessage("\n\n印刷エラー\n\n");
    } else {
      add.setMessage(Aken.prnmsg);
    }
    add.setPositiveButton("OK", new DialogInterface.OnClickListener () {
        public void onClick (DialogInterface dialog, int whichButton) {
          activity.setResult(RESULT_OK);
          if (Bt.output != null) {
            try {
              Bt.output.close();
              Bt.output = null;
            } catch (IOException e) {
              Bt.output = null;
            }
          }
          Bt.output = null;
          kenB.setEnabled(true);
        }
      });
    add.create();
    add.show();
  }

  /**
   * Same as showDialog4PrnKen, but re-enables kn2B.
   */
  static void showDialog4PrnKn2 (final Activity activity) {
    AlertDialog.Builder add = new AlertDialog.Builder(activity);
    if (!PrnCmd.result) {
      add.setMessage("\n\n印刷エラー\n\n");
    } else {
      add.setMessage(Aken.prnmsg);
    }
    add.setPositiveButton("OK", new DialogInterface.OnClickListener () {
        public void onClick (DialogInterface dialog, int whichButton) {
          activity.setResult(RESULT_OK);
          if (Bt.output != null) {
            try {
              Bt.output.close();
              Bt.output = null;
            } catch (IOException e) {
              Bt.output = null;
            }
          }
          Bt.output = null;
          kn2B.setEnabled(true);
        }
      });
    add.create();
    add.show();
  }

  /**
   * Same as showDialog4PrnKen, but re-enables haiB.
   */
  static void showDialog4PrnHai (final Activity activity) {
    AlertDialog.Builder add = new AlertDialog.Builder(activity);
    if (!PrnCmd.result) {
      add.setMessage("\n\n印刷エラー\n\n");
    } else {
      add.setMessage(Aken.prnmsg);
    }
    add.setPositiveButton("OK", new DialogInterface.OnClickListener () {
        public void onClick (DialogInterface dialog, int whichButton) {
          activity.setResult(RESULT_OK);
          if (Bt.output != null) {
            try {
              Bt.output.close();
              Bt.output = null;
            } catch (IOException e) {
              Bt.output = null;
            }
          }
          Bt.output = null;
          haiB.setEnabled(true);
        }
      });
    add.create();
    add.show();
  }

  /**
   * Same as showDialog4PrnKen, but re-enables tenB.
   */
  static void showDialog4PrnTen (final Activity activity) {
    AlertDialog.Builder add = new AlertDialog.Builder(activity);
    if (!PrnCmd.result) {
      add.setMessage("\n\n印刷エラー\n\n");
    } else {
      add.setMessage(Aken.prnmsg);
    }
    add.setPositiveButton("OK", new DialogInterface.OnClickListener () {
        public void onClick (DialogInterface dialog, int whichButton) {
          activity.setResult(RESULT_OK);
          if (Bt.output != null) {
            try {
              Bt.output.close();
              Bt.output = null;
            } catch (IOException e) {
              Bt.output = null;
            }
          }
          Bt.output = null;
          tenB.setEnabled(true);
        }
      });
    add.create();
    add.show();
  }

  /**
   * Same as showDialog4PrnKen, but re-enables colB.
   */
  static void showDialog4PrnCol (final Activity activity) {
    AlertDialog.Builder add = new AlertDialog.Builder(activity);
    if (!PrnCmd.result) {
      add.setMessage("\n\n印刷エラー\n\n");
    } else {
      add.setMessage(Aken.prnmsg);
    }
    add.setPositiveButton("OK", new DialogInterface.OnClickListener () {
        public void onClick (DialogInterface dialog, int whichButton) {
          activity.setResult(RESULT_OK);
          if (Bt.output != null) {
            try {
              Bt.output.close();
              Bt.output = null;
            } catch (IOException e) {
              Bt.output = null;
            }
          }
          Bt.output = null;
          colB.setEnabled(true);
        }
      });
    add.create();
    add.show();
  }


  @Override
  public boolean onCreateOptionsMenu (Menu menu) {
    // Returning false keeps the options menu from appearing, so connect and disconnect exist only
    // when Aken.canonBP100 is set.
    boolean ret = false;
    super.onCreateOptionsMenu(menu);
    if (Aken.canonBP100) {
      menu.add (0, 0, 0, "接続");
      menu.add (0, 1, 0, "切断");
      ret = true;
    }
    return ret;
  }

  @Override
  public boolean onOptionsItemSelected (MenuItem item) {
    boolean result;
    switch (item.getItemId()) {
    case 0:
      result = Bt.createOutput(this);
      if (result) {
        Bt.showDialog
          (this,"\n\n　　Connected  \n\n");
        // While a connection is open, part-time mode is off, so prints neither disable their
        // button nor show the result dialog.
        ConfOpt.partTime = false;
      } else {
        Bt.showDialog
          (this,"\n\n　　 接続 失敗!!　　\n\n");
      }
      break;
    case 1:
      // Disconnecting does nothing and shows no message when no output is open.
      if (Bt.output != null) {
        try {
          Bt.output.close();
          Bt.output = null;
        } catch (IOException e) {
          Bt.output = null;
        }
        Bt.showDialog
          (this,"\n\n　　切断しました　　\n\n");
        // The part-time setting comes back from the "Aken" preferences and defaults to true when
        // unset.
        ConfOpt.partTime = 
          getSharedPreferences("Aken",0).getBoolean("partTime",true);
      }
      break;
    default:
      return false;
    }
    return true;
  }
}
