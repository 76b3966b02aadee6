/*
 * Opens a scheme string either through a mapped SchemeTarget or as a plain URL, tracing each
 * successful path. openSchemeWithCallback asks findEntry for a target; with none, the string goes
 * out as a VIEW intent. For a target whose package is not installed, type-two targets succeed
 * through the callback without launching, and others get a false callback but are still launched.
 * Every method except the constructor calls SwordProxy when switches1 is set. Where a method
 * returns a value, a supported result replaces its body.
 */
package app.scheme;

import app.stats.EasyTraceReporter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.functions.Action1;

import app.context2.AppState;
import app.uri.UriHelper;

public class SchemeOpener {
    /**
     * Used for starting activities, while traces use AppState.getContext().
     */
    private Context context;

    public SchemeOpener(final Context context) {
        this.context = context;
    }

    private boolean launchEntry(final Context context, final SchemeTarget schemeTarget) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(context, schemeTarget, this, 78284370070538L);
            if (proxy2Arg.isSupported) {
                return (Boolean) proxy2Arg.result;
            }
        }
        try {
            final Intent intent = new Intent("android.intent.action.VIEW", UriHelper.rewriteUri(Uri.parse(schemeTarget.getUrl())));
            intent.setFlags(268435456);
            context.startActivity(intent);
        }
        catch (Exception ex) {
            // Any failure in parsing, rewriting or starting the intent returns false and skips the
            // event report.
            return false;
        }
        BackgroundServiceUtil.reportEvent(FunctionPart1.OTHER_APP_LAUNCH);
        return true;
    }

    private boolean launchUrl(final Context context, final String s) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(context, s, this, 78280075103241L);
            if (proxy2Arg.isSupported) {
                return (Boolean) proxy2Arg.result;
            }
        }
        try {
            // Unlike launchEntry, this reports no event; the caller sends the trace.
            context.startActivity(new Intent("android.intent.action.VIEW", UriHelper.parseUri(s)));
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    /**
     * Without a supported proxy result this returns null for every input, so callers take the
     * plain URL path.
     */
    private SchemeTarget findEntry(final String s) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(s, this, 78275780135944L);
            if (proxy1Arg.isSupported) {
                return (SchemeTarget) proxy1Arg.result;
            }
        }
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        s.toLowerCase();
        return null;
    }

    public boolean openScheme(final String s, final String tag, final String from) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(s, tag, from, this, 78267190200846L);
            if (proxy3Arg.isSupported) {
                return (Boolean) proxy3Arg.result;
            }
        }
        // Passing a null callback means no callback is ever invoked on any path.
        return this.openSchemeWithCallback(s, tag, from, null);
    }

    public boolean openSchemeWithCallback(final String s, final String tag, final String from, final Action1<Boolean> action1) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxy4Arg = SwordProxy.proxy4Arg(s, tag, from, action1, this, 78271485168143L);
            if (proxy4Arg.isSupported) {
                return (Boolean) proxy4Arg.result;
            }
        }
        final SchemeTarget entry = this.findEntry(s);
        if (entry == null) {
            final boolean launchUrl = this.launchUrl(this.context, s);
            if (launchUrl) {
                // Trace value 3 marks a plain URL launch; 2 and 1 below mark the type-two callback
                // and a target launch.
                EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.OTHER_SCHEME_OPEN).setFo(from).setSvar1(s).setSvar2(tag).setAbsSvar3(String.valueOf(3)));
            }
            return launchUrl;
        }
        // An installed package skips the callback entirely and goes straight to launchEntry.
        if (!SystemUtils.isPackageInstalled(AppState.getContext(), entry.getPackageName())) {
            if (entry.isTypeTwo()) {
                // the trace is sent even when the callback throws
                try {
                    if (action1 != null) {
                        action1.call(Boolean.TRUE);
                    }
                }
                finally {
                    EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.OTHER_SCHEME_OPEN).setFo(from).setSvar1(s).setSvar2(tag).setAbsSvar3(String.valueOf(2)));
                }
                // Reports success without launching anything.
                return true;
            }
            // The callback receives false before the launch is tried, so it says false even if
            // launchEntry then succeeds.
            if (action1 != null) {
                action1.call(Boolean.FALSE);
            }
        }
        final boolean launchEntry = this.launchEntry(this.context, entry);
        if (launchEntry) {
            EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.OTHER_SCHEME_OPEN).setFo(from).setSvar1(s).setSvar2(tag).setAbsSvar3(String.valueOf(1)));
        }
        return launchEntry;
    }

    /**
     * Does nothing unless switches1 is set, and ignores the proxy's result.
     */
    public void warmUp() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 78297254972429L);
        }
    }
}
