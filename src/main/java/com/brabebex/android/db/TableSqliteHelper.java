package com.brabebex.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabebex.android.util.Lg;

/**
 * A database file with one table: an integer primary key _id, then the given columns in the order
 * the data helpers read them. Any version change drops the table and creates it anew.
 */
abstract class TableSqliteHelper extends SQLiteOpenHelper {

	private final String table;
	private final String columns;

	TableSqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
			String table, String columns) {
		super(context, name, factory, version);
		this.table = table;
		this.columns = columns;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createSql = "CREATE TABLE IF NOT EXISTS " + table + "(_id integer primary key," + columns + ")";
		db.execSQL(createSql);
		Lg.i("Database", table + "onCreate:" + createSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + table);
		onCreate(db);
		Lg.e("Database", table + "onUpgrade");
	}

}
