package com.alsalin.coustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.ubox.vm.vcard.api.model.Pay;
import cn.ubox.vm.vcard.api.model.Query;

import com.brabebex.android.db.CardTypeListDataHelper;
import com.brabebex.android.db.RecordDataHelper;
import com.brabebex.android.pojo.Record;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import standin.V61Reader;

@RunWith(RobolectricTestRunner.class)
public class CardJobsTest extends HostTestBase {

	/**
	 * Equals the city, industry and serial properties set below, joined in that order.
	 */
	private static final String CARD = "6100000100001234";

	private final Properties card = new Properties();

	private static String day(int fromToday, String pattern) {
		// Gives the date fromToday days away in the given pattern. The L suffix makes the multiply
		// long, because 400 days in milliseconds is more than an int holds.
		return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
	}

	@Before
	public void sampleCardAndServer() throws Exception {
		card.setProperty("csn", "1a2b3c4d");
		card.setProperty("city", "6100");
		card.setProperty("industry", "0001");
		card.setProperty("serial", "00001234");
		card.setProperty("authA", "11223344");
		card.setProperty("authB", "55667788");
		card.setProperty("startFlag", "02");
		card.setProperty("cardType", "01");
		card.setProperty("blackFlag", "00");
		card.setProperty("issueDate", day(-400, "yyyyMMdd"));
		card.setProperty("startDate", day(-30, "yyyyMMdd"));
		card.setProperty("expiryDate", day(365, "yyyyMMdd"));
		card.setProperty("lastTrade", day(-1, "yyyyMMdd") + "120000");
		card.setProperty("balance", "5000");
		// Each changes line is a ten-character version, then a card number, then a code. By
		// DownloadJobsTest, code 01 adds the card and 02 removes it.
		serve("changes.txt", "1605172200610000010000900401", "1605172300610000010000900501");
		// Each card-type line is a two-character type, an eight-character consume limit and a
		// four-character sleep value. DownloadJobsTest reads "02000000500365" as 00000050 and
		// 0365.
		serve("cardtypes.txt", "01000001000365", "02000000500365");
	}

	private Pay pay(String order, int money) {
		return host.call(() -> host.api.pay(order, money));
	}

	private List<Record> records() {
		// A new helper each time, so each call reads the table as it stands.
		return new RecordDataHelper(app).getRecordsList();
	}

	@Test
	public void versionIsOnePointZero() throws Exception {
		start(new V61Reader(null));
		assertEquals("1.0", host.api.getVersion());
	}

	@Test
	public void payDebitsTheCardAndSendsTheRecord() throws Exception {
		start(new V61Reader(card));

		// Debits 150 fen from a balance of 5000.
		Pay pay = pay("order0001", 150);

		assertEquals(0, pay.getResultCode());
		assertEquals(4850, host.reader.balance());
		Record record = records().get(0);
		assertEquals(CARD, record.getCardnumber());
		// The record and the server line give amounts in hex. 150 is 96, the balance 5000 is 1388,
		// and the 4850 left is 12f2.
		assertEquals("96", record.getTradeamount());
		assertEquals("0", record.getResultstatue());
		assertEquals("0", record.getHaveSetUp());
		assertTrue(host.server.printed().contains("3201 status 0 card " + CARD
				+ " amount 00000096 before 00001388 after 000012f2 order order0001: 000000"));
		// The first pay fetched the blacklist changes and the card types.
		assertTrue(blacklisted("6100000100009005"));
		// The newest version among the served changes is the one stored.
		assertEquals("1605172300", stored("version"));
		assertEquals(2, new CardTypeListDataHelper(app).getCardTypeList().size());
	}

	@Test
	public void queryGivesCardNumberAndBalance() throws Exception {
		start(new V61Reader(card));

		Query query = host.call(() -> host.api.query());

		assertEquals(0, query.getResultCode());
		assertEquals(CARD, query.getCardNo());
		assertEquals(5000, query.getCardBalacne());
	}

	@Test
	public void withoutCardQueryGivesOneAndPayTwo() throws Exception {
		start(new V61Reader(null));

		// With no card, query returns 1 and pay returns 2, and pay stores no record.
		assertEquals(1, host.call(() -> host.api.query()).getResultCode());
		assertEquals(2, pay("order0001", 100).getResultCode());
		assertEquals(0, records().size());
	}

	@Test
	public void lockWritesTheBlackFlagAndSendsTheLockRecord() throws Exception {
		start(new V61Reader(card));

		host.call(() -> {
			// Locks the card with amount 0 and flag 3.
			host.plugin.lock("order0001", 0, 3);
			return null;
		});

		assertEquals(4, host.reader.blackFlag());
		assertEquals("3", records().get(0).getResultstatue());
		assertEquals("0", records().get(0).getHaveSetUp());
		assertTrue(host.server.printed().get(0).startsWith("3201 status 0 card " + CARD + " amount 00000000"));
		// After the lock, pay is refused with 5 and leaves the balance as it was.
		assertEquals(5, pay("order0002", 100).getResultCode());
		assertEquals(5000, host.reader.balance());
	}

	@Test
	public void clearEmptiesBothDisplayLinesFiveSecondsLater() throws Exception {
		start(new V61Reader(card));
		host.call(() -> host.api.query());
		assertEquals("005000", host.reader.display(2));

		host.plugin.getClear();
		// At 4 seconds the line still shows the balance. The loop then waits up to 300 times 10 ms
		// for it to empty.
		Thread.sleep(4000);
		assertEquals("005000", host.reader.display(2));
		for (int i = 0; i < 300 && !host.reader.display(2).isEmpty(); i++) {
			Thread.sleep(10);
		}

		assertEquals("", host.reader.display(1));
		assertEquals("", host.reader.display(2));
	}

	@Test
	public void payAboveTheBalanceGivesThirteen() throws Exception {
		card.setProperty("balance", "99");
		start(new V61Reader(card));

		// A balance of 99 cannot cover 100, so pay returns 13, the same code as a server that is
		// down on the first pay.
		assertEquals(13, pay("order0001", 100).getResultCode());
		assertEquals(99, host.reader.balance());
	}

	@Test
	public void cardOnTheServersBlacklistIsLocked() throws Exception {
		// Replaces setUp's changes with a single line that adds this card with code 01, so the
		// first pay's download blacklists the card.
		serve("changes.txt", "1605172200" + CARD + "01");
		start(new V61Reader(card));

		assertEquals(5, pay("order0001", 100).getResultCode());

		assertEquals(5000, host.reader.balance());
		assertEquals(4, host.reader.blackFlag());
		assertEquals("3", records().get(0).getResultstatue());
		// The third line the server printed is the upload of the lock record.
		assertTrue(host.server.printed().get(2).startsWith("3201 status 0 card " + CARD));
	}

	@Test
	public void cardTypeTheServerLacksGivesTwentyTwo() throws Exception {
		// Type 03 is not among the served card types.
		card.setProperty("cardType", "03");
		start(new V61Reader(card));

		assertEquals(22, pay("order0001", 100).getResultCode());
		assertEquals(5000, host.reader.balance());
	}

	@Test
	public void expiredCardGivesNineteen() throws Exception {
		// Expired yesterday.
		card.setProperty("expiryDate", day(-1, "yyyyMMdd"));
		start(new V61Reader(card));

		assertEquals(19, pay("order0001", 100).getResultCode());
		assertEquals(5000, host.reader.balance());
	}

	@Test
	public void amountAboveTheCardTypesLimitGivesTwentyThree() throws Exception {
		// The balance is raised so that the card type's limit decides, not the balance: 10001 is
		// refused with 23 and 10000 is paid.
		card.setProperty("balance", "20000");
		start(new V61Reader(card));

		assertEquals(23, pay("order0001", 10001).getResultCode());
		assertEquals(0, pay("order0002", 10000).getResultCode());
	}

	@Test
	public void cardUnusedPastItsSleepDaysGivesFour() throws Exception {
		// Type 01's served sleep value is 0365, and the last trade was 366 days ago.
		card.setProperty("lastTrade", day(-366, "yyyyMMdd") + "120000");
		start(new V61Reader(card));

		assertEquals(4, pay("order0001", 100).getResultCode());
		assertEquals(5000, host.reader.balance());
	}

	@Test
	public void failureBeforeTheCardIsWrittenLeavesTheBalance() throws Exception {
		// The x makes the card-type line unreadable. Pay fails with 14 before writing the card and
		// stores a record with status "1".
		serve("cardtypes.txt", "01000001000x65");
		start(new V61Reader(card));

		assertEquals(14, pay("order0001", 100).getResultCode());
		assertEquals(5000, host.reader.balance());
		assertEquals("1", records().get(0).getResultstatue());
	}

	@Test
	public void debitLostMidTransactionIsFinishedAndRecordedAsDone() throws Exception {
		start(new V61Reader(card));
		// Arms a failure on the reader with failNext. Pay must still finish the debit: 100 is 64
		// in hex, and 1388 less 64 leaves 1324, which is 4900.
		host.reader.failNext(0xd5);

		assertEquals(0, pay("order0001", 100).getResultCode());

		assertEquals(4900, host.reader.balance());
		assertEquals("0", records().get(0).getResultstatue());
		List<String> printed = host.server.printed();
		assertTrue(printed.get(printed.size() - 1).contains(" amount 00000064 before 00001388 after 00001324 order order0001"));
	}

	@Test
	public void serverDownOnTheFirstPayGivesThirteen() throws Exception {
		start(new V61Reader(card));
		// The first pay fetches the lists, so with the server down it fails with 13 and the card
		// is not debited.
		host.serverDown();

		assertEquals(13, pay("order0001", 100).getResultCode());
		assertEquals(5000, host.reader.balance());
	}

	@Test
	public void serverDownAfterTheFirstPayLeavesTheRecordForTheService() throws Exception {
		start(new V61Reader(card));
		assertEquals(0, pay("order0001", 100).getResultCode());
		// The lists were already fetched, so the second pay debits the card with the server down.
		// Its record stays unsent until the server is back and a service round runs.
		host.serverDown();

		assertEquals(0, pay("order0002", 200).getResultCode());
		assertEquals(4700, host.reader.balance());
		assertEquals(1, new RecordDataHelper(app).HaveNotSetUpRecordList("1").size());

		host.serverUp();
		host.startService();
		assertEquals(0, new RecordDataHelper(app).HaveNotSetUpRecordList("1").size());
		// Hex again: 200 is c8, and 1324 less c8 leaves 125c, which is 4900 less 200, or 4700.
		assertTrue(host.server.printed().get(3).contains(" amount 000000c8 before 00001324 after 0000125c order order0002"));
		assertTrue(host.server.printed().get(3).endsWith(": 000000"));
	}
}
