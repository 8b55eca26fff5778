/*
 * Converts between hex text, byte arrays, big-endian integers and packed decimal (BCD) bytes, and
 * pads strings to a length. The current date and time are packed as BCD by formatting them as
 * digits and reading each digit pair as a hex byte.
 */
package com.brabebex.android.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TextUtil {

	private static byte uniteBytes(String src0, String src1) {
		// One hex digit always fits in a byte. "a" and "5" give 0xA0 | 0x05 = 0xA5.
		byte b0 = Byte.decode("0x" + src0).byteValue();
		b0 = (byte) (b0 << 4);
		byte b1 = Byte.decode("0x" + src1).byteValue();
		return (byte) (b0 | b1);
	}

	public static byte[] hexStr2Bytes(String src) {
		if(TextUtils.isEmpty(src)){
			return null;
		}
		int m = 0, n = 0;
		// Two characters make one byte, so for an odd length the last character is dropped: "1a2b"
		// gives {0x1a, 0x2b}.
		int l = src.length() / 2;
		System.out.println(l);
		byte[] ret = new byte[l];
		for (int i = 0; i < l; i++) {
			m = i * 2 + 1;
			n = m + 1;
			ret[i] = TextUtil.uniteBytes(src.substring(i * 2, m),
					src.substring(m, n));
		}
		return ret;
	}

	@SuppressLint("DefaultLocale")
	public static String bytes2HexStr(byte[] b) {
		if (b == null || b.length == 0) {
			return "";
		}
		String stmp = "";
		String hs = "";
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF stops sign extension, so (byte) 0xA0 gives "a0", not "ffffffa0".
			stmp = Integer.toHexString(b[n] & 0xFF);
			hs = hs + (stmp.length() == 1 ? ("0" + stmp) : stmp);
		}
		return hs.toLowerCase();
	}

	// 字节数组转int
	public static int bytes2Int(byte[] src) {
		int value = 0;
		for (int i = 0; i < src.length; i++) {
			// Big-endian: the last byte is lowest, so {0x01, 0x02} gives 258.
			int shift = (src.length - i - 1) << 3;
			value |= (src[i] & 0x000000FF) << shift;
		}

		return value;
	}

	// 字节数组转int
	public static int bytes2Int(byte[] src, int pos) {
		int value = 0;
		for (int i = pos; i < src.length; i++) {
			// The shift is still counted from the array's end, so bytes from pos to the end are
			// read: {9, 1, 2} with pos 1 gives 0x0102.
			int shift = (src.length - i - 1) << 3;
			value |= (src[i] & 0x000000FF) << shift;
		}

		return value;
	}

	// 字节数组转int
	public static int bytes2Int(byte[] src, int pos, int len) {
		int value = 0;
		for (int i = pos; i < src.length && i < len + pos; i++) {
			// The shift is counted from len, so if the array ends early the bytes read stay high:
			// {1, 2} with pos 1 and len 2 gives 0x0200.
			int shift = (len - i + pos - 1) << 3;
			value |= (src[i] & 0x000000FF) << shift;
		}

		return value;
	}

	// int转换为字节数组
	public static byte[] Int2Bytes(int src, int len) {
		byte[] dest = new byte[len];
		for (int i = 0; i < len; i++) {
			int offset = i << 3;
			// Writes the low len bytes of src, highest first: 258 with len 2 gives {0x01, 0x02}.
			dest[len - i - 1] = (byte) ((src >> offset) & 0xff);
		}
		return dest;
	}

	public static void Int2Bytes(int src, int len, byte[] dest) {
		for (int i = 0; i < len; i++) {
			int offset = i << 3;
			dest[len - i - 1] = (byte) ((src >> offset) & 0xff);
		}
	}

	public static void Int2Bytes(int src, int len, byte[] dest, int pos) {
		// Writes len bytes at dest[pos] to dest[pos + len - 1], the lowest byte last.
		for (int i = 0; i < len; i++) {
			int offset = i << 3;
			dest[len - i - 1 + pos] = (byte) ((src >> offset) & 0xff);
		}
	}

	public static void reverse(byte[] origBuffer) {
		for (int i = 0; i < origBuffer.length / 2; i++) {
			byte temp = origBuffer[i];
			origBuffer[i] = origBuffer[origBuffer.length - i - 1];
			origBuffer[origBuffer.length - i - 1] = temp;
		}
	}

	public static byte[] byteArrayAdd(byte[] value1, int value2) {
		// The sum is written back at the original width, so any carry out is lost: {0xFF} plus 1
		// gives {0x00}.
		int sum = TextUtil.bytes2Int(value1);
		sum += value2;
		return Int2Bytes(sum, value1.length);
	}

	public static byte[] int2DecBytes(int value) {
		byte info[] = new byte[3];
		int temp = value % 100;
		// Packs the lowest six decimal digits as BCD, two digits per byte: 123456 gives {0x12,
		// 0x34, 0x56}.
		info[2] = (byte) (((temp / 10) << 4) | (temp % 10));
		temp = value / 100 % 100;
		info[1] = (byte) (((temp / 10) << 4) | (temp % 10));
		temp = value / 10000 % 100;
		info[0] = (byte) (((temp / 10) << 4) | (temp % 10));
		return info;
	}

	public static byte[] getSystemDateTimeBytes() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		// The 14 digits become 7 BCD bytes, because each digit pair is read as hex.
		return hexStr2Bytes(formatter.format(curDate));
	}

	public static byte[] getSystemTimeBytes() {
		SimpleDateFormat formatter = new SimpleDateFormat("ddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		// The 8 digits of day, hour, minute and second become 4 BCD bytes.
		return hexStr2Bytes(formatter.format(curDate));
	}

	/**
	 * @param i
	 *            目标长度
	 * @param j
	 *            0--前加；1-后加
	 */
	public static String addChar(String src,char c ,int i, int j) {
		if (src == null) {
			src = "";
		}
		String addString = "";
		for (int k = 0; k < i - src.length(); k++) {
			addString += c;
		}
		
		// A j of 0 puts the padding in front, and any other value puts it at the end: addChar("7",
		// '0', 3, 0) gives "007".
		if (j == 0) {
		
			src = addString + src;
		}else {
			src += addString;
		}		
		
		return src;
	}
	
	
	public static String addZeroBefore(String src,int i){
		char zero = '0';
		if (src == null) {
			src = "";
		}
		
		// Strings already at or over length i come back unchanged; null is treated as "".
		while (src.length() < i) {
			src = zero + src;
		}		
		
		return src;
	
	}
}
