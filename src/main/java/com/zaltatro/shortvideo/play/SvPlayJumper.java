/*
 * Opens the in-app short-video play plugin from fragments or contexts. Each entry point first
 * consults SwordProxy when SwordSwitches.switches3 is set, using its own fixed key. If the proxy
 * reports the call as supported, the local body is skipped. Otherwise the plugin is loaded through
 * SvModule.InAppPlay, and the subscriber callback forwards the call to the plugin app. Load errors
 * go to SimpleErrorAction1. The shorter start and startForResult overloads call the longer ones
 * with fragmentFullTheme set to false. loadPlugin exposes the load as an Observable, sync or async
 * by flag, and asyncInit only calls the module's init.
 */
package com.zaltatro.shortvideo.play;

import android.content.Context;
import android.os.Bundle;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.fanxing.delegate.SimpleErrorAction1;
import com.zaltatro.shortvideo.SvModule;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.Observable;
import rx.functions.Action1;

public class SvPlayJumper {
    public static void start(final int id, final AbsFrameworkFragment host, final Bundle args) {
        // A null switches3 skips the proxy entirely. Otherwise an isSupported result means the
        // proxy handled the call, and nothing below runs.
        if (SwordSwitches.switches3 == null
            || !SwordProxy.proxy3Arg(id, host, args, null, 308649236319262L).isSupported) {
            // The forward happens inside the subscriber callback, so it runs only once the load
            // emits the plugin, not before start returns.
            SvModule.InAppPlay.getInstance().loadAsync().subscribe(new Action1<ISvPlayPluginApp>() {
                @Override
                public void call(ISvPlayPluginApp iSvPlayPluginApp) {
                    // The callback repeats the proxy check with the plugin and the callback
                    // instance as its arguments, so it can be bypassed separately from the outer
                    // call.
                    if (SwordSwitches.switches3 == null
                        || !SwordProxy.proxy1Arg(iSvPlayPluginApp, this, 308644941351965L).isSupported) {
                        // A null plugin drops the request with no error.
                        if (iSvPlayPluginApp != null) {
                            iSvPlayPluginApp.getPluginApp().start(id, host, args);
                        }
                    }
                }
            }, new SimpleErrorAction1());
        }
    }

    /**
     * Same as the five-argument overload with fragmentFullTheme false; reqCode is passed through
     * to the plugin unchanged.
     */
    public static void startForResult(int id, Context context, Bundle bundle, int reqCode) {
        if (SwordSwitches.switches3 == null
            || !SwordProxy.proxy4Arg(id, context, bundle, reqCode, null, 308662121221657L).isSupported) {
            startForResult(id, context, bundle, false, reqCode);
        }
    }

    /**
     * The arguments are final because the anonymous callback captures them for use after the
     * plugin loads.
     */
    public static void startForResult(final int id, final Context context, final Bundle args, final boolean fragmentFullTheme, final int reqCode) {
        if (SwordSwitches.switches3 == null
            || !SwordProxy.proxy5Arg(id, context, args, fragmentFullTheme, reqCode, null, 308666416188954L).isSupported) {
            SvModule.InAppPlay.getInstance().loadAsync().subscribe(new Action1<ISvPlayPluginApp>() {
                @Override
                public void call(ISvPlayPluginApp iSvPlayPluginApp) {
                    if (SwordSwitches.switches3 == null
                        || !SwordProxy.proxy1Arg(iSvPlayPluginApp, this, 308636351417371L).isSupported) {
                        if (iSvPlayPluginApp != null) {
                            iSvPlayPluginApp.getPluginApp().startForResult(id, context, args, fragmentFullTheme, reqCode);
                        }
                    }
                }
            }, new SimpleErrorAction1());
        }
    }

    /**
     * Same as the four-argument overload with fragmentFullTheme false.
     */
    public static void start(int id, Context context, Bundle bundle) {
        if (SwordSwitches.switches3 == null
            || !SwordProxy.proxy3Arg(id, context, bundle, null, 308653531286559L).isSupported) {
            start(id, context, bundle, false);
        }
    }

    public static void start(final int id, final Context context, final Bundle args, final boolean fragmentFullTheme) {
        if (SwordSwitches.switches3 == null
            || !SwordProxy.proxy4Arg(id, context, args, fragmentFullTheme, null, 308657826254360L).isSupported) {
            SvModule.InAppPlay.getInstance().loadAsync().subscribe(new Action1<ISvPlayPluginApp>() {
                @Override
                public void call(ISvPlayPluginApp iSvPlayPluginApp) {
                    if (SwordSwitches.switches3 == null
                        || !SwordProxy.proxy1Arg(iSvPlayPluginApp, this, 308640646384668L).isSupported) {
                        if (iSvPlayPluginApp != null) {
                            iSvPlayPluginApp.getPluginApp().start(id, context, args, fragmentFullTheme);
                        }
                    }
                }
            }, new SimpleErrorAction1());
        }
    }

    /**
     * A supported proxy result replaces the whole method and is cast unchecked to Observable.
     * Otherwise flag true selects loadSync and false selects loadAsync.
     */
    public static Observable<ISvPlayPluginApp> loadPlugin(boolean flag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult utility = SwordProxy.proxy1Arg(flag, null, 308670711156251L);
            if (utility.isSupported) {
                return (Observable) utility.result;
            }
        }
        if (!flag) {
            return SvModule.InAppPlay.getInstance().loadAsync();
        }
        return SvModule.InAppPlay.getInstance().loadSync();
    }

    /**
     * Only calls the module's init; none of the start methods call it first.
     */
    public static void asyncInit() {
        if (SwordSwitches.switches3 == null
            || !SwordProxy.proxy0Arg(null, 308675006123548L).isSupported) {
            SvModule.InAppPlay.getInstance().init();
        }
    }
}
