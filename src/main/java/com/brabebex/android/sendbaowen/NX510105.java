/*
 * Downloads lists from a server by building a 5101 request as a string array, sending it over the
 * static `MessageData.client` and turning the reply into a `Blacksback`. All three methods follow
 * the same order: fill the fixed header fields, compute the two length fields, convert the joined
 * string with `DoInMessage.changeMess`, send it, then parse the reply after its first 58
 * characters. They differ only in the type code placed at the front of the special field (`01`,
 * `05`, `08`), what goes into the reserved field, and the width of each returned record. Status 0
 * means success, 1 means a send, reply or runtime error, 20041 means a short reply or reply code
 * `020041`, and 22 means the special field could not be parsed.
 */
package com.brabebex.android.sendbaowen;

import com.brabebex.android.pojo.BaowenData;
import com.brabebex.android.pojo.Blacksback;
import com.brabebex.android.pojo.CardTypeList;
import com.brabebex.android.util.Constants;
import com.brabebex.android.util.DoInMessage;
import com.brabebex.android.util.Lg;
import com.brabebex.android.util.MessageData;
import com.brabebex.android.util.MySharedPreferences;
import com.brabebex.android.util.StringUtil;
import com.brabebex.android.util.TcpClient;
import com.brabebex.android.util.VeDate;

import java.util.ArrayList;

/**
 * Every call reuses the one static `MessageData.client`, replacing its send content and opening
 * and closing its socket, so calls on different instances still share that client.
 */
public class NX510105 {

	private final static String TAG = "NX510105";
	private MySharedPreferences mySharedPreferences;

	public NX510105() {
	}

	// 下载黑名单
	public Blacksback downloadblacks(int begin, int sum) {

		Blacksback result = new Blacksback();
		// Collects the entries, and is handed to `result` only after every entry has been cut out
		// without error.
		ArrayList<String> blackcardnums = new ArrayList<String>();
		try {
			Lg.i(TAG, NX510105.class.getName());
			BaowenData baowenData = new BaowenData();
			String[] send = baowenData.getGet5101();
			send[1] = "5101";
			send[2] = "05";
			send[3] = VeDate.getStringToday().replace("-", "");
			send[4] = "10";
			send[6] = "000000";
			send[7] = "1128";// 城市代码
			send[8] = "02";// 商户类型 0:网点1:集团 2：外接
			send[9] = "411101201000095     ";// 商户号
			send[10] = "02";// 设备类型
			send[11] = Constants.posId;// 设备编号
			send[12] = "0000000000000000";// 操作员号
			send[13] = Constants.psamNo;// Sam卡号
			send[14] = VeDate.getDate();// 结算日期
			send[15] = VeDate.getDate() + VeDate.getTimes();// 系统时间
			send[16] = "1"; // 1下载 0不下载
			// The special field is the type code followed by `sum` and then `begin`, each run
			// through `StringUtil.replaceHQ` with the `0000` template. So the count comes before
			// the start index.
			send[17] = "01" + StringUtil.replaceHQ("0000", sum + "") + StringUtil.replaceHQ("0000", begin + "");
			send[18] = "0000000000";

			// The total is measured before `send[0]` and `send[5]` are assigned, so those two
			// slots count with whatever `getGet5101` left in them.
			int length = StringUtil.stringAToString(send).length();
			Lg.i(TAG, "报文长度" + length);
			send[0] = StringUtil.replaceHQ("0000", length + "");
			// Holds the length of the special field. If both `replaceHQ` results are four
			// characters, `send[17]` is 10 characters long and this records that.
			send[5] = StringUtil.replaceHQ("0000", send[17].length() + "");

			Lg.i("发送的报文的长度：", "发送报文的长度：" + length);
			Lg.i(TAG,
					"消息长度：" + send[0] + "消息类型：" + send[1] + "版本号：" + send[2] + "发送时间YYYYMMDDhhmmss：" + send[3] + "特殊域启用标志：" + send[4] + "特殊域长度：" + send[5] + "应答码："
							+ send[6] + "城市代码：" + send[7] + "商户类型0:网点1:集团2:外接：" + send[8] + "商户号：" + send[9] + "设备类型0：NFC手机1：云卡家用机2：云卡商用机："
							+ send[10] + "设备编号：" + send[11] + "操作员号：" + send[12] + "Sam卡号：" + send[13] + "结算日期：" + send[14] + "系统时间：" + send[15] + "下载标志：0不下载，1下载："
							+ send[16] + "特殊域：" + send[17] + "保留字段：" + send[18]);

			Lg.i(TAG, "封装完的5101数据" + StringUtil.stringAToString(send));
			// The server receives the `changeMess` conversion of the joined fields, not the plain
			// string logged just above.
			String message_send = DoInMessage.changeMess(StringUtil.stringAToString(send));
			Lg.i(TAG, "发送报文日期时间" + VeDate.getStringToday().replace("-", ""));

			// The shared client is created lazily on first use and then kept for later calls.
			if (MessageData.client == null) {
				MessageData.client = new TcpClient();
			}
			// The content must be set before `createSocket`. The reply is read with
			// `getRecieveContent` only once `createSocket` has returned 0.
			MessageData.client.setSendContent(message_send); // 发送的数据
			int state = MessageData.client.createSocket();// 建立socket连接
			// Any non-zero state from `createSocket` ends the call with status 1, and no reply is
			// read.
			if (state != 0) {
				Lg.i(TAG, state + "");// 建立连接失败了
				MessageData.client.closeSocket();
				result.setStatus(1);
				result.setErrormsg("socket连接失败");
				return result;
			}

			String conetntBuffer = MessageData.client.getRecieveContent();
			Lg.i(TAG, "接受的5102报文：" + conetntBuffer);

			// A fresh `getGet5101` array serves as the field template that `stringToStrs_510205`
			// fills from the reply body.
			String[] _5102Data = baowenData.getGet5101();
			// The first 58 characters of the reply are skipped as a prefix. A reply of exactly 58
			// characters leaves an empty body and gives status 1. A shorter reply gives status
			// 20041.
			if (conetntBuffer.length() >= 58) {
				if (conetntBuffer.substring(58).equals("")) {// 代表服务器给客户端回送的是空报文
					MessageData.client.closeSocket();
					result.setStatus(1);
					result.setErrormsg("接受报文失败：为空");
					return result;
				} else {
					String[] _back = StringUtil.stringToStrs_510205(conetntBuffer.substring(58), _5102Data);
					// Reply code `020041` is returned as status 20041 before the success check.
					if (_back[6].equals("020041")) {
						MessageData.client.closeSocket();
						result.setStatus(20041);
						result.setErrormsg("接受报文成功：" + _back[6]);
						return result;
					}
					// Only reply code `000000` leads to parsing. Any other code takes the else
					// branch and returns status 1 with that code appended to `errormsg`.
					if (_back[6].equals("000000")) {
						Lg.i(TAG, "消息长度：" + _back[0] + "消息类型：" + _back[1] + "版本号：" + _back[2] + "发送时间YYYYMMDDhhmmss：" + _back[3] + "特殊域启用标志："
								+ _back[4] + "特殊域长度：" + _back[5] + "应答码："

								+ _back[6] + "城市代码：" + _back[7] + "商户类型0:网点1:集团2:外接：" + _back[8] + "商户号：" + _back[9] + "设备类型0：NFC手机1：云卡家用机2：云卡商用机："
								+ _back[10] + "设备编号：" + _back[11] + "操作员号：" + _back[12] + "Sam卡号：" + _back[13] + "结算日期：" + _back[14] + "系统时间：" + _back[15]
								+ "下载标志：0不下载，1下载：" + _back[16] + "特殊域：" + _back[17] + "保留字段：" + _back[18]);
						String tsyback = _back[17];
						String version = _back[18];
						Lg.i("version", version);
						try {
							// The special field is read by fixed offsets. Characters 0–2 are the
							// type code, 2–6 the per-download count, 6–12 the start index, 12–18
							// the total, 18–24 the remaining count, and 24–28 the number of
							// entries in this reply. Entries begin at character 32, so characters
							// 28–32 are not read.
							Lg.i(TAG, "一次下载" + tsyback.substring(2, 6));// 一次下载返回的条数
							Lg.i(TAG, "开始索引" + tsyback.substring(6, 12));
							Lg.i(TAG, "总条数" + tsyback.substring(12, 18));
							Lg.i(TAG, "剩余条数" + tsyback.substring(18, 24));
							result.setOncenum(Integer.parseInt(tsyback.substring(2, 6)));
							result.setNumnow(Integer.parseInt(tsyback.substring(6, 12)));
							result.setSunmnumber(Integer.parseInt(tsyback.substring(12, 18)));
							result.setHasnum(Integer.parseInt(tsyback.substring(18, 24)));
							result.setVesion(version);
							// `nowhas` alone drives the loop. If it claims more entries than the
							// field holds, `substring` throws and the inner catch returns status
							// 22.
							int nowhas = Integer.parseInt(tsyback.substring(24, 28));
							for (int i = 0; i < nowhas; i++) {

								// Each entry is 16 characters. With `nowhas` = 2, entry 0 is
								// characters 32–48 and entry 1 is characters 48–64.
								String cardnum = tsyback.substring(32 + i * 16, 48 + i * 16);
								blackcardnums.add(i, cardnum);
								Lg.i(i + " cardnum ", cardnum);

							}
							result.setBlackcardnum(blackcardnums);
							result.setStatus(0);

						} catch (Exception e) {
							MessageData.client.closeSocket();
							result.setStatus(22);
							result.setErrormsg("下载黑名单失败");
							return result;

						}

					} else {
						MessageData.client.closeSocket();
						Lg.i(TAG, "消息长度：" + _back[0] + "消息类型：" + _back[1] + "版本号：" + _back[2] + "发送时间YYYYMMDDhhmmss：" + _back[3] + "特殊域启用标志：" + _back[4]
								+ "特殊域长度：" + _back[5] + "应答码："

								+ _back[6]);
						result.setStatus(1);
						result.setErrormsg("接受报文失败：" + _back[6]);
						return result;
					}

				}

			} else {
				MessageData.client.closeSocket();
				result.setStatus(20041);
				result.setErrormsg("接受报文失败：为空");
				return result;
			}

		} catch (Exception e) {
			MessageData.client.closeSocket();
			e.printStackTrace();
			result.setStatus(1);
			result.setErrormsg("程序出错");
			return result;
		}
		// Reached only after a successful parse, so `result` leaves with status 0.
		MessageData.client.closeSocket();
		return result;

	}

	// 下载黑名单增量
	@SuppressWarnings("unused")
	public Blacksback downloadincrementblacks(int begin, int sum, String version) {

		Blacksback result = new Blacksback();
		ArrayList<String> blackcardnums = new ArrayList<String>();

		try {
			Lg.i(TAG, NX510105.class.getName());
			BaowenData baowenData = new BaowenData();
			String[] send = baowenData.getGet5101();
			send[1] = "5101";
			send[2] = "05";
			send[3] = VeDate.getStringToday().replace("-", "");
			send[4] = "10";
			send[6] = "000000";
			send[7] = "1128";// 城市代码
			send[8] = "02";// 商户类型 0:网点1:集团2:外接
			send[9] = "411101201000095     ";// 商户号
			send[10] = "02";// 设备类型
			send[11] = Constants.posId;// 设备编号
			send[12] = "0000000000000000";// 操作员号
			send[13] = Constants.psamNo;// Sam卡号
			send[14] = VeDate.getDate();// 结算日期
			send[15] = VeDate.getDate() + VeDate.getTimes();// 系统时间
			send[16] = "1"; // 1下载 0不下载
			// 特殊域05
			send[17] = "05" + StringUtil.replaceHQ("0000", sum + "") + StringUtil.replaceHQ("0000", begin + "");
			// Unlike the full download, the reserved field carries the caller's version instead of
			// ten zeros. Its length is therefore included in the total computed below.
			send[18] = version;

			int length = StringUtil.stringAToString(send).length();
			Lg.i(TAG, "报文长度" + length);
			// As in `downloadblacks`, the slots filled here were counted with their template
			// values in `length`.
			send[0] = StringUtil.replaceHQ("0000", length + "");
			send[5] = StringUtil.replaceHQ("0000", send[17].length() + "");

			Lg.i("发送的报文的长度：", "发送报文的长度：" + length);
			Lg.i(TAG,
					"消息长度：" + send[0] + "消息类型：" + send[1] + "版本号：" + send[2] + "发送时间YYYYMMDDhhmmss：" + send[3] + "特殊域启用标志：" + send[4] + "特殊域长度：" + send[5] + "应答码："
							+ send[6] + "城市代码：" + send[7] + "商户类型0:网点1:集团2:外接：" + send[8] + "商户号：" + send[9] + "设备类型0：NFC手机1：云卡家用机2：云卡商用机："
							+ send[10] + "设备编号：" + send[11] + "操作员号：" + send[12] + "Sam卡号：" + send[13] + "结算日期：" + send[14] + "系统时间：" + send[15] + "下载标志：0不下载，1下载："
							+ send[16] + "特殊域：" + send[17] + "保留字段：" + send[18]);

			Lg.i(TAG, "封装完的5101数据" + StringUtil.stringAToString(send));

			String message_send = DoInMessage.changeMess(StringUtil.stringAToString(send));
			Lg.i(TAG, "发送报文日期时间" + VeDate.getStringToday().replace("-", ""));

			if (MessageData.client == null) {
				MessageData.client = new TcpClient();
			}
			MessageData.client.setSendContent(message_send); // 发送的数据
			int state = MessageData.client.createSocket();// 建立socket连接
			if (state != 0) {
				Lg.i(TAG, state + "");// 建立连接失败了
				MessageData.client.closeSocket();
				result.setStatus(1);
				result.setErrormsg("socket连接失败");
				return result;
			}

			String conetntBuffer = MessageData.client.getRecieveContent();
			Lg.i(TAG, "接受的5102报文：" + conetntBuffer);

			String[] _5102Data = baowenData.getGet5101();
			// The reply is checked the same way. Under 58 characters gives 20041, exactly 58 gives
			// status 1, and otherwise the body after character 58 is parsed.
			if (conetntBuffer.length() >= 58) {
				if (conetntBuffer.substring(58).equals("")) {// 代表服务器给客户端回送的是空报文
					MessageData.client.closeSocket();
					result.setStatus(1);
					result.setErrormsg("接受报文失败：为空");
					return result;
				} else {
					String[] _back = StringUtil.stringToStrs_510205(conetntBuffer.substring(58), _5102Data);
					if (_back[6].equals("020041")) {
						MessageData.client.closeSocket();
						result.setStatus(20041);
						result.setErrormsg("接受报文成功：" + _back[6]);
						return result;
					}
					// Only `000000` is parsed. `020041` was already returned above, and every
					// other code returns status 1.
					if (_back[6].equals("000000")) {
						Lg.i(TAG, "消息长度：" + _back[0] + "消息类型：" + _back[1] + "版本号：" + _back[2] + "发送时间YYYYMMDDhhmmss：" + _back[3] + "特殊域启用标志："
								+ _back[4] + "特殊域长度：" + _back[5] + "应答码："

								+ _back[6] + "城市代码：" + _back[7] + "商户类型0:网点1:集团2:外接：" + _back[8] + "商户号：" + _back[9] + "设备类型0：NFC手机1：云卡家用机2：云卡商用机："
								+ _back[10] + "设备编号：" + _back[11] + "操作员号：" + _back[12] + "Sam卡号：" + _back[13] + "结算日期：" + _back[14] + "系统时间：" + _back[15]
								+ "下载标志：0不下载，1下载：" + _back[16] + "特殊域：" + _back[17] + "保留字段：" + _back[18]);
						String tsyback = _back[17];
						// The caller's version and the server's version are both logged so they
						// can be compared. Only the server's is stored in `result`.
						Lg.i("oldversion", version);
						String nowversion = _back[18];
						Lg.i("nowversion", nowversion);
						try {
							Lg.i(TAG, "一次" + tsyback.substring(2, 6));
							Lg.i(TAG, "开始索引" + tsyback.substring(6, 12));
							Lg.i(TAG, "总条数" + tsyback.substring(12, 18));
							Lg.i(TAG, "剩余条数" + tsyback.substring(18, 24));
							result.setOncenum(Integer.parseInt(tsyback.substring(2, 6)));
							result.setNumnow(Integer.parseInt(tsyback.substring(6, 12)));
							result.setSunmnumber(Integer.parseInt(tsyback.substring(12, 18)));
							result.setHasnum(Integer.parseInt(tsyback.substring(18, 24)));
							result.setVesion(nowversion);
							// The layout up to offset 28 matches the full download. Only the entry
							// width changes below.
							int nowhas = Integer.parseInt(tsyback.substring(24, 28));
							for (int i = 0; i < nowhas; i++) {

								// Each incremental entry is 18 characters, kept whole with no
								// split. With `nowhas` = 2, the entries are characters 32–50 and
								// 50–68.
								String cardnuminfo = tsyback.substring(32 + i * 18, 50 + i * 18);

								blackcardnums.add(i, cardnuminfo);
								Lg.i(i + " cardnumAnd ", cardnuminfo);

							}
							result.setBlackcardnum(blackcardnums);
							result.setStatus(0);

						} catch (Exception e) {
							MessageData.client.closeSocket();
							result.setStatus(22);
							result.setErrormsg("下载增量失败");
							return result;

						}

					} else {
						MessageData.client.closeSocket();
						Lg.i(TAG, "消息长度：" + _back[0] + "消息类型：" + _back[1] + "版本号：" + _back[2] + "发送时间YYYYMMDDhhmmss：" + _back[3] + "特殊域启用标志：" + _back[4]
								+ "特殊域长度：" + _back[5] + "应答码："

								+ _back[6]);
						result.setStatus(1);
						result.setErrormsg("接受报文失败：" + _back[6]);
						return result;
					}

				}

			} else {
				MessageData.client.closeSocket();
				result.setStatus(20041);
				result.setErrormsg("接受报文失败：为空");
				return result;
			}

		} catch (Exception e) {
			MessageData.client.closeSocket();
			e.printStackTrace();
			result.setStatus(1);
			result.setErrormsg("程序出错");
			return result;
		}
		// Reached only after the entries were stored with status 0.
		MessageData.client.closeSocket();
		return result;

	}

	// 下载卡类型
	@SuppressWarnings("unused")
	public Blacksback downloadcardtype(int begin, int sum, String version) {

		Blacksback result = new Blacksback();
		ArrayList<CardTypeList> cardTypeLists = new ArrayList<CardTypeList>();

		try {
			Lg.i(TAG, NX510105.class.getName());
			BaowenData baowenData = new BaowenData();
			String[] send = baowenData.getGet5101();
			send[1] = "5101";
			send[2] = "05";
			send[3] = VeDate.getStringToday().replace("-", "");
			send[4] = "10";
			send[6] = "000000";
			send[7] = "1128";// 城市代码
			send[8] = "02";// 商户类型 0:网点1:集团2:外接
			send[9] = "411101201000095     ";// 商户号
			send[10] = "02";// 设备类型
			send[11] = Constants.posId;// 设备编号
			send[12] = "0000000000000000";
			send[13] = Constants.psamNo;// Sam卡号
			send[14] = VeDate.getDate();
			send[15] = VeDate.getDate() + VeDate.getTimes();
			send[16] = "1"; // 1下载 0不下载
			// 特殊域08
			send[17] = "08" + StringUtil.replaceHQ("0000", sum + "") + StringUtil.replaceHQ("0000", begin + "");
			// As in the incremental download, the caller's version fills the reserved field and
			// counts toward the message length.
			send[18] = version;

			int length = StringUtil.stringAToString(send).length();
			Lg.i(TAG, "报文长度" + length);
			send[0] = StringUtil.replaceHQ("0000", length + "");
			send[5] = StringUtil.replaceHQ("0000", send[17].length() + "");

			Lg.i("发送的报文的长度：", "发送报文的长度：" + length);
			Lg.i(TAG,
					"消息长度：" + send[0] + "消息类型：" + send[1] + "版本号：" + send[2] + "发送时间YYYYMMDDhhmmss：" + send[3] + "特殊域启用标志：" + send[4] + "特殊域长度：" + send[5] + "应答码："
							+ send[6] + "城市代码：" + send[7] + "商户类型0:网点1:集团2:外接：" + send[8] + "商户号：" + send[9] + "设备类型0：NFC手机1：云卡家用机2：云卡商用机："
							+ send[10] + "设备编号：" + send[11] + "操作员号：" + send[12] + "Sam卡号：" + send[13] + "结算日期：" + send[14] + "系统时间：" + send[15] + "下载标志：0不下载，1下载："
							+ send[16] + "特殊域：" + send[17] + "保留字段：" + send[18]);

			Lg.i(TAG, "封装完的5101数据" + StringUtil.stringAToString(send));

			String message_send = DoInMessage.changeMess(StringUtil.stringAToString(send));

			Lg.i(TAG, "发送报文日期时间" + VeDate.getStringToday().replace("-", ""));
			if (MessageData.client == null) {
				MessageData.client = new TcpClient();
			}

			MessageData.client.setSendContent(message_send); // 发送的数据
			int state = MessageData.client.createSocket();// 建立socket连接
			if (state != 0) {
				Lg.i(TAG, state + "");// 建立连接失败了
				MessageData.client.closeSocket();
				result.setStatus(1);
				result.setErrormsg("socket连接失败");
				return result;
			}

			String conetntBuffer = MessageData.client.getRecieveContent();
			Lg.i(TAG, "接受的5102报文：" + conetntBuffer);

			String[] _5102Data = baowenData.getGet5101();
			// The 58-character prefix rule and the status codes match the other two methods.
			if (conetntBuffer.length() >= 58) {
				if (conetntBuffer.substring(58).equals("")) {// 代表服务器给客户端回送的是空报文
					MessageData.client.closeSocket();
					result.setStatus(1);
					result.setErrormsg("接受报文失败：为空");
					return result;
				} else {
					String[] _back = StringUtil.stringToStrs_510205(conetntBuffer.substring(58), _5102Data);
					if (_back[6].equals("020041")) {
						MessageData.client.closeSocket();
						result.setStatus(20041);
						result.setErrormsg("接受报文成功：" + _back[6]);
						return result;
					}
					// On `000000` the paging counters are read from the same offsets as before.
					if (_back[6].equals("000000")) {
						Lg.i(TAG, "消息长度：" + _back[0] + "消息类型：" + _back[1] + "版本号：" + _back[2] + "发送时间YYYYMMDDhhmmss：" + _back[3] + "特殊域启用标志："
								+ _back[4] + "特殊域长度：" + _back[5] + "应答码："

								+ _back[6] + "城市代码：" + _back[7] + "商户类型0:网点1:集团2:外接：" + _back[8] + "商户号：" + _back[9] + "设备类型0：NFC手机1：云卡家用机2：云卡商用机："
								+ _back[10] + "设备编号：" + _back[11] + "操作员号：" + _back[12] + "Sam卡号：" + _back[13] + "结算日期：" + _back[14] + "系统时间：" + _back[15]
								+ "下载标志：0不下载，1下载：" + _back[16] + "特殊域：" + _back[17] + "保留字段：" + _back[18]);
						String tsyback = _back[17];
						Lg.i("oldversion", version);
						String nowversion = _back[18];
						Lg.i("nowversion", nowversion);
						try {
							Lg.i(TAG, "一次" + tsyback.substring(2, 6));
							Lg.i(TAG, "开始索引" + tsyback.substring(6, 12));
							Lg.i(TAG, "总条数" + tsyback.substring(12, 18));
							Lg.i(TAG, "剩余条数" + tsyback.substring(18, 24));
							result.setOncenum(Integer.parseInt(tsyback.substring(2, 6)));
							result.setNumnow(Integer.parseInt(tsyback.substring(6, 12)));
							result.setSunmnumber(Integer.parseInt(tsyback.substring(12, 18)));
							result.setHasnum(Integer.parseInt(tsyback.substring(18, 24)));
							result.setVesion(nowversion);
							// The record count again comes from characters 24–28, and records
							// start at 32.
							int nowhas = Integer.parseInt(tsyback.substring(24, 28));
							for (int i = 0; i < nowhas; i++) {

								// Each record is 14 characters, split 2 + 8 + 4 into the three
								// constructor arguments. With i = 1 the record is characters
								// 46–60, giving 46–48, 48–56 and 56–60.
								CardTypeList cardType = new CardTypeList(tsyback.substring(32 + i * 14, 46 + i * 14).substring(0, 2),
										tsyback.substring(32 + i * 14, 46 + i * 14).substring(2, 10), tsyback.substring(32 + i * 14, 46 + i * 14).substring(10, 14));
								Lg.i(i + " =  ", cardType.getCardtype() + cardType.getConsumehigh() + cardType.getSleeptime());
								cardTypeLists.add(cardType);
							}
							result.setCardTypeList(cardTypeLists);
							result.setStatus(0);

						} catch (Exception e) {
							MessageData.client.closeSocket();
							result.setStatus(22);
							result.setErrormsg("下载增量失败");
							return result;

						}

					} else {
						MessageData.client.closeSocket();
						Lg.i(TAG, "消息长度：" + _back[0] + "消息类型：" + _back[1] + "版本号：" + _back[2] + "发送时间YYYYMMDDhhmmss：" + _back[3] + "特殊域启用标志：" + _back[4]
								+ "特殊域长度：" + _back[5] + "应答码："

								+ _back[6]);
						result.setStatus(1);
						result.setErrormsg("接受报文失败：" + _back[6]);
						return result;
					}

				}

			} else {
				MessageData.client.closeSocket();
				result.setStatus(20041);
				result.setErrormsg("接受报文失败：为空");
				return result;
			}

		} catch (Exception e) {
			MessageData.client.closeSocket();
			e.printStackTrace();
			result.setStatus(1);
			result.setErrormsg("程序出错");
			return result;
		}
		// Reached only after every record was built and status 0 was set.
		MessageData.client.closeSocket();
		return result;

	}

}
