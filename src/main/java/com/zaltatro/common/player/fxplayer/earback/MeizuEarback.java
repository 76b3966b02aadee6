/*
 * Meizu back end driven through AudioManager string parameters. isMeizuSupport queries the
 * ears_back parameter and counts it as supported only when the value parses to 1. The constructor
 * caches that result for isSupport, and open and close write ears_back=on and ears_back=off.
 * EarBackUtil also calls the static check to send devices of unknown type here.
 */
package com.zaltatro.common.player.fxplayer.earback;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MeizuEarback extends EarBackImpl {
    static final String TAG = "FxEarBack/MeizuEarback";
    private AudioManager mAudioManager;
    /**
     * Fixed at construction, so a later change in the device parameter is not seen.
     */
    private boolean isSupport = false;

    MeizuEarback(Context context) {
        // No method here uses playEarBack, so none is passed.
        super(null);
        this.isSupport = isMeizuSupport(context);
        // "audio" is the Context.AUDIO_SERVICE name.
        this.mAudioManager = (AudioManager) context.getSystemService("audio");
    }

    public static boolean isMeizuSupport(Context context) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(context, null, 580477715926064L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Returns false instead of throwing when the service is unavailable.
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        if (audioManager == null) {
            Log.e("KaraokeSupportWrapper", "Error: cannot get AudioManager service!");
            return false;
        }
        String parameters = audioManager.getParameters("ears_back");
        // Examples: "1" gives true; "0", "" and a non-numeric value such as "on" give false, the
        // last because parseIntSafely falls back to -1.
        boolean z = !"".equals(parameters) && parseIntSafely(parameters, -1) == 1;
        return z;
    }

    /**
     * Returns the default for null or empty input and for anything Integer.parseInt rejects, such
     * as " 1" with a leading space or a value beyond int range. "007" parses to 7.
     */
    public static int parseIntSafely(String str, int i) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy2Arg(str, Integer.valueOf(i), null, 580482010893361L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        if (TextUtils.isEmpty(str)) {
            return i;
        }
        try {
            return Integer.parseInt(str);
        } catch (Throwable e) {
            return i;
        }
    }

    public void close() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 580499190762549L).isSupported) {
            return;
        }
        // Writes the parameter whether or not isSupport is true.
        this.mAudioManager.setParameters("ears_back=off");
        Log.i(TAG, "close!");
    }

    public int[] getBestPlayParam() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 580512075664944L);
            if (proxyOneArg.isSupported) {
                return (int[]) proxyOneArg.result;
            }
        }
        // Returns an empty array rather than null, so callers get no preferred parameters but need
        // no null check.
        return new int[0];
    }

    public int[] getBestRecordParam() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 580507780697143L);
            if (proxyOneArg.isSupported) {
                return (int[]) proxyOneArg.result;
            }
        }
        return new int[0];
    }

    public int getEarBackType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 580490600827955L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // 6 matches EarBackType_Meizu.
        return 6;
    }

    public boolean isSupport() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 580486305860658L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return this.isSupport;
    }

    public void open() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 580494895795252L).isSupported) {
            return;
        }
        this.mAudioManager.setParameters("ears_back=on");
        Log.i(TAG, "open!");
    }

    public void release() {
        if (SwordSwitches.switches6 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 580516370632241L).isSupported;
        }
    }

    public void setVolume(int i) {
        if (SwordSwitches.switches6 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(Integer.valueOf(i), this, 580503485729846L).isSupported;
        }
    }
}
