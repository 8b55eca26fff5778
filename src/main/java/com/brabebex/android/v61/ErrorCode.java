/*
 * Defines integer result codes as public static final constants: zero for success and a distinct
 * value from 1 to 23 for each named failure, so callers can compare a returned int against a name
 * instead of a bare number.
 */
package com.brabebex.android.v61;

public class ErrorCode {
    /**
     * Zero is the only success value, so any nonzero code means some kind of failure.
     */
    public static final int ErrorCode_Success = 0;

    public static final int ErrorCode_DevOpenFailed = 1;
    public static final int ErrorCode_CardLeave = 2;
    public static final int ErrorCode_CardNotStart = 3;
    public static final int ErrorCode_CardSleep = 4;
    public static final int ErrorCode_BlackCard = 5;
    public static final int ErrorCode_OprateCardFailed = 6;

    public static final int ErrorCode_InvalidCity = 7;

    public static final int ErrorCode_KeyError = 8;

    public static final int ErrorCode_InvalidCard = 9;

    public static final int ErrorCode_DifferentCard = 10;

    public static final int ErrorCode_MuchMoney = 11;

    /**
     * The values run from 0 to 23 with no gaps or repeats, so a new code should take 24 or higher
     * to keep the existing numbers meaning the same thing.
     */
    public static final int ErrorCode_FAIL = 12;
    public static final int ErrorCode_NETWORK_ERROR = 13;
    public static final int ErrorCode_TRADE_ERROR = 14;
    public static final int ErrorCode_TRADE_UNSURE = 15;

    public static final int ErrorCode_CardStop = 16;
    public static final int ErrorCode_CardLock = 17;
    public static final int ErrorCode_CardDataError = 18;
    public static final int ErrorCode_CardOverTime = 19;
    public static final int ErrorCode_CardNotStartDate = 20;
    public static final int ErrorCode_CardErrorMonery = 21;
    public static final int ErrorCode_CardTypeNotSupport = 22;
    public static final int ErrorCode_ConsumeHigh = 23;
}
