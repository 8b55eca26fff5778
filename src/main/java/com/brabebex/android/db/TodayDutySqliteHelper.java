/*
 * Gives the `todayduty` table a date and a blacklist-service column, both text, on top of the
 * `_id` key from TableSqliteHelper.
 */
package com.brabebex.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class TodayDutySqliteHelper extends TableSqliteHelper {

	public TodayDutySqliteHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version, "todayduty", "_date text,_blackservice text");
	}

}
