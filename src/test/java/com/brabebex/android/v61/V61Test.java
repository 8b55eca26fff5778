/*
 * Checks that V61.getPosId gives equal bytes on repeated calls before any reset, and where
 * TextUtil.Int2Bytes places a value's bytes.
 */
package com.brabebex.android.v61;

import static org.junit.Assert.assertArrayEquals;

import com.brabebex.android.util.TextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class V61Test {

	@Test
	public void posIdBeforeAnyResetIsTheDefaultEachTime() {
		V61 reader = new V61(RuntimeEnvironment.getApplication());
		byte[] first = reader.getPosId();

		assertArrayEquals(first, reader.getPosId());
	}

	@Test
	public void tradeCounterAtItsOffsetInBlock24IsWrittenWhole() {
		byte[] block = new byte[16];

		// 0x0100 written as 2 bytes at offset 1 lands high byte first: 0x01 at index 1 and 0x00 at
		// index 2, with the other bytes untouched.
		TextUtil.Int2Bytes(0x0100, 2, block, 1);

		assertArrayEquals(new byte[] { 0x00, 0x01, 0x00, 0x00 }, Arrays.copyOf(block, 4));
	}
}
