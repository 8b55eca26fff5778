package com.brabebex.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabebex.android.util.Lg;

public class TodayDutySqliteHelper extends SQLiteOpenHelper {

	// 表名
	public static final String TB_NAME = "todayduty";

	public TodayDutySqliteHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createSql = "CREATE TABLE IF NOT EXISTS " + TB_NAME + "("
				+ "_id integer primary key,"
				+ "_date text,"
				+ "_blackservice text" + ")";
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
