/*
 * Signs and verifies with MD5. signStr appends qianMingKey to the text before hashing, and
 * signStrS hashes the text with no key. matchStr appends yanQianKey, then compares the digest byte
 * for byte with the received signature and returns false when that signature is null.
 */
package com.brabebex.android.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 签名验签
 */
public class CheckMatch {
	public boolean matchStr(String mingwen, String miwen) {
		boolean flag = false;

		Lg.i("商户传过来的签名串：", miwen);

		mingwen = MD5.MD5Encode(mingwen + MessageData.yanQianKey);
		Lg.i("商户签名字符串", mingwen);
		Charset utf8 = Charset.forName("UTF-8");
		if (miwen != null
				&& MessageDigest.isEqual(mingwen.getBytes(utf8), miwen.getBytes(utf8))) {
			flag = true;
		} else {
			Lg.i("", "商户验签失败！");
		}
		return flag;
	}
	public String signStr(String mingwen){
        return MD5.MD5Encode(mingwen + MessageData.qianMingKey);
	}
	public String signStrS(String mingwen){
        return MD5.MD5Encode(mingwen);
	}

}
