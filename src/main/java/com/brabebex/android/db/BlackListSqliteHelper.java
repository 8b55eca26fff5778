/*
 * Gives the blacklist its own table, `blacklist`, with a card number and an update time as text
 * columns; TableSqliteHelper creates the table and adds the `_id` key.
 */
package com.brabebex.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class BlackListSqliteHelper extends TableSqliteHelper {

	public BlackListSqliteHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version, "blacklist", "_cardnumber text,_updatetime text");
	}

}
