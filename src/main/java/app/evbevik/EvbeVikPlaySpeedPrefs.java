/*
 * Stores long audio playback settings in the "long_audio_play_speed" preferences file through one
 * shared CachedSharedPreferences instance. Times are kept per user by appending
 * CommonEnvManager.getUserId() to the key at each call, so switching users reads and writes
 * different entries. Play speed pairs come either from this file or from global config entry
 * 10118, parsed the same way.
 */
package app.evbevik;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.common.preferences.CachedSharedPreferences;

import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;

public class EvbeVikPlaySpeedPrefs extends CachedSharedPreferences {
    private static volatile EvbeVikPlaySpeedPrefs instance = null;
    private static final String PREF_KEY_FREEMODE_AUTORECEIVE_TIME = "freemode_auto_receive_time_";
    private static final String PREF_KEY_PLAY_UPLOAD_TIME = "key.lbook.audio_recent_play_upload_time";

    private static final String PREF_NAME = "long_audio_play_speed";

    @NonNull
    private static String getAutoReceiveTimeKey() {
        // Example: user id 123 gives the key "freemode_auto_receive_time_123".
        return PREF_KEY_FREEMODE_AUTORECEIVE_TIME + CommonEnvManager.getUserId();
    }

    public static EvbeVikPlaySpeedPrefs getInstance() {
        if (instance == null) {
            synchronized (EvbeVikPlaySpeedPrefs.class) {
                if (instance == null) {
                    instance = new EvbeVikPlaySpeedPrefs(PREF_NAME);
                }
            }
        }
        return instance;
    }

    protected EvbeVikPlaySpeedPrefs(String str) {
        super(str);
    }

    /**
     * 0 when nothing was stored for the current user.
     */
    public long getRecentPlayUploadTime() {
        return getLong(PREF_KEY_PLAY_UPLOAD_TIME + CommonEnvManager.getUserId(), 0L);
    }

    public long getAutoReceiveTime() {
        return getLong(getAutoReceiveTimeKey(), 0L);
    }

    /**
     * Parses "a,b" into {a,b}: "3,2" gives {3,2}, "5" gives {5,1}, and an empty or missing value
     * keeps the default {1,1}. The result has two slots, so the string holds at most two entries,
     * and a non-numeric entry makes Integer.parseInt throw NumberFormatException.
     */
    public int[] getPlaySpeeds() {
        int[] iArr = {1, 1};
        String string = getString("long_audio.play_speed", "");
        if (!TextUtils.isEmpty(string)) {
            String[] split = string.split(",");
            for (int i = 0; i < split.length; i++) {
                iArr[i] = Integer.parseInt(split[i]);
            }
        }
        return iArr;
    }

    public int[] getPlaySpeedsFromConfig() {
        int[] iArr = {1, 1};
        String stringOrDefault = GlobalVariableAccess.getInstance().getStringOrDefault(10118, "");
        if (!TextUtils.isEmpty(stringOrDefault)) {
            String[] split = stringOrDefault.split(",");
            for (int i = 0; i < split.length; i++) {
                iArr[i] = Integer.parseInt(split[i]);
            }
        }
        return iArr;
    }

    public void setRecentPlayUploadTime(@IntRange(from = 0) long j) {
        putLong(PREF_KEY_PLAY_UPLOAD_TIME + CommonEnvManager.getUserId(), j);
    }

    /**
     * The boxed value is unboxed, so l must not be null.
     */
    public void setAutoReceiveTime(@IntRange(from = 0) Long l) {
        putLong(getAutoReceiveTimeKey(), l.longValue());
    }
}
