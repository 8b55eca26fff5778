/*
 * Reads and debits a contactless stored-value card through a V61 USB reader, using a PSAM card in
 * the same reader to derive the per-sector keys. A bound service hands the reader its permission
 * interface and then triggers open(), which powers up the PSAM. getCardInfo, Consume and LockCard
 * each start with findCard(), authenticate sector 0 with a fixed key and sector 1 with a key built
 * from the CSN, and read the issuer data that the PSAM key requests need. Consume checks the card,
 * advances the trade pointer and counter in block 24, stamps block 25, debits block 9, writes a
 * history record and copies block 9 into block 10; it falls back to Recharge to finish an
 * interrupted debit, while LockCard only sets byte 6 of block 24. Per-card values live in static
 * arrays shared by every instance and overwritten by each operation, so Recharge and
 * updateTradeRecord depend on what the last Consume left there.
 */
package com.brabebex.android.v61;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import cn.ubox.usbPermission.PermissionRequest;

import com.brabebex.android.pojo.Back;
import com.brabebex.android.pojo.CardInfo;
import com.brabebex.android.pojo.CardTypeList;
import com.brabebex.android.pojo.Record;
import com.brabebex.android.util.Constants;
import com.brabebex.android.util.Lg;
import com.brabebex.android.util.TextUtil;
import com.brabebex.android.util.VeDate;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * The reader is opened from the service connection callback rather than from the constructor, so
 * card operations can reach the reader only after the permission service has connected.
 */
public class ChengDuMifare {
    private final String TAG = "ChengDuMifare";
    private V61 usbCardReader;
    private Context context;
    private static final int BLOCK_SIZE = 16;
    private static final int BLOCK_NUM = 32;
    private static final int KEY_SIZE = 6;
    private static final int SECTOR_NUM = 16;
    /**
     * cityId is compared with ChengduCityId. csn is the first 4 bytes of block 0 and feeds both
     * the sector 1 key and every PSAM key request.
     */
    private static byte[] cityId = new byte[2];
    private static byte[] csn = new byte[4];

    /**
     * oldBalance and newBalance are reversed from block 9's byte order before conversion to int.
     * rechargeMoney holds the 3-byte amount that goes into the history record.
     */
    private static byte[] oldBalance = new byte[4];
    private static byte[] newBalance = new byte[4];
    private static byte[] rechargeMoney = new byte[3];

    /**
     * Full PSAM number as returned by resetPSAM(). psamCardNo4 keeps only its last 4 bytes, which
     * updateTradeRecord stores at bytes 12..15 of each history record.
     */
    private static byte[] psamCardNo = new byte[6];
    private static byte[] psamCardNo4 = new byte[4];
    /**
     * These are copied out of blocks 4 and 5. cardPublishSerialNo and sectorAAuthNo also go into
     * the PSAM key request, so they must be filled before calcSectorKeyA runs.
     */
    private static byte[] cardPublishSerialNo = new byte[4];
    private static byte[] cardpublicdate = new byte[4];
    private static byte[] cardexpirydate = new byte[4];
    private static byte[] cardstartdate = new byte[4];
    private static byte[] sectorAAuthNo = new byte[4];
    private static byte[] sectorBAuthNo = new byte[4];
    /**
     * lastTradeDateTime is the system time stamp written into block 25; lastTradeTime is its last
     * 4 bytes, used as the time field of the history record.
     */
    private static byte[] lastTradeDateTime = new byte[7];
    private static byte[] lastTradeTime = new byte[4];
    /**
     * cardnumber is the first 8 bytes of block 4, covering the city id, industry code and publish
     * serial together. cardcounter holds bytes 1 and 2 of block 24 as they were read before the
     * trade.
     */
    private static byte[] cardnumber = new byte[8];
    private static byte[] cardcounter = new byte[4];
    private static byte[] industrycode = new byte[2];

    /**
     * tradeamount is filled just before the TAC request and tac by it. cardType is byte 13 of
     * block 4.
     */
    private static byte[] tradeamount = new byte[3];
    private static byte[] tac = new byte[2];
    private static byte[] cardType = new byte[1];

    // 交易记录指针
    private static int tradePointer = 0;
    // 交易计数器
    private static int tradeCounter = 0;
    // 读出的原始数据块
    private byte[][] blockData;
    // 密钥(计算后)
    private byte[][] sectorKey;
    /**
     * Expected value of bytes 0..1 of block 4. Consume and LockCard reject any other value, while
     * getCardInfo only logs it.
     */
    private static final byte[] ChengduCityId = new byte[] { 0x61, 0x00 };

    /**
     * Fixed key used only for sector 0, which holds blocks 0 and 2. Recharge reuses it through
     * sectorKey[0].
     */
    private static final byte[] default_key = new byte[] { (byte) 0xA0,
            (byte) 0xA1, (byte) 0xA2, (byte) 0xA3, (byte) 0xA4, (byte) 0xA5 };
    // PSAM卡计算扇区密钥的指令
    private static final byte[] apdu_psam_calc = new byte[] { (byte) 0xBC,
            (byte) 0xB8, 0x00, 0x01, 0x12, (byte) 0x80, (byte) 0xFC, 0x00,
            0x01, 0x0D, 0x61, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00 };

    /**
     * Byte 12 of block 4. Only 0x02 lets Consume or LockCard continue: 0x01 and 0x04 are reported
     * as CardLock, 0x03 as CardStop, and anything else as CardDataError.
     */
    private byte startFlag;// 启用标志
    /**
     * Byte 6 of block 24. Consume refuses a card when it is 0x04, which is the value LockCard
     * writes.
     */
    private byte blackFlag;// 黑名单标志
    /**
     * The same intent both starts and binds the permission service. The binding result arrives
     * later through mConnection.
     */
    public ChengDuMifare(Context context) {
        this.context = context;
        ContextWrapper contextWrapper = new ContextWrapper(context);
        Intent intent = new Intent("cn.ubox.usbPermissionService");
        contextWrapper.startService(intent);// 启动服务
        contextWrapper.bindService(intent, mConnection,
                Context.BIND_AUTO_CREATE);// 绑定服务

        // blockData mirrors card blocks by index 0..31, and sectorKey holds one 6-byte key per
        // sector 0..15. Methods index both directly by block and sector number.
        usbCardReader = new V61(context);
        blockData = new byte[BLOCK_NUM][BLOCK_SIZE];
        sectorKey = new byte[SECTOR_NUM][KEY_SIZE];
    }

    /**
     * 设备连接权限申请
     */
    ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            // The binder from the service becomes the reader's permission interface. open() is
            // called right after, so the reader is opened as soon as that interface exists.
            usbCardReader.mService = PermissionRequest.Stub.asInterface(service);
            Lg.i(TAG, "友宝连接成功");
            open();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Clearing mService leaves the reader without a permission interface until the service
            // connects again.
            usbCardReader.mService = null;
            Lg.e(TAG, "友宝链接失败");
        }
    };

    /**
     * 初始化
     *
     * @return
     */
    public boolean open() {
        // Returns true only when the reader opens. The PSAM is reset in the same step, and an
        // IOException from either call yields false.
        try {
            if (usbCardReader.open()) {
                Lg.i(TAG, "V61设备连接成功");
                psamCardNo = usbCardReader.resetPSAM();
                Lg.i(TAG, "psampsam上电成功");
                // Keeps the last 4 bytes of the PSAM number. For example, 01 02 03 04 05 06 gives
                // 03 04 05 06, which later fills bytes 12..15 of each history record.
                System.arraycopy(psamCardNo, psamCardNo.length - 4, psamCardNo4, 0, 4);
                Lg.i(TAG, "psampsamselect");
                Lg.i(TAG, "设备初始化成功");
                return true;
            } else {
                Lg.i(TAG, "V61设备连接失败");
                return false;
            }
        } catch (IOException e) {
            Lg.i(TAG, "V61设备连接失败");
            return false;
        }
    }

    public boolean findCard() {
        try {
            Lg.i(TAG, "mifaremifare寻卡--");

            // A reset answer whose hex form equals bc15 (case ignored) is treated as no card
            // present.
            if (TextUtil.bytes2HexStr(usbCardReader.reset()).equalsIgnoreCase("bc15")) return false;

            // Each successful find refreshes the shared Constants.posId and Constants.psamNo. The
            // latter comes from the PSAM number held since open().
            Constants.posId = TextUtil.bytes2HexStr(usbCardReader.getPosId());
            Constants.psamNo = TextUtil.bytes2HexStr(psamCardNo);
            Lg.i("posid", Constants.posId);
            Lg.i("psamNo", Constants.psamNo);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取卡信息
     *
     * @return
     */
    public CardInfo getCardInfo() {
        // Returns an empty CardInfo when no card is found or a reader call throws IOException. The
        // city, start flag and blacklist checks below are only logged here; they never reject the
        // card.
        CardInfo cardInfo = new CardInfo();
        try {
            if (!findCard()) {
                Lg.i("没有找到卡片", "没有找到卡片");
                return cardInfo;
            }
            // Selects the PSAM application used by the key requests in calcSectorKeyA. Consume and
            // LockCard switch to apdu_psam_select_1001 later for the TAC.
            usbCardReader.transfer(V61.apdu_psam_select_1003);
            sectorKey[0] = default_key;
            // Blocks 0 and 2 are both in sector 0, so this one authentication covers both reads.
            usbCardReader.m1Auth(10, 0, sectorKey[0]);
            blockData[0] = usbCardReader.m1Read(0);//读取卡号
            Lg.i(TAG, "Block0" + TextUtil.bytes2HexStr(blockData[0]));
            System.arraycopy(blockData[0], 0, csn, 0, 4);
            Lg.i(TAG, "csn" + TextUtil.bytes2HexStr(csn));

            blockData[2] = usbCardReader.m1Read(2);
            Lg.i(TAG, "Block2" + TextUtil.bytes2HexStr(blockData[2]));
            System.arraycopy(blockData[2], 0, sectorBAuthNo, 0, 4);
            Lg.i(TAG, "sectorBAuthNo" + TextUtil.bytes2HexStr(sectorBAuthNo));

            // The sector 1 key is the CSN followed by the bitwise complement of its first two
            // bytes. For example, CSN 12 34 56 78 gives the key 12 34 56 78 ED CB.
            System.arraycopy(csn, 0, sectorKey[1], 0, csn.length);
            // 计算KEYA
            sectorKey[1][4] = (byte) ~sectorKey[1][0];
            sectorKey[1][5] = (byte) ~sectorKey[1][1];
            // 验证密码
            usbCardReader.m1Auth(10, 4, sectorKey[1]);

            blockData[4] = usbCardReader.m1Read(4);
            Lg.i(TAG, "Block4" + TextUtil.bytes2HexStr(blockData[4]));

            // Block 4 is laid out as follows: bytes 0..1 city id, 2..3 industry code, 4..7 publish
            // serial, 8..11 sector A auth number, 12 start flag, 13 card type.
            System.arraycopy(blockData[4], 0, cityId, 0, 2);
            // 行业代码
            System.arraycopy(blockData[4], 2, industrycode, 0, 2);
            System.arraycopy(blockData[4], 4, cardPublishSerialNo, 0, 4);
            System.arraycopy(blockData[4], 8, sectorAAuthNo, 0, 4);
            System.arraycopy(blockData[4], 0, cardnumber, 0, 8);

            System.arraycopy(blockData[4], 13, cardType, 0, 1);
            startFlag = blockData[4][12];

            blockData[5] = usbCardReader.m1Read(5);//读取有效期
            Lg.i(TAG, "Block5" + TextUtil.bytes2HexStr(blockData[5]));
            System.arraycopy(blockData[5], 4, cardexpirydate, 0, 4);//有效期

            if (!Arrays.equals(ChengduCityId, cityId)) {
                Lg.i(TAG, "Error非成都卡");
            }
            if (startFlag != (byte) 0x02) {
                Lg.i(TAG, "Error卡片未启用");
            }

            // The sector 6 key comes from the PSAM and uses csn, cardPublishSerialNo and
            // sectorAAuthNo, so blocks 0 and 4 must already be read.
            calcSectorKeyA(6);
            usbCardReader.m1Auth(10, 24, sectorKey[6]);
            blockData[24] = usbCardReader.m1Read(24);//余额交易记录
            Lg.i(TAG, "Block24" + TextUtil.bytes2HexStr(blockData[24]));

            // Byte 6 of block 24 carries the flag that LockCard sets; here a value of 0x04 is only
            // logged.
            blackFlag = blockData[24][6];
            Lg.i(TAG, "blackFlag " + blackFlag);
            if (blackFlag == 0x04) {
                Lg.i(TAG, "Error黑名单卡");
            }

            // Sector 2 holds the balance in block 9, and Consume keeps a copy of it in block 10.
            calcSectorKeyA(2);
            usbCardReader.m1Auth(10, 9, sectorKey[2]);
            blockData[9] = usbCardReader.m1Read(9);
            Lg.i(TAG, "Block9" + TextUtil.bytes2HexStr(blockData[9]));

            // The 4 balance bytes are reversed before bytes2Int. For example, 00 10 00 00 as read
            // becomes 00 00 10 00.
            System.arraycopy(blockData[9], 0, oldBalance, 0, 4);
            TextUtil.reverse(oldBalance);

            cardInfo.setCardNo(TextUtil.bytes2HexStr(cardnumber));
            cardInfo.setBlance(String.valueOf(TextUtil.bytes2Int(oldBalance)));
            cardInfo.setCardType(TextUtil.bytes2HexStr(cardType));
            // LCD slot 1 is set to 0 and slot 2 to the balance. Consume uses slot 1 for the trade
            // amount.
            usbCardReader.lcdShow(1, 0);
            usbCardReader.lcdShow(2, TextUtil.bytes2Int(oldBalance));
            return cardInfo;
        } catch (IOException e) {
            return cardInfo;
        }
    }



    /**
     * 消费
     */
    public Back Consume(int money, String orderidyb, CardTypeList ctl) {
        // Returns a Back whose code names the first failed check. Once a card write has begun, a
        // failure goes through Recharge, and the Back then always carries a Record.
        Record record = new Record();
        Back back = new Back();
        // 卡片开始写入后失败才需要 Recharge 补完扣款
        boolean started = false;
        try {
            if (!findCard()) {
                Lg.i("没有找到卡片", "没有找到卡片");
                back.setCode(ErrorCode.ErrorCode_CardLeave);
                return back;
            }
            usbCardReader.transfer(V61.apdu_psam_select_1003);
            sectorKey[0] = default_key;
            usbCardReader.m1Auth(10, 0, sectorKey[0]);
            blockData[0] = usbCardReader.m1Read(0);//读取卡号
            Lg.i(TAG, "Block0" + TextUtil.bytes2HexStr(blockData[0]));
            System.arraycopy(blockData[0], 0, csn, 0, 4);
            Lg.i(TAG, "csn" + TextUtil.bytes2HexStr(csn));

            blockData[2] = usbCardReader.m1Read(2);
            Lg.i(TAG, "Block2" + TextUtil.bytes2HexStr(blockData[2]));
            System.arraycopy(blockData[2], 0, sectorBAuthNo, 0, 4);
            Lg.i(TAG, "sectorBAuthNo" + TextUtil.bytes2HexStr(sectorBAuthNo));

            System.arraycopy(csn, 0, sectorKey[1], 0, csn.length);
            // 计算KEYA
            sectorKey[1][4] = (byte) ~sectorKey[1][0];
            sectorKey[1][5] = (byte) ~sectorKey[1][1];
            // 验证密码
            usbCardReader.m1Auth(10, 4, sectorKey[1]);

            blockData[4] = usbCardReader.m1Read(4);
            Lg.i(TAG, "Block4" + TextUtil.bytes2HexStr(blockData[4]));

            System.arraycopy(blockData[4], 0, cityId, 0, 2);
            // 行业代码
            System.arraycopy(blockData[4], 2, industrycode, 0, 2);
            System.arraycopy(blockData[4], 4, cardPublishSerialNo, 0, 4);
            System.arraycopy(blockData[4], 8, sectorAAuthNo, 0, 4);
            System.arraycopy(blockData[4], 0, cardnumber, 0, 8);

            System.arraycopy(blockData[4], 13, cardType, 0, 1);
            startFlag = blockData[4][12];

            blockData[5] = usbCardReader.m1Read(5);//读取发卡日期 有效期 启用日期
            Lg.i(TAG, "Block5" + TextUtil.bytes2HexStr(blockData[5]));
            System.arraycopy(blockData[5], 0, cardpublicdate, 0, 4);//发卡
            System.arraycopy(blockData[5], 4, cardexpirydate, 0, 4);//有效期
            System.arraycopy(blockData[5], 8, cardstartdate, 0, 4);//启用日期

            Lg.i(TAG, "发行日期:" + TextUtil.bytes2HexStr(cardpublicdate));
            Lg.i(TAG, "有效期:" + TextUtil.bytes2HexStr(cardexpirydate));
            Lg.i(TAG, "启用日期:" + TextUtil.bytes2HexStr(cardstartdate));
            Lg.i(TAG, "cityNo" + TextUtil.bytes2HexStr(cityId));
            Lg.i(TAG, "cardPublishSerialNo" + TextUtil.bytes2HexStr(cardPublishSerialNo));
            Lg.i(TAG, "sectorAAuthNo" + TextUtil.bytes2HexStr(sectorAAuthNo));
            Lg.i(TAG, "startFlag " + startFlag);

            // Today's date as yyyyMMdd, to be compared with the card's expiry and start dates
            // rendered as eight hex digits.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            System.out.println(sdf.format(new Date()));
            String datenow = sdf.format(new Date());
            int i = compare_date(datenow, TextUtil.bytes2HexStr(cardexpirydate));

            // compare_date returns -1 only when today is before the expiry date. A card on its
            // expiry day, or one with an unparsable date (which yields 0), is therefore refused as
            // expired.
            if (i != -1) {
                Lg.i(TAG, "Error卡片过期");
                back.setCode(ErrorCode.ErrorCode_CardOverTime);
                return back;
            }

            // Today must be strictly after the start date. On the start day itself compare_date
            // gives 0 and the card is refused.
            int j = compare_date(datenow, TextUtil.bytes2HexStr(cardstartdate));
            if (j != 1) {
                Lg.i(TAG, "Error卡片未到启用日期");
                back.setCode(ErrorCode.ErrorCode_CardNotStartDate);
                return back;
            }

            if (!Arrays.equals(ChengduCityId, cityId)) {
                Lg.i(TAG, "Error非成都卡");
                back.setCode(ErrorCode.ErrorCode_InvalidCity);
                return back;
            }

            if (startFlag == (byte) 0x03) {
                Lg.i(TAG, "Error卡片停用");
                back.setCode(ErrorCode.ErrorCode_CardStop);
                return back;
            }
            if (startFlag == (byte) 0x04) {
                Lg.i(TAG, "Error卡片锁卡");
                back.setCode(ErrorCode.ErrorCode_CardLock);
                return back;
            }
            if (startFlag == (byte) 0x01) {
                Lg.i(TAG, "Error卡片未启用");
                back.setCode(ErrorCode.ErrorCode_CardLock);
                return back;
            }
            if (startFlag != (byte) 0x02) {
                Lg.i(TAG, "Error卡片异常");
                back.setCode(ErrorCode.ErrorCode_CardDataError);
                return back;
            }

            // One sector 6 authentication serves both block 24 and block 25.
            calcSectorKeyA(6);
            usbCardReader.m1Auth(10, 24, sectorKey[6]);
            blockData[24] = usbCardReader.m1Read(24);//余额交易记录
            Lg.i(TAG, "Block24" + TextUtil.bytes2HexStr(blockData[24]));
            blockData[25] = usbCardReader.m1Read(25);
            Lg.i(TAG, "Block25" + TextUtil.bytes2HexStr(blockData[25]));
            // The first 4 bytes of block 25, as 8 hex digits, give the time of the previous trade.
            // Consume later writes lastTradeDateTime over the start of block 25.
            String oldtradetime = TextUtil.bytes2HexStr(blockData[25]).substring(0, 8);


            // Without a CardTypeList both the amount limit and the sleep check are skipped. A
            // non-numeric limit makes Integer.valueOf throw before any write, so the catch block
            // reports TRADE_ERROR.
            if (ctl != null){
                // The limit is in units of 100 of money. With consumehigh 50, a money of 5000
                // passes and 5001 is refused.
                if((money - Integer.valueOf(ctl.getConsumehigh())*100) > 0){
                    Lg.i(TAG, "Error消费超过阀值");
                    back.setCode(ErrorCode.ErrorCode_ConsumeHigh);
                    return back;
                }
                Lg.i("sleeptime", ctl.getSleeptime());
                Lg.i("oldtradetime", oldtradetime);
                Lg.i("交易之后休眠期延长到", VeDate.getDateFromDate(VeDate.strToDate1(oldtradetime) , Integer.valueOf(ctl.getSleeptime())).toString());
                // A card counts as sleeping, and is refused, when its previous trade time plus
                // sleeptime is already in the past.
                if(VeDate.getDateFromDate(VeDate.strToDate1(oldtradetime) , Integer.valueOf(ctl.getSleeptime())).before(VeDate.getNow())){
                    Lg.i(TAG, "Error休眠卡");
                    back.setCode(ErrorCode.ErrorCode_CardSleep);
                    return back;
                }
            }


            // The counter captured here is the pre-trade value that the Record reports.
            cardcounter = new byte[] { blockData[24][1], blockData[24][2] };
            Lg.i(TAG, "cardcounter " + cardcounter);

            blackFlag = blockData[24][6];
            Lg.i(TAG, "blackFlag " + blackFlag);
            if (blackFlag == 0x04) {
                Lg.i(TAG, "Error黑名单卡");
                back.setCode(ErrorCode.ErrorCode_BlackCard);
                return back;

            }

            calcSectorKeyA(2);
            usbCardReader.m1Auth(10, 9, sectorKey[2]);
            blockData[9] = usbCardReader.m1Read(9);
            Lg.i(TAG, "Block9" + TextUtil.bytes2HexStr(blockData[9]));

            blockData[10] = usbCardReader.m1Read(10);
            Lg.i(TAG, "Block10" + TextUtil.bytes2HexStr(blockData[10]));
            // Block 10 is kept equal to block 9. When they differ, the 0xC2 call from block 9 into
            // block 10 is tried before the balance is used, and a failure there ends with
            // CardErrorMonery.
            if (!Arrays.equals(blockData[9], blockData[10])) {
                Lg.i(TAG, "Error卡片正副本不一致，需要恢复");
                try {
                    usbCardReader.m1Crement(0xC2, 9, 0, 10);
                } catch (Exception e) {
                    Lg.i(TAG, "Error卡片正本错误");
                    back.setCode(ErrorCode.ErrorCode_CardErrorMonery);
                    return back;
                }
            }

            System.arraycopy(blockData[9], 0, oldBalance, 0, 4);
            TextUtil.reverse(oldBalance);
            Lg.i(TAG, "oldBalance " + TextUtil.bytes2Int(oldBalance));

            // 显示交易前卡内金额
            usbCardReader.lcdShow(2, TextUtil.bytes2Int(oldBalance));
            // Record amounts are stored as hex strings of the int value.
            record.setBeforeamount(Integer.toHexString(TextUtil.bytes2Int(oldBalance)));

            // money is packed into a 3-byte field, which is the width the history record uses for
            // the amount.
            rechargeMoney = TextUtil.Int2Bytes(money, 3);
            usbCardReader.lcdShow(1, money);
            // A single time stamp serves block 25, the history record and the TAC, so all three
            // agree.
            lastTradeDateTime = TextUtil.getSystemDateTimeBytes();
            System.arraycopy(lastTradeDateTime, lastTradeDateTime.length
                    - lastTradeTime.length, lastTradeTime, 0,
                    lastTradeTime.length);
            // Block 24 is read again just before it is changed, so the pointer and counter come
            // from the card's current contents.
            calcSectorKeyA(6);
            usbCardReader.m1Auth(10, 24, sectorKey[6]);
            blockData[24] = usbCardReader.m1Read(24);//余额交易记录
            Lg.i(TAG, "Block24" + TextUtil.bytes2HexStr(blockData[24]));

            tradePointer = blockData[24][0];
            tradeCounter = TextUtil.bytes2Int(blockData[24], 1, 2);
            Lg.i(TAG, "tradePointer " + tradePointer);
            Lg.i(TAG, "tradeCounter " + tradeCounter);

            // The pointer cycles through 1..9. A value of 9 becomes 10 and wraps to 1, 0 becomes
            // 1, and a byte of 0x80 or above reads as negative and also resets to 1.
            tradePointer++;
            if (tradePointer > 9 || tradePointer < 0) {
                tradePointer = 1;
            }
            tradeCounter++;
            // The pointer goes back into byte 0 and the incremented counter into bytes 1..2.
            TextUtil.Int2Bytes(tradePointer, 1, blockData[24], 0);
            TextUtil.Int2Bytes(tradeCounter, 2, blockData[24], 1);
            // Byte 3 is written as 1 before the balance changes and as 2 only after the debit,
            // record and copy are done. A card left at 1 therefore shows an unfinished trade.
            blockData[24][3] = 1;

            Lg.i(TAG, "new block24" + TextUtil.bytes2HexStr(blockData[24]));
            // 本笔交易后应有的余额, Recharge 以此判断扣款是否完成
            newBalance = TextUtil.Int2Bytes(TextUtil.bytes2Int(oldBalance) - money, 4);
            // From here on a failure may leave the card partly written, so the catch block runs
            // Recharge instead of reporting a plain error.
            started = true;
            usbCardReader.m1Write(24, blockData[24]);

            //更新block25
            blockData[25] = usbCardReader.m1Read(25);
            Lg.i(TAG, "Block25" + TextUtil.bytes2HexStr(blockData[25]));
            // The trade time overwrites the start of block 25 and the rest of the block is kept.
            // This is the time the next sleep check reads.
            System.arraycopy(lastTradeDateTime, 0, blockData[25], 0, lastTradeDateTime.length);
            Lg.i(TAG, "new block25" + TextUtil.bytes2HexStr(blockData[25]));
            usbCardReader.m1Write(25, blockData[25]);

            Lg.i(TAG, "Step2");
            usbCardReader.m1Auth(10, 9, sectorKey[2]);
            // Sector 2 must be authenticated again because the last authentication was for sector
            // 6. The 0xC0 call on block 9 with money is the debit.
            usbCardReader.m1Crement(0xC0, 9, money, 9);
            blockData[9] = usbCardReader.m1Read(9);
            Lg.i(TAG, "new Block9" + TextUtil.bytes2HexStr(blockData[9]));

            Lg.i(TAG, "Step3");
            // oldBalance and rechargeMoney are reversed back into card byte order for the history
            // record. After this, oldBalance no longer reads as an int in the order used above.
            TextUtil.reverse(oldBalance);
            TextUtil.reverse(rechargeMoney);
            // The history block is chosen from the tradePointer just written to block 24.
            updateTradeRecord(tradePointer, lastTradeTime, oldBalance,
                    rechargeMoney, 2, psamCardNo4);
            Lg.i(TAG, "Step4");
            // Block 9 is copied into block 10 so that the copy matches the debited balance.
            usbCardReader.m1Auth(10, 10, sectorKey[2]);
            usbCardReader.m1Crement(0xC2, 9, 0, 10);

            Lg.i(TAG, "Step5");
            blockData[24][3] = 2;

            // The completed status is written back to block 24 under the sector 6 key.
            usbCardReader.m1Auth(10, 24, sectorKey[6]);
            usbCardReader.m1Write(24, blockData[24]);

            usbCardReader.m1Auth(10, 9, sectorKey[2]);
            blockData[9] = usbCardReader.m1Read(9);
            // The balance that is shown and recorded is read back from the card rather than
            // computed.
            System.arraycopy(blockData[9], 0, newBalance, 0, 4);
            TextUtil.reverse(newBalance);
            Lg.i(TAG, "newBalance " + TextUtil.bytes2Int(newBalance));

            // 显示交易后卡内金额
            usbCardReader.lcdShow(2, TextUtil.bytes2Int(newBalance));
            record.setAfteramount(Integer.toHexString(TextUtil.bytes2Int(newBalance)));


            tradeamount = TextUtil.Int2Bytes(money, 3);


            // The TAC needs another PSAM application and a session set up from cardnumber and
            // cityId before m1calcTac is called.
            usbCardReader.transfer(V61.apdu_psam_select_1001);
            usbCardReader.m1calcStk(cardnumber, cityId);
            // The TAC covers the new balance and the amount as 3-byte values, the full PSAM
            // number, the time stamp and the publish serial.
            tac = usbCardReader.m1calcTac(TextUtil.Int2Bytes(
                    TextUtil.bytes2Int(newBalance), 3), TextUtil.Int2Bytes(
                    TextUtil.bytes2Int(tradeamount), 3), psamCardNo,
                    lastTradeDateTime, cardPublishSerialNo);

        } catch (Exception e) {
            // Any exception in the trade lands here, including reader failures and number parsing
            // errors.
            usbCardReader.dududu(1);
            Lg.i(TAG, "错误 充值失败, 操作卡异常 " + e.toString());

            // The card is reset again so that Recharge can talk to it. The result is not checked;
            // a missing card surfaces inside Recharge.
            findCard();
            // Before the first write there is nothing to finish, so the card is left alone and the
            // outcome is TRADE_ERROR.
            int ret = started ? Recharge(money) : ErrorCode.ErrorCode_TRADE_ERROR;
            // resultstatue records the outcome: 2 means unsure, 0 means Recharge finished the
            // trade, and 1 means it failed.
            if (ret == ErrorCode.ErrorCode_TRADE_UNSURE) {
                back.setCode(ErrorCode.ErrorCode_TRADE_UNSURE);
                record.setResultstatue("2");
            } else if (ret == ErrorCode.ErrorCode_Success) {
                record.setResultstatue("0");
            } else {
                back.setCode(ErrorCode.ErrorCode_TRADE_ERROR);
                record.setResultstatue("1");
            }

            // blockData[9] holds whatever was last read from block 9, so the after-amount shows
            // the last balance seen on the card.
            System.arraycopy(blockData[9], 0, newBalance, 0, 4);
            TextUtil.reverse(newBalance);

            record.setTradetype("type");
            record.setSamnumber(TextUtil.bytes2HexStr(psamCardNo).toUpperCase());
            record.setTradeamount(Integer.toHexString(money));

            record.setAfteramount(TextUtil.bytes2HexStr(newBalance));
            record.setTradedate(TextUtil.bytes2HexStr(lastTradeDateTime));
            record.setTradetime(TextUtil.bytes2HexStr(lastTradeTime));

            // When the trade did not finish, the record takes the system date and time instead of
            // the card time stamp.
            if (ret != ErrorCode.ErrorCode_Success) {
                record.setTradedate(VeDate.getDate());
                record.setTradetime(VeDate.getTimes());
            }
            record.setCardcsn(TextUtil.bytes2HexStr(csn).toUpperCase());
            record.setCardcounter(TextUtil.bytes2HexStr(cardcounter));
            record.setCardnumber(TextUtil.bytes2HexStr(cardnumber));
            record.setSerialnumber(TextUtil.bytes2HexStr(cardPublishSerialNo));
            record.setCardexpirydate(TextUtil.bytes2HexStr(cardexpirydate));
            record.setHaveSetUp("1");
            record.setTac(TextUtil.bytes2HexStr(tac).toUpperCase());
            record.setBeforeamount(TextUtil.bytes2HexStr(oldBalance));
            record.setVerifycode(TextUtil.bytes2HexStr(sectorAAuthNo).toUpperCase());

            record.setCardType(TextUtil.bytes2HexStr(cardType));
            record.setDeviceid(TextUtil.bytes2HexStr(usbCardReader.getPosId()));
            record.setOrderidyb(orderidyb);


            Lg.i(TAG, "=========================================================================");
            Lg.i(TAG, "=========================================================================");
            Lg.i(TAG, "=========================================================================");
            Lg.i(TAG, "交易类型：" + record.getTradetype());
            Lg.i(TAG, "sam卡号：" + record.getSamnumber());
            Lg.i(TAG, "交易金额：" + record.getTradeamount());
            Lg.i(TAG, "交易后金额：" + record.getAfteramount());
            Lg.i(TAG, "交易日期：" + record.getTradedate());
            Lg.i(TAG, "交易时间：" + record.getTradetime());
            Lg.i(TAG, "卡片csn：" + record.getCardcsn());
            Lg.i(TAG, "卡计数器：" + record.getCardcounter());
            Lg.i(TAG, "卡号：" + record.getCardnumber());
            Lg.i(TAG, "卡发行流水号：" + record.getSerialnumber());
            Lg.i(TAG, "卡有效期：" + record.getCardexpirydate());
            Lg.i(TAG, "是已经否上传交易结果：" + record.getHaveSetUp());
            Lg.i(TAG, "TAC：" + record.getTac());
            Lg.i(TAG, "交易前金额：" + record.getBeforeamount());
            Lg.i(TAG, "keya验证码：" + record.getVerifycode());
            Lg.i(TAG, "设备编号：" + record.getDeviceid());
            Lg.i(TAG, "卡类型：" + record.getCardType());
            Lg.i(TAG, "交易结果：" + record.getResultstatue());
            Lg.i(TAG, "友宝订单号：" + record.getOrderidyb());


            // This code replaces any set above: Success only when Recharge finished the trade,
            // otherwise OprateCardFailed. The detailed outcome is kept in resultstatue.
            back.setCode(ret == ErrorCode.ErrorCode_Success ? ErrorCode.ErrorCode_Success : ErrorCode.ErrorCode_OprateCardFailed);
            back.setRecord(record);

            return back;
        }

        // On the success path the reader beeps and the Record is filled from the values gathered
        // during the trade.
        usbCardReader.dududu(2);
        Lg.i(TAG, "消费成功");
        record.setTradetype("type");
        record.setSamnumber(TextUtil.bytes2HexStr(psamCardNo).toUpperCase());
        record.setTradeamount(Integer.toHexString(money));
        record.setTradedate(TextUtil.bytes2HexStr(lastTradeDateTime));
        record.setTradetime(TextUtil.bytes2HexStr(lastTradeTime));
        record.setCardcsn(TextUtil.bytes2HexStr(csn).toUpperCase());
        record.setCardcounter(TextUtil.bytes2HexStr(cardcounter));
        record.setCardnumber(TextUtil.bytes2HexStr(cardnumber));
        record.setSerialnumber(TextUtil.bytes2HexStr(cardPublishSerialNo));
        record.setCardexpirydate(TextUtil.bytes2HexStr(cardexpirydate));
        record.setHaveSetUp("1");
        record.setTac(TextUtil.bytes2HexStr(tac).toUpperCase());
        record.setVerifycode(TextUtil.bytes2HexStr(sectorAAuthNo).toUpperCase());
        record.setCardType(TextUtil.bytes2HexStr(cardType));
        record.setDeviceid(TextUtil.bytes2HexStr(usbCardReader.getPosId()));
        record.setResultstatue("0");
        record.setOrderidyb(orderidyb);

        back.setCode(ErrorCode.ErrorCode_Success);
        back.setRecord(record);
        return back;
    }


    /**
     * 充值
     *
     * @param money
     *
     * @return
     */
    public int Recharge(int money) {
        // Finishes an interrupted Consume on the same card using the keys, blocks, pointer and
        // balances that Consume left in the shared fields, so it depends on a preceding Consume.
        // Returns Success, TRADE_ERROR when the final balance differs from newBalance, or
        // TRADE_UNSURE when the card changed or an IOException occurs.
        int errorcode = ErrorCode.ErrorCode_Success;
        try {

            byte[] newCsn = new byte[csn.length];

            usbCardReader.m1Auth(10, 0, sectorKey[0]);
            blockData[0] = usbCardReader.m1Read(0);
            Lg.i(TAG, "Block0" + TextUtil.bytes2HexStr(blockData[0]));
            System.arraycopy(blockData[0], 0, newCsn, 0, 4);
            Lg.i(TAG, "newCsn" + TextUtil.bytes2HexStr(newCsn));

            // A different CSN means another card was presented. Nothing is written and the outcome
            // is reported as unsure.
            if (!Arrays.equals(csn, newCsn)) {
                Lg.i(TAG, "不是同一张卡");
                return ErrorCode.ErrorCode_TRADE_UNSURE;
            }

            // Block 24 is rewritten from memory with status 2 and the advanced pointer and
            // counter, under the sector 6 key held since Consume.
            usbCardReader.m1Auth(10, 24, sectorKey[6]);
            blockData[24][3] = 2;
            usbCardReader.m1Write(24, blockData[24]);

            // Block 25 is rewritten from memory too, so it carries the new trade time even if the
            // original write failed.
            usbCardReader.m1Write(25, blockData[25]);

            byte[] tempBalance = new byte[newBalance.length];
            usbCardReader.m1Auth(10, 9, sectorKey[2]);
            blockData[9] = usbCardReader.m1Read(9);
            System.arraycopy(blockData[9], 0, tempBalance, 0, 4);
            TextUtil.reverse(tempBalance);

            // The debit is applied only when block 9 does not already hold newBalance, so a debit
            // that reached the card before the failure is not taken twice.
            if (!Arrays.equals(tempBalance, newBalance)) {
                usbCardReader.m1Crement(0xC0, 9, money, 9);
            }

            // The history record and the copy from block 9 to block 10 are redone unconditionally.
            // Writing the same record again leaves it unchanged.
            updateTradeRecord(tradePointer, lastTradeTime, oldBalance,
                    rechargeMoney, 2, psamCardNo4);

            // 确认交易记录复制
            usbCardReader.m1Auth(10, 10, sectorKey[2]);
            usbCardReader.m1Crement(0xC2, 9, 0, 10);

            // 标记交易状态
            blockData[24][3] = 2;

            usbCardReader.m1Auth(10, 24, sectorKey[6]);
            usbCardReader.m1Write(24, blockData[24]);

            // The final read decides the result: the card must now hold newBalance.
            usbCardReader.m1Auth(10, 9, sectorKey[2]);
            blockData[9] = usbCardReader.m1Read(9);
            System.arraycopy(blockData[9], 0, tempBalance, 0, 4);
            TextUtil.reverse(tempBalance);
            usbCardReader.lcdShow(2, TextUtil.bytes2Int(tempBalance));

            if (!Arrays.equals(tempBalance, newBalance)) {
                errorcode = ErrorCode.ErrorCode_TRADE_ERROR;
                return errorcode;
            }

        } catch (IOException e) {
            e.printStackTrace();
            // An I/O failure leaves the card state unknown, so it is reported as unsure rather
            // than as an error.
            errorcode = ErrorCode.ErrorCode_TRADE_UNSURE;
            return errorcode;
        }

        // The reader beeps only when the trade completed.
        usbCardReader.dududu(2);
        return errorcode;
    }

    /**
     * 计算扇区密钥
     *
     * @param sector 扇区编号
     * @throws IOException
     */
    private void calcSectorKeyA(final int sector) throws IOException {

        // Sectors of 16 or above return without a request, leaving sectorKey unchanged.
        if (sector >= SECTOR_NUM)
            return;
        // apdu is the same array as apdu_psam_calc, so each call overwrites bytes 12..22 of that
        // constant. Bytes 12..15 take the CSN, 16..17 the last two bytes of the publish serial,
        // 18..21 the auth number, and 22 the sector.
        byte[] apdu = apdu_psam_calc;
        System.arraycopy(csn, 0, apdu, 12, csn.length);
        System.arraycopy(cardPublishSerialNo, 2, apdu, 16, 2);
        System.arraycopy(sectorAAuthNo, 0, apdu, 18, sectorAAuthNo.length);
        apdu[22] = (byte) sector;
        byte[] result = usbCardReader.transfer(apdu);
        // A reply starting with 69 88 becomes an IOException; any other reply is taken as the key.
        if (result[0] == 0x69 && result[1] == (byte) 0x88) {
            throw new IOException("密钥未找到!");
        }
        // Only the first 6 bytes of the reply form the key, which is stored in this sector's slot.
        System.arraycopy(result, 0, sectorKey[sector], 0, KEY_SIZE);
        Lg.i(TAG, "第" + sector + "扇区密钥" + TextUtil.bytes2HexStr(sectorKey[sector]));
    }

    /**
     * 计算扇区密钥
     *
     * @param sector 扇区编号
     * @throws IOException
     */
    private void calcSectorKeyB(int sector) throws IOException {

        // Builds the same request as calcSectorKeyA but with sectorBAuthNo from block 2, again
        // writing into apdu_psam_calc.
        if (sector >= SECTOR_NUM)
            return;
        byte[] apdu = apdu_psam_calc;
        System.arraycopy(csn, 0, apdu, 12, csn.length);
        System.arraycopy(cardPublishSerialNo, 2, apdu, 16, 2);
        System.arraycopy(sectorBAuthNo, 0, apdu, 18, sectorBAuthNo.length);
        apdu[22] = (byte) sector;
        byte[] result = usbCardReader.transfer(apdu);
        // The reply must be exactly 8 bytes long. Its first 6 bytes become the key; otherwise an
        // IOException carries the reply in hex.
        if (result.length != 8) {
            throw new IOException("密钥计算失败！" + TextUtil.bytes2HexStr(result));
        } else {
            System.arraycopy(result, 0, sectorKey[sector], 0, KEY_SIZE);
        }
    }

    /**
     * 更新交易记录
     *
     * @param index 指针
     * @param tradeTime 交易时间
     * @param origMoney 交易前金额
     * @param tradeMoney 交易金额
     * @param tradeType 交易类型
     * @throws IOException
     */
    public void updateTradeRecord(int index, byte[] tradeTime,
                                   byte[] origMoney, byte[] tradeMoney, final int tradeType,
                                   byte[] PsamNo) throws IOException {

        // record number from 1 to 9
        if (index == 0 || index > 9) {
            // An index of 0 or above 9 returns without writing anything.
            return;
        }
        // Pointers 1..9 map to blocks 12, 13, 14, 16, 17, 18, 20, 21, 22, and block / 4 gives
        // sectors 3, 4 and 5. For example, pointer 4 gives block 16 in sector 4.
        int block = tradeRecordIndex[index - 1];
        int sector = block / 4;
        Lg.i(TAG, "block " + block + " sector " + sector);
        // The record is laid out as bytes 0..3 time, 4..7 balance before, 8..10 amount, 11 trade
        // type, 12..15 PSAM number. origMoney and tradeMoney are copied as given, so callers pass
        // them in card byte order.
        System.arraycopy(tradeTime, 0, blockData[block], 0, 4);
        System.arraycopy(origMoney, 0, blockData[block], 4, 4);
        System.arraycopy(tradeMoney, 0, blockData[block], 8, 3);
        blockData[block][11] = (byte) tradeType;
        System.arraycopy(PsamNo, 0, blockData[block], 12, 4);
        Lg.i(TAG, "record" + TextUtil.bytes2HexStr(blockData[block]));

        // Each history sector needs its own PSAM key, which is requested fresh for every write.
        calcSectorKeyA(sector);
        usbCardReader.m1Auth(10, block, sectorKey[sector]);
        Lg.i(TAG, "new Block" + block + TextUtil.bytes2HexStr(blockData[block]));
        usbCardReader.m1Write(block, blockData[block]);
    }

    /**
     * Beeps with argument 3. Consume uses 1 on failure and 2 on success.
     */
    public void ErrorBeep() {
        usbCardReader.dududu(3);
    }

    /**
     * Indexed by pointer minus one. Blocks 15, 19 and 23 are skipped; in the MIFARE Classic layout
     * these are the sector trailers of sectors 3, 4 and 5.
     */
    private int[] tradeRecordIndex = new int[] { 12, 13, 14, 16, 17, 18, 20,
            21, 22 };

    /**
     * 比较两个时间
     * @param DATE1
     * @param DATE2
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static int compare_date(String DATE1, String DATE2) {
        // Both strings must be yyyyMMdd. Returns 1 if DATE1 is later, -1 if it is earlier, and 0
        // if they are equal.
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                System.out.println("dt1在dt2后");
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // A parse failure also returns 0, the same as equal dates, so Consume and LockCard refuse
        // such a card as expired.
        return 0;
    }


    /**
     * 锁卡
     * @param money
     * @param orderidyb
     * @param falg  写入交易结果
     * @return
     */
    public Back LockCard(int money, String orderidyb, int falg) {
        // Runs the same checks as Consume, except the amount limit, the sleep check and the
        // blacklist refusal. It then sets byte 6 of block 24 to 0x04 without changing the balance,
        // and stores falg as the Record's result status.
        Record record = new Record();
        Back back = new Back();
        try {

            if (!findCard()) {
                Lg.i("没有找到卡片", "没有找到卡片");
                back.setCode(ErrorCode.ErrorCode_CardLeave);
                return back;
            }
            usbCardReader.transfer(V61.apdu_psam_select_1003);
            sectorKey[0] = default_key;
            usbCardReader.m1Auth(10, 0, sectorKey[0]);
            blockData[0] = usbCardReader.m1Read(0);//读取卡号
            Lg.i(TAG, "Block0" + TextUtil.bytes2HexStr(blockData[0]));
            System.arraycopy(blockData[0], 0, csn, 0, 4);
            Lg.i(TAG, "csn" + TextUtil.bytes2HexStr(csn));

            blockData[2] = usbCardReader.m1Read(2);
            Lg.i(TAG, "Block2" + TextUtil.bytes2HexStr(blockData[2]));
            System.arraycopy(blockData[2], 0, sectorBAuthNo, 0, 4);
            Lg.i(TAG, "sectorBAuthNo" + TextUtil.bytes2HexStr(sectorBAuthNo));

            System.arraycopy(csn, 0, sectorKey[1], 0, csn.length);
            // 计算KEYA
            sectorKey[1][4] = (byte) ~sectorKey[1][0];
            sectorKey[1][5] = (byte) ~sectorKey[1][1];
            // 验证密码
            usbCardReader.m1Auth(10, 4, sectorKey[1]);

            blockData[4] = usbCardReader.m1Read(4);
            Lg.i(TAG, "Block4" + TextUtil.bytes2HexStr(blockData[4]));

            System.arraycopy(blockData[4], 0, cityId, 0, 2);
            // 行业代码
            System.arraycopy(blockData[4], 2, industrycode, 0, 2);
            System.arraycopy(blockData[4], 4, cardPublishSerialNo, 0, 4);
            System.arraycopy(blockData[4], 8, sectorAAuthNo, 0, 4);
            System.arraycopy(blockData[4], 0, cardnumber, 0, 8);

            System.arraycopy(blockData[4], 13, cardType, 0, 1);
            startFlag = blockData[4][12];

            blockData[5] = usbCardReader.m1Read(5);//读取发卡日期 有效期 启用日期
            Lg.i(TAG, "Block5" + TextUtil.bytes2HexStr(blockData[5]));
            System.arraycopy(blockData[5], 0, cardpublicdate, 0, 4);//发卡
            System.arraycopy(blockData[5], 4, cardexpirydate, 0, 4);//有效期
            System.arraycopy(blockData[5], 8, cardstartdate, 0, 4);//启用日期

            Lg.i(TAG, "发行日期:" + TextUtil.bytes2HexStr(cardpublicdate));
            Lg.i(TAG, "有效期:" + TextUtil.bytes2HexStr(cardexpirydate));
            Lg.i(TAG, "启用日期:" + TextUtil.bytes2HexStr(cardstartdate));
            Lg.i(TAG, "cityNo" + TextUtil.bytes2HexStr(cityId));
            Lg.i(TAG, "cardPublishSerialNo" + TextUtil.bytes2HexStr(cardPublishSerialNo));
            Lg.i(TAG, "sectorAAuthNo" + TextUtil.bytes2HexStr(sectorAAuthNo));
            Lg.i(TAG, "startFlag " + startFlag);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            System.out.println(sdf.format(new Date()));
            String datenow = sdf.format(new Date());
            int i = compare_date(datenow, TextUtil.bytes2HexStr(cardexpirydate));

            if (i != -1) {
                Lg.i(TAG, "Error卡片过期");
                back.setCode(ErrorCode.ErrorCode_CardOverTime);
                return back;
            }

            int j = compare_date(datenow, TextUtil.bytes2HexStr(cardstartdate));
            if (j != 1) {
                Lg.i(TAG, "Error卡片未到启用日期");
                back.setCode(ErrorCode.ErrorCode_CardNotStartDate);
                return back;
            }

            if (!Arrays.equals(ChengduCityId, cityId)) {
                Lg.i(TAG, "Error非成都卡");
                back.setCode(ErrorCode.ErrorCode_InvalidCity);
                return back;
            }

            if (startFlag == (byte) 0x03) {
                Lg.i(TAG, "Error卡片停用");
                back.setCode(ErrorCode.ErrorCode_CardStop);
                return back;
            }
            if (startFlag == (byte) 0x04) {
                Lg.i(TAG, "Error卡片锁卡");
                back.setCode(ErrorCode.ErrorCode_CardLock);
                return back;
            }
            if (startFlag == (byte) 0x01) {
                Lg.i(TAG, "Error卡片未启用");
                back.setCode(ErrorCode.ErrorCode_CardLock);
                return back;
            }
            if (startFlag != (byte) 0x02) {
                Lg.i(TAG, "Error卡片异常");
                back.setCode(ErrorCode.ErrorCode_CardDataError);
                return back;
            }

            calcSectorKeyA(6);
            usbCardReader.m1Auth(10, 24, sectorKey[6]);
            blockData[24] = usbCardReader.m1Read(24);//余额交易记录
            Lg.i(TAG, "Block24" + TextUtil.bytes2HexStr(blockData[24]));

            cardcounter = new byte[] { blockData[24][1], blockData[24][2] };
            Lg.i(TAG, "cardcounter " + cardcounter);
            blackFlag = blockData[24][6];
            Lg.i(TAG, "blackFlag " + blackFlag);

            calcSectorKeyA(2);
            usbCardReader.m1Auth(10, 9, sectorKey[2]);
            blockData[9] = usbCardReader.m1Read(9);
            Lg.i(TAG, "Block9" + TextUtil.bytes2HexStr(blockData[9]));

            blockData[10] = usbCardReader.m1Read(10);
            Lg.i(TAG, "Block10" + TextUtil.bytes2HexStr(blockData[10]));
            // A mismatch between blocks 9 and 10 is only logged here; nothing is restored.
            if (!Arrays.equals(blockData[9], blockData[10])) {
                Lg.i(TAG, "Error卡片正副本不一致，需要恢复");
            }

            System.arraycopy(blockData[9], 0, oldBalance, 0, 4);
            TextUtil.reverse(oldBalance);
            Lg.i(TAG, "oldBalance " + TextUtil.bytes2Int(oldBalance));

            // 交易前卡内金额
            record.setBeforeamount(Integer.toHexString(TextUtil.bytes2Int(oldBalance)));


            // This time stamp goes only into the Record and the TAC; block 25 is not written.
            lastTradeDateTime = TextUtil.getSystemDateTimeBytes();
            System.arraycopy(lastTradeDateTime, lastTradeDateTime.length - lastTradeTime.length, lastTradeTime, 0, lastTradeTime.length);

            calcSectorKeyA(6);
            usbCardReader.m1Auth(10, 24, sectorKey[6]);
            blockData[24] = usbCardReader.m1Read(24);//余额交易记录
            Lg.i(TAG, "Block24" + TextUtil.bytes2HexStr(blockData[24]));

            // The pointer and counter are read for logging only; they are neither advanced nor
            // written back.
            tradePointer = blockData[24][0];
            tradeCounter = TextUtil.bytes2Int(blockData[24], 1, 2);
            Lg.i(TAG, "tradePointer " + tradePointer);
            Lg.i(TAG, "tradeCounter " + tradeCounter);

            //锁卡标志 0x04
            Lg.i("old blockData[24]", blockData[24] + "");
            // 0x04 in byte 6 is the value that Consume refuses as blacklisted, so later Consume
            // calls reject this card.
            blockData[24][6] = 0x04;

            // The write relies on the sector 6 authentication made just above.
            usbCardReader.m1Write(24, blockData[24]);
            Lg.i("锁卡 blockData[24]", blockData[24] + "");

            // The before and after amounts are equal because only the flag changes.
            record.setAfteramount(Integer.toHexString(TextUtil.bytes2Int(oldBalance)));//卡内无金额变化
            tradeamount = TextUtil.Int2Bytes(money, 3);

            usbCardReader.transfer(V61.apdu_psam_select_1001);
            usbCardReader.m1calcStk(cardnumber, cityId);
            // The TAC takes the unchanged balance and money as 3-byte values, with the same PSAM
            // number, time and serial inputs as Consume uses.
            tac = usbCardReader.m1calcTac(TextUtil.Int2Bytes(TextUtil.bytes2Int(oldBalance), 3), TextUtil.Int2Bytes(
                    TextUtil.bytes2Int(tradeamount), 3), psamCardNo, lastTradeDateTime, cardPublishSerialNo);

        } catch (Exception e) {
            // Any failure returns OprateCardFailed with a partly filled Record. There is no
            // recovery step because only block 24 was to be written.
            Lg.i(TAG, "错误 锁卡失败, 操作卡异常 " + e.toString());
            back.setCode(ErrorCode.ErrorCode_OprateCardFailed);
            back.setRecord(record);

            return back;
        }
        usbCardReader.dududu(2);
        Lg.i(TAG, "锁卡成功");

        record.setTradetype("type");
        record.setSamnumber(TextUtil.bytes2HexStr(psamCardNo).toUpperCase());
        record.setTradeamount(Integer.toHexString(money));
        record.setTradedate(TextUtil.bytes2HexStr(lastTradeDateTime));
        record.setTradetime(TextUtil.bytes2HexStr(lastTradeTime));
        record.setCardcsn(TextUtil.bytes2HexStr(csn).toUpperCase());
        record.setCardcounter(TextUtil.bytes2HexStr(cardcounter));
        record.setCardnumber(TextUtil.bytes2HexStr(cardnumber));
        record.setSerialnumber(TextUtil.bytes2HexStr(cardPublishSerialNo));
        record.setCardexpirydate(TextUtil.bytes2HexStr(cardexpirydate));
        record.setHaveSetUp("1");
        record.setTac(TextUtil.bytes2HexStr(tac).toUpperCase());
        record.setVerifycode(TextUtil.bytes2HexStr(sectorAAuthNo).toUpperCase());
        record.setCardType(TextUtil.bytes2HexStr(cardType));
        record.setDeviceid(TextUtil.bytes2HexStr(usbCardReader.getPosId()));

        // falg is recorded as its decimal string; for example, 0 gives "0".
        record.setResultstatue(falg + "");
        record.setOrderidyb(orderidyb);

        back.setCode(ErrorCode.ErrorCode_Success);
        back.setRecord(record);

        return back;
    }
    /**
     * 清除LCD显示
     */
    public void lcdClear() {
        // Clears both LCD slots used by lcdShow. An IOException is printed and otherwise ignored.
        try {
            usbCardReader.lcdClear(1);
            usbCardReader.lcdClear(2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
