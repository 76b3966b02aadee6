/*
 * Reads the system minors-mode values from Settings.Secure, plus a debug-only test switch from
 * Settings.Global, and registers content observers that call a listener when those keys change.
 * Each read falls back to a default, 0 or false, on a null context or any Throwable, so callers
 * see unsupported or disabled instead of an exception. While debug logging is on and the test
 * switch equals 1, both support and enabled report true. An optional system exit page can be
 * opened by intent action, only after support is confirmed and some activity resolves the intent.
 * Each static method first calls the SwordProxy hook and returns its result when it reports
 * isSupported.
 */
package com.zaltatro.common.youngmode.minors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 与系统"未成年人模式"能力交互的统一入口。
 * 在不支持/异常环境下通过宽容的默认值降级处理。
 */
public final class MinorsModeSystemApi {

    public interface CredentialResultCallback {
      
    }

    /**
     * 设置变化回调（泛化键值）。
     */
    public interface OnSettingChangeListener {
        /**
         * Receives the key of the changed setting; MinorsModeManager ignores it and runs a full
         * sync.
         */
        void onSettingChanged(String key);
    }

    /**
     * 当前是否支持未成年人模式。
     */
    public static boolean isMinorsModeSupported(@Nullable Context context) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(context, null, 428367153440296L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Support needs the secure value to equal exactly 1; any other value, a missing key or a
        // failed read means unsupported, unless debug logging is on and the test switch is 1.
        return getSecureInt(context, "minors_mode", 0) == 1 || (DebugLog.anyLogEnabled && isMinorsModeTestEnabled(context));
    }

    /**
     * 是否处于系统未成年人模式。
     */
    public static boolean isMinorsModeEnabled(@Nullable Context context) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(context, null, 428371448407593L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Read from its own key, so support and enabled are independent: support 1 with enabled 0
        // means available but off.
        return getSecureInt(context, "minors_mode_enabled", 0) == 1 || (DebugLog.anyLogEnabled && isMinorsModeTestEnabled(context));
    }

    private static boolean isMinorsModeTestEnabled(@Nullable Context context) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(context, null, 428375743374890L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (context == null) {
            return false;
        }
        try {
            // Read from the Global table, not Secure, and only consulted while debug logging is
            // on.
            return Settings.Global.getInt(context.getContentResolver(), "kg_minors_mode_test", 0) == 1;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * 尝试获取当前年龄段（无法获取返回 0）。
     */
    public static int getAgeRange(@Nullable Context context) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(context, null, 428384333309484L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // The value is passed through unchanged; 0 stands both for a stored 0 and for a value that
        // could not be read.
        return getSecureInt(context, "minors_mode_age_range", 0);
    }

    private static int getSecureInt(@Nullable Context context, String str, int i) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(context, str, Integer.valueOf(i), null, 428388628276781L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // A null context returns the caller's default with no log.
        if (context == null) {
            return i;
        }
        try {
            // Any Throwable from the resolver is logged and replaced by the default.
            return Settings.Secure.getInt(context.getContentResolver(), str, i);
        } catch (Throwable th) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("MinorsMode", "getSecureInt fail, key=" + str + ", " + th.getMessage());
            }
            return i;
        }
    }

    /**
     * 退出未成年人模式页面（可选）。
     */
    public static boolean launchExitPage(@Nullable Context context) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(context, null, 428422988015661L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return launchOptionalPage(context, "com.android.action.EXIT_MINORS_MODE");
    }

    private static boolean launchOptionalPage(@Nullable Context context, String str) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(context, str, null, 428427282982958L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Nothing is started unless the system reports support.
        if (context == null || !isMinorsModeSupported(context)) {
            return false;
        }
        try {
            Intent intent = new Intent(str);
            // Checking resolution first returns false when no activity handles the action, instead
            // of reaching startActivity.
            if (!canResolveIntent(context, intent)) {
                return false;
            }
            if (!(context instanceof Activity)) {
                // The flag is added only when the context is not an Activity.
                intent.addFlags(268435456);
            }
            context.startActivity(intent);
            return true;
        } catch (Throwable th) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("MinorsMode", "launchOptionalPage fail, action=" + str + ", " + th.getMessage());
                return false;
            }
            return false;
        }
    }

    private static boolean canResolveIntent(Context context, Intent intent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(context, intent, null, 428431577950255L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        try {
            // resolveActivity with flags 0 returns null when no activity matches, which becomes
            // false.
            return context.getPackageManager().resolveActivity(intent, 0) != null;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * 监听系统是否进入未成年人模式。
     */
    @Nullable
    public static ContentObserver registerEnabledObserver(@Nullable Context context, @NonNull Handler handler, @NonNull OnSettingChangeListener onSettingChangeListener) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(context, handler, onSettingChangeListener, null, 428392923244078L);
            if (proxyResult.isSupported) {
                return (ContentObserver) proxyResult.result;
            }
        }
        return registerSettingObserver(context, "minors_mode_enabled", handler, onSettingChangeListener);
    }

    /**
     * 监听系统年龄段变化。
     */
    @Nullable
    public static ContentObserver registerAgeRangeObserver(@Nullable Context context, @NonNull Handler handler, @NonNull OnSettingChangeListener onSettingChangeListener) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(context, handler, onSettingChangeListener, null, 428397218211375L);
            if (proxyResult.isSupported) {
                return (ContentObserver) proxyResult.result;
            }
        }
        return registerSettingObserver(context, "minors_mode_age_range", handler, onSettingChangeListener);
    }

    @Nullable
    private static ContentObserver registerSettingObserver(@Nullable Context context, String str, @NonNull Handler handler, @NonNull OnSettingChangeListener onSettingChangeListener) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(context, str, handler, onSettingChangeListener, null, 428401513179176L);
            if (proxyResult.isSupported) {
                return (ContentObserver) proxyResult.result;
            }
        }
        if (context == null) {
            return null;
        }
        try {
            // Watches only the exact Secure URI of the key (no descendants), with callbacks
            // delivered on the given handler.
            Uri uriFor = Settings.Secure.getUriFor(str);
            ContentObserver observer = new ContentObserver(handler) {
                @Override
                public void onChange(boolean z, @Nullable Uri uri) {
                    if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Boolean.valueOf(z), uri, this, 428251189321261L).isSupported) {
                        return;
                    }
                    // A null uri is also accepted, so a notification without a uri still reaches
                    // the listener.
                    if (uriFor.equals(uri) || uri == null) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("MinorsMode", "onChange key=" + str + ", uri=" + uri);
                        }
                        onSettingChangeListener.onSettingChanged(str);
                    }
                }
            };
            // Registration is the last step; any failure in the try returns null, and the caller
            // keeps that null.
            context.getContentResolver().registerContentObserver(uriFor, false, observer);
            return observer;
        } catch (Throwable th) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("MinorsMode", "registerObserver fail, key=" + str + ", " + th.getMessage());
                return null;
            }
            return null;
        }
    }

    @Nullable
    public static ContentObserver registerTestModeObserver(@Nullable Context context, @NonNull Handler handler, @NonNull OnSettingChangeListener onSettingChangeListener) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(context, handler, onSettingChangeListener, null, 428380038342187L);
            if (proxyResult.isSupported) {
                return (ContentObserver) proxyResult.result;
            }
        }
        // Registered only while debug logging is on, matching the read of the test switch, which
        // is also gated on logging.
        if (context == null || !DebugLog.anyLogEnabled) {
            return null;
        }
        try {
            final Uri uriFor = Settings.Global.getUriFor("kg_minors_mode_test");
            ContentObserver observer = new ContentObserver(handler) {
                @Override
                public void onChange(boolean z, @Nullable Uri uri) {
                    if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Boolean.valueOf(z), uri, this, 428435872918056L).isSupported) {
                        return;
                    }
                    // No uri filter here, unlike registerSettingObserver; every change
                    // notification calls the listener with the test key.
                    onSettingChangeListener.onSettingChanged("kg_minors_mode_test");
                }
            };
            context.getContentResolver().registerContentObserver(uriFor, false, observer);
            return observer;
        } catch (Throwable th) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("MinorsMode", "registerTestMinorsModeObserver fail: " + th.getMessage());
                return null;
            }
            return null;
        }
    }
}
