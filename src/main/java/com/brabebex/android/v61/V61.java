/*
 * Drives a USB card reader through bulk transfers. open finds the device by vendor and product id,
 * claims its first interface, and keeps the connection and both endpoints in fields that every
 * later call needs. Command methods copy a static byte template when they need to patch it, write
 * block numbers, keys, amounts or payloads at fixed offsets, and pass it to transfer. transfer
 * adds the 10-byte reader header, sends, strips the header from the reply, and follows a 0x61
 * reply by fetching the rest. Most callers then compare the status bytes against sw_ok and throw
 * on a mismatch, and reset stores reader info that getPosId later reads.
 */
package com.brabebex.android.v61;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import cn.ubox.usbPermission.PermissionRequest;

import com.brabebex.android.util.Lg;
import com.brabebex.android.util.TextUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

public class V61 {
    private final String TAG = "V61";
    private Context context = null;
    private boolean isInitSuccess = false;
    private PendingIntent pendingIntent;

    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    private UsbDeviceConnection connection = null;
    private UsbEndpoint outEndpoint = null;
    private UsbEndpoint inEndpoint = null;
    private UsbManager usbManager = null;
    private UsbDevice usbDevice = null;

    /**
     * Reader header put in front of every command. Index 1 is overwritten on each send with the
     * command length, and index 6 is a counter incremented on each transfer; because the array is
     * static, all instances share it.
     */
    public static byte[] apdu_head = { 0x6f, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
    /**
     * Methods that patch these templates clone them first. The one exception is the
     * reply-continuation path in transfer, which writes straight into apdu_get_response.
     */
    public static final byte[] apdu_find_card = { (byte) 0xbc, 0x36, 0x00, 0x00, 0x01, 0x00 },
            apdu_reset = { (byte) 0xff, 0x00, 0x00, 0x00, 0x14 }, apdu_get_response = { 0x00, (byte) 0xc0, 0x00, 0x00, 0x00 },
            apdu_psam_reset = { (byte) 0xbc, 0x75, 0x00, 0x00, 0x00 },
            apdu_psam_select_mf = { (byte) 0xbc, (byte) 0xb8, 0x00, 0x00, 0x07, 0x00, (byte) 0xa4, 0x00, 0x00, 0x02, 0x3f, 0x00 },
            apdu_psam_select_1003 = { (byte) 0xbc, (byte) 0xb8, 0x00, 0x00, 0x07, 0x00, (byte) 0xa4, 0x00, 0x00, 0x02, 0x10, 0x03 },
            apdu_psam_select_1001 = { (byte) 0xbc, (byte) 0xb8, 0x00, 0x00, 0x07, 0x00, (byte) 0xa4, 0x00, 0x00, 0x02, 0x10, 0x01 };
    private static final byte[] apdu_psam_calc_key = { (byte) 0xbc, (byte) 0xb8, 0x00, 0x00, 0x15, (byte) 0x80, 0x1a, 0x44, 0x01, 0x10,
                    0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xff, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 },
            apdu_psam_calc_tac = { (byte) 0xbc, (byte) 0xb8, 0x00, 0x00, 0x25, (byte) 0x80, (byte) 0xfa, 0x05, 0x00, 0x20,
                    0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                    0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 },
            apdu_psam_get_card_no = { (byte) 0xbc, (byte) 0xb8, 0x00, 0x00, 0x05, 0x00, (byte) 0xb0, (byte) 0x96, 0x00, 0x06 };
    public static final byte[] apdu_lcd_show = { (byte) 0xbf, (byte) 0xdc, 0x00, 0x00, 0x03, 0x00, 0x00, 0x00 },
            apdu_lcd_clear = { (byte) 0xbf, (byte) 0xde, 0x00, 0x00, 0x00 }, apdu_m1_auth = { (byte) 0xbc, (byte) 0xd2, 0x00, 0x00, 0x08, 0x00, 0x00, 0x00,
                    0x00, 0x00, 0x00, 0x00, 0x00 },
            apdu_m1_read = { (byte) 0xbc, (byte) 0xd3, 0x00, 0x00, 0x00, },
            apdu_m1_write = { (byte) 0xbc, (byte) 0xd4, 0x00, 0x00, 0x11,
                    0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, };
    public static final byte[] apdu_m1_crement = { (byte) 0xbc, (byte) 0xd5, 0x00, 0x00, 0x07, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 },
            apdu_beep = { (byte) 0xbf, (byte) 0xbb, 0x00, 0x00, 0x00, },
            apdu_apdu = { (byte) 0xbc, (byte) 0xb6, 0x00, 0x00, 0x00, },
            apdu_rats = { (byte) 0xbc, (byte) 0x74, 0x00, 0x00, 0x00, };

    /**
     * Two-byte status compared against the stripped reply, or against its last two bytes, to
     * decide success.
     */
    public static final byte[] sw_ok = { (byte) 0x90, 0x00 };
    public static final byte[] sw_not_find_key = { 0x69, (byte) 0x88, };
    /**
     * Null until reset or getPosId fills it; it then holds 10 bytes, with the id at offsets 4 to
     * 9.
     */
    private byte[] posId = null;

    /**
     * Data length of one M1 block. An m1Read reply is this plus two status bytes, 18 in total.
     */
    private static final int BLOCK_SIZE = 16;

    /**
     * open uses this only when the system reports no permission for the found device, so it must
     * be assigned before that happens.
     */
    PermissionRequest mService = null;

    public V61(Context context) {
        this.context = context;
    }

    /**
     * Must succeed before any other method, because transfer uses the connection and both
     * endpoints set here. The device search stops at the first match. Returns false when no
     * matching device is found, when opening gives a null connection or endpoint, or when any
     * exception is thrown.
     */
    public boolean open() {
        usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
        pendingIntent = PendingIntent.getBroadcast(this.context, 0, new Intent(ACTION_USB_PERMISSION), 0);
        try {
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            Log.d(TAG, "device list size= " + deviceList.size());
            // 获取应用程序的包信息对象
            PackageManager pm = this.context.getPackageManager();
            // The application's uid is looked up here because the permission request below passes
            // it along with the vendor and product ids.
            ApplicationInfo ai = pm.getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
            Lg.i(TAG, "usb device number" + deviceList.size());
            // 获取设备;
            for (UsbDevice device : deviceList.values()) {
                Log.i(TAG, "vid:" + device.getVendorId() + "pid:" + device.getProductId() + "   " + device.getDeviceName());

                // Only a device with exactly this vendor and product pair is accepted; every other
                // device is logged and skipped.
                if ((0x1982 == device.getVendorId()) && (0x04 == device.getProductId())) {
                    usbDevice = device;
                    Lg.i(TAG, "find CCID Card Reader" + usbDevice.toString());
                    break;
                }
            }
            if (usbDevice == null) {
                Lg.i(TAG, "V61 Error 10001 没有检测到设备");
                return false;
            }

            // The request's result is only logged, and open carries on regardless. A later failure
            // shows up as a null connection or an exception, and both return false.
            if (!usbManager.hasPermission(usbDevice)) {
                Lg.i(TAG, "mService " + (mService == null));
                boolean ret = mService.RequestUsbPermission(0x1982, 0x04, ai.uid);
                Log.i("", "+++++++++++++++++++++" + ret);
            }

            // 分接口
            UsbInterface intf = usbDevice.getInterface(0);

            // 创建收发通道；
            inEndpoint = intf.getEndpoint(0);
            // The endpoint roles are fixed by index, endpoint 0 for input and endpoint 1 for
            // output, rather than read from each endpoint's direction.
            outEndpoint = intf.getEndpoint(1);

            // 打开设备
            connection = usbManager.openDevice(usbDevice);

            if (connection != null && inEndpoint != null && outEndpoint != null) {
                int serial = outEndpoint.getAddress();
                Lg.i("", serial + "");
                // Passing true as the force flag tells Android to detach any kernel driver bound
                // to the interface, so that bulk transfers reach this connection.
                connection.claimInterface(intf, true);
                Lg.i(TAG, "1231313213123124365784321");
            }
            else {
                Lg.i(TAG, "V61 Error 10002 没有检测到设备");
                return false;
            }
            Lg.i(TAG, "1231313213123124365784321");
            return true;

        } catch (Exception e) {
            Lg.i(TAG, "打开设备失败");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends one command and returns the reply without its reader header, throwing IOException when
     * either bulk transfer returns a negative length. For example, the 5-byte apdu_reset becomes a
     * 15-byte buffer with index 1 set to 5. Each direction has a 3000 ms timeout, and the reply is
     * read into a 300-byte buffer.
     */
    public byte[] transfer(byte[] apdu) throws IOException {
        // 填写读卡器数据头
        byte[] sendbuffer = new byte[apdu_head.length + apdu.length];
        byte[] retBuffer;
        byte[] recvbuffer = new byte[300];

        int rlen = 0;
        Lg.i(TAG, "send " + TextUtil.bytes2HexStr(apdu));
        System.arraycopy(apdu_head, 0, sendbuffer, 0, apdu_head.length);
        System.arraycopy(apdu, 0, sendbuffer, apdu_head.length, apdu.length);
        sendbuffer[1] = (byte) (apdu.length);
        // The increment comes after the copy, so this send carries the old counter value and the
        // next send carries the new one. As a byte it wraps from 0xff to 0x00.
        apdu_head[6]++;
        Lg.i(TAG, "outEndpoint " + (outEndpoint == null));
        Lg.i(TAG, "send " + TextUtil.bytes2HexStr(sendbuffer));
        // 发送读卡器指令
        try {
            rlen = connection.bulkTransfer(outEndpoint, sendbuffer, sendbuffer.length, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rlen < 0) {
            Lg.i(TAG, "send send Error" + rlen);
            throw new IOException();
        }
        // 接收读卡器返回
        rlen = connection.bulkTransfer(inEndpoint, recvbuffer, recvbuffer.length, 3000);

        if (rlen < 0) {
            Lg.i(TAG, "recv recv Error" + rlen);
            // 读取错误
            throw new IOException();
        }

        // 数据拷贝 去掉 读卡器返回头
        retBuffer = new byte[rlen - 10];
        // Dropping the first 10 reply bytes removes a header the same length as apdu_head.
        System.arraycopy(recvbuffer, 10, retBuffer, 0, rlen - 10);
        Lg.i(TAG, "result" + TextUtil.bytes2HexStr(retBuffer));
        // 处理读卡器返回剩余
        if (retBuffer.length == 2 && retBuffer[0] == 0x61) {
            // 重发读卡器 获取剩余数据
            byte[] getResponse = apdu_get_response;
            // If the stripped reply is exactly two bytes starting with 0x61, its second byte
            // becomes the count to fetch. A reply of 61 10 sets index 4 of apdu_get_response to
            // 0x10 and recurses, so chained continuations are followed until some other reply
            // arrives.
            getResponse[4] = retBuffer[1];
            return transfer(getResponse);
        }
        return retBuffer;
    }

    /**
     * Sends apdu_reset, keeps bytes 10 to 19 of its reply as posId, then returns the reply to
     * apdu_find_card. The reset reply must be at least 20 bytes long, or the copy throws.
     */
    public byte[] reset() throws IOException {
        byte[] result;
        // 热复位
        result = transfer(apdu_reset);
        // 读卡器信息
        posId = new byte[10];
        System.arraycopy(result, 10, posId, 0, 10);
        return transfer(apdu_find_card);
    }

    /**
     * Returns a fresh six-byte copy of posId offsets 4 to 9. When posId is unset, it falls back to
     * the literal default instead of asking the reader.
     */
    public byte[] getPosId() {
        byte[] pos_id = { 0x30, 0x60, (byte) 0x80, 0x03, (byte) 0x91, (byte) 0x84 };
        if (posId == null) {
            // Stored as reset stores it, 10 bytes with the id at 4 to 9, so a later call reads the same.
            posId = new byte[10];
            System.arraycopy(pos_id, 0, posId, 4, 6);
            return pos_id;
        }
        byte[] result = new byte[6];
        System.arraycopy(posId, 4, result, 0, 6);
        return result;
    }

    /**
     * Runs the reset, the master-file select and the card-number read in that order and ignores
     * the first two replies. Only the third reply is checked: it must be exactly 10 bytes, and its
     * first 6 bytes are returned.
     */
    public byte[] resetPSAM() throws IOException {
        byte[] result = transfer(apdu_psam_reset);
        result = transfer(apdu_psam_select_mf);
        result = transfer(apdu_psam_get_card_no);
        if (result.length != 10)
            throw new IOException();
        byte[] psamCardNo = new byte[6];
        System.arraycopy(result, 0, psamCardNo, 0, psamCardNo.length);
        Lg.i(TAG, "psam卡号" + TextUtil.bytes2HexStr(psamCardNo));
        return psamCardNo;

    }

    /**
     * Builds the key command from a 26-byte clone. The card number fills offsets 10 to 17 and the
     * city code fills 18 to 19, replacing the template's 0xff at 18; offset 20 then gets 0xff.
     * ucCardNo needs at least 8 bytes and ucCityCode at least 2, or arraycopy throws.
     */
    public void m1calcStk(byte[] ucCardNo, byte[] ucCityCode) throws Exception {
        byte[] result, sw;
        byte[] apdu = apdu_psam_calc_key.clone();
        System.arraycopy(ucCardNo, 0, apdu, 10, 8);
        System.arraycopy(ucCityCode, 0, apdu, 18, 2);

        apdu[20] = (byte) (0xff);
        // 计算的密钥
        Lg.i("calc stk", TextUtil.bytes2HexStr(apdu));
        result = transfer(apdu);
        // Success needs exactly four reply bytes whose first two equal sw_ok. Nothing is returned,
        // so the other two reply bytes are dropped.
        if (result.length != 4)
            throw new Exception("calc stk Error 1");
        sw = new byte[2];
        System.arraycopy(result, 0, sw, 0, 2);
        if (!Arrays.equals(sw, sw_ok)) {
            throw new Exception("calc stk Error 2 " + TextUtil.bytes2HexStr(sw));
        }
    }

    /**
     * Fills a 42-byte clone at fixed offsets: card amount at 18 to 20, transfer amount at 21 to
     * 23, write number at 24 to 29, date at 30 to 36, serial at 37 to 40, and 0x80 at 41. Offsets
     * 10 to 17 stay zero, and each argument must be at least as long as its slot.
     */
    public byte[] m1calcTac(byte[] ucCardAmount, byte[] ucTransferAmount, byte[] ucPsamWriteNum, byte[] ucTransferDate, byte[] ucCardPuchSerNo)
            throws Exception {
        byte[] result, sw;
        byte[] apdu = apdu_psam_calc_tac.clone();
        System.arraycopy(ucCardAmount, 0, apdu, 18, 3);
        System.arraycopy(ucTransferAmount, 0, apdu, 21, 3);
        System.arraycopy(ucPsamWriteNum, 0, apdu, 24, 6);
        System.arraycopy(ucTransferDate, 0, apdu, 30, 7);
        System.arraycopy(ucCardPuchSerNo, 0, apdu, 37, 4);
        apdu[41] = (byte) (0x80);
        Lg.i("calc tac", TextUtil.bytes2HexStr(apdu));
        result = transfer(apdu);
        // The eight-byte reply is four TAC bytes followed by the status at offsets 4 and 5. Both
        // the length and the status must match, or an Exception is thrown.
        if (result.length != 8)
            throw new Exception("calc tac error 1 " + TextUtil.bytes2HexStr(result));
        sw = new byte[2];
        System.arraycopy(result, 4, sw, 0, 2);
        if (!Arrays.equals(sw_ok, sw))
            throw new Exception("calc tac error 2 " + TextUtil.bytes2HexStr(sw));
        byte[] tac = new byte[4];
        System.arraycopy(result, 0, tac, 0, 4);
        return tac;

    }

    /**
     * Puts the first three bytes of int2DecBytes(amount) at offsets 5 to 7 and picks the
     * instruction byte by line: 1 gives 0xDC and any other value gives 0xDD. The reply is not
     * checked.
     */
    public void lcdShow(int lineNo, int amount) throws IOException {
        byte[] info = TextUtil.int2DecBytes(amount);
        byte[] apdu = apdu_lcd_show.clone();
        if (lineNo == 1) {
            apdu[1] = (byte) 0xDC;
        } else {
            apdu[1] = (byte) 0xDD;
        }
        System.arraycopy(info, 0, apdu, 5, 3);
        transfer(apdu);
    }

    public void lcdClear(int lineNo) throws IOException {
        byte[] apdu = apdu_lcd_clear.clone();
        if (lineNo == 1) {
            apdu[1] = (byte) 0xde;
        } else {
            apdu[1] = (byte) 0xdf;
        }
        transfer(apdu);
    }

    /**
     * Places keyType at offset 5, the block at 6 and the key from 7 onward in a 13-byte clone, so
     * a key longer than 6 bytes overruns the array and throws. Success means the whole reply
     * equals sw_ok, not merely that it ends with it.
     */
    public void m1Auth(int keyType, int ucBlock, byte[] ucKey) throws IOException {
        byte[] apdu = apdu_m1_auth.clone();
        apdu[5] = (byte) keyType;
        apdu[6] = (byte) ucBlock;
        System.arraycopy(ucKey, 0, apdu, 7, ucKey.length);
        byte[] result = transfer(apdu);
        if (!Arrays.equals(result, sw_ok)) {
            // 0x69,(byte)0x88 密钥验证失败
            throw new IOException("M1 Auth block " + ucBlock + " failed, result " + TextUtil.bytes2HexStr(result));
        }
        Lg.i(TAG, "auth第" + ucBlock + "块认证成功");
    }

    /**
     * The block number goes into offset 4 of the five-byte template. A valid reply is 18 bytes, 16
     * data bytes followed by the status. For example, a reply ending in sw_ok returns its bytes 0
     * to 15.
     */
    public byte[] m1Read(int ucBlock) throws IOException {
        byte[] apdu = apdu_m1_read.clone();
        apdu[4] = (byte) ucBlock;
        byte[] result = transfer(apdu);
        if (result.length != 18)
            throw new IOException("M1 Read block " + ucBlock + " failed1, result " + TextUtil.bytes2HexStr(result));
        byte[] response = new byte[BLOCK_SIZE];
        byte[] sw = new byte[2];
        System.arraycopy(result, 0, response, 0, BLOCK_SIZE);
        System.arraycopy(result, BLOCK_SIZE, sw, 0, 2);
        if (!Arrays.equals(sw, sw_ok)) {
            throw new IOException("M1 Read block " + ucBlock + " failed, result " + TextUtil.bytes2HexStr(result));
        }
        return response;
    }

    /**
     * Writes the block number at offset 5 and the data from offset 6 of a 22-byte clone, which
     * leaves room for 16 bytes. Shorter data leaves the rest zero, and longer data throws. The
     * whole reply must equal sw_ok.
     */
    public void m1Write(int ucBlock, byte[] ucInBuff) throws IOException {
        byte[] apdu = apdu_m1_write.clone();
        apdu[5] = (byte) ucBlock;
        System.arraycopy(ucInBuff, 0, apdu, 6, ucInBuff.length);
        byte[] result = transfer(apdu);
        if (!Arrays.equals(result, sw_ok)) {
            throw new IOException("M1 Write Block " + ucBlock + " failed, result " + TextUtil.bytes2HexStr(result));
        }
    }

    /**
     * Packs the operation at offset 5, the block at 6, the four value bytes at 7 to 10 and the
     * transfer block at 11. The Int2Bytes output is reversed before copying, so the value is sent
     * in the opposite byte order to the one Int2Bytes produces.
     */
    public void m1Crement(int ucOpreate, int ucBlock, int ulValue, int ucTransBlock) throws IOException {
        byte[] apdu = apdu_m1_crement.clone();
        byte[] ulValueBytes = TextUtil.Int2Bytes(ulValue, 4);
        apdu[5] = (byte) ucOpreate;
        apdu[6] = (byte) ucBlock;
        TextUtil.reverse(ulValueBytes);
        System.arraycopy(ulValueBytes, 0, apdu, 7, 4);
        apdu[11] = (byte) ucTransBlock;
        byte[] result = transfer(apdu);
        if (!Arrays.equals(result, sw_ok)) {
            throw new IOException("M1 Crement Block " + ucBlock + "opeate" + ucOpreate + "failed, result " + TextUtil.bytes2HexStr(result));
        }

    }

    /**
     * Only the last two reply bytes are checked. On a match the whole reply is returned, status
     * bytes included.
     */
    public byte[] cpuRats() throws IOException {
        byte[] result = transfer(apdu_rats);
        byte[] sw = new byte[2];
        System.arraycopy(result, result.length - 2, sw, 0, 2);
        if (!Arrays.equals(sw, sw_ok)) {
            throw new IOException("cpuApdu send failed, result " + TextUtil.bytes2HexStr(result));
        }
        return result;
    }

    /**
     * Wraps a command in the five-byte apdu_apdu prefix with its length at offset 4; for example,
     * a 7-byte command becomes 12 bytes with offset 4 set to 7. The reply is returned unchecked,
     * status bytes included, so the caller must test it.
     */
    public byte[] cpuApdu(byte[] apdu) throws IOException {
        byte[] recvapdu = new byte[apdu.length + 5];
        System.arraycopy(apdu_apdu, 0, recvapdu, 0, 5);
        System.arraycopy(apdu, 0, recvapdu, 5, apdu.length);
        recvapdu[4] = (byte) apdu.length;
        return transfer(recvapdu);
    }

    /**
     * Writes the mode to offset 2 of the beep command. Transfer errors are printed and swallowed,
     * so this method never throws IOException.
     */
    public void dududu(int mode) {
        byte[] apdu = apdu_beep.clone();
        apdu[2] = (byte) mode;
        try {
            transfer(apdu);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
