/*
 * Runs the per-customer meter-reading screen: the read button calls readData, which loads the
 * selected customer's row from the customer file into shared static fields and fills the widgets.
 * Meter entry and calc derive the figures, and the save and print buttons call saveCstmData, which
 * rewrites the file as the loaded row plus a new row for today. Print buttons then hand the
 * customer code to PrnCmd.print_bill with a mode number. The Haiso activity returns delivery
 * values through onActivityResult into pbomb, rbomb and which, which the next save writes.
 * readData must succeed first, since it sets data, dataGen and readflag.
 */
package ken.masutoyo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class Kensin extends KCcommon implements View.OnClickListener {

	/**
	 * Set by the hoan button or after saveCstmData writes a default tenken file, and reset by
	 * readData; while false, a save writes that default file.
	 */
	static boolean hoantnkn = false;
	/**
	 * pbomb, rbomb and which are static so readData (fields 6, 8, 7), onActivityResult and
	 * saveCstmData share them; an empty pbomb leaves field 5 of the saved row unset.
	 */
	static String pbomb = "";
	static String rbomb = "";
	static String which = "";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Shows today from its sixth character on; readData repeats this for each customer.
		kdayL.setText(today.substring(5));
		// Places the shared widgets into the row layouts set up by the parent class.
		inLL9.addView(zanL);
		inLL9.addView(zanE);
		inLL9.addView(hoanB);
		inLL9.addView(rctB);
		inLL11.addView(nyukinL);
		inLL11.addView(nyukinE);
		inLL11.addView(haisoB);
		inLL11.addView(hikaeB);
		inLL13.addView(zan2L);
		inLL13.addView(zan2E);
		inLL13.addView(retryB);
		inLL13.addView(closeB);

		//--- LPG/oil.
		if (Aken.lpgOil == "lpg") {
			hoanB.setEnabled(true);
			haisoB.setEnabled(true);
		} else {
			hoanB.setEnabled(false);
			haisoB.setEnabled(false);;
		}

		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		//--- insert point.
		if (v == meterE) {
			if (readflag == 0)
				return;
			// A new meter value makes the derived figures stale, so they are cleared and save and
			// print stay off until calc runs again.
			syohiE.setText("");
			rateE.setText("");
			sumE.setText("");
			zan2E.setText("");
			String num = (String) meterE.getText();
			GetNumDLdot.dl(this, meterE, num, "no");
			readB.setEnabled(true);
			calcB.setEnabled(true);
			saveB.setEnabled(false);
			nyukinB.setEnabled(false);
			billB.setEnabled(false);
			denpyoB.setEnabled(false);
			rctB.setEnabled(false);
			hikaeB.setEnabled(false);
			//--- LPG/oil.
			if (Aken.lpgOil == "lpg") {
				hoanB.setEnabled(true);
				haisoB.setEnabled(true);
			} else {
				hoanB.setEnabled(false);
				haisoB.setEnabled(false);;
			}
			retryB.setEnabled(false);
		}
		if (v == rateE) {
			if (readflag == 0)
				return;
			String num = (String) rateE.getText();
			GetNumDL.dl(this, rateE, num);
		}

		//--- read button.
		if (v == readB) {
			// The spinner shows this fixed text when the area is finished, so reading stops there.
			cstm = spinner.getSelectedItem().toString();
			if(cstm.equals("この地区は検針済です"))return;
			//--- read data.
			boolean tmp = readData();
			if (!tmp) {
				// On a failed read everything but the read button is turned off, so no save or
				// print can use a half-loaded row.
				Bt.showDialog(this, "\n\nデータがないか\nデータが異常です\n\n");
				readB.setEnabled(true);
				calcB.setEnabled(false);
				saveB.setEnabled(false);
				nyukinB.setEnabled(false);
				billB.setEnabled(false);
				denpyoB.setEnabled(false);
				rctB.setEnabled(false);
				hikaeB.setEnabled(false);
				hoanB.setEnabled(false);
				haisoB.setEnabled(false);;
				retryB.setEnabled(false);
				meterE.setEnabled(false);
				rateE.setEnabled(false);
				oth1E.setEnabled(false);
				oth2E.setEnabled(false);
				oth3E.setEnabled(false);
				oth4E.setEnabled(false);
				return;
			}

			//--- enable edittext.
			meterE.setEnabled(true);
			rateE.setEnabled(true);
			oth1E.setEnabled(true);
			oth2E.setEnabled(true);
			oth3E.setEnabled(true);
			oth4E.setEnabled(true);
			

			//--- すでに検針済か。
			if (data[24].equals("1"))
				Bt.showDialog(this, "\n\n\n検針済です\n\n\n");
		}

		//--- save button.
		if (v == saveB) {
			// The boolean from saveCstmData is ignored here; on failure it re-enables saveB
			// itself.
			calc();
			saveCstmData();
		}

		//--- Hoan button.
		if (v == hoanB) {
			HoanDL.dl(this, cstm);
			// Marks inspection as handled so saveCstmData skips writing the default tenken file.
			hoantnkn = true;
		}
		
		//--- Haiso button.
		if (v == haisoB) {
			if (readflag == 0)
				return;
			// Save is enabled so the values returned from Haiso can be written; request code 13 is
			// matched in onActivityResult.
			saveB.setEnabled(true);
			Intent intent = new Intent(this, Haiso.class);
			intent.putExtra("pbomb", data[6]);    
			intent.putExtra("rbomb", data[8]);    
			intent.putExtra("which", data[7]);    
			startActivityForResult(intent, 13);
		}

		//--- retry button.
		if (v == retryB) {
			// Writes back only the row kept in dataGen, dropping any row saved for today, so the
			// re-read below starts from that single row.
			try {
				PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(Aken.sd + "zlpg/data/" + cstm)));
				pr.print(dataGen[0]);
				for (int i = 1; i < dataGen.length; i++) {
					pr.print("," + dataGen[i]);
				}
				pr.println();
				pr.close();
				if (pr.checkError()) throw new IOException("write failed");
			} catch (Exception e) {
				System.out.println("kensin.java 1 :" + e);
				Bt.showDialog(this, "\n\nデータを保存できません\n\n");
			}
			
			// When readData succeeds it resets most of these buttons again; they stay as set here
			// only when it fails.
			readB.setEnabled(true);
			calcB.setEnabled(true);
			saveB.setEnabled(false);
			nyukinB.setEnabled(true);
			billB.setEnabled(true);
			denpyoB.setEnabled(true);
			rctB.setEnabled(true);
			hikaeB.setEnabled(true);
			//--- LPG/oil.
			if (Aken.lpgOil == "lpg") {
				hoanB.setEnabled(true);
				haisoB.setEnabled(true);
			} else {
				hoanB.setEnabled(false);
				haisoB.setEnabled(false);;
			}
			retryB.setEnabled(true);
			setEmpty();
			boolean tmp = readData();
			if (!tmp) {
				Bt.showDialog(this, "\n\nデータが異常です\n\n");
				return;
			}
			
			// A koza other than "0" marks a transfer account, for which the cash-payment button
			// stays off.
			if (!koza.equals("0"))
				nyukinB.setEnabled(false);
			
			//--- すでに検針済か。
			if (data[24].equals("1"))
				Bt.showDialog(this, "\n\n\n検針済です\n\n\n");
		}

		//--- Denpyo button.
		if (v == denpyoB) {
			// Saving must succeed before printing; the two checkboxes become com1 and com2 for the
			// printout.
			calc();
			if (!saveCstmData()) return;

			if (cb1.isChecked())
				com1 = 1;
			else
				com1 = 0;
			if (cb2.isChecked())
				com2 = 1;
			else
				com2 = 0;
			// Without a licence, printing is refused once billcount exceeds bill_limit: with a
			// limit of 50, billcount 50 still prints and becomes 51, and the next one is refused.
			if (!LicenceCheck.Ok) {
				if (ConfOpt.billcount > bill_limit) {
					Bt.showDialog(this, "体験版の伝票は " + bill_limit + "枚までです。");
					return;
				}
			}
			// In partTime mode the button stays off until the OK of the print dialog turns it back
			// on.
			if (ConfOpt.partTime) denpyoB.setEnabled(false);
			PrnCmd.print_bill(this, cstm, 7, 0, com1, com2);
			if (ConfOpt.partTime) showDialog4PrnBill(this);
			ConfOpt.billcount++;
		}
		if (v == billB) {
			calc();
			// Set before saving so field 22 of today's row records that a bill was issued.
			seikyuFlag = "1";
			if (!saveCstmData()) return;

			if (cb1.isChecked())
				com1 = 1;
			else
				com1 = 0;
			if (cb2.isChecked())
				com2 = 1;
			else
				com2 = 0;
			if (!LicenceCheck.Ok) {
				if (ConfOpt.billcount > bill_limit) {
					Bt.showDialog(this, "体験版の伝票は " + bill_limit + "枚までです。");
					return;
				}
			}
			if (ConfOpt.partTime) billB.setEnabled(false);
			PrnCmd.print_bill(this, cstm, 0, 0, com1, com2);
			if (ConfOpt.partTime) showDialog4PrnBill(this);
			ConfOpt.billcount++;
		}
		if (v == rctB) {
			calc();
			// Only an exact "0" is refused; empty text passes this check.
			if (nyukinE.getText().equals("0")) {
				Bt.showDialog(this, "入金がありません");
				return;
			}
			// Recorded in field 23 of the saved row.
			rctFlag = "1";
			if (!saveCstmData()) return;
			if (cb1.isChecked())
				com1 = 1;
			else
				com1 = 0;
			if (cb2.isChecked())
				com2 = 1;
			else
				com2 = 0;
			if (!LicenceCheck.Ok) {
				if (ConfOpt.billcount > bill_limit) {
					Bt.showDialog(this, "体験版の伝票は " + bill_limit + "枚までです。");
					return;
				}
			}
			if (ConfOpt.partTime) rctB.setEnabled(false);
			PrnCmd.print_bill(this, cstm, 1, 0, com1, com2);
			if (ConfOpt.partTime) showDialog4PrnRct(this);
			ConfOpt.billcount++;
		}
		if (v == hikaeB) {
			calc();
			if (!saveCstmData()) return;
			// Same licence limit as the other print buttons, but it passes 0 for both checkbox
			// values and prints nothing when over the limit.
			if (!LicenceCheck.Ok) {
				if (ConfOpt.billcount > bill_limit) {
					Bt.showDialog(this, "体験版の伝票は " + bill_limit + "枚までです。");
				} else {
					if (ConfOpt.partTime) hikaeB.setEnabled(false);
					PrnCmd.print_bill(this, cstm, 5, 0, 0, 0);
					if (ConfOpt.partTime) showDialog4PrnHikae(this);
					ConfOpt.billcount++;
				}
			} else {
				if (ConfOpt.partTime) hikaeB.setEnabled(false);
				PrnCmd.print_bill(this, cstm, 5, 0, 0, 0);
				if (ConfOpt.partTime) showDialog4PrnHikae(this);
				ConfOpt.billcount++;
			}
		}
	}

	/**
	 * Loads the selected customer and returns false when the file is missing, the row has fewer
	 * than 43 fields or a field check fails. Widgets, buttons and readflag are already set before
	 * the later checks, so a false result can leave them filled.
	 */
	static boolean readData() {

		//--- get cstm code.
		cstm = spinner.getSelectedItem().toString();
		// The first cstm_keta characters of the spinner text are the customer code used as the
		// file name.
		cstm = cstm.substring(0, cstm_keta);

		//--- get data.
		if (!MySub.cstmDataExist(cstm))
			return false;
		// When two rows come back the second one is used, otherwise the first.
		cstmdata = CstmData.getCstmData(cstm);

		//--- get cstm's other item.
		String[] oitemAry = CstmData.getCstmOitems(cstm);
		oth1L.setText(oitemAry[1]);
		oth2L.setText(oitemAry[2]);
		oth3L.setText(oitemAry[3]);
		oth4L.setText(oitemAry[4]);

		//--- cstm data.(i=0:today i=1:data)
		if (cstmdata.length == 2)
			data = cstmdata[1];
		else
			data = cstmdata[0];
		
		// Later steps read indexes up to 42, so shorter rows are rejected.
		if (data.length < 43)
			return false;
		// dataGen keeps the row as read so that saving and retry can write it back unchanged as
		// the file's first line.
		dataGen = new String[data.length];
		for (int i = 0; i < data.length; i++) {
			dataGen[i] = data[i];
		}
		hoantnkn = false;
		readflag = 1;
		seikyuFlag = "";
		rctFlag = "";
		readB.setEnabled(true);
		calcB.setEnabled(true);
		saveB.setEnabled(false);
		nyukinB.setEnabled(false);
		billB.setEnabled(false);
		rctB.setEnabled(false);
		hikaeB.setEnabled(false);
		//--- LPG/oil.
		if (Aken.lpgOil == "lpg") {
			hoanB.setEnabled(true);
			haisoB.setEnabled(true);
		} else {
			hoanB.setEnabled(false);
			haisoB.setEnabled(false);;
		}
		retryB.setEnabled(false);

		pbomb = data[6];		//--- 今日の配送
		which = data[7];		//--- 今日の業者
		rbomb = data[8];		//--- 入りボンベ本数
		
		String pday = data[0];		//--- 前回日
		String pmeter = data[1];	//--- 前回検針値
		//--- M Chng.
		if (data[32].equals("chng")) {
			mChng = 1;
			mchngL.setText("M交換");
			mcsyohiL.setText("旧消費");
			mcsyohi.setText(data[31]);
			pday = data[27];
			pmeter = data[30];
		}
		koza = CstmList.getKoza(cstm);
		String oth1 = CstmList.getOth1(cstm);
		String oth2 = CstmList.getOth2(cstm);
		String oth3 = CstmList.getOth3(cstm);
		String oth4 = CstmList.getOth4(cstm);
		rank = CstmList.getRank(cstm);
		// rank must parse as an int index into ConfOpt.rankname; a null entry gives "  null",
		// which is rejected below.
		String rankname = "  " + ConfOpt.rankname[Integer.parseInt(rank)];

		kdayL.setText(today.substring(5));
		pday = pday.substring(5);
		pdayL.setText(pday);
		pmeterE.setText(pmeter);
		meterE.setText("");
		syohiE.setText("");
		rateE.setText("");
		oth1E.setText(oth1);
		oth2E.setText(oth2);
		oth3E.setText(oth3);
		oth4E.setText(oth4);
		zanE.setText(data[21]);
		sumE.setText("");
		nyukinE.setText("");
		trnsE.setText("0");
		zan2E.setText("");
		//--- LPG/oil.
		if (Aken.lpgOil == "lpg")
			rometerL.setText(data[11]);

		rankL.setText(rankname);
		psyohiL.setText(data[2]);
		prept = data[42];		//--- prept.
		
		
		// The button label switches between the transfer and cash-payment texts by koza.
		if (!koza.equals("0")) {
			nyukinB.setText("振替");
			nyukinB.setEnabled(false);
		} else {
			nyukinB.setText("入金");
		}

		//--- check last kensin date.
		if (!MyDate.checkDate(data[0]))
			return false;
		//--- check kensin meter
		if (!MySub.isDouble(pmeter))
			return false;
		//--- check other data.
		if (!MySub.isNum(oth1))
			return false;
		if (!MySub.isNum(oth2))
			return false;
		if (!MySub.isNum(oth3))
			return false;
		if (!MySub.isNum(oth4))
			return false;
		if (!MySub.isNum(data[21]))
			return false;
		//--- check rank
		if (rankname.equals("  null"))
			return false;

		//--- calc kikan.
		int days = MyDate.date_diff(today, data[0]);
		String kikan = Integer.toString(days);
		kikanL.setText(kikan + "日");

		return true;
	}

	@Override
	public void calc() {
		super.calc();

		//--- 伝票/入金ボタンenable.
		if (!meterE.getText().equals("")) {
			denpyoB.setEnabled(true);
			if (!koza.equals("0")) {
				nyukinB.setEnabled(false);
			} else {
				nyukinB.setEnabled(true);
			}
		}
	}

	/**
	 * Rewrites the customer file as two lines: the original row, then a 43-field row for today.
	 * Fields left unset are written empty. A failed write shows a dialog and returns false, so
	 * nothing is printed.
	 */
	static boolean saveCstmData() {
		// Buttons switch before the write; on failure only saveB is turned back on.
		readB.setEnabled(false);
		saveB.setEnabled(false);
		billB.setEnabled(true);
		retryB.setEnabled(true);

		// Indexes never assigned here (3, 9, 12, 25 and 32 to 35) are written empty; field 32 is
		// among them, so a reloaded saved row does not take the meter-change branch.
		String[] newdata = new String[43];
		//--- now.
		newdata[0] = today;
		//--- insert point.
		newdata[1] = meterE.getText().toString();
		newdata[2] = syohiE.getText().toString();
		newdata[4] = rateE.getText().toString();
		if (!pbomb.equals(""))
			newdata[5] = today;
		newdata[6] = pbomb;
		newdata[7] = which;
		newdata[8] = rbomb;

		//---
		newdata[10] = newdata[1];
		//--- LPG/oil.
		newdata[11] = data[11];
		//--- 繰越amount.
		newdata[13] = zanE.getText().toString();

		//--- last kensindate.
		newdata[14] = pdayL.getText().toString().replaceAll("\\.", "/");
		//--- kikan.
		newdata[15] = kikanL.getText().toString();
		// Strips the day suffix, so "12日" is stored as "12".
		newdata[15] = newdata[15].replace("日", "");
		//--- last kensin数値.
		newdata[16] = pmeterE.getText().toString();
		//--- nyukin amount.
		newdata[18] = nyukinE.getText().toString();
		//--- nyukin date.
		if (!newdata[18].equals("0")) {
			// Characters 5–6 and 8–9 of today are parsed as ints and padded to width two, so 3 and
			// 7 give " 3/ 7"; an entry of "0" leaves this field unset.
			newdata[17] = String.format("%2d/%2d", Integer.parseInt((String) today.subSequence(5, 7)), Integer
					.parseInt((String) today.subSequence(8, 10)));
		}
		
		//---　振替
		newdata[20] = "0";
		
		//--- balance.
		newdata[21] = zan2E.getText().toString();
		//--- 請求書発行ずみか
		newdata[22] = seikyuFlag;
		//--- 領収書発行ずみか
		newdata[23] = rctFlag;
		//--- 検針済か
		newdata[24] = "1";

		//--- M Chng.
		if (data[32].equals("chng")) {
			// Carries the meter-change fields forward so the row for today keeps them.
			newdata[26] = data[26];
			newdata[27] = data[27];
			newdata[28] = data[28];
			newdata[29] = data[29];
			newdata[30] = data[30];
			newdata[31] = data[31];
		}
		newdata[36] = oth1E.getText().toString();
		newdata[37] = oth2E.getText().toString();
		newdata[38] = oth3E.getText().toString();
		newdata[39] = oth4E.getText().toString();
		
		newdata[40] = prept;
		newdata[41] = gotpt;
		newdata[42] = totalpt;
		
		if (!koza.equals("0")) {
			int n = Integer.parseInt(koza);
			// koza is parsed as an index into ConfOpt.trnsDate_md, with dots turned into slashes.
			newdata[19] = ConfOpt.trnsDate_md[n].replaceAll("\\.", "/");
		} else
			newdata[19] = "";

		//********************************************* cstm data.
		try {
			// FileWriter without append replaces the file, so a row saved earlier today is
			// overwritten, not added to.
			PrintWriter pr = new PrintWriter(new BufferedWriter(new FileWriter(Aken.sd + "zlpg/data/" + cstm)));
			pr.print(dataGen[0]);
			for (int i = 1; i < dataGen.length; i++) {
				pr.print("," + dataGen[i]);
			}
			pr.println();
			pr.print(newdata[0]);
			for (int i = 1; i < newdata.length; i++) {
				if(newdata[i]==null) newdata[i] = "";
				pr.print("," + newdata[i]);
			}
			pr.println();
			pr.close();
			// PrintWriter does not throw on write errors, so checkError is what routes a failed
			// write to the catch.
			if (pr.checkError()) throw new IOException("write failed");
		} catch (Exception e) {
			System.out.println("kensin.java 2 :" + e);
			saveB.setEnabled(true);
			Bt.showDialog((Activity) saveB.getContext(), "\n\nデータを保存できません\n\n");
			return false;
		}

		if (!hoantnkn) {
			// Only t[1] onward are written, after ConfOpt.today, giving ten "0" fields; t[0] is
			// never used.
			String[] t = { "date", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0" };
			//********* write tenken file.
			try {
				String tmp = ConfOpt.today;
				for (int i = 1; i < t.length; i++) {
					tmp += "," + t[i];
				}
				tmp += "\n";
				FileWriter fw = new FileWriter(Aken.sd + "zlpg/tenken/" + cstm);
				fw.write(tmp);
				fw.close();
				// A failure here is only logged, and the save still returns true.
				hoantnkn = true;
			} catch (Exception e) {
				System.out.println("kensin.java 3 :" + e);
			}
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only the Haiso request with RESULT_OK updates the shared delivery values, which take
		// effect at the next save.
		if (requestCode == 13) {
			if (resultCode == RESULT_OK) {
				Bundle extras = intent.getExtras();
				if (extras != null) {
					pbomb = extras.getString("pbomb");
					rbomb = extras.getString("rbomb");
					which = extras.getString("which");
				}
			}
		}
	}

	/**
	 * Shows a print error or Aken.prnmsg by PrnCmd.result; OK closes and clears Bt.output and
	 * re-enables both billB and denpyoB, the two buttons that open this dialog.
	 */
	static void showDialog4PrnBill(final Activity activity) {
		AlertDialog.Builder add = new AlertDialog.Builder(activity);
		if (!PrnCmd.result) {
			add.setMessage("\n\n印刷エラー\n\n");
		} else {
			add.setMessage(Aken.prnmsg);
		}
		add.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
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
				billB.setEnabled(true);
				denpyoB.setEnabled(true);
			}
		});

		add.create();
		add.show();
	}

	/**
	 * Same flow as showDialog4PrnBill, but OK re-enables only rctB.
	 */
	static void showDialog4PrnRct(final Activity activity) {
		AlertDialog.Builder add = new AlertDialog.Builder(activity);
		if (!PrnCmd.result) {
			add.setMessage("\n\n印刷エラー\n\n");
		} else {
			add.setMessage(Aken.prnmsg);
		}
		add.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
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
				rctB.setEnabled(true);
			}
		});

		add.create();
		add.show();
	}

	/**
	 * Same flow again, re-enabling only hikaeB.
	 */
	static void showDialog4PrnHikae(final Activity activity) {
		AlertDialog.Builder add = new AlertDialog.Builder(activity);
		if (!PrnCmd.result) {
			add.setMessage("\n\n印刷エラー\n\n");
		} else {
			add.setMessage(Aken.prnmsg);
		}
		add.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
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
				hikaeB.setEnabled(true);
			}
		});

		add.create();
		add.show();
	}
}
