/*
 * Receives log lines from native code as byte arrays, decodes them as UTF-8 and forwards them to
 * PlayerLog at the matching level. If SwordSwitches.switches6 is set and SwordProxy reports the
 * call as supported, nothing is logged here.
 */
package com.zaltatro.svplayer.media.utils;

import android.util.Log;

import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.annotations.CalledByNative;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.UnsupportedEncodingException;

public class MediaUtilsNative {

    private static final String TAG = "MediaUtilsNative";

    @CalledByNative
    public static void nativeLogCallback(byte[] tag, int level, byte[] msg) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy3Arg(tag, Integer.valueOf(level), msg, null, 589217974503475L).isSupported) {
            // Falls back to this class's own tag when the tag bytes cannot be decoded.
            String tagStr = TAG;
            try {
                String t = new String(tag, "UTF-8");
                if (t != null) {
                    tagStr = t;
                }
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.getMessage());
            }
            try {
                String msgStr = new String(msg, "UTF-8");
                // Levels follow android.util.Log numbering: 2 or less is verbose, 3 debug, 4 info,
                // 5 warn and 6 error. Anything above 6 is logged as info.
                if (level <= 2) {
                    PlayerLog.v(tagStr, msgStr);
                } else if (level <= 3) {
                    PlayerLog.d(tagStr, msgStr);
                } else if (level == 4) {
                    PlayerLog.i(tagStr, msgStr);
                } else if (level == 5) {
                    PlayerLog.w(tagStr, msgStr);
                } else if (level == 6) {
                    PlayerLog.e(tagStr, msgStr);
                } else {
                    PlayerLog.i(tagStr, msgStr);
                }
            } catch (Exception e2) {
                Log.e(TAG, e2.getMessage());
            }
        }
    }
}
