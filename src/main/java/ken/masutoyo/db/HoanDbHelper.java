/*
 * Gives the app an SQLite database holding the table oitems, keyed by the integer cstmid, with
 * four free-text columns per customer.
 */
package ken.masutoyo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

public class HoanDbHelper extends SQLiteOpenHelper {
	// アクセスするデータベースの名前
	static final String DB_NAME = "otheritem.db";
	// データベースのバージョン
	static final int DB_VERSION = 1;
	/**
	 * Resolved once, when the class loads, into the external storage path plus a trailing slash.
	 */
	static File file = Environment.getExternalStorageDirectory();
	static String sd = file.getPath() + "/";

	// コンストラクタ
	public HoanDbHelper(Context context) {
		// 親クラスのコンストラクタを呼び出す
		// (アクセスするデータベース名、ファクトリー、バージョンを指定する)
		super(context, DB_NAME, null, DB_VERSION);

	}

	// データベースを最初に使うときにコールされるメソッドなので
	// 初回に使うテーブルの作成などを行う
	@Override
	public void onCreate(SQLiteDatabase db) {

		// テーブルの作成
		String str = "CREATE TABLE oitems"
				+ " ( cstmid integer NOT NULL, "
				+ " oitem1 text ," + " oitem2 text ," + " oitem3 text ,"
				+ " oitem4 text ," + " PRIMARY KEY (cstmid)) ;";
		// The helper calls this only when no database exists yet, so existing databases keep the
		// schema they were created with.
		db.execSQL(str);

	}

	// データベースをバージョンアップするときにコールされるメソッド
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
