/*
 * Keeps duty-day rows (date plus a blackservice value) in the "todayduty" table of their own
 * SQLite file, opened writable by the constructor. One db handle is shared by every method until
 * Close. Rows are read by column position (0 id, 1 date, 2 blackservice), and the Have methods
 * test whether any row matches an id or an exact date string.
 */
package com.brabebex.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brabebex.android.pojo.TodayDuty;
import com.brabebex.android.util.Lg;

import java.util.ArrayList;
import java.util.List;

public class TodayDutyDataHelper {

	private final String TAG = getClass().getSimpleName();
	private static String DB_NAME = "brabebex_youbao_todayduty.db";
	private static int DB_VERSION = 1;
	private SQLiteDatabase db;
	private TodayDutySqliteHelper dbHelper;

	public TodayDutyDataHelper(Context mContext) {
		dbHelper = new TodayDutySqliteHelper(mContext, DB_NAME, null, DB_VERSION);
		db = dbHelper.getWritableDatabase();
	}

	public void Close() {
		db.close();
		dbHelper.close();
	}

	/**
	 * 获取当天值班日期
	 */
	public List<TodayDuty> getTodayDutys() {
		List<TodayDuty> TodayDutys = new ArrayList<TodayDuty>();
		// "_id DESC" puts the highest ids first.
		Cursor cursor = db.query("todayduty", null, null, null, null, null, "_id DESC");
		cursor.moveToFirst();
		// Rows after the first one with a null date are not returned, and an empty table gives an
		// empty list.
		while (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
			TodayDuty duty = new TodayDuty();
			duty.setId(cursor.getString(0));
			duty.setDate(cursor.getString(1));
			duty.setBlackservice(cursor.getString(2));
			TodayDutys.add(duty);
			cursor.moveToNext();
		}
		cursor.close();
		return TodayDutys;
	}

	public Boolean HaveTodaydutyById(String id) {
		Cursor cursor = db.query("todayduty", null,
				"_id=?", new String[] { id }, null, null, null);
		// true only when some row has this _id.
		Boolean b = cursor.moveToFirst();
		Lg.i(TAG, "HaveTodaydutyById:" + b.toString());
		cursor.close();
		return b;
	}

	public Boolean HaveTodayDutyByDate(String date) {
		Cursor cursor = db.query("todayduty", null,
				"_date=?", new String[] { date }, null, null, null);
		// The date is matched as exact text, so the caller's format has to match the stored one.
		Boolean b = cursor.moveToFirst();
		Lg.i(TAG, "HaveTodayDutyByCardNumber:" + b.toString());
		cursor.close();
		return b;
	}

	public Long SaveTodayDuty(TodayDuty todayDuty) {
		ContentValues values = new ContentValues();
		values.put("_id", todayDuty.getId());
		values.put("_date", todayDuty.getDate());
		values.put("_blackservice", todayDuty.getBlackservice());
		// Returns the new row id, or -1 if the insert failed.
		Long uid = db.insert("todayduty", "_id", values);
		Lg.i(TAG, "SaveBlackList" + uid);
		return uid;
	}

}
