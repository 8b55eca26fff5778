package com.alsalin.coustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brabebex.android.db.BlackListDataHelper;
import com.brabebex.android.db.CardTypeListDataHelper;
import com.brabebex.android.pojo.BlackList;
import com.brabebex.android.util.MySharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.V61Reader;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest extends HostTestBase {

	@Test
	public void downloadblackStoresTheWholeListOverSeveralPages() throws Exception {
		List<String> cards = new ArrayList<String>();
		for (int i = 1; i <= 65; i++) {
			// Gives 6100000100000001 to 6100000100000065.
			cards.add(String.format("61000001%08d", i));
		}
		serve("blacklist.txt", cards.toArray(new String[0]));
		serve("changes.txt", "1605172200610000010000900401");
		start(new V61Reader(null));

		assertEquals(208, (int) host.call(() -> host.plugin.downloadblack()));

		assertEquals(65, new BlackListDataHelper(app).getBlackList().size());
		assertTrue(blacklisted("6100000100000001"));
		assertTrue(blacklisted("6100000100000065"));
		assertEquals("1605172200", stored("version"));
		assertEquals(3, host.server.printed().size());
	}

	@Test
	public void downloadblackFailures() throws Exception {
		start(new V61Reader(null));
		// With no blacklist.txt served, downloadblack returns 215.
		assertEquals(215, (int) host.call(() -> host.plugin.downloadblack()));

		serve("blacklist.txt", "6100000100009001");
		host.serverDown();
		// With the server down it returns 210 and stores none of the served cards.
		assertEquals(210, (int) host.call(() -> host.plugin.downloadblack()));
		assertFalse(blacklisted("6100000100009001"));
	}

	@Test
	public void downloadblackincAppliesAddsAndDeletesAndStoresTheNewVersion() throws Exception {
		// The stored version is 1605172100, so the 1605172000 line is older and skipped, and 9008
		// is never added. 9004 is added, then removed by 1605172400, and 9005 is added. 9001,
		// saved beforehand, is removed by 1605172500, which is the version stored.
		serve("changes.txt", "1605172000610000010000900801", "1605172200610000010000900401",
				"1605172300610000010000900501", "1605172400610000010000900402", "1605172500610000010000900102");
		start(new V61Reader(null));
		new BlackListDataHelper(app).SaveBlackList(new BlackList("6100000100009001"));
		new MySharedPreferences(app).set("version", "1605172100");

		assertEquals(211, (int) host.call(() -> host.plugin.downloadblackinc()));

		assertTrue(blacklisted("6100000100009005"));
		assertFalse(blacklisted("6100000100009004"));
		assertFalse(blacklisted("6100000100009001"));
		assertFalse("older than the stored version", blacklisted("6100000100009008"));
		assertEquals("1605172500", stored("version"));
	}

	@Test
	public void downloadblackincFailures() throws Exception {
		serve("changes.txt", "1605172200610000010000900401");
		start(new V61Reader(null));
		new MySharedPreferences(app).set("version", "1605172200");
		// Nothing is newer than the stored version, so the job returns 214.
		assertEquals(214, (int) host.call(() -> host.plugin.downloadblackinc()));

		new MySharedPreferences(app).set("version", "1605172100");
		host.serverDown();
		// With the server down the job returns 212, applies nothing and keeps the old version.
		assertEquals(212, (int) host.call(() -> host.plugin.downloadblackinc()));
		assertFalse(blacklisted("6100000100009004"));
		assertEquals("1605172100", stored("version"));
	}

	@Test
	public void downloadblackCardTypeStoresTheCardTypes() throws Exception {
		serve("cardtypes.txt", "01000001003650", "02000000500365");
		start(new V61Reader(null));
		new MySharedPreferences(app).set("version", "1605172100");

		assertEquals(215, (int) host.call(() -> host.plugin.downloadblackCardType()));

		CardTypeListDataHelper cardTypes = new CardTypeListDataHelper(app);
		assertEquals(2, cardTypes.getCardTypeList().size());
		// "02000000500365" splits into type 02, limit 00000050 and sleep 0365.
		assertEquals("00000050", cardTypes.getCardTypeListByCardType("02").getConsumehigh());
		assertEquals("0365", cardTypes.getCardTypeListByCardType("02").getSleeptime());
	}

	@Test
	public void downloadblackCardTypeFailsWhenTheServerIsDownAndKeepsTheStoredTypes() throws Exception {
		serve("cardtypes.txt", "01000001003650");
		start(new V61Reader(null));
		new MySharedPreferences(app).set("version", "1605172100");
		assertEquals(215, (int) host.call(() -> host.plugin.downloadblackCardType()));
		host.serverDown();

		// 216 with the server down; the one type already stored is kept.
		assertEquals(216, (int) host.call(() -> host.plugin.downloadblackCardType()));
		assertEquals(1, new CardTypeListDataHelper(app).getCardTypeList().size());
	}
}
