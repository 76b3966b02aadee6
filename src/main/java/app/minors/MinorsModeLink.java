/*
 * Keeps three values in one preference store named "minors_mode_link": an int age range and two
 * booleans. Each value is read with a default through the base class's getInt or getBoolean and
 * written through putInt or putBoolean. Every method first offers the call to SwordProxy when
 * SwordSwitches.switches5 is non-null, and returns the proxy's result if it reports isSupported;
 * only otherwise does the local code run.
 */
package app.minors;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MinorsModeLink extends CachedSharedPreferences {

    /**
     * The constructor is public, so callers can build a separate instance over any store name,
     * while getInstance always uses "minors_mode_link".
     */
    public MinorsModeLink(String name) {
        super(name);
    }

    /**
     * The field is volatile so that a thread which sees a non-null instance in the unlocked check
     * also sees a fully built object.
     */
    private static volatile MinorsModeLink instance;

    public static MinorsModeLink getInstance() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(null, 428440167885353L);
            if (result.isSupported) {
                return (MinorsModeLink) result.result;
            }
        }
        // The outer test skips the lock once the instance exists, and the inner test stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (MinorsModeLink.class) {
                if (instance == null) {
                    instance = new MinorsModeLink("minors_mode_link");
                }
            }
        }
        return instance;
    }

    public int getLastAgeRange() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 428453052787244L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Returns 0 while the key has never been written.
        return getInt("last_age_range", 0);
    }

    public void setLastAgeRange(int range) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Integer.valueOf(range), this, 428457347754541L).isSupported) {
            return;
        }
        putInt("last_age_range", range);
    }

    public boolean isLastSystemEnabled() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 428444462852650L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Stays false until setLastSystemEnabled stores a value; link_owns_teenager has the same
        // false default.
        return getBoolean("last_system_enabled", false);
    }

    public void setLastSystemEnabled(boolean enabled) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(enabled), this, 428448757819947L).isSupported) {
            return;
        }
        putBoolean("last_system_enabled", enabled);
    }

    public boolean isLinkOwnsTeenager() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 428461642721838L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return getBoolean("link_owns_teenager", false);
    }

    public void setLinkOwnsTeenager(boolean ownsTeenager) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(ownsTeenager), this, 428465937689135L).isSupported) {
            return;
        }
        putBoolean("link_owns_teenager", ownsTeenager);
    }
}
