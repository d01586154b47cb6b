/*
 * Loads customer data from comma-separated files under the storage root Aken.sd and from the
 * oitems table in Aken.db. getCstmData returns each nonblank line of a file in zlpg/data split
 * into fields. The two oitems methods return an id and four item labels, filling blanks from
 * CstmList and ConfOpt and shortening them for the screen or for 58mm paper. getTnknData turns the
 * last line of a zlpg/tenken file into 良/否 and 無/有 words.
 */
package ken.masutoyo;

import android.database.Cursor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class CstmData {
	/**
	 * Static scratch fields shared by the methods below; each call overwrites them.
	 */
	private static int index;
	private static String cstm;
	private static String line;

	public static String[][] getCstmData(String s) {
		cstm = s;
		ArrayList<String[]> al = new ArrayList<String[]>();
		File file = new File(Aken.sd + "zlpg/data/" + cstm);
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			// String.split drops trailing empty fields, so row lengths vary: "a,b,," becomes a
			// two-element row.
			while ((line = br.readLine()) != null) {
				if (!line.equals("")) {
					al.add(line.split(","));
				}
			}
			br.close();
		} catch (FileNotFoundException e) {
			System.out.println("cstmdata.java 1 :" + e);
		} catch (IOException e) {
			System.out.println("cstmdata.java 2 :" + e);
		} catch (Exception e) {
			System.out.println("cstmdata.java 3 :" + e);
		}
		// A read failure leaves al with the rows read so far, so a missing file yields a
		// zero-length array rather than null.
		String[][] ary = new String[al.size()][];
		index = 0;
		while (index < al.size()) {
			ary[index] = al.get(index);
			index++;
		}
		return ary;
	}

	public static String[] getCstmOitems(String cid) {
		//SQliteに登録した顧客情報と、otheritem.utfに登録したカルテ項目を読み込む
		String[] ary = {"", "", "", "", ""};
		String sql;
		Cursor cursor;
		sql = "select cstmid,oitem1,oitem2,oitem3,oitem4 from oitems where cstmid=?";
		cursor = Aken.db.rawQuery(sql, new String[]{cid});
		// With no matching row all five slots stay empty strings, so every item below falls back
		// to its default and slot 0 stays empty.
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			ary[0] = cursor.getString(0);
			ary[1] = cursor.getString(1);
			ary[2] = cursor.getString(2);
			ary[3] = cursor.getString(3);
			ary[4] = cursor.getString(4);
		}
		cursor.close();
		//空数字を共通に置き換える
		if(ary[1].equals("")){
			// Falls back to the customer's otherItem.utf entry, or to ConfOpt.oitms_1 when there
			// is none; slots 2 to 4 below use the ConfOpt defaults directly.
			ary[1] = CstmList.getOtherItem(cid);
		}
		if(ary[2].equals("")){
			ary[2] = ConfOpt.oitms_2;
		}
		if(ary[3].equals("")){
			ary[3] = ConfOpt.oitms_3;
		}
		if(ary[4].equals("")){
			ary[4] = ConfOpt.oitms_4;
		}
		//文字数が3より多かったら最初の3文字だけ採用する
		if(ary[1].length() > 3) {
			ary[1] = ary[1].substring(0,3);
		}
		if(ary[2].length() > 3) {
			ary[2] = ary[2].substring(0,3);
		}
		if(ary[3].length() > 3) {
			ary[3] = ary[3].substring(0,3);
		}
		if(ary[4].length() > 3) {
			ary[4] = ary[4].substring(0,3);
		}
		return ary;
	}
	/**
	 * Same lookup as getCstmOitems but with the print defaults, and labels are shortened by
	 * MySub.cutOitem58 only when ConfOpt.lpwidth is 58, instead of always to three characters.
	 */
	public static String[] getCstmOitems4Prn(String cid) {
		//SQliteに登録した顧客情報と、otheritem.utfに登録したカルテ項目を読み込む
		String[] ary = {"", "", "", "", ""};
		String sql;
		Cursor cursor;
		sql = "select cstmid,oitem1,oitem2,oitem3,oitem4 from oitems where cstmid=?";
		cursor = Aken.db.rawQuery(sql, new String[]{cid});
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			ary[0] = cursor.getString(0);
			ary[1] = cursor.getString(1);
			ary[2] = cursor.getString(2);
			ary[3] = cursor.getString(3);
			ary[4] = cursor.getString(4);
		}
		cursor.close();
		//空数字を共通に置き換える
		if(ary[1].equals("")){
			ary[1] = CstmList.getOtherItem4Prn(cid);
		}
		if(ary[2].equals("")){
			ary[2] = ConfOpt.oitm_prn2;
		}
		if(ary[3].equals("")){
			ary[3] = ConfOpt.oitm_prn3;
		}
		if(ary[4].equals("")){
			ary[4] = ConfOpt.oitm_prn4;
		}
		//58mmロール紙であれば文字数を切り詰める
		if(ConfOpt.lpwidth == 58) {
			ary[1] = MySub.cutOitem58(ary[1]);
			ary[2] = MySub.cutOitem58(ary[2]);
			ary[3] = MySub.cutOitem58(ary[3]);
			ary[4] = MySub.cutOitem58(ary[4]);
		}
		return ary;
	}

	public static String[] getTnknData(String s) {
		cstm = s;
		// Stays null until a nonblank line is read, which is how an empty file is told apart.
		String[] ary = null;
		File file = new File(Aken.sd + "zlpg/tenken/" + cstm);
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			while ((line = br.readLine()) != null) {
				if (!line.equals("")) {//空でない最後の行を採用する
					ary = line.split(",");
				}
			}
			br.close();
			// An empty or all-blank file gets the same defaults as a missing one: slots 1 to 9 良,
			// slot 10 無, slot 0 left null.
			if (ary == null) {
				ary = new String[11];
				ary[1] = "良";
				ary[2] = "良";
				ary[3] = "良";
				ary[4] = "良";
				ary[5] = "良";
				ary[6] = "良";
				ary[7] = "良";
				ary[8] = "良";
				ary[9] = "良";
				ary[10] = "無";
			} else {
				// Field 0 is kept as read; for example x,0,1,0,0,0,0,0,0,0,1 becomes
				// x,良,否,良,良,良,良,良,良,良,有.
				int i = 1;
				while (i < 10) {
					if (ary[i].equals("0")) {
						ary[i] = "良";
					} else {
						ary[i] = "否";
					}
					i++;
				}
				if (ary[10].equals("0")) {
					ary[10] = "無";
				} else {
					ary[10] = "有";
				}
			}
		} catch (FileNotFoundException e) {
			ary = new String[11];
			ary[1] = "良";
			ary[2] = "良";
			ary[3] = "良";
			ary[4] = "良";
			ary[5] = "良";
			ary[6] = "良";
			ary[7] = "良";
			ary[8] = "良";
			ary[9] = "良";
			ary[10] = "無";
		} catch (IOException e) {
			// On this error ary is returned as it stands, which may be null or partly converted.
			System.out.println("cstmdata.java 3 :" + e);
		}
		return ary;
	}
}
