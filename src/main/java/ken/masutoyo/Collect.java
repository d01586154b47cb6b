/*
 * Runs the collection screen on top of KCcommon's layout and shared static fields. readData loads
 * the selected customer's record file into data, with the earlier row in dataGen, then fills the
 * fields and sets the buttons. The save and print buttons run calc, write the record back with
 * saveCstmData and, only if that succeeds, print a slip through PrnCmd.print_bill. In partTime
 * mode each print button stays off until its result dialog is confirmed, and that dialog also
 * closes and clears Bt.output.
 */
package ken.masutoyo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class Collect extends KCcommon implements View.OnClickListener{

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		inLL9.addView(zanL);
		inLL9.addView(zanE);
		inLL9.addView(reissueB);
		inLL9.addView(rctB);

		inLL11.addView(nyukinL);
		inLL11.addView(nyukinE);
		inLL11.addView(dmy2);
		inLL11.addView(hikaeB);

		inLL13.addView(zan2L);
		inLL13.addView(zan2E);
		inLL13.addView(dmy6);
		inLL13.addView(closeB);
	}
	@Override
	public void onClick(View v){
		super.onClick(v);

		if (v == readB) {
			// On a failed read, every action button is disabled so nothing can be saved or printed
			// from a partly loaded record.
			if(!readData()){
				Bt.showDialog(this,"\n\nデータがないか\nデータが異常です\n\n");
				readB.setEnabled(true);
				calcB.setEnabled(false);
				saveB.setEnabled(false);
				nyukinB.setEnabled(false);
				billB.setEnabled(false);
				denpyoB.setEnabled(false);
				rctB.setEnabled(false);
				hikaeB.setEnabled(false);
				reissueB.setEnabled(false);
				oth1E.setEnabled(false);
				oth2E.setEnabled(false);
				oth3E.setEnabled(false);
				oth4E.setEnabled(false);
			}else{
				oth1E.setEnabled(true);
				oth2E.setEnabled(true);
				oth3E.setEnabled(true);
				oth4E.setEnabled(true);
				nyukinE.setEnabled(true);
			}
		}
		
		if (v == saveB) {
			calc();
			saveCstmData();
		}

		// Only turns the print buttons back on; it neither reads nor writes data.
		if (v == reissueB) {
			billB.setEnabled(true);
			denpyoB.setEnabled(true);
			rctB.setEnabled(true);
			hikaeB.setEnabled(true);
		}
		
		if (v == denpyoB) {
			calc();
			if (!saveCstmData()) return;
			
			// The two checkboxes become the com1 and com2 flags passed to print_bill; the bill and
			// receipt branches convert them the same way.
			if(cb1.isChecked()){
				com1=1;
			}else{
				com1=0;
			}
			if(cb2.isChecked()){
				com2=1;
			}else{
				com2=0;
			}

			// The count is compared before the increment below, so printing is refused only once
			// billcount is above bill_limit; licensed installs skip this check.
			if(!LicenceCheck.Ok && ConfOpt.billcount>bill_limit){
				Bt.showDialog(this,"体験版の伝票は "+bill_limit+"枚までです。");
				return;
			}
			if(ConfOpt.partTime){
				denpyoB.setEnabled(false);
			}
			// The third argument picks the slip kind: 7 here, 0 for billB, 1 for rctB and 5 for
			// hikaeB.
			PrnCmd.print_bill(this,cstm,7,0,com1,com2);
			if(ConfOpt.partTime){
				showDialog4PrnBill(this);
			}
			ConfOpt.billcount++;
		}
		
		if (v == billB) {
			calc();
			
			// Set before saving so the written record carries the billed flag in data[22].
			seikyuFlag="1";
			if (!saveCstmData()) return;
			
			if(cb1.isChecked()){
				com1=1;
			}else{
				com1=0;
			}
			if(cb2.isChecked()){
				com2=1;
			}else{
				com2=0;
			}

			if(!LicenceCheck.Ok && ConfOpt.billcount>bill_limit){
				Bt.showDialog(this,"体験版の伝票は "+bill_limit+"枚までです。");
				return;
			}
			if(ConfOpt.partTime){
				billB.setEnabled(false);
			}
			PrnCmd.print_bill(this,cstm,0,0,com1,com2);
			if(ConfOpt.partTime){
				showDialog4PrnBill(this);
			}
			ConfOpt.billcount++;
		}
		
		if (v == rctB) {
			calc();
			
			// Only the exact text "0" counts as no payment; any other text passes this check.
			if(nyukinE.getText().toString().equals("0")){
				Bt.showDialog(this,"入金がありません");
				return;
			}
			rctFlag="1";
			if (!saveCstmData()) return;
			
			if(cb1.isChecked()){
				com1=1;
			}else{
				com1=0;
			}
			if(cb2.isChecked()){
				com2=1;
			}else{
				com2=0;
			}

			if(!LicenceCheck.Ok && ConfOpt.billcount>bill_limit){
				Bt.showDialog(this,"体験版の伝票は " + bill_limit + "枚までです。");
				return;
			}
			if(ConfOpt.partTime){
				rctB.setEnabled(false);
			}
			PrnCmd.print_bill(this,cstm,1,0,com1,com2);
			if(ConfOpt.partTime){
				showDialog4PrnRct(this);
			}
			ConfOpt.billcount++;
		}
		
		if (v == hikaeB) {
			calc();
			if (!saveCstmData()) return;

			if(!LicenceCheck.Ok && ConfOpt.billcount>bill_limit){
				Bt.showDialog(this,"体験版の伝票は "+bill_limit+"枚までです。");
				return;
			}
			if(ConfOpt.partTime){
				hikaeB.setEnabled(false);
			}
			PrnCmd.print_bill(this,cstm,5,0,0,0);
			if(ConfOpt.partTime){
				showDialog4PrnHikae(this);
			}
			ConfOpt.billcount++;
		}
		
	}
	/**
	 * Returns false if the file is missing, the row has fewer than 40 fields (indexes up to 39 are
	 * read), the rank is unknown, a date is bad or an amount is not numeric. Fields are filled as
	 * they are read, so a false return can leave the screen partly updated.
	 */
	static boolean readData(){
		cstm = spinner.getSelectedItem().toString();
		cstm = cstm.substring(0, cstm_keta);
		if(MySub.cstmDataExist(cstm)==false){
			return false;
		}
		cstmdata = CstmData.getCstmData(cstm);
		
		String[] oitemAry = CstmData.getCstmOitems(cstm);

		oth1L.setText(oitemAry[1]);
		oth2L.setText(oitemAry[2]);
		oth3L.setText(oitemAry[3]);
		oth4L.setText(oitemAry[4]);

		// With two rows, the second is the record being collected and the first is the previous
		// one. The first is copied to dataGen so saveCstmData can write it back unchanged.
		if (cstmdata.length == 2) {
			data = cstmdata[1];
		} else {
			data = cstmdata[0];
		}
		if (data.length < 40) {
			return false;
		}
		if (cstmdata.length == 2) {
			dataGen = new String[cstmdata[0].length];
			for (int i = 0; i < cstmdata[0].length; i++) {
				dataGen[i] = cstmdata[0][i];
			}
		}
		String kday = data[0];
		String pday = data[14];
		String pmeter = data[16];
		seikyuFlag = data[22];
		rctFlag = data[23];
		// M交換があったか
		if (!data[26].equals("") && data[32].equals("")) {
			mChng = 1;
			mchngL.setText("M交換");
			mcsyohiL.setText("旧消費");
			mcsyohi.setText(data[31]);
			pmeter = data[30];
		} else {
			mChng = 0;
		}
		koza = CstmList.getKoza(cstm);
		rank = CstmList.getRank(cstm);
		if (rank == null) {
			return false;
		}
		String rankname = "  "
				+ ConfOpt.rankname[Integer.parseInt(rank)];

		String kikan = data[15];

		kday = kday.substring(5);
		kdayL.setText(kday);
		pdayL.setText(pday);
		meterE.setText(data[1]);
		pmeterE.setText(pmeter);
		syohiE.setText(data[2]);
		rateE.setText(data[4]);
		oth1E.setText(data[36]);
		oth2E.setText(data[37]);
		oth3E.setText(data[38]);
		oth4E.setText(data[39]);
		zanE.setText(data[13]);
		nyukinE.setText(data[18]);
		trnsE.setText(data[20]);
		zan2E.setText(data[21]);
		if(Aken.lpgOil=="lpg") rometerL.setText(data[11]);

		rankL.setText(rankname);
		if (cstmdata.length == 2) {
			psyohiL.setText(cstmdata[0][2]);
		}
		kikanL.setText(kikan + "日");
		// These button states are set before the date and number checks below; if a later check
		// returns false, onClick then disables the buttons again.
		readflag = 1;
		readB.setEnabled(true);
		calcB.setEnabled(true);
		saveB.setEnabled(false);
		nyukinB.setEnabled(true);
		billB.setEnabled(false);
		rctB.setEnabled(false);
		hikaeB.setEnabled(false);
		hoanB.setEnabled(true);
		retryB.setEnabled(false);
		reissueB.setEnabled(true);

		if (!MyDate.checkDate(data[0])) {
			return false;
		}
		if (!MyDate.checkDate("2016." + pday)) {
			pdayL.setText(pday);
			return false;
		}
		// pday is read as month at positions 0–1 and day at 3–4. Spaces are removed and both parts
		// are padded again, so " 3" and " 7" become "03.07".
		String mm, dd;
		mm = pday.substring(0, 2);
		dd = pday.substring(3, 5);
		if (!MySub.isNum(mm)) {
			pdayL.setText(pday);
			return false;
		}
		if (!MySub.isNum(dd)) {
			pdayL.setText(pday);
			return false;
		}
		mm = mm.replaceAll(" ", "");
		dd = dd.replaceAll(" ", "");
		pday = String.format("%02d.%02d", Integer.parseInt(mm),Integer.parseInt(dd));
		pdayL.setText(pday);

		if (!MySub.isNum(data[13])) {
			return false;
		}
		if (!MySub.isNum(data[4])) {
			return false;
		}
		if (!MySub.isNum(data[36])) {
			return false;
		}
		if (!MySub.isNum(data[37])) {
			return false;
		}
		if (!MySub.isNum(data[38])) {
			return false;
		}
		if (!MySub.isNum(data[39])) {
			return false;
		}
		// The total shown is the carried balance data[13] plus the charge data[4] plus the four
		// other charges data[36] to data[39].
		int sum=0;
		sum+=Integer.parseInt(data[13]);
		sum+=Integer.parseInt(data[4]);
		sum+=Integer.parseInt(data[36]);
		sum+=Integer.parseInt(data[37]);
		sum+=Integer.parseInt(data[38]);
		sum+=Integer.parseInt(data[39]);
		sumE.setText(Integer.toString(sum));
		return true;
	}
	@Override
	public void calc() {
		super.calc();
		
		nyukinB.setEnabled(true);
	}
	/**
	 * Overwrites the customer file: the dataGen row first when the file had two rows, then data,
	 * each comma-joined. A write error shows a dialog, turns 保存 back on and returns false, so
	 * nothing is printed.
	 */
	static boolean saveCstmData(){
		// Both buttons are disabled before writing; only a failed write turns saveB back on.
		readB.setEnabled(false);
		saveB.setEnabled(false);
		
		data[18] = nyukinE.getText().toString();
		// The payment date is stamped only for a non-zero payment, using the space-padded month
		// and day from today's characters 5–6 and 8–9. For example, month 3 and day 7 give " 3/
		// 7".
		if (!data[18].equals("0")) {
			data[17] = String.format("%2d/%2d", Integer.parseInt(today
					.substring(5, 7)), Integer.parseInt(today
					.substring(8, 10)));
		}
		data[21] = zan2E.getText().toString();

		data[22]= seikyuFlag;
		data[23]= rctFlag;

		data[36] = oth1E.getText().toString();
		data[37] = oth2E.getText().toString();
		data[38] = oth3E.getText().toString();
		data[39] = oth4E.getText().toString();
		PrintWriter pr;
		try {
			pr = new PrintWriter(new BufferedWriter(new FileWriter(
					Aken.sd + "zlpg/data/" + cstm)));
			if (cstmdata.length == 2) {
				pr.print(dataGen[0]);
				for (int i = 1; i < dataGen.length; i++) {
					pr.print("," + dataGen[i]);
				}
				pr.println();
			}
			pr.print(data[0]);
			for (int i = 1; i < data.length; i++) {
				pr.print("," + data[i]);
			}
			pr.println();
			pr.close();
			// PrintWriter does not throw on write errors, so checking checkError after close is
			// what routes a failed write into the catch.
			if (pr.checkError()) throw new IOException("write failed");

		} catch (Exception e) {
			System.out.println("collect.java 1 :" + e);
			saveB.setEnabled(true);
			// The method is static, so the Activity for the dialog is taken from saveB's context.
			Bt.showDialog((Activity) saveB.getContext(), "\n\nデータを保存できません\n\n");
			return false;
		}
		return true;
	}
	
	/**
	 * Shows an error text when PrnCmd.result is false, otherwise Aken.prnmsg. On OK it closes and
	 * nulls Bt.output so the next print opens a new connection, then turns both billB and denpyoB
	 * back on, since both branches use this dialog.
	 */
	static void showDialog4PrnBill(final Activity activity){
		AlertDialog.Builder add = new AlertDialog.Builder(activity);
		if (PrnCmd.result == false) {
			add.setMessage("\n\n印刷エラー\n\n");
		}else{
			add.setMessage(Aken.prnmsg);
		}
		add.setPositiveButton("OK",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int whichButton){
				activity.setResult(RESULT_OK);
				if (Bt.output != null) {
					try {
						Bt.output.close();
						Bt.output = null;
					} catch (IOException e2) {
						Bt.output = null;
					}
				}
				Bt.output=null;
				billB.setEnabled(true);
				denpyoB.setEnabled(true);
			}
		});
		add.create();
		add.show();
	}
	/**
	 * Works like the bill dialog but turns only rctB back on.
	 */
	static void showDialog4PrnRct(final Activity activity){
		AlertDialog.Builder add = new AlertDialog.Builder(activity);
		if (PrnCmd.result == false) {
			add.setMessage("\n\n印刷エラー\n\n");
		}else{
			add.setMessage(Aken.prnmsg);
		}
		add.setPositiveButton("OK",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int whichButton){
				activity.setResult(RESULT_OK);
				if (Bt.output != null) {
					try {
						Bt.output.close();
						Bt.output = null;
					} catch (IOException e2) {
						Bt.output = null;
					}
				}
				Bt.output=null;
				rctB.setEnabled(true);
			}
		});
		add.create();
		add.show();
	}
	/**
	 * Works like the bill dialog but turns only hikaeB back on.
	 */
	static void showDialog4PrnHikae(final Activity activity){
		AlertDialog.Builder add = new AlertDialog.Builder(activity);
		if (PrnCmd.result == false) {
			add.setMessage("\n\n印刷エラー\n\n");
		}else{
			add.setMessage(Aken.prnmsg);
		}
		add.setPositiveButton("OK",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int whichButton){
				activity.setResult(RESULT_OK);
				if (Bt.output != null) {
					try {
						Bt.output.close();
						Bt.output = null;
					} catch (IOException e2) {
						Bt.output = null;
					}
				}
				Bt.output=null;
				hikaeB.setEnabled(true);
			}
		});
		add.create();
		add.show();
	}	
}
