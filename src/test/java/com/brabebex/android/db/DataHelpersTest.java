/*
 * Checks each SQLite data helper on its own, without the host: saving, finding, deleting and
 * listing rows. It also checks that a batch save is all or nothing, that a record's nineteen
 * columns round-trip in their places, that card-type lookup pads the type, and that a card-type
 * column can be renamed.
 */
package com.brabebex.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.brabebex.android.pojo.BlackList;
import com.brabebex.android.pojo.CardTypeList;
import com.brabebex.android.pojo.Record;
import com.brabebex.android.pojo.TodayDuty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataHelpersTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void todayDutyIsSavedListedAndFoundByDate() {
		TodayDutyDataHelper helper = new TodayDutyDataHelper(app);
		TodayDuty duty = new TodayDuty();
		duty.setDate("2026-12-16");
		duty.setBlackservice("1");

		// SaveTodayDuty returns the new row's id, which HaveTodaydutyById takes as text.
		long id = helper.SaveTodayDuty(duty);

		assertTrue(helper.HaveTodayDutyByDate("2026-12-16"));
		assertFalse(helper.HaveTodayDutyByDate("2026-12-17"));
		// A lookup by the date text only matches the same date; the next day is not found.
		assertTrue(helper.HaveTodaydutyById("" + id));
		List<TodayDuty> duties = helper.getTodayDutys();
		assertEquals(1, duties.size());
		assertEquals("2026-12-16", duties.get(0).getDate());
		assertEquals("1", duties.get(0).getBlackservice());
	}

	@Test
	public void blackListCardIsFoundAndDeletedByCardNumber() {
		BlackListDataHelper helper = new BlackListDataHelper(app);
		helper.SaveBlackList(new BlackList("6100000100009001"));

		assertTrue(helper.HaveBlackListByCardNumber("6100000100009001"));
		assertFalse(helper.HaveBlackListByCardNumber("6100000100009002"));
		// The delete returns the number of rows it removed.
		assertEquals(1, helper.DelBlackListByCardNumber("6100000100009001"));
		assertFalse(helper.HaveBlackListByCardNumber("6100000100009001"));
		assertEquals(0, helper.getBlackList().size());
	}

	@Test
	public void saveBlackListsSavesAllRowsOrNone() {
		BlackListDataHelper helper = new BlackListDataHelper(app);
		// SaveBlackLists returns how many rows it saved.
		assertEquals(2, helper.SaveBlackLists(Arrays.asList(new BlackList("6100000100009001"),
				new BlackList("6100000100009002"))));
		assertEquals(2, helper.getBlackList().size());

		BlackList third = new BlackList("6100000100009003");
		BlackList clash = new BlackList("6100000100009004");
		// Gives the new row an id that is already in the table, so its insert clashes.
		clash.setId(helper.getBlackList().get(0).getId());
		try {
			helper.SaveBlackLists(Arrays.asList(third, clash));
			fail("a clashing id must throw");
		} catch (SQLException expected) {
		}
		// The third entry, saved before the clash, is gone too, so the batch is undone as a whole
		// and the table keeps its two rows.
		assertFalse(helper.HaveBlackListByCardNumber("6100000100009003"));
		assertEquals(2, helper.getBlackList().size());
	}

	@Test
	public void unsentRecordComesBackWithEveryColumnInItsPlaceUntilMarkedSent() {
		RecordDataHelper helper = new RecordDataHelper(app);
		// The values are in RecordSqliteHelper's column order. Index 11, haveSetUp, is "1", so the
		// record counts as unsent.
		String[] values = { "type", "000010203040", "64", "1324", "20261216", "16120000", "1A2B3C4D", "0001",
				"6100000100001234", "00001234", "20991231", "1", "AABBCCDD", "1388", "11223344", "01",
				"306080039101", "0", "order0001" };
		Record record = new Record();
		record.setTradetype(values[0]);
		record.setSamnumber(values[1]);
		record.setTradeamount(values[2]);
		record.setAfteramount(values[3]);
		record.setTradedate(values[4]);
		record.setTradetime(values[5]);
		record.setCardcsn(values[6]);
		record.setCardcounter(values[7]);
		record.setCardnumber(values[8]);
		record.setSerialnumber(values[9]);
		record.setCardexpirydate(values[10]);
		record.setHaveSetUp(values[11]);
		record.setTac(values[12]);
		record.setBeforeamount(values[13]);
		record.setVerifycode(values[14]);
		record.setCardType(values[15]);
		record.setDeviceid(values[16]);
		record.setResultstatue(values[17]);
		record.setOrderidyb(values[18]);
		long id = helper.SaveRecord(record);

		List<Record> unsent = helper.HaveNotSetUpRecordList("1");
		assertEquals(1, unsent.size());
		Record r = unsent.get(0);
		assertEquals("" + id, r.getId());
		// Every value comes back under its own getter, which would fail if RecordDataHelper's
		// positions and the column order drifted apart.
		assertEquals(Arrays.asList(values), Arrays.asList(r.getTradetype(), r.getSamnumber(), r.getTradeamount(),
				r.getAfteramount(), r.getTradedate(), r.getTradetime(), r.getCardcsn(), r.getCardcounter(),
				r.getCardnumber(), r.getSerialnumber(), r.getCardexpirydate(), r.getHaveSetUp(), r.getTac(),
				r.getBeforeamount(), r.getVerifycode(), r.getCardType(), r.getDeviceid(), r.getResultstatue(),
				r.getOrderidyb()));

		// Marking the row "0" updates one row and takes it off the unsent list.
		assertEquals(1, helper.UpdateRecord("" + id, "0"));
		assertEquals(0, helper.HaveNotSetUpRecordList("1").size());
		assertEquals("0", helper.getRecordsList().get(0).getHaveSetUp());
	}

	@Test
	public void cardTypeOneDigitIsFoundAsTwoDigits() {
		CardTypeListDataHelper helper = new CardTypeListDataHelper(app);
		helper.SaveCardTypeLists(new ArrayList<CardTypeList>(Arrays.asList(
				new CardTypeList("01", "00000100", "3650"), new CardTypeList("02", "00000050", "0365"))));

		// "1" finds the row stored as "01", so the lookup pads a one-digit type to two.
		CardTypeList found = helper.getCardTypeListByCardType("1");
		assertEquals("01", found.getCardtype());
		assertEquals("00000100", found.getConsumehigh());
		assertEquals("3650", found.getSleeptime());
		// No row matches type 3, so the result is null.
		assertNull(helper.getCardTypeListByCardType("3"));
	}

	@Test
	public void cardTypeColumnIsRenamed() {
		// Opens a card-type database of its own, at version 1.
		CardTypeListSqliteHelper helper = new CardTypeListSqliteHelper(app, "cardtypes.db", null, 1);
		SQLiteDatabase db = helper.getWritableDatabase();

		helper.updateColumn(db, "_sleeptime", "_sleepdays", "text");

		Cursor cursor = db.query(CardTypeListSqliteHelper.TB_NAME, null, null, null, null, null, null);
		// The renamed column keeps its place: it is the fourth column, counting `_id`.
		assertEquals(3, cursor.getColumnIndex("_sleepdays"));
		cursor.close();
	}
}
