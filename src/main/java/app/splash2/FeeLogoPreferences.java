/*
 * Keeps which splash logo class is in use, in a cached preference store named FeeLogoSetting,
 * through a lazily created singleton. Each method first offers the call to SwordProxy. When the
 * proxy reports support, the getters return its result and the setter skips the write.
 */
package app.splash2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.zaltatro.common.preferences.CachedSharedPreferences;

public class FeeLogoPreferences extends CachedSharedPreferences {
    /**
     * Volatile, so a set reference is seen by threads reading it.
     */
    private static volatile FeeLogoPreferences instance;

    private FeeLogoPreferences(String name) {
        super(name);
    }

    /**
     * synchronized makes the null check and creation a single step, so concurrent first callers
     * share one instance.
     */
    public synchronized static FeeLogoPreferences getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 532150743191092L);
            if (swordProxyResult.isSupported) {
                return (FeeLogoPreferences) swordProxyResult.result;
            }
        }

        if (instance == null) {
            instance = new FeeLogoPreferences("FeeLogoSetting");
        }
        return instance;
    }

    public String getCurrentLogo() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 532159333125686L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }

        // With nothing stored, the default SplashActivity matches the class ComponentStateChecker
        // treats as enabled at default state.
        return getString("cur_use_logo", "com.zaltatro.android.app.splash.SplashActivity");
    }

    public void setCurrentLogo(String logoClassName) {
        // When the proxy handles the call, the stored preference is left unchanged.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(logoClassName, this, 532155038158389L).isSupported) {
            return;
        }

        putString("cur_use_logo", logoClassName);
    }
}
