/*
 * Defines the `records` table of the trade records as nineteen text columns, passed to
 * TableSqliteHelper. A column's place in the list is what lets RecordDataHelper read it by
 * position, so the list's order must not change.
 */
package com.brabebex.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class RecordSqliteHelper extends TableSqliteHelper {

	public RecordSqliteHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		// In the order RecordDataHelper reads them by position; "_cardscn" as RecordDataHelper spells it.
		super(context, name, factory, version, "records", "_tradetype text,_samnumber text,_tradeamount text,"
				+ "_afteramount text,_tradedate text,_tradetime text,_cardscn text,_cardcounter text,"
				+ "_cardnumber text,_serialnumber text,_cardexpirydate text,_havesetup text,_tac text,"
				+ "_beforeamount text,_verifycode text,_cardtype text,_deviceid text,_resultstatue text,"
				+ "_orderidyb text");
	}

}
