/*
 * Uploads one stored transaction record as a task, picking an NX320105 upload call from the
 * record's status string and returning whether it succeeded.
 */
package com.alsalin.coustom;

import com.brabebex.android.pojo.Record;
import com.brabebex.android.sendbaowen.NX320105;
import com.brabebex.android.util.Lg;

import java.util.concurrent.Callable;

class UploadrecordCallable implements Callable<Boolean> {
    private String TAG = getClass().getSimpleName();

    private Record record;

    UploadrecordCallable(Record record) {
        this.record = record;
    }

    @Override
    public Boolean call() throws Exception {
        NX320105 nx320105 = new NX320105();

        boolean upresultflag;
        // A null status would make the equals checks throw NullPointerException, which call()
        // passes on to whoever runs the task.
        String resultstatue= record.getResultstatue();

        Lg.i(TAG, "循环上送交易记录，此笔交易记录的状态：" + resultstatue);

        if (resultstatue.equals("0")) {
            upresultflag = nx320105.upresult(record);
        } else if (resultstatue.equals("1")) {
            // Statuses "1" and "2" both go through upresultfail.
            upresultflag = nx320105.upresultfail(record);
        } else if (resultstatue.equals("2")) {
            upresultflag = nx320105.upresultfail(record);
        } else if (resultstatue.equals("3")) {
            // Statuses "3" and "4" both use uplock, differing only in the second argument (0 or
            // 1).
            upresultflag = nx320105.uplock(record, 0);
        } else if (resultstatue.equals("4")) {
            upresultflag = nx320105.uplock(record, 1);
        } else {
            // Any other status sends nothing and is reported as a failed upload.
            return false;
        }
        Lg.i(TAG, "320105执行结果:" + upresultflag);
        return upresultflag;
    }
}
