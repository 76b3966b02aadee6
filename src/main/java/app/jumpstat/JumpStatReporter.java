package app.jumpstat;

import com.zaltatro.ktv.android.common.util.KtvLogUtil;

/**
 * Records of app jumps that could not be made (AppJumpHelper reports the feature id when the
 * market page could not be opened). Written to the KTV debug log.
 */
public class JumpStatReporter {

    private static final String TAG = "JumpStatReporter";

    public static void report(int featureId, String extra) {
        KtvLogUtil.debug(TAG, "jump failed featureId:" + featureId + " extra:" + extra);
    }
}
