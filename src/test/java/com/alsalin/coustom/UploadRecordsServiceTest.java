package com.alsalin.coustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.brabebex.android.db.CardTypeListDataHelper;
import com.brabebex.android.db.RecordDataHelper;
import com.brabebex.android.pojo.Record;
import com.brabebex.android.sendbaowen.NX320105;
import com.brabebex.android.util.MessageData;
import com.brabebex.android.util.MySharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.V61Reader;

@RunWith(RobolectricTestRunner.class)
public class UploadRecordsServiceTest extends HostTestBase {

	/**
	 * A sample record holding the sent card values that CardJobsTest checks for. The hex amounts
	 * 64, 1388 and 1324 are 100, 5000 and 4900.
	 */
	private static Record record() {
		Record record = new Record();
		record.setTradetype("type");
		record.setSamnumber("000010203040");
		record.setTradeamount("64");
		record.setAfteramount("1324");
		record.setTradedate("20261216161200");
		record.setTradetime("16161200");
		record.setCardcsn("1A2B3C4D");
		record.setCardcounter("0001");
		record.setCardnumber("6100000100001234");
		record.setSerialnumber("00001234");
		record.setCardexpirydate("20991231");
		// "1" marks the record as not yet sent, so HaveNotSetUpRecordList("1") finds it.
		record.setHaveSetUp("1");
		record.setTac("AABBCCDD");
		record.setBeforeamount("1388");
		record.setVerifycode("11223344");
		record.setCardType("01");
		record.setDeviceid("306080039101");
		record.setResultstatue("0");
		record.setOrderidyb("order0001");
		return record;
	}

	@Test
	public void unsentRecordIsSentOnTheRoundAfterTheServerIsUp() throws Exception {
		start(new V61Reader(null));
		RecordDataHelper records = new RecordDataHelper(app);
		// The server goes down before the save, so this first round cannot send the record and
		// leaves it unsent.
		host.serverDown();
		records.SaveRecord(record());
		host.startService();
		assertEquals(1, records.HaveNotSetUpRecordList("1").size());

		host.serverUp();
		host.startService();

		assertEquals(0, records.HaveNotSetUpRecordList("1").size());
		assertEquals("0", records.getRecordsList().get(0).getHaveSetUp());
		// The round waits on the network, so it runs off the main thread.
		assertNotSame(Looper.getMainLooper(), host.roundLooper());
		assertEquals("3201 status 0 card 6100000100001234 amount 00000064 before 00001388 after 00001324"
				+ " order order0001: 000000", host.server.printed().get(0));
	}

	@Test
	public void recordThatCannotBeBuiltBeforeAnyConnectionIsNotSent() {
		// Clears the shared client, so no connection exists.
		MessageData.client = null;
		Record record = record();
		// A trade date this short cannot be built into a message, so upresult and uplock both
		// return false.
		record.setTradedate("2026");

		assertFalse(new NX320105().upresult(record));
		assertFalse(new NX320105().uplock(record, 3));
	}

	@Test
	public void dailyDownloadStoresTheCardTypes() throws Exception {
		serve("cardtypes.txt", "01000001003650", "02000000500365");
		start(new V61Reader(null));
		new MySharedPreferences(app).set("version", "1605172100");
		host.startService();

		// The daily download returns 215, the code that DownloadJobsTest also sees when the card
		// types are stored.
		assertEquals(215, host.service().downloadCardType());
		assertEquals(2, new CardTypeListDataHelper(app).getCardTypeList().size());
		assertTrue(host.server.printed().contains("5101 08 from 1: 000000, 2 of 2"));
	}
}
