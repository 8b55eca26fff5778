package com.brabebex.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabebex.android.util.Lg;

public class RecordSqliteHelper extends SQLiteOpenHelper {

	// 表名
	public static final String TB_NAME = "records";

	public RecordSqliteHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Columns stand in the order RecordDataHelper reads them by position.
		String createSql = "CREATE TABLE IF NOT EXISTS " + TB_NAME + "("
				+ "_id integer primary key,"
				+ "_tradetype text,"
				+ "_samnumber text,"
				+ "_tradeamount text,"
				+ "_afteramount text,"
				+ "_tradedate text,"
				+ "_tradetime text,"
				+ "_cardscn text,"
				+ "_cardcounter text,"
				+ "_cardnumber text,"
				+ "_serialnumber text,"
				+ "_cardexpirydate text,"
				+ "_havesetup text,"
				+ "_tac text,"
				+ "_beforeamount text,"
				+ "_verifycode text,"
				+ "_cardtype text,"
				+ "_deviceid text,"
				+ "_resultstatue text,"
				+ "_orderidyb text" + ")";
		db.execSQL(createSql);
		Lg.i("Database", TB_NAME + "onCreate:" + createSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TB_NAME);
		onCreate(db);
		Lg.e("Database", TB_NAME + "onUpgrade");
	}

}
