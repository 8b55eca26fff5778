/*
 * Stores trade records in the "records" table of their own SQLite file and maps each row to a
 * Record of twenty fields. The constructor opens the database writable, and every method shares
 * that handle until Close. Reads copy columns by position 0 to 19, while inserts and updates name
 * the columns. A flag column, _havesetup, lets callers fetch records by its value and change it by
 * id. getRecordByName only searches a list already in memory.
 */
package com.brabebex.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brabebex.android.pojo.Record;

import java.util.ArrayList;
import java.util.List;

public class RecordDataHelper {

	private final String TAG = "DataHelper";
	private static String DB_NAME = "brabebex_youbao_records.db";
	private static int DB_VERSION = 1;
	private SQLiteDatabase db;
	private RecordSqliteHelper dbHelper;

	public RecordDataHelper(Context context) {
		// A new instance always has dbHelper null at this point, so the helper and database are
		// always opened.
		if (dbHelper == null) {
			dbHelper = new RecordSqliteHelper(context, DB_NAME, null, DB_VERSION);
			db = dbHelper.getWritableDatabase();
		}

	}

	public void Close() {
		db.close();
		dbHelper.close();
	}

	/**
	 * 获取所有的记录
	 */
	public List<Record> getRecordsList() {
		List<Record> recordlist = new ArrayList<Record>();
		// Column positions 0 to 19 have to follow the records table's column order, since each
		// getString below is matched to a setter by index.
		Cursor cursor = db.query("records", null, null, null, null, null, "_id DESC");
		cursor.moveToFirst();
		// The loop ends at the first row with a null _tradetype. An empty table returns an empty
		// list.
		while (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
			Record record = new Record();
			record.setId(cursor.getString(0));
			record.setTradetype(cursor.getString(1));
			record.setSamnumber(cursor.getString(2));

			record.setTradeamount(cursor.getString(3));
			record.setAfteramount(cursor.getString(4));

			record.setTradedate(cursor.getString(5));
			record.setTradetime(cursor.getString(6));

			record.setCardcsn(cursor.getString(7));
			record.setCardcounter(cursor.getString(8));

			record.setCardnumber(cursor.getString(9));
			record.setSerialnumber(cursor.getString(10));

			record.setCardexpirydate(cursor.getString(11));
			record.setHaveSetUp(cursor.getString(12));

			record.setTac(cursor.getString(13));
			record.setBeforeamount(cursor.getString(14));

			record.setVerifycode(cursor.getString(15));
			record.setCardType(cursor.getString(16));

			record.setDeviceid(cursor.getString(17));
			record.setResultstatue(cursor.getString(18));
			record.setOrderidyb(cursor.getString(19));
			recordlist.add(record);
			cursor.moveToNext();
		}
		cursor.close();
		return recordlist;
	}

	/**
	 * Returns every record whose _havesetup text equals setup exactly, in no set order. The flag
	 * value comes from the caller.
	 */
	public ArrayList<Record> HaveNotSetUpRecordList(String setup) {
		ArrayList<Record> recordlist = new ArrayList<Record>();
		Cursor cursor = db.query("records", null, "_havesetup=?", new String[] { setup }, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
			Record record = new Record();
			record.setId(cursor.getString(0));
			record.setTradetype(cursor.getString(1));
			record.setSamnumber(cursor.getString(2));

			record.setTradeamount(cursor.getString(3));
			record.setAfteramount(cursor.getString(4));

			record.setTradedate(cursor.getString(5));
			record.setTradetime(cursor.getString(6));

			record.setCardcsn(cursor.getString(7));
			record.setCardcounter(cursor.getString(8));

			record.setCardnumber(cursor.getString(9));
			record.setSerialnumber(cursor.getString(10));

			record.setCardexpirydate(cursor.getString(11));
			record.setHaveSetUp(cursor.getString(12));

			record.setTac(cursor.getString(13));
			record.setBeforeamount(cursor.getString(14));

			record.setVerifycode(cursor.getString(15));
			record.setCardType(cursor.getString(16));

			record.setDeviceid(cursor.getString(17));
			record.setResultstatue(cursor.getString(18));
			record.setOrderidyb(cursor.getString(19));
			recordlist.add(record);
			cursor.moveToNext();
		}
		cursor.close();
		return recordlist;
	}

	public Boolean HaveRecord(String id) {
		Cursor cursor = db.query("records", null, "_id=?", new String[] { id }, null, null, null);
		Boolean b = cursor.moveToFirst();
		Log.e("DataHelper", "HaveRecord:" + b.toString());
		cursor.close();
		return b;
	}

	/**
	 * Changes only _havesetup (it rewrites _id with the same value) and returns the number of rows
	 * updated, or 0 for an unknown id.
	 */
	public int UpdateRecord(String recordId, String haveSetUp) {
		ContentValues values = new ContentValues();
		values.put("_id", recordId);
		values.put("_havesetup", haveSetUp);
		int id = db.update("records", values, "_id=?", new String[] { recordId });
		Log.e("UpdateRecord2", String.valueOf(id));
		return id;
	}

	/**
	 * Overwrites every stored column except _id and _tradetype for the row with this record's id,
	 * and returns the number of rows changed.
	 */
	public int UpdateRecord(Record record) {
		ContentValues values = new ContentValues();
		values.put("_samnumber", record.getSamnumber());
		values.put("_tradeamount", record.getTradeamount());

		values.put("_afteramount", record.getAfteramount());
		values.put("_tradedate", record.getTradedate());
		values.put("_tradetime", record.getTradetime());

		values.put("_cardscn", record.getCardcsn());
		values.put("_cardcounter", record.getCardcounter());

		values.put("_cardnumber", record.getCardnumber());
		values.put("_serialnumber", record.getSerialnumber());

		values.put("_cardexpirydate", record.getCardexpirydate());
		values.put("_havesetup", record.getHaveSetUp());

		values.put("_tac", record.getTac());
		values.put("_beforeamount", record.getBeforeamount());

		values.put("_verifycode", record.getVerifycode());
		values.put("_cardtype", record.getCardType());

		values.put("_deviceid", record.getDeviceid());
		values.put("_resultstatue", record.getResultstatue());
		values.put("_orderidyb", record.getOrderidyb());
		int id = db.update("records", values, "_id=?", new String[] { String.valueOf(record.getId()) });
		Log.e("UpdateRecord", String.valueOf(id));
		return id;
	}

	public Long SaveRecord(Record record) {
		ContentValues values = new ContentValues();
		// Unlike the update, the insert also writes _id and _tradetype.
		values.put("_id", record.getId());
		values.put("_tradetype", record.getTradetype());
		values.put("_samnumber", record.getSamnumber());
		values.put("_tradeamount", record.getTradeamount());

		values.put("_afteramount", record.getAfteramount());
		values.put("_tradedate", record.getTradedate());
		values.put("_tradetime", record.getTradetime());

		values.put("_cardscn", record.getCardcsn());
		values.put("_cardcounter", record.getCardcounter());

		values.put("_cardnumber", record.getCardnumber());
		values.put("_serialnumber", record.getSerialnumber());

		values.put("_cardexpirydate", record.getCardexpirydate());
		values.put("_havesetup", record.getHaveSetUp());

		values.put("_tac", record.getTac());
		values.put("_beforeamount", record.getBeforeamount());

		values.put("_verifycode", record.getVerifycode());
		values.put("_cardtype", record.getCardType());

		values.put("_deviceid", record.getDeviceid());
		values.put("_resultstatue", record.getResultstatue());
		values.put("_orderidyb", record.getOrderidyb());
		// 向表的指定列,插入一段数据.
		Long uid = db.insert("records", "_id", values);
		// uid is the new row id, or -1 when the insert failed, since insert reports errors this
		// way instead of throwing.
		Log.e("SaveRecord", uid + "");
		return uid;
	}

	/**
	 * 删除指定记录
	 */
	public int DelRecord(String RecordId) {

		// Returns the number of rows deleted, which is 0 when the id is absent.
		int id = db.delete("records", "_id=?", new String[] { RecordId });
		Log.e("DelRecord", String.valueOf(id));
		return id;
	}

	/**
	 * This does a linear search of the given list and never touches the database. It returns the
	 * first record whose card number equals Cardnumber, and null for an empty list or no match. A
	 * null Cardnumber throws.
	 */
	public static Record getRecordByName(String Cardnumber, List<Record> recordsList) {
		Record Record1 = null;
		int size = recordsList.size();
		for (int i = 0; i < size; i++) {
			if (Cardnumber.equals(recordsList.get(i).getCardnumber())) {
				Record1 = recordsList.get(i);
				break;
			}
		}
		return Record1;
	}

}
