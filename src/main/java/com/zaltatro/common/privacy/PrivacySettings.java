/*
 * Stores the user's privacy choices as booleans in the private SharedPreferences file
 * privacy_policy, one key per setting. One instance is built on the first getInstance call through
 * a holder class, and its constructor takes the Context from ActionType.getContext(). The getters
 * default to enabled for the interactive, personalize, push and recommend settings, to false for
 * the basic-mode flag and to the caller's value for the agree flag. The setters write with commit,
 * which saves synchronously on the calling thread. Each public method first asks the proxy and
 * returns its result when the proxy reports the call as supported.
 */
package com.zaltatro.common.privacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PrivacySettings {
    /**
     * Opened once in the constructor and shared by every getter and setter.
     */
    private final SharedPreferences prefs;

    private PrivacySettings() {
        Context context = ActionType.getContext();

        // Each getter and its setter must use exactly the same key string, or the stored value is
        // never read back.
        prefs = context.getSharedPreferences("privacy_policy", Context.MODE_PRIVATE);
    }

    public static PrivacySettings getInstance() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 528280985098L);
            if (result.isSupported) {
                return (PrivacySettings) result.result;
            }
        }
        // The holder class loads only on first use, so the preferences file is opened then, and
        // JVM class initialization guarantees a single instance even with concurrent first
        // callers.
        return SingletonHolder.getInstance();
    }

    public boolean isInteractiveEnabled() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 575525625869L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A missing key reads as true, so this setting is on until it is explicitly turned off.
        return prefs.getBoolean("is_interactive_enable", true);
    }

    public boolean isPersonalizeEnabled() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 549755821583L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return prefs.getBoolean("is_personalize_enable", true);
    }

    public boolean isNewInstallPrevBasicMode() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 545460854286L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Reads false when the flag was never written.
        return prefs.getBoolean("new_install_prev_basic_mode", false);
    }

    public boolean isNewInstallPrevAgree(boolean defaultValue) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(defaultValue, this, 536870919692L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The caller decides the fallback returned when the flag was never stored.
        return prefs.getBoolean("new_install_prev_agree", defaultValue);
    }

    public boolean isPushEnabled() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 566935691275L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return prefs.getBoolean("is_push_enable", true);
    }

    public boolean isRecommendEnabled() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 558345756681L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return prefs.getBoolean("is_recommend_enable", true);
    }

    public void setInteractiveEnabled(boolean interactiveEnabled) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(interactiveEnabled, this, 579820593166L).isSupported) {
            return;
        }
        // commit writes to disk before returning; its success flag is discarded.
        prefs.edit().putBoolean("is_interactive_enable", interactiveEnabled).commit();
    }

    public void setPersonalizeEnabled(boolean personalizeEnabled) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(personalizeEnabled, this, 554050789384L).isSupported) {
            return;
        }
        prefs.edit().putBoolean("is_personalize_enable", personalizeEnabled).commit();
    }

    /**
     * The lint suppression covers the deliberate use of commit instead of apply.
     */
    @SuppressLint("ApplySharedPref")
    public void setNewInstallPrevBasicMode(boolean prevInstall) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(prevInstall, this, 541165886989L).isSupported) {
            return;
        }
        prefs.edit().putBoolean("new_install_prev_basic_mode", prevInstall).commit();
    }

    @SuppressLint("ApplySharedPref")
    public void setNewInstallPrevAgree(boolean prevInstall) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(prevInstall, this, 532575952395L).isSupported) {
            return;
        }
        prefs.edit().putBoolean("new_install_prev_agree", prevInstall).commit();
    }

    public void setPushEnabled(boolean pushEnabled) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(pushEnabled, this, 571230658572L).isSupported) {
            return;
        }
        prefs.edit().putBoolean("is_push_enable", pushEnabled).commit();
    }

    public void setRecommendEnabled(boolean recommendEnabled) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(recommendEnabled, this, 562640723978L).isSupported) {
            return;
        }
        prefs.edit().putBoolean("is_recommend_enable", recommendEnabled).commit();
    }

    /**
     * Initialization-on-demand holder: INSTANCE is created when getInstance first touches this
     * class.
     */
    private static class SingletonHolder {
        private static final PrivacySettings INSTANCE = new PrivacySettings();

        static PrivacySettings getInstance() {
            return INSTANCE;
        }
    }
}
