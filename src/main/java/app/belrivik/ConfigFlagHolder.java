/*
 * A lazily created singleton that reads the listenSwitchMusicCover config string once, in its
 * constructor, and reports whether it equals "1". The value is cached in the instance, so
 * isConfigEnabled does not see config changes made after the first getInstance call.
 */
package app.belrivik;

import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;

import app.realtime.BaseConfigManager;
import app.realtime.ConfigManager2;

public class ConfigFlagHolder {

    /**
     * volatile so that double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ConfigFlagHolder instance;
    private String configValue = "";

    private ConfigFlagHolder() {
        BaseConfigManager configManager = ConfigManager2.getInstance();
        configValue = configManager.getString(CommonConfigKeys.listenSwitchMusicCover);
    }

    public static ConfigFlagHolder getInstance() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg((Object)null, 370535419473447L);
            if (proxy.isSupported) {
                return (ConfigFlagHolder)proxy.result;
            }
        }

        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (ConfigFlagHolder.class) {
                if (instance == null) {
                    instance = new ConfigFlagHolder();
                }
            }
        }

        return instance;
    }

    public boolean isConfigEnabled() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 370539714441248L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }

        // Only the exact string "1" enables this; a null config value gives false.
        return TextUtils.equals(configValue, "1");
    }
}
