/*
 * Checks message framing and signing. changeMess puts a 58-character header before a body, holding
 * the four-digit total length, fixed fields and an MD5 signature. cardRequest must return on a
 * too-short message, and CheckMatch's matchStr accepts only an unchanged body with its own
 * signature.
 */
package com.brabebex.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoInMessageTest {

	private static final String BODY = "00425101050000000000000010000000";

	@Test
	public void changeMessPutsLengthAndSignatureInItsHeader() {
		String message = DoInMessage.changeMess(BODY);

		// The 32-character body gives 90 characters, so the header starts with "0090".
		assertEquals(58 + BODY.length(), message.length());
		assertEquals(String.format("%04d", message.length()), message.substring(0, 4));
		assertEquals("8888888888888888" + "000002", message.substring(4, 26));
		// Upper-case hex MD5 of the body followed by the signing key.
		assertEquals("6D763D14B8DCB11C40397749C36B1315", message.substring(26, 58));
		assertEquals(BODY, message.substring(58));
	}

	@Test
	public void cardRequestWithALengthBelowFourEnds() throws Exception {
		final String message = DoInMessage.changeMess("0002");
		// The call runs on a daemon thread with a ten-second join, so a call that never returns
		// fails the test instead of hanging it.
		Thread thread = new Thread(() -> DoInMessage.cardRequest(message));
		thread.setDaemon(true);
		thread.start();
		thread.join(10000);

		assertFalse(thread.isAlive());
	}

	@Test
	public void matchStrAcceptsOwnSignatureAndRefusesChangedBody() {
		CheckMatch checkMatch = new CheckMatch();
		String signature = checkMatch.signStr(BODY);

		assertTrue(checkMatch.matchStr(BODY, signature));
		assertFalse(checkMatch.matchStr(BODY.replace('5', '6'), signature));
		assertFalse(checkMatch.matchStr(BODY, null));
	}
}
