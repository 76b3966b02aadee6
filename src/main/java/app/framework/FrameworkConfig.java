/*
 * Supplies the page framework's configuration callback: layout and view ids, the title bar
 * background, the status bar height, the application context, a logger, remote config values and a
 * navigation gesture flag. Each method, including those of the returned logger, first hands its
 * arguments to SwordProxy. When SwordSwitches.switches4 is non-null and the proxy result is
 * supported, that result, cast to the declared type, is returned instead. Otherwise the local
 * default below is used. The class keeps no state, so every call recomputes or re-creates its
 * value.
 */
package app.framework;

import android.content.Context;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.R;
import com.zaltatro.common.base.IntBox;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.page.FrameworkCallbacks;
import com.zaltatro.page.core.TitleBackgroundMode;
import com.zaltatro.page.utils.LogUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.realtime.ConfigManager2;

import navbar.NavBarCompatHelper;

import titlebar.TitleBarBackground;

import app.context2.AppState;
public class FrameworkConfig implements FrameworkCallbacks.Callback {
    @Override
    public void a() {
        if (SwordSwitches.switches4 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 312364381549607L).isSupported;
        }
    }

    @Override
    public TitleBackgroundMode b() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 312347201680419L);
            // A supported proxy result replaces the default and is cast without a check, so it
            // must already hold the declared return type.
            if (swordProxyResult.isSupported) {
                return (TitleBackgroundMode) swordProxyResult.result;
            }
        }
        // A new TitleBarBackground is built on every call, so callers never share one instance.
        return new TitleBarBackground();
    }

    @Override
    public int c() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 312342906713122L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        return R.layout.comm_tool_bar;
    }

    @Override
    public boolean d() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 312330021810727L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // The value is read from ConfigManager2 on every call rather than cached, so a changed
        // enableUiRender value is seen on the next call.
        return ConfigManager2.getInstance().getBoolean(KGConfigKeys.enableUiRender);
    }

    @Override
    public int e() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 312317136908836L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        return R.id.framework_fragment_content_background;
    }

    @Override
    public boolean f() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 312368676517408L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // The default is always false; only a supported proxy result can make this return true.
        return false;
    }

    @Override
    public int g(Context context) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(context, this, 312304252006945L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        // Delegates to SystemUtils.getStatusBarHeightCompat with the caller's context rather than
        // the application context.
        return SystemUtils.getStatusBarHeightCompat(context);
    }

    @Override
    public Context getApplicationContext() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 312351496647716L);
            if (swordProxyResult.isSupported) {
                return (Context) swordProxyResult.result;
            }
        }
        // Returns the process-wide context held by AppState, not one tied to any activity.
        return AppState.getContext();
    }

    @Override
    public LogUtil.Logger getLogger() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 312325726843430L);
            if (swordProxyResult.isSupported) {
                return (LogUtil.Logger) swordProxyResult.result;
            }
        }
        // A fresh anonymous logger is created on each call. All of its output is gated by
        // DebugLog.anyLogEnabled, the same flag isDebug reports, so nothing is written while that
        // flag is off.
        return new LogUtil.Logger() {
            @Override
            public void verbose(String TAG, String msg) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(TAG, msg, this, 312295662071847L).isSupported) {
                    return;
                }
                // verbose and d both map to logDebugPair, so the two levels look the same in the
                // output.
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, msg);
                }
            }

            @Override
            public void logThrowable(Throwable throwable) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(throwable, this, 312299957039648L).isSupported) {
                    return;
                }
                // When logging is enabled, the throwable is reported through
                // reportReleaseException and also logged under the "fatal warn" tag.
                if (DebugLog.anyLogEnabled) {
                    DebugLog.reportReleaseException(throwable);
                    DebugLog.logException("fatal warn", throwable);
                }
            }

            @Override
            public void d(String TAG, String msg) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(TAG, msg, this, 312282777169956L).isSupported) {
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, msg);
                }
            }

            @Override
            public void e(String TAG, String msg) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(TAG, msg, this, 312291367104550L).isSupported) {
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    // Errors go through logErrorPair, the only level routed there.
                    DebugLog.logErrorPair(TAG, msg);
                }
            }

            @Override
            public void i(String TAG, String msg) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(TAG, msg, this, 312287072137253L).isSupported) {
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    // Info messages use logInfoWithStack, unlike d and e, which use the pair
                    // loggers.
                    DebugLog.logInfoWithStack(TAG, msg);
                }
            }

            @Override
            public boolean isDebug() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 312278482202659L);
                    if (swordProxyResult.isSupported) {
                        return (Boolean) swordProxyResult.result;
                    }
                }
                return DebugLog.anyLogEnabled;
            }
        };
    }

    @Override
    public void h(int height) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(height, this, 312360086582310L).isSupported) {
            return;
        }
        // EventBus routes events by class, so the height is wrapped in IntBox; subscribers for
        // IntBox on the default bus receive it.
        EventBus.getDefault().post(new IntBox(height));
    }

    @Override
    public boolean i() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 312372971484705L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // Like f, this defaults to false unless the proxy supplies a result.
        return false;
    }

    @Override
    public String j() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 312334316778528L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Returns the raw config string for otherparamUiRenderRomList without parsing it.
        return ConfigManager2.getInstance().getString(KGConfigKeys.otherparamUiRenderRomList);
    }

    @Override
    public boolean k() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 312355791615013L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // Only the first field of getGestureCompat's result is used, cast to Boolean and unboxed.
        return (Boolean) NavBarCompatHelper.getGestureCompat().first;
    }

    @Override
    public int l() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 312312841941539L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        return R.layout.common_background_layout;
    }

    @Override
    public int m() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 312321431876133L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        return R.id.framework_fragment_title_bar_background;
    }
}
