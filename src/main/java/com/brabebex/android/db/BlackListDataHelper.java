/*
 * Keeps blacklisted card numbers and their update times in a "blacklist" table of its own SQLite
 * file, opened writable by the constructor through BlackListSqliteHelper. Every method shares the
 * one db handle, so Close has to come last. Reads turn rows into BlackList objects by column
 * position (0 id, 1 card number, 2 update time), while writes name the columns. Bulk saves run in
 * one transaction.
 */
package com.brabebex.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brabebex.android.pojo.BlackList;
import com.brabebex.android.util.Lg;

import java.util.ArrayList;
import java.util.List;

public class BlackListDataHelper {

    private final String TAG = "DataHelper";
    private static String DB_NAME = "brabebex_youbao_blacklist.db";
    private static int DB_VERSION = 1;
    private SQLiteDatabase db;
    private BlackListSqliteHelper dbHelper;

    public BlackListDataHelper(Context context) {
        dbHelper = new BlackListSqliteHelper(context, DB_NAME, null, DB_VERSION);
        db = dbHelper.getWritableDatabase();
    }

    public void Close() {
        db.close();
        dbHelper.close();
    }

    /**
     * 获取所有的黑名单
     */
    public List<BlackList> getBlackList() {
        List<BlackList> BlackListlist = new ArrayList<BlackList>();
        // Sorting by "_id DESC" returns the highest ids first; the positional getString calls
        // below rely on the table's column order.
        Cursor cursor = db.query("blacklist", null, null, null, null, null, "_id DESC");
        cursor.moveToFirst();
        // An empty table leaves the cursor after the last row at once, giving an empty list. The
        // loop also ends at the first row whose card number is null, so any later rows are
        // dropped.
        while (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
            BlackList BlackList1 = new BlackList();
            BlackList1.setId(cursor.getString(0));
            BlackList1.setCardnumber(cursor.getString(1));
            BlackList1.setUpdatetime(cursor.getString(2));
            Lg.i("card", cursor.getString(0) + "," + cursor.getString(1) + "," + cursor.getString(2));
            BlackListlist.add(BlackList1);
            cursor.moveToNext();
        }
        cursor.close();
        return BlackListlist;
    }

    public Boolean HaveBlackListById(String id) {
        Cursor cursor = db.query("blacklist", null, "_id=?", new String[] { id }, null, null, null);
        // moveToFirst is true only when at least one row matched, so the cursor is used only as an
        // existence test.
        Boolean b = cursor.moveToFirst();
        Lg.i("DataHelper", "HaveBlackList:" + b.toString());
        cursor.close();
        return b;
    }

    public Boolean HaveBlackListByCardNumber(String CardNumber) {
        Cursor cursor =
                db.query("blacklist", null, "_cardnumber=?", new String[] { CardNumber },
                                null, null, null);
        Boolean b = cursor.moveToFirst();
        Lg.i("DataHelper", "HaveBlackList:" + b.toString());
        cursor.close();
        return b;
    }

    public Long SaveBlackList(BlackList BlackList1) {
        ContentValues values = new ContentValues();
        values.put("_id", BlackList1.getId());
        values.put("_cardnumber", BlackList1.getCardnumber());
        values.put("_updatetime", BlackList1.getUpdatetime());
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails instead of
        // throwing. The "_id" null-column hack matters only for empty values, which never happens
        // here.
        Long uid = db.insert("blacklist", "_id", values);
        Lg.i("DataHelper", "SaveBlackList" + uid);
        return uid;
    }

    public int SaveBlackLists(List<BlackList> blackLists) {
        // 开始事务
        db.beginTransaction();
        try {
            // insertOrThrow throws on the first row that fails. Then setTransactionSuccessful is
            // skipped and endTransaction in finally rolls back every row already inserted in this
            // batch before the exception propagates.
            for (int i = 0; i < blackLists.size(); i++) {
                BlackList blackList = blackLists.get(i);

                ContentValues values = new ContentValues();
                values.put("_cardnumber", blackList.getCardnumber());
                values.put("_updatetime", blackList.getUpdatetime());
                values.put("_id", blackList.getId());
                // 存入数据
                db.insertOrThrow("blacklist", null, values);
            }

            db.setTransactionSuccessful();
        } finally {
            // 结束事务
            db.endTransaction();
        }
        // This is reached only after every row went in, so it equals the number inserted; an empty
        // list gives 0.
        return blackLists.size();
    }

    /**
     * 删除指定黑名单
     */
    public int DelBlackListById(String BlackListId) {
        int id = db.delete("blacklist", "_id=?", new String[] { BlackListId });
        Lg.i("DataHelper", "DelBlackList" + id);
        return id;
    }

    public int DelBlackListByCardNumber(String CardNumber) {
        try {
            // Returns the number of rows deleted, which is 0 when none match.
            int id =
                    db.delete("blacklist", "_cardnumber=?", new String[] { CardNumber });
            Lg.i("DataHelper", "DelBlackList" + id);
            return id;
        } catch (Exception e) {
            // A failed delete returns -1, which sets it apart from a delete that matched 0 rows.
            return -1;

        }

    }

    // 删除数据
    public void DeleateAll() {
        // Removes every row but keeps the table.
        db.execSQL("delete from blacklist");
    }

}
