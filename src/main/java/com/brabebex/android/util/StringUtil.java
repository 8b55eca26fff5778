/*
 * Splits fixed-width message strings into fields, pads and trims strings, makes random digit
 * strings and converts numbers between hex and decimal text. In each splitter the caller passes a
 * template array, and the length of each slot's string sets the width of that field. The message
 * is then cut into consecutive pieces of those widths, written back into the same array. The
 * numbered variants also read field 5 as a length and widen one later field to match it. Some of
 * them stop early when field 6 is not "000000".
 */
package com.brabebex.android.util;

import java.security.SecureRandom;

public class StringUtil {
	
	private final static String TAG = "StringUtil";
	
	
	//字符串替换：用新字符串替换原字符串的末尾部分
	public  static String replaceHQ(String oldString,String newString){
		String re = null;
		// When newString is longer than oldString, nothing is replaced and null is returned.
		if(oldString.length()<newString.length()){
		}else{
			// Keeps the leading part of oldString so the length is unchanged:
			// replaceHQ("00000000", "26") gives "00000026".
			re = oldString.substring(0, oldString.length()-newString.length())+newString;
		}
		return re;
		
	}
	/**
	 * 输入输入框的长度是否匹配当前输入长度不够用空格补齐
	 * @param oldString
	 * @param le
	 * @return re 返回处理完的字符串
	 */
	public  static String replaceKG(String oldString,int le){
		String re = oldString;
		// If le is not above the current length, r is zero or negative and the string comes back
		// unchanged.
		int r = le -oldString.length();
		for(int i=0;i<r;i++){
			re +=" ";
		}
		return re;
		
	}
	
	/**
	 * 将String[]拼接成String字符串
	 * 
	 */
	public  static  String stringAToString(String[] arr){
		// A null array gives "" rather than null.
		String re = "";
		if (arr != null) {
			for (int i = 0; i != arr.length; i++) {
				re +=arr[i];
			}
			return re;
		}
		return re;
	}
	
	/**
	 * 功能：将String字符串"转换成String[]
	 * @param baowen 原始字符串报文
	 * @param arrl 填好长度的String[]        
	 * @return string[] 根据长度分割的String[]             
	 *             
	 */
	public  static  String[] StringTostringA(String baowen,String[] arrl){         
		int j = 0;
		if (arrl != null && baowen !=null) {
			for (int i = 0; i != arrl.length; i++) {
				// Each slot's template length sets how much to take, so {"aa","bbb"} with "12345"
				// becomes {"12","345"}. The message must hold at least the sum of the widths.
				arrl[i] = baowen.substring(j, j + arrl[i].length());
				j += arrl[i].length();
			}
			return arrl;
		}
		return arrl;
	
	}
	
	/**
	 * 功能：1102 将String字符串"转换成String[]
	 * @param baowen 原始字符串报文
	 * @param arrl 填好长度的String[]        
	 * @return string[] 根据长度分割的String[]             
	 *             
	 */
	public  static  String[] stringToStrs_1102(String baowen,String[] arrl){         
		int j = 0;
		if (arrl != null && baowen !=null) {
			for (int i = 0; i != arrl.length; i++) {
				arrl[i] = baowen.substring(j, j + arrl[i].length());
				Lg.i(TAG, i+"+"+arrl[i].length() + "+" + arrl[i]);
				j += arrl[i].length();
				if (i == 5) {
					// Field 5 holds a decimal width. Slot 24 is padded with "0" up to that width,
					// so when the loop reaches slot 24 it cuts k characters. Slot 5 must parse as
					// an int and the array must reach index 24.
					int k = Integer.parseInt(arrl[i]);
					while (arrl[24].length() < k) {
						
						arrl[24] += "0";
					}
				}
				// A field 6 other than "000000" ends parsing here, and slots 7 onward keep their
				// template strings.
				if (i==6 && !arrl[6].equals("000000")) {
					return arrl;
				}
			}
			return arrl;
		}
		return arrl;
	
	}

	/**
	 * 功能：510205 将String字符串"转换成String[]
	 * @param baowen 原始字符串报文
	 * @param arrl 填好长度的String[]        
	 * @return string[] 根据长度分割的String[]             
	 *             
	 */
	public  static  String[] stringToStrs_510205(String baowen,String[] arrl){         
		int j = 0;
		if (arrl != null && baowen !=null) {
			for (int i = 0; i != arrl.length; i++) {
				arrl[i] = baowen.substring(j, j + arrl[i].length());
				Lg.i(TAG, i+"+"+arrl[i].length() + "+" + arrl[i]);
				j += arrl[i].length();
				if (i == 5) {
					int k = Integer.parseInt(arrl[i]);
					// Same scheme as the 1102 splitter, but the width from field 5 is applied to
					// slot 17.
					while (arrl[17].length() < k) {
						
						arrl[17] += "0";
					}
				}
				if (i==6 && !arrl[6].equals("000000")) {
					return arrl;
				}
			}
			return arrl;
		}
		return arrl;
	
	}
	/**
	 * 功能：201202 将String字符串"转换成String[]
	 * @param baowen 原始字符串报文
	 * @param arrl 填好长度的String[]        
	 * @return string[] 根据长度分割的String[]             
	 *             
	 */
	public  static  String[] stringToStrs_201202(String baowen,String[] arrl){         
		int j = 0;
		if (arrl != null && baowen !=null) {
			for (int i = 0; i != arrl.length; i++) {
				arrl[i] = baowen.substring(j, j + arrl[i].length());
				Lg.i(TAG, i+"+"+arrl[i].length() + "+" + arrl[i]);
				j += arrl[i].length();
				// This variant widens slot 30 and has no early stop on field 6, so every slot is
				// always cut.
				if (i == 5) {
					int k = Integer.parseInt(arrl[i]);
					while (arrl[30].length() < k) {
						
						arrl[30] += "0";
					}
				}
			}
			return arrl;
		}
		return arrl;
	
	}
	/**
	 * 功能：3012 将String字符串"转换成String[]
	 * @param baowen 原始字符串报文
	 * @param arrl 填好长度的String[]        
	 * @return string[] 根据长度分割的String[]             
	 *             
	 */
	public  static  String[] stringToStrs_3012(String baowen,String[] arrl){         
		int j = 0;
		if (arrl != null && baowen !=null) {
			for (int i = 0; i != arrl.length; i++) {
				arrl[i] = baowen.substring(j, j + arrl[i].length());
				Lg.i(TAG, i+"+"+arrl[i].length() + "+" + arrl[i]);
				j += arrl[i].length();
				if (i == 5) {
					// Same layout rule as the 1102 splitter, with the variable-width field at slot
					// 24.
					int k = Integer.parseInt(arrl[i]);
					while (arrl[24].length() < k) {
						
						arrl[24] += "0";
					}
				}
				if (i==6 && !arrl[6].equals("000000")) {
					return arrl;
				}
			}
			return arrl;
		}
		return arrl;
	
	}


	/**
	 * 功能：3202 将String字符串"转换成String[]
	 * @param baowen 原始字符串报文
	 * @param arrl 填好长度的String[]        
	 * @return string[] 根据长度分割的String[]             
	 *             
	 */
	public  static  String[] stringToStrs_3202(String baowen,String[] arrl){         
		int j = 0;
		if (arrl != null && baowen !=null) {
			for (int i = 0; i != arrl.length; i++) {
				arrl[i] = baowen.substring(j, j + arrl[i].length());
				Lg.i(TAG, i+"+"+arrl[i].length() + "+" + arrl[i]);
				j += arrl[i].length();
				if (i == 5) {
					// Here the variable-width field is slot 31.
					int k = Integer.parseInt(arrl[i]);
					while (arrl[31].length() < k) {
						
						arrl[31] += "0";
					}
				}
				if (i==6 && !arrl[6].equals("000000")) {
					return arrl;
				}
			}
			return arrl;
		}
		return arrl;
	
	}


	/**
	 * 功能：产生6位随机密码
	 * @return String 返回产生的密码       
	 *             
	 */
	public static  String getRandomPwd(){
		String n = "";
		SecureRandom rd = new SecureRandom();
		do{
			 // Adding 48 maps the remainder 0 to 9 onto the characters '0' to '9'.
			 char  num1 = (char) (Math.abs(rd.nextInt()) % 10 +48);

			n += num1;
		}while(n.length()<6);
		Lg.i(TAG, "6\u03bb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		return n;
	}
	/**
	 * 功能：产生规定位数的随机密码
	 * @return String 返回产生的密码       
	 *             
	 */
	public static  String getRandomPwd(int i){
		String n = "";
		SecureRandom rd = new SecureRandom();
		// Because this is a do-while, at least one digit is produced even when i is zero or
		// negative.
		do{
			 char  num1 = (char) (Math.abs(rd.nextInt()) % 10 +48);

			n += num1;
		}while(n.length()<i);
		Lg.i(TAG, i + "\u03bb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		return n;
	}
	/**
	 * 功能：十六进制转为十进制   + 补零
	 * @param hex 十六进制字符串        
	 * @return String 补零后的十进制字符串             
	 *             
	 */
	public  static  String hEXToIntString(String hex){
		// Throws NumberFormatException if the text is not hex or does not fit an int.
		int value = Integer.parseInt(hex, 16);
		// "1A" becomes 26 and then "00000026". A value with more than 8 decimal digits makes
		// replaceHQ return null.
		return StringUtil.replaceHQ("00000000", value + "");
	}

    /**
	 * 
	 * @Title: intToHex 
	 * @desc:  int转十六进制   
	 * @param :@param i
	 * @param :@return
	 * @return:String
	 */
	public static String intToHex(String i) {
		int j = Integer.parseInt(i);
		// "255" gives "ff"; a negative value gives its two's-complement form, so "-1" gives
		// "ffffffff".
		return Integer.toHexString(j);
	}
	
	
}
