/*
 * Shows a spinner of entries from NumName and edits one record per entry: the record is loaded
 * from a file named by the first cstm_keta characters of the selected label, and three values are
 * edited through dialogs. The read button calls readData. It fills the three value buttons from
 * fields 6, 8 and 10, sets the radio group from field 7, and sets readflag. The save button calls
 * saveCstmData, which writes the record back to Aken.sd+"zlpg/data/"+cstm. When the file held two
 * rows, the first row is written back unchanged from dataGen. The check button opens HoanDL for
 * the same cstm. Every handler shares the static widgets and arrays, so a read must come before
 * the value buttons respond or a save has anything to write.
 */
package ken.masutoyo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class HaisoPro extends Activity implements View.OnClickListener
{
/**
 * Copied once when the class loads; onCreate copies it again so each new screen gets the current
 * value.
 */
static String today = ConfOpt.today;
static final byte cstm_keta = ConfOpt.cstm_keta;
static Button clsB,readB,saveB,hoanB,meterE,passE,recvE;
static RadioGroup whichG ;
static RadioButton rb1,rb2;

/**
 * Defaults only; onCreate rescales them from the screen width. With Aken.wWidth 480 they become WC
 * 62, WD2 99, WD 155 and WDB 120, because the casts truncate.
 */
static int WC=63,WD2=100,WD=155,WDB=120;
static float fsize=20.0F,ksize=19.0F,ksize2=18.0F;
/**
 * 1 only after readData has loaded a record of 30 or more fields. While it is 0 the three value
 * buttons ignore taps. A new spinner selection sets it back to 0.
 */
static int readflag = 0;
static boolean hoantnkn = false;

public void onCreate(Bundle icicle)
 {
  super.onCreate(icicle);
  
	fsize=Aken.fsize; ksize=Aken.ksize; ksize2=Aken.ksize2;
	WC=(int)(Aken.wWidth*0.131);
	WD2=(int)(Aken.wWidth*0.208);
	WD=(int)(Aken.wWidth*0.323);
	WDB=(int)(Aken.wWidth*0.25);
	
  // Used when the Intent has no extras. The value "A" loads every entry and any other value is
  // passed to NumName.confNumName.
  String num="3000";
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
	 num = extras.getString("num");
    }
  
today = ConfOpt.today;

// Android requires this before setContentView, which is called further down.
requestWindowFeature(Window.FEATURE_NO_TITLE);
	ScrollView scrlv = new ScrollView(this);
    spinner = new Spinner(this);
	if(Aken.dell)	{
		adapter01 = new ArrayAdapter<String>(this,R.layout.my_simple_spinner_item);
		adapter01.setDropDownViewResource(R.layout.my_simple_spinner_dropdown_item);	}
	else 	{
		adapter01 = new ArrayAdapter<String>(this,R.layout.mysimple_spinner_item);
		adapter01.setDropDownViewResource(R.layout.mysimple_spinner_dropdown_item);	}
		
if(num.equals("A"))	NumName.confNumNameAll();
else NumName.confNumName(num);
String [] num_name=NumName.getNumName();
	
for (int i=0;i<num_name.length;i++)
       adapter01.add(num_name[i]);

spinner.setAdapter(adapter01);

spinner.setOnItemSelectedListener(
 new AdapterView.OnItemSelectedListener()
  {
    // A new selection clears the shown values and disables save, check and the value buttons. A
    // record must be read again, so values shown for one entry can't be saved under a cstm left
    // from another.
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    	{
		readflag = 0;
		setEmpty();
		readB.setEnabled(true);
		saveB.setEnabled(false); hoanB.setEnabled(false);
		passE.setEnabled(false); recvE.setEnabled(false); meterE.setEnabled(false);
    	}

    public void onNothingSelected(AdapterView<?> parent)
    	{
		setEmpty();
		readB.setEnabled(true);
		saveB.setEnabled(false);  hoanB.setEnabled(false);
		passE.setEnabled(false);  recvE.setEnabled(false); meterE.setEnabled(false);
		}
  });

LinearLayout topLayout = new LinearLayout(this);
topLayout.setOrientation(LinearLayout.VERTICAL);
	LinearLayout mainLayout = new LinearLayout(this);
mainLayout.setOrientation(LinearLayout.VERTICAL);
	scrlv.addView(mainLayout);
setLLParamsFP(spinner);
topLayout.addView(spinner);
topLayout.addView(scrlv);
setContentView(topLayout);

clsB = new Button(this) ;
readB= new Button(this) ;
saveB= new Button(this) ;
hoanB= new Button(this) ;
passE= new Button(this) ;
recvE= new Button(this) ;
meterE= new Button(this) ;

TextView passL = new TextView(this);
TextView recvL = new TextView(this);
TextView meterL = new TextView(this);
TextView whichL = new TextView(this);
TextView dmy1 = new TextView(this);
TextView dmy2 = new TextView(this);
TextView dmy3 = new TextView(this);

rb1 = new RadioButton(this);rb2 = new RadioButton(this);
// The ids let readData and saveCstmData compare the checked button with R.id.syohiIdPro and
// R.id.yobiIdPro.
rb1.setId(R.id.syohiIdPro);
rb2.setId(R.id.yobiIdPro);

whichG = new RadioGroup(this);
whichG.addView(rb1);
whichG.addView(rb2);
// Until a record is read, the second choice ("2" in field 7) is the default.
whichG.check(R.id.yobiIdPro);     

readB.setWidth(WDB);
saveB.setWidth(WDB);
hoanB.setWidth(WDB);
clsB.setWidth(WDB);
clsB.setText("\u9589\u3058\u308b"); // 閉じる
saveB.setText("\u4fdd\u5b58");      // 保存
hoanB.setText("\u70b9\u691c");      // 点検
readB.setText("\u8aad\u8fbc");      // 読込
passL.setText("\u3000\u5f15\u6e21\u5bb9\u5668");  // 引渡容器
recvL.setText("\u3000\u53d7\u53d6\u5bb9\u5668");  // 受取容器
meterL.setText("\u3000\u53d6\u4ed8\u6307\u91dd"); // 取付指針
whichL.setText("\u3000\u5f15\u6e21\u5bb9\u5668\u3092");  // 引渡容器を
dmy1.setText("\u3000");  // 　
dmy2.setText("\u3000");  // 　
dmy3.setText("\u3000");  // 　
rb1.setText("\u3000\u6d88\u8cbb\u5074\u306b\u3059\u308b");  // 　消費側にする
rb2.setText("\u3000\u4e88\u5099\u5074\u306b\u3059\u308b");  // 　予備側にする

clsB.setTextSize(ksize2);
saveB.setTextSize(ksize);
hoanB.setTextSize(ksize);
readB.setTextSize(ksize);
passL.setTextSize(ksize);
recvL.setTextSize(ksize);
meterL.setTextSize(ksize);
whichL.setTextSize(ksize);
dmy1.setTextSize(ksize);
dmy2.setTextSize(ksize);
rb1.setTextSize(ksize);
rb2.setTextSize(ksize);

meterE.setTextSize(fsize);
passE.setTextSize(fsize);
recvE.setTextSize(fsize);

setLLParamsWC(clsB);
setLLParamsWC(readB);
setLLParamsWC(saveB);
setLLParamsWC(hoanB);

LinearLayout inLL1= new LinearLayout(this);
inLL1.setOrientation(LinearLayout.HORIZONTAL);
inLL1.addView(clsB);
inLL1.addView(saveB);
inLL1.addView(hoanB);
inLL1.addView(readB);

mainLayout.addView(inLL1);
mainLayout.addView(passL);
mainLayout.addView(passE);
mainLayout.addView(recvL);
mainLayout.addView(recvE);
mainLayout.addView(meterL);
mainLayout.addView(meterE);
mainLayout.addView(whichL);
mainLayout.addView(whichG);
mainLayout.addView(dmy1);
mainLayout.addView(dmy2);
mainLayout.addView(dmy3);

clsB.setOnClickListener(this);
readB.setOnClickListener(this);
saveB.setOnClickListener(this);
hoanB.setOnClickListener(this);
passE.setOnClickListener(this);
recvE.setOnClickListener(this);
meterE.setOnClickListener(this);

// Start state: only reading is possible.
readB.setEnabled(true);
saveB.setEnabled(false);
hoanB.setEnabled(false);
passE.setEnabled(false);
recvE.setEnabled(false);
meterE.setEnabled(false);

}

// onClick /////////////////////////////////////////////////////////////
public void onClick(View v)
{
// The checks are separate ifs, not else-ifs; each view matches at most one of them.
if(v == clsB)
 {finish();}

if(v == saveB)
 {saveCstmData();}

if(v == readB)
  {if(!readData()) Bt.showDialog(this,"\n\n\u30c7\u30fc\u30bf\u304c\u7570\u5e38\u3067\u3059\n\n");} // ++データが異常です++

if(v == hoanB)
	{HoanDL.dl(this,cstm); hoantnkn=true;}
	
if(v == meterE)
  {if(readflag == 0) return;
  String num = (String)meterE.getText();
   GetNumDLdot.dl(this,meterE,num,"no");}
   
if(v == passE)
  {if(readflag == 0) return;
  String num = (String)passE.getText();
   GetNumDLabc.dl(this,passE,num);}

if(v == recvE)
  {if(readflag == 0) return;
  String num = (String)recvE.getText();
   GetNumDLabc.dl(this,recvE,num);}
}
//////////////////////////////////////////////////////////////////////////////



static void saveCstmData()
{
// Saving locks editing again, so a further edit needs another read. Check stays enabled.
readB.setEnabled(true);
saveB.setEnabled(false);
hoanB.setEnabled(true);
passE.setEnabled(false);
recvE.setEnabled(false);
meterE.setEnabled(false);

data[6]=(String)passE.getText();
data[8]=(String)recvE.getText();
String tmp=(String)meterE.getText();

// If any of the three values is empty, nothing is written. The buttons stay locked, although
// fields 6 and 8 in memory were already overwritten.
if(data[6].equals("") || data[8].equals("") || tmp.equals("") ) return;

if(!(data[6]).equals("")  )  data[5]=today;
	
// Field 7 is "1" for the first radio button and "2" otherwise, the same coding readData uses.
if(whichG.getCheckedRadioButtonId()==R.id.syohiIdPro)	data[7]="1";
else													data[7]="2";

double dtmp=Double.parseDouble(tmp);
data[10]=MySub.formatDouble(dtmp);

// FileWriter replaces the whole file. For a two-row record, the untouched first row is written
// before the edited row, so the file keeps its layout.
try {PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(Aken.sd+"zlpg/data/"+cstm)   ));
	if(cstmdata.length == 2)
			{pr.print(dataGen[0]);
				for(int i=1;i<dataGen.length;i++) pr.print(","+dataGen[i]);
			pr.println();
			}
	pr.print(data[0]);
for(int i=1;i<data.length;i++)	pr.print(","+data[i]);
pr.println();
pr.close();
// PrintWriter hides write errors, and checkError is the only way to see one; the throw sends that
// case to the catch below.
if(pr.checkError()) throw new IOException("write failed");
	} catch(Exception e){System.out.println("haisopro.java 1 :"+e);
	// Save is enabled again so the user can retry after the error dialog.
	saveB.setEnabled(true);
	Bt.showDialog((Activity)saveB.getContext(),"\n\nデータを保存できません\n\n"); }
}



static boolean readData()
{
boolean z=false;

// The key is the first cstm_keta characters of the spinner label; it names the data file and the
// check file.
cstm=spinner.getSelectedItem().toString();
cstm=cstm.substring(0,cstm_keta);

// With no data file the method returns false, and onClick shows the error dialog.
if(!MySub.cstmDataExist(cstm)) {readB.setEnabled(true);saveB.setEnabled(false);}
else
 {cstmdata=CstmData.getCstmData(cstm);
// In a two-row record the second row is the one edited, and the first is kept as dataGen.
if(cstmdata.length == 2)  data=cstmdata[1];
else data=cstmdata[0];
 // Fewer than 30 fields counts as bad data: nothing is enabled and false is returned.
 if(data.length>=30)
    {
readflag = 1;
readB.setEnabled(true);
saveB.setEnabled(true);
hoanB.setEnabled(true);
passE.setEnabled(true);
recvE.setEnabled(true);
meterE.setEnabled(true);

if(cstmdata.length == 2)
	{dataGen = new String[cstmdata[0].length];
	for(int i=0;i<cstmdata[0].length;i++) dataGen[i] 	= cstmdata[0][i];}

passE.setText(data[6]);
recvE.setText(data[8]);
String tmp=data[10];
meterE.setText(tmp);
if(data[7].equals("1"))	whichG.check(R.id.syohiIdPro);
else							whichG.check(R.id.yobiIdPro);
z=true;
    }
  }
return z;
}


/**
 * Clears the three value buttons when the spinner selection changes.
 */
static void setEmpty()
{
		meterE.setText("");
	 	passE.setText("");
		recvE.setText("");		
}

static void setLLParamsFP(View view)  {view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));}
static void setLLParamsWC(View view)  {view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));}

static	Spinner spinner;
static  ArrayAdapter<String> adapter01;
static	String rank;
static	String cstm;
static	String[][] cstmdata;
/**
 * readData replaces this array with the row it read, so a save writes as many fields as that row
 * had, not necessarily 43.
 */
static	String[] data=new String[43];
static	String[] dataGen=new String[43];

};
