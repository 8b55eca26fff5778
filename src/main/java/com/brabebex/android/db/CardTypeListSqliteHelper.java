/*
 * SQLiteOpenHelper for the "cardtypelist" table. onCreate builds the table when the file is first
 * created. Any upgrade drops the table and rebuilds it empty. updateColumn renames one column in
 * place, and any failure is only printed.
 */
package com.brabebex.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabebex.android.util.Lg;

public class CardTypeListSqliteHelper extends SQLiteOpenHelper {

	private final String TAG = getClass().getSimpleName();
	// 表名
	public static final String TB_NAME = "cardtypelist";

	public CardTypeListSqliteHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	    // "integer primary key" makes _id an alias of the rowid, and the three other columns are
	    // stored as text.
	    String createSql = "CREATE TABLE IF NOT EXISTS " + TB_NAME + "("
                + "_id integer primary key,"
                + "_cardtype text,"
                + "_consumehigh text,"
                + "_sleeptime text" + ")";
		db.execSQL(createSql);
		Lg.i("Database", "cardtypelist" + "onCreate:" + createSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// All stored card types are lost on upgrade, so callers have to save them again.
		db.execSQL("DROP TABLE IF EXISTS " + TB_NAME);
		onCreate(db);
		Lg.e("Database", "cardtypelist" + "onUpgrade");
	}

	public void updateColumn(SQLiteDatabase db, String oldColumn,
			String newColumn, String typeColumn) {
		try {
			// SQLite renames a column in place and keeps its type: it has no statement that retypes one.
			db.execSQL("ALTER TABLE " + TB_NAME + " RENAME COLUMN " + oldColumn + " TO "
					+ newColumn);
		} catch (Exception e) {
			// A missing column, or a SQLite build that lacks RENAME COLUMN, ends here without
			// reaching the caller.
			e.printStackTrace();
		}
	}

}
