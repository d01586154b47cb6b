/*
 * Shows a dialog of nine safety-check boxes for items 1–8 and 10, each pre-checked from the first
 * line of Aken.sd+"zlpg/tenken/"+cstm. dl builds the dialog and sets cstm and the static boxes.
 * When OK is pressed, the dialog closes and saveTenken reads those same boxes. That file line is
 * rewritten with today's date followed by ten flags, where 0 means the item was checked and 1
 * means it was not.
 */
package ken.masutoyo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class HoanDL
{
    private static final int FP=ViewGroup.LayoutParams.FILL_PARENT;
    private static CheckBox cb1,cb2,cb3,cb4,cb5,cb6,cb7,cb8,cb10;
	private static String cstm;
    private static Button btnOK;
    private	static Dialog mDialog=null;
		
	private static float FSZ=16;
	private static int WC=60 ;
		
///////////////////////////////////////////////////////////////////////////	
	static void dl(Activity actv,String c)
	{
	// FSZ is static and never reset, so after one call with Aken.dell it stays 24.
	if(Aken.dell) FSZ=24;
	// Passed as the height of the button and each box. With Aken.wWidth 480 this gives 60.
	WC = (int)(Aken.wWidth * 0.125);
	cstm=c;
	mDialog=new Dialog(actv);
	LinearLayout mainLayout = new LinearLayout(actv);
	mainLayout.setOrientation(LinearLayout.VERTICAL);

    if(ConfOpt.gray) mainLayout.setBackgroundColor(Color.rgb(160,250,220));

	mDialog.setContentView(mainLayout);
	mDialog.setTitle("\u4fdd\u5b89\u70b9\u691c\u9805\u76ee"); // 保安点検項目

	cb1=new CheckBox(actv);
	cb2=new CheckBox(actv);
	cb3=new CheckBox(actv);
	cb4=new CheckBox(actv);
	cb5=new CheckBox(actv);
	cb6=new CheckBox(actv);
	cb7=new CheckBox(actv);
	cb8=new CheckBox(actv);
	cb10=new CheckBox(actv);
	
	if(ConfOpt.gray)
	{cb1.setTextColor(Color.rgb(0,0,0));
	cb2.setTextColor(Color.rgb(0,0,0));
	cb3.setTextColor(Color.rgb(0,0,0));
	cb4.setTextColor(Color.rgb(0,0,0));
	cb5.setTextColor(Color.rgb(0,0,0));
	cb6.setTextColor(Color.rgb(0,0,0));
	cb7.setTextColor(Color.rgb(0,0,0));
	cb8.setTextColor(Color.rgb(0,0,0));
	cb10.setTextColor(Color.rgb(0,0,0));}

    cb1.setText(" 1:\u5bb9\u5668\u8a2d\u7f6e\u5834\u6240(\u5c4b\u5185,\u5c4b\u5916)"); 						// 容器設置場所(屋内,屋外)
    cb2.setText(" 2:\u706b\u6c17\u4fdd\u5b89\u8ddd\u96e2(\uff12\uff4d \u4ee5\u4e0a)"); 				// 火気保安距離(２ｍ 以上)
    cb3.setText(" 3:\u8150\u98df\u9632\u6b62\u63aa\u7f6e "			); 									// 腐食防止措置
    cb4.setText(" 4:\u6e29\u5ea6\u4e0a\u6607\u9632\u6b62(40\u5ea6\u4ee5\u4e0b )"); 				// 温度上昇防止(40度以下)
    cb5.setText(" 5:\u5bb9\u5668\u8ee2\u5012\u8ee2\u843d\u9632\u6b62 "		); 							// 容器転倒転落防止
    cb6.setText(" 6:\u30d0\u30eb\u30d6,\u96c6\u5408\u88c5\u7f6e(\u8150\u98df,\u5272\u308c)"); 	// バルブ,集合装置(腐食,割れ)
    cb7.setText(" 7:\u4f9b\u7d66\u7ba1,\u30ac\u30b9\u6813(\u8150\u98df,\u5272\u308c)"); 				// 供給管,ガス栓(腐食,割れ)
    cb8.setText(" 8:\u8abf\u6574\u5668(\u8150\u98df,\u5272\u308c)"); 								// 調整器(腐食,割れ)
    cb10.setText("10:\u30de\u30a4\u30b3\u30f3\u30e1\u30fc\u30bf\u6f0f\u6d29,\u8b66\u5831\u8868\u793a "); // マイコンメータ漏洩,警報表示

    btnOK=new Button(actv);
    btnOK.setText("OK");

    cb1.setTextSize(FSZ);
    cb2.setTextSize(FSZ);
    cb3.setTextSize(FSZ);
    cb4.setTextSize(FSZ);
    cb5.setTextSize(FSZ);
    cb6.setTextSize(FSZ);
    cb7.setTextSize(FSZ);
    cb8.setTextSize(FSZ);
    cb10.setTextSize(FSZ);
	
    setLLParams(btnOK,FP,WC);
	
	setLLParams(cb1,FP,WC);
	setLLParams(cb2,FP,WC);
	setLLParams(cb3,FP,WC);
	setLLParams(cb4,FP,WC);
	setLLParams(cb5,FP,WC);
	setLLParams(cb6,FP,WC);
	setLLParams(cb7,FP,WC);
	setLLParams(cb8,FP,WC);
	setLLParams(cb10,FP,WC);
	
	mainLayout.addView(btnOK);
	mainLayout.addView(cb1);
	mainLayout.addView(cb2);
	mainLayout.addView(cb3);
	mainLayout.addView(cb4);
	mainLayout.addView(cb5);
	mainLayout.addView(cb6);
	mainLayout.addView(cb7);
	mainLayout.addView(cb8);
	mainLayout.addView(cb10);

	// Dismisses first, then saves using the cstm stored by dl.
	btnOK.setOnClickListener(new View.OnClickListener()
	 {
	public void onClick(View v) {
		mDialog.dismiss();
		saveTenken(cstm);}
	});

	// With no file, or an empty one, all boxes start unchecked. The first line must have at least
	// 11 comma-separated fields. Position 0 holds the date and position 9 has no box.
	File file = new File(Aken.sd+"zlpg/tenken/"+cstm);
	try (BufferedReader br = new BufferedReader(new FileReader(file))) {
	String[] ary = br.readLine().split(",");
	br.close();
	// "0" checks a box; this is the reverse of saveTenken, which writes 1 for an unchecked box.
	if(ary[1].equals("0")) cb1.setChecked(true);
	if(ary[2].equals("0")) cb2.setChecked(true);
	if(ary[3].equals("0")) cb3.setChecked(true);
	if(ary[4].equals("0")) cb4.setChecked(true);
	if(ary[5].equals("0")) cb5.setChecked(true);
	if(ary[6].equals("0")) cb6.setChecked(true);
	if(ary[7].equals("0")) cb7.setChecked(true);
	if(ary[8].equals("0")) cb8.setChecked(true);
	if(ary[10].equals("0")) cb10.setChecked(true);
    } catch(FileNotFoundException e){System.out.println("hoandl.java 1 :"+e);
	} catch(IOException | NullPointerException e) {System.out.println("hoandl.java 2 :"+e);}

	// The dialog opens even when the file could not be read, with its boxes unchecked.
	mDialog.show();
	}
////////////////////////////////////////////////////////////////////////////
	
	static	void saveTenken(String cstm)
	{
// Index 0 is not written because the date takes that position; index 9 has no box and is always
// written as 0. With only box 3 unchecked the line is date,0,0,1,0,0,0,0,0,0,0.
int[] t={0,0,0,0,0,0,0,0,0,0,0};
if(!cb1.isChecked())t[1]=1;
if(!cb2.isChecked())t[2]=1;
if(!cb3.isChecked())t[3]=1;
if(!cb4.isChecked())t[4]=1;
if(!cb5.isChecked())t[5]=1;
if(!cb6.isChecked())t[6]=1;
if(!cb7.isChecked())t[7]=1;
if(!cb8.isChecked())t[8]=1;
if(!cb10.isChecked())t[10]=1;

			try	{
	String tmp = ConfOpt.today;
		for(int i=1;i<t.length;i++)
			tmp += ","+t[i] ;
		tmp += "\n" ;
	
	// The file is overwritten, so only the latest check result is kept.
	try (FileWriter fw = new FileWriter(Aken.sd+"zlpg/tenken/"+cstm)) {
	fw.write(tmp);
	fw.close();}
	} catch(Exception e){System.out.println("hoandl.java 3 :"+e);
	// cb1 was created with the Activity passed to dl, so its context can be cast back to show the
	// error dialog.
	Bt.showDialog((Activity)cb1.getContext(),"\n\n保安点検を保存できません\n\n");}
	}

	private	static void setLLParams(View view,int w,int h)  {view.setLayoutParams(new LinearLayout.LayoutParams(w, h));}
}
