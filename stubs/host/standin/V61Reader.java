/*
 * Stand-in for the V61 USB card reader, a device: a reader with a PSAM module and at most one Mifare
 * card, doing the card's real work. Each command comes as a 10-byte header and the command; each
 * reply is a 10-byte header and the data. The card keeps 64 blocks of 16 bytes, checks sector keys
 * on auth and reads, writes, debits and copies blocks for real. The PSAM's sector keys and TAC are a
 * fixed derivation of their inputs (no real keys). The card comes from a properties file:
 *   csn, city, industry, serial, authA, authB (hex); startFlag, cardType, blackFlag (hex byte);
 *   issueDate, expiryDate, startDate (yyyyMMdd); lastTrade (yyyyMMddHHmmss); balance (fen).
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

public class V61Reader {

	/** The reader that USB connections opened from now on talk to. */
	static volatile V61Reader attached;

	private static final byte[] OK = { (byte) 0x90, 0x00 };
	private static final byte[] AUTH_FAILED = { 0x69, (byte) 0x88 };
	private static final byte[] NOT_SUPPORTED = { 0x6d, 0x00 };
	private static final byte[] DEVICE_ID = { 0x30, 0x60, (byte) 0x80, 0x03, (byte) 0x91, 0x01 };
	private static final byte[] PSAM_NUMBER = { 0x00, 0x00, 0x10, 0x20, 0x30, 0x40 };

	private final byte[][] blocks;
	private int authenticatedSector = -1;
	private final String[] display = { "", "" };
	private int failing = -1;

	/** A reader with the card of the given properties, or with no card when card is null. */
	public V61Reader(Properties card) {
		blocks = card == null ? null : issue(card);
	}

	/** The card of a properties file; "none" leaves the reader empty. */
	public static V61Reader fromFile(String file) throws IOException {
		if (file.equals("none")) {
			return new V61Reader(null);
		}
		Properties card = new Properties();
		try (InputStream in = new FileInputStream(new File(file))) {
			card.load(in);
		}
		return new V61Reader(card);
	}

	private static byte[][] issue(Properties card) {
		byte[][] blocks = new byte[64][16];
		put(blocks[0], 0, card.getProperty("csn"));
		put(blocks[2], 0, card.getProperty("authB"));
		put(blocks[4], 0, card.getProperty("city") + card.getProperty("industry") + card.getProperty("serial")
				+ card.getProperty("authA") + card.getProperty("startFlag") + card.getProperty("cardType"));
		put(blocks[5], 0, card.getProperty("issueDate") + card.getProperty("expiryDate")
				+ card.getProperty("startDate"));
		int balance = Integer.parseInt(card.getProperty("balance"));
		for (int block = 9; block <= 10; block++) {
			setValue(blocks[block], balance);
		}
		blocks[24][6] = (byte) Integer.parseInt(card.getProperty("blackFlag"), 16);
		put(blocks[25], 0, card.getProperty("lastTrade"));
		return blocks;
	}

	private static void put(byte[] block, int at, String hex) {
		for (int i = 0; i + 1 < hex.length(); i += 2) {
			block[at + i / 2] = (byte) Integer.parseInt(hex.substring(i, i + 2), 16);
		}
	}

	private static int value(byte[] block) {
		return (block[0] & 0xff) | (block[1] & 0xff) << 8 | (block[2] & 0xff) << 16 | (block[3] & 0xff) << 24;
	}

	private static void setValue(byte[] block, int value) {
		for (int i = 0; i < 4; i++) {
			block[i] = (byte) (value >> (8 * i));
		}
	}

	public boolean hasCard() {
		return blocks != null;
	}

	/** The balance in fen, block 9. */
	public synchronized int balance() {
		return value(blocks[9]);
	}

	/** Block 24's black flag. */
	public synchronized int blackFlag() {
		return blocks[24][6];
	}

	/** The next card command with this instruction byte fails undone, as when the card leaves the field. */
	public synchronized void failNext(int ins) {
		failing = ins;
	}

	/** What display line 1 or 2 shows. */
	public synchronized String display(int line) {
		return display[line - 1];
	}

	/** One transfer: a 10-byte header and a command in, a 10-byte header and the reply out. */
	public synchronized byte[] transfer(byte[] out) {
		byte[] command = Arrays.copyOfRange(out, 10, out.length);
		byte[] data = answer(command);
		byte[] reply = new byte[10 + data.length];
		reply[0] = (byte) 0x80;
		reply[1] = (byte) data.length;
		System.arraycopy(data, 0, reply, 10, data.length);
		return reply;
	}

	private byte[] answer(byte[] c) {
		int cla = c[0] & 0xff;
		int ins = c[1] & 0xff;
		if (cla == 0xff && ins == 0x00) {
			authenticatedSector = -1;
			byte[] reset = new byte[20];
			System.arraycopy(DEVICE_ID, 0, reset, 14, 6);
			return reset;
		}
		if (cla == 0xbf) {
			return display(ins, c);
		}
		if (cla != 0xbc) {
			return NOT_SUPPORTED;
		}
		if (ins == 0x75) {
			return new byte[] { 0x3b, 0x6c, 0x00, 0x00, (byte) 0x90, 0x00 };
		}
		if (ins == 0xb8) {
			return psam(Arrays.copyOfRange(c, 5, c.length));
		}
		if (blocks == null) {
			return new byte[] { (byte) 0xbc, 0x15 };
		}
		if (ins == failing) {
			failing = -1;
			return NOT_SUPPORTED;
		}
		switch (ins) {
		case 0x36:
			authenticatedSector = -1;
			return OK;
		case 0xd2:
			authenticatedSector = -1;
			if (!Arrays.equals(Arrays.copyOfRange(c, 7, 13), sectorKey(c[6] / 4))) {
				return AUTH_FAILED;
			}
			authenticatedSector = c[6] / 4;
			return OK;
		case 0xd3:
			if (c[4] / 4 != authenticatedSector) {
				return AUTH_FAILED;
			}
			return concat(blocks[c[4]], OK);
		case 0xd4:
			if (c[5] / 4 != authenticatedSector) {
				return AUTH_FAILED;
			}
			System.arraycopy(c, 6, blocks[c[5]], 0, 16);
			return OK;
		case 0xd5:
			return crement(c[5] & 0xff, c[6], (c[7] & 0xff) | (c[8] & 0xff) << 8 | (c[9] & 0xff) << 16
					| (c[10] & 0xff) << 24, c[11]);
		default:
			return NOT_SUPPORTED;
		}
	}

	private byte[] crement(int operation, int block, int amount, int target) {
		if (block / 4 != authenticatedSector || target / 4 != authenticatedSector) {
			return AUTH_FAILED;
		}
		byte[] result = blocks[block].clone();
		if (operation == 0xc0) {
			setValue(result, value(result) - amount);
		} else if (operation == 0xc1) {
			setValue(result, value(result) + amount);
		} else if (operation != 0xc2) {
			return NOT_SUPPORTED;
		}
		blocks[target] = result;
		return OK;
	}

	private byte[] display(int ins, byte[] c) {
		if (ins == 0xdc || ins == 0xdd) {
			display[ins - 0xdc] = String.format("%02x%02x%02x", c[5], c[6], c[7]);
		} else if (ins == 0xde || ins == 0xdf) {
			display[ins - 0xde] = "";
		} else if (ins != 0xbb) {
			return NOT_SUPPORTED;
		}
		return OK;
	}

	private byte[] psam(byte[] inner) {
		int ins = inner[1] & 0xff;
		if (ins == 0xa4) {
			return OK;
		}
		if (ins == 0xb0) {
			return concat(PSAM_NUMBER, new byte[] { 0x00, 0x00, (byte) 0x90, 0x00 });
		}
		if (ins == 0xfc) {
			return concat(derive(Arrays.copyOfRange(inner, 7, 18)), OK);
		}
		if (ins == 0x1a) {
			return new byte[] { (byte) 0x90, 0x00, 0x00, 0x00 };
		}
		if (ins == 0xfa) {
			byte[] tac = Arrays.copyOf(derive(Arrays.copyOfRange(inner, 13, 36)), 4);
			return concat(tac, new byte[] { (byte) 0x90, 0x00, 0x00, 0x00 });
		}
		return NOT_SUPPORTED;
	}

	/**
	 * Sector 0 has the transport key, sector 1 one made from the csn, the others the key the PSAM
	 * derives from csn, issue serial (last 2 bytes), A-auth number and sector.
	 */
	private byte[] sectorKey(int sector) {
		if (sector == 0) {
			return new byte[] { (byte) 0xa0, (byte) 0xa1, (byte) 0xa2, (byte) 0xa3, (byte) 0xa4, (byte) 0xa5 };
		}
		byte[] csn = Arrays.copyOf(blocks[0], 4);
		if (sector == 1) {
			return concat(csn, new byte[] { (byte) ~csn[0], (byte) ~csn[1] });
		}
		return derive(concat(concat(csn, Arrays.copyOfRange(blocks[4], 6, 12)), new byte[] { (byte) sector }));
	}

	/** The PSAM's fixed derivation: 6 bytes that each depend on every input byte. */
	private static byte[] derive(byte[] input) {
		byte[] key = new byte[6];
		int mix = 0x5a;
		for (int round = 0; round < 2; round++) {
			for (int i = 0; i < input.length; i++) {
				mix = (mix * 31 + (input[i] & 0xff) + i) & 0xffff;
				key[i % 6] ^= (byte) (mix ^ (mix >> 8));
			}
		}
		return key;
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] both = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, both, a.length, b.length);
		return both;
	}
}
