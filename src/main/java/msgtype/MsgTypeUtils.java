package msgtype;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.utils.SystemUtils;

import org.json.JSONObject;

/**
 * Helpers on the types of chat messages.
 */
public class MsgTypeUtils {

    private static final int VOICE_BUBBLE_MIN_DP = 70;
    private static final int VOICE_BUBBLE_MAX_DP = 200;
    private static final int VOICE_MAX_SECONDS = 60;

    /**
     * Whether a message's JSON carries an extension ("ext" not empty): such a 202 message is shown
     * as its extended type.
     */
    public static boolean isExtendedMsg(String message) {
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(message);
            String ext = json.optString("ext");
            return !TextUtils.isEmpty(ext) && !"{}".equals(ext) && !"null".equals(ext);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The width in px of a voice message bubble: it grows with the duration (seconds), from the
     * shortest bubble at 0 s to the widest at 60 s and longer.
     */
    public static int getVoiceBubbleWidth(Context context, int durationSeconds) {
        int seconds = Math.max(0, Math.min(durationSeconds, VOICE_MAX_SECONDS));
        float dp = VOICE_BUBBLE_MIN_DP + (VOICE_BUBBLE_MAX_DP - VOICE_BUBBLE_MIN_DP) * seconds / (float) VOICE_MAX_SECONDS;
        return SystemUtils.dip2px(context, dp);
    }
}
