package tabstat;

import com.zaltatro.ktv.android.common.util.KtvLogUtil;

/**
 * Records of the KTV tab notice (KtvTabMsgIconDelegate): which tab was entered (1 sing, 2 video,
 * 3 square, 4 yusheng) and which tip was shown (its priority and text). Written to the KTV debug
 * log.
 */
public class TabStatsReporter {

    private static final String TAG = "KtvTabStats";

    public static void reportTab(int type) {
        KtvLogUtil.debug(TAG, "tab enter type:" + type);
    }

    public static void reportTipShown(int priority, String name) {
        KtvLogUtil.debug(TAG, "tip shown priority:" + priority + " text:" + name);
    }
}
