/*
 * Holds one MmkvPreferences store named "RingMultiProcess_Preferences" and exposes it plus a
 * helper that writes longs. The store is created inside the Holder class's static initializer, so
 * it is built on the first getPrefs call, once per class loader, under Java class-initialization
 * rules.
 */
package ringtone;

import android.content.SharedPreferences;

import app.storage4.MmkvPreferences;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RingPrefs {

    private final MmkvPreferences prefs;

    private RingPrefs() {
        this.prefs = new MmkvPreferences("RingMultiProcess_Preferences", 2);
    }

    /**
     * Holder is only initialized when getInstance is first called, which defers creating the
     * store.
     */
    private static class Holder {
        private static final RingPrefs INSTANCE = new RingPrefs();

        static RingPrefs getInstance() {
            return INSTANCE;
        }
    }

    public static MmkvPreferences getPrefs() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 415568150707244L);
            if (result.isSupported) {
                return (MmkvPreferences) result.result;
            }
        }
        return RingPrefs.Holder.getInstance().prefs;
    }

    public static SharedPreferences.Editor putLongPref(String key, long value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, value, null, 415602510446124L);
            if (result.isSupported) {
                return (SharedPreferences.Editor) result.result;
            }
        }
        // Goes through getPrefs, so the store is created on first use here too; the editor
        // returned by putLong is passed back unchanged.
        return getPrefs().putLong(key, value);
    }

}
