/*
 * Abstract fee task over songs. Its static isCloudEnabled reports a config flag read once when the
 * class loads, unless SwordProxy supplies the result.
 */
package com.zaltatro.framework.valrenix;

import app.realtime.ConfigManager2;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.valrenix.framework.FeeTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class CloudMusicTask extends FeeTask<KGSong> {
    /**
     * Both flags are read once when the class loads, defaulting to false, so later config changes
     * are not seen. isCloudEnabled returns defaultEnabled, which comes from the
     * DISABLE_FAV_FORBIDDEN_SONG key.
     */
    private static final boolean wlEnabled = ConfigManager2.getInstance().getBoolean(KGConfigKeys.DISABLE_CLOUD_FORBIDDEN_SONG, false);
    private static final boolean defaultEnabled = ConfigManager2.getInstance().getBoolean(KGConfigKeys.DISABLE_FAV_FORBIDDEN_SONG, false);


    public interface onDismissListener {
    }

    public static boolean isCloudEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 367301309051430L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return defaultEnabled;
    }

}
