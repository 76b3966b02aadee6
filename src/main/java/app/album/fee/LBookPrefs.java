/*
 * Named preference store "lbook_support_pref" holding the fee voice info as a serialized string
 * plus a flag that marks the info as already requested. getInstance lazily builds one shared
 * instance with double-checked locking. The accessors read and write fixed keys through
 * CachedSharedPreferences. Every method first defers to SwordProxy when switches4 is set and the
 * proxy reports support.
 */
package app.album.fee;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.zaltatro.common.preferences.CachedSharedPreferences;

// 有声书付费语音信息的本地缓存
public class LBookPrefs extends CachedSharedPreferences {

    /**
     * Declared volatile so that a thread passing the unlocked null check sees a fully constructed
     * instance.
     */
    private static volatile LBookPrefs instance;

    public static LBookPrefs getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 350800044454436L);
            if (result.isSupported) {
                return (LBookPrefs) result.result;
            }
        }
        if (instance == null) {
            synchronized (LBookPrefs.class) {
                // The check is repeated under the lock so that two threads racing past the first
                // check still create only one instance.
                if (instance == null) {
                    instance = new LBookPrefs("lbook_support_pref");
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so stores under other file names can be built apart from the
     * shared instance.
     */
    public LBookPrefs(String name) {
        super(name);
    }

    public String getVoiceData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 350817224324128L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns "" when nothing was ever saved, which loadVoiceInfo treats as an empty cache.
        return this.getString("lbook_play_voice_data", "");
    }

    public boolean setVoiceData(String data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 350812929356327L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Passes on the boolean that putString returns.
        return this.putString("lbook_play_voice_data", data);
    }

    public void markVoiceInfoRequested() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 350804339421733L).isSupported) {
            return;
        }
        // Only ever set to true here, and no method in this class clears it.
        this.putBoolean("lbook_voice_info_requested", true);
    }


    public boolean isVoiceInfoRequested() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 350808634389030L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Reports false until markVoiceInfoRequested has run against this store.
        return this.getBoolean("lbook_voice_info_requested", false);
    }
}
