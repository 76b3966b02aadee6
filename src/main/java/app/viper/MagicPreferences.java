/*
 * Reads and writes the progress values of the magic sliders in the preferences file
 * "music_magic_pref", through one shared instance. Until a key is written, each getter returns a
 * built-in default: 0 for chorus and stretch, 0.9 for accompany, and 3 for speed magic and stretch
 * magic. This class has setters for chorus, accompany and stretch only; it only reads the
 * speed_magic_progress and stretch_magic_progress keys. Every method except the constructor first
 * offers its call to SwordProxy when SwordSwitches.switches3 is non-null.
 */
package app.viper;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.zaltatro.common.preferences.CachedSharedPreferences;

public class MagicPreferences extends CachedSharedPreferences {



    /**
     * The name selects the backing preferences file; the shared instance uses music_magic_pref.
     */
    public MagicPreferences(String name) {
        super(name);
    }

    public static MagicPreferences getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 245770914168862L);
            if (result.isSupported) {
                return (MagicPreferences) result.result;
            }
        }
        return InstanceHolder.getInstance();
    }

    /**
     * Stored as an int under music_accompany_chorus_progress, the same key that setChorusProgress
     * writes.
     */
    public int getChorusProgress() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245904058157085L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        return getInt("music_accompany_chorus_progress", 0);
    }

    /**
     * The only float value here; it defaults to 0.9 when unset and is written by
     * setAccompanyProgress under music_accompany_progress.
     */
    public float getAccompanyProgress() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245912648091679L);
            if (result.isSupported) {
                return (float) result.result;
            }
        }
        return getFloat("music_accompany_progress", 0.9f);
    }

    /**
     * Shares its key with setStretchProgress, which is a different key from the
     * stretch_magic_progress read by getStretchMagicProgress.
     */
    public int getStretchProgress() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245895468222491L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        return getInt("music_accompany_stretch_progress", 0);
    }

    public int getSpeedMagicProgress() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245856813516314L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        // The default 3 applies while the key is absent from the file.
        return getInt("speed_magic_progress", 3);
    }

    public int getStretchMagicProgress() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245886878287897L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        return getInt("stretch_magic_progress", 3);
    }

    public void setChorusProgress(@IntRange(from = Integer.MIN_VALUE) int progress) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(progress, this, 245899763189788L);
            if (result.isSupported) {
                return;
            }
        }
        putInt("music_accompany_chorus_progress", progress);
    }

    /**
     * Stored with putFloat, so it has to be read back through the float getter,
     * getAccompanyProgress, not through an int read of the same key.
     */
    public void setAccompanyProgress(@FloatRange(from = Float.MIN_VALUE) float progress) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(progress, this, 245908353124382L);
            if (result.isSupported) {
                return;
            }
        }
        putFloat("music_accompany_progress", progress);
    }

    public void setStretchProgress(@IntRange(from = Integer.MIN_VALUE) int progress) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(progress, this, 245891173255194L);
            if (result.isSupported) {
                return;
            }
        }
        putInt("music_accompany_stretch_progress", progress);
    }

    /**
     * Lazy holder: the instance is created on the first getInstance call.
     */
    private static class InstanceHolder {

        private static final MagicPreferences instance = new MagicPreferences("music_magic_pref");

        static MagicPreferences getInstance() {
            return instance;
        }

    }
}
