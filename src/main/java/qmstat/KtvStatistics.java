package qmstat;

import android.content.Context;

import com.zaltatro.ktv.android.common.util.KtvLogUtil;

/**
 * Outcome records of QM song downloads (QmDownloadManager): success or failure of the original or
 * the accompaniment file, and url errors. Written to the KTV debug log.
 */
public class KtvStatistics {

    private static final String TAG = "QmDownloadStat";

    public static void reportSuccess(Context context, boolean isAcc) {
        KtvLogUtil.debug(TAG, "success acc:" + isAcc);
    }

    public static void reportFailure(Context context, boolean isAcc, int error) {
        KtvLogUtil.debug(TAG, "failure acc:" + isAcc + " error:" + error);
    }

    public static void reportUrlError(Context context, String msg) {
        KtvLogUtil.debug(TAG, "url error:" + msg);
    }
}
