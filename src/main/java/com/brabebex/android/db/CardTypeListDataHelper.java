/*
 * Stores per-card-type settings (consume limit and sleep time as text) in the "cardtypelist"
 * table, whose schema CardTypeListSqliteHelper creates. The constructor opens the file writable
 * and keeps one handle that every method shares until Close. Callers replace the data in bulk
 * inside one transaction and look up a single type by its two-character code.
 */
package com.brabebex.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brabebex.android.pojo.CardTypeList;
import com.brabebex.android.util.Lg;

import java.util.ArrayList;
import java.util.List;

public class CardTypeListDataHelper {

    private final String TAG = "CardTypeListDataHelper";
    private static String DB_NAME = "brabebex_youbao_cardtypelist.db";
    private static int DB_VERSION = 1;
    private SQLiteDatabase db;
    private CardTypeListSqliteHelper dbHelper;

    public CardTypeListDataHelper(Context context) {
        dbHelper = new CardTypeListSqliteHelper(context, DB_NAME, null, DB_VERSION);
        db = dbHelper.getWritableDatabase();
    }

    public void Close() {
        db.close();
        dbHelper.close();
    }

    /**
     * 获取所有
     */
    public List<CardTypeList> getCardTypeList() {
        List<CardTypeList> cardTypeLists = new ArrayList<CardTypeList>();
        // Positions 0 to 3 match the schema order _id, _cardtype, _consumehigh, _sleeptime.
        Cursor cursor = db.query(CardTypeListSqliteHelper.TB_NAME, null, null, null, null, null, "_id DESC");
        cursor.moveToFirst();
        // This stops at the first row whose _cardtype is null, and an empty table yields an empty
        // list.
        while (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
            CardTypeList cardType = new CardTypeList();
            cardType.setId(cursor.getString(0));
            cardType.setCardtype(cursor.getString(1));
            cardType.setConsumehigh(cursor.getString(2));
            cardType.setSleeptime(cursor.getString(3));
            Lg.i("cardtype", cursor.getString(0) + "," + cursor.getString(1) + ","
                    + cursor.getString(2) + "," + cursor.getString(3));
            cardTypeLists.add(cardType);
            cursor.moveToNext();
        }
        cursor.close();
        return cardTypeLists;
    }

    public int SaveCardTypeLists(List<CardTypeList> cardtypeLists) {
        // 开始事务
        db.beginTransaction();
        try {
            for (int i = 0; i < cardtypeLists.size(); i++) {
                CardTypeList cardType = cardtypeLists.get(i);
                ContentValues values = new ContentValues();
                // _id is the integer primary key, so a duplicate id makes insertOrThrow throw, and
                // the finally block rolls back the whole batch.
                values.put("_id", cardType.getId());
                values.put("_cardtype", cardType.getCardtype());
                values.put("_consumehigh", cardType.getConsumehigh());
                values.put("_sleeptime", cardType.getSleeptime());
                // 存入数据
                db.insertOrThrow(CardTypeListSqliteHelper.TB_NAME, null, values);
            }

            db.setTransactionSuccessful();
        } finally {
            // 结束事务
            db.endTransaction();
        }
        return cardtypeLists.size();
    }

    /**
     * Finds the settings for one card type; if no row matches, it returns null.
     */
    public CardTypeList getCardTypeListByCardType(String cardtype) {
        CardTypeList card = null;
        // Pads a one-character code to two characters so it matches stored values: "5" becomes
        // "05", while "12" is left as is. A null argument throws here, before the try.
        if (cardtype.length() < 2) {
            cardtype = "0" + cardtype;
        }
        try {
            Cursor cursor =
                    db.query(CardTypeListSqliteHelper.TB_NAME, null, "_cardtype=?", new String[] { cardtype },
                                    null, null, null);
            // Each matching row overwrites card, so if the type occurs more than once, the last
            // row the cursor returns wins. Only columns 1 to 3 are passed, and the id is not set.
            while (cursor.moveToNext()) {
                card =
                        new CardTypeList(cursor.getString(1), cursor.getString(2), cursor.getString(3));
            }
            cursor.close();
            return card;
        } catch (Exception e) {
            return card;
        }
    }

    // 删除数据
    public void DeleateAll() {
        db.execSQL("delete from " + CardTypeListSqliteHelper.TB_NAME);
    }

}
