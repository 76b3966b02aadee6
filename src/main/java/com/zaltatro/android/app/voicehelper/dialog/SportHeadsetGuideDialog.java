/*
 * A bottom sheet dialog that inflates one layout as its content and reports a trace event each
 * time it is shown. When it detaches, it tears down its web view and web logic proxy and clears a
 * first-show preference flag. Calls from page script arrive through the nested JavaWebExternal
 * bridge, which either closes the dialog or forwards the command to the dialog's web logic proxy.
 * Most methods first ask SwordProxy whether it handles the call when SwordSwitches.switches1 is
 * set, and if it does they return the proxied result instead of running their own body.
 */
package com.zaltatro.android.app.voicehelper.dialog;

import app.stats.EasyTraceReporter;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.zaltatro.android.R;
import com.zaltatro.android.app.flexowebview.KugouLogicWebLogicProxy;
import com.zaltatro.android.common.widget.KGWebView;
import com.zaltatro.common.datacollect.view.web.DataCollectWebExternal;
import com.zaltatro.common.dialog.control.DialogAuthorityAnnotation;
import com.zaltatro.common.dialog8.BottomDialog;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

import org.json.JSONException;

@DialogAuthorityAnnotation(authority = 100.5f)
public class SportHeadsetGuideDialog extends BottomDialog {
    private FrameLayout containerView;
    private KGWebView webView;
    private KugouLogicWebLogicProxy webLogicProxy;

    /**
     * The check and the dismiss are posted to the main thread, so a call from a JavaScript bridge
     * thread still touches the dialog only there. The isShowing check means a second call after
     * the dialog is gone does nothing.
     */
    public void dismissIfShowing() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 102271762776075L).isSupported) {
            return;
        }
        ThreadUtils2.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (SportHeadsetGuideDialog.this.isShowing()) {
                    SportHeadsetGuideDialog.this.dismiss();
                }
            }
        });
    }

    /**
     * This returns null once onDetachedFromWindow has cleared the field, so callers such as the
     * bridge must check for null before using it.
     */
    public KugouLogicWebLogicProxy getWebLogicProxy() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 102267467808778L);
            if (result.isSupported) {
                return (KugouLogicWebLogicProxy) result.result;
            }
        }
        return webLogicProxy;
    }

    /**
     * The constructor is protected, so instances are created only from this package or from
     * subclasses.
     */
    protected SportHeadsetGuideDialog() {
        super(null);
    }

    @Override
    public View[] getInitialViews() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 102258877874184L);
            if (result.isSupported) {
                return (View[]) result.result;
            }
        }
        // The layout is inflated without a parent, so its root layout params are not applied at
        // inflation; the one-element array is the dialog's whole content.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View root = inflater.inflate(R.layout.kg_sport_headset_guide_dialog, null);

        return new View[]{root};
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The web view is removed from its container before destroy(), so a destroyed view is not
        // left in the hierarchy; both fields are checked because either may never have been set.
        if (containerView != null && webView != null) {
            containerView.removeView(webView);
            webView.destroy();
        }
        // Nulling the proxy after onDestroy makes getWebLogicProxy return null, so late bridge
        // calls fall through to an empty string instead of reaching a destroyed proxy.
        if (webLogicProxy != null) {
            webLogicProxy.onDestroy();
            webLogicProxy = null;
        }
        // This runs on every detach, however the dialog was closed, so the flag is false from the
        // first time the dialog goes away.
        DefaultPrefs.getInstance().setBluetoothM53DialogFirstShow(false);
    }

    @Override
    public void show() {
        super.show();
        // One trace event is sent per show() call, after the base class has shown the dialog.
        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.SPORT_HEADSET_GUIDE_DIALOG_SHOW));
    }

    /**
     * The class is static and holds only a weak reference, so a web view that keeps this
     * JavaScript interface object does not keep the dialog alive.
     */
    private static class JavaWebExternal extends DataCollectWebExternal {
        private final WeakReference<SportHeadsetGuideDialog> weakReference;

        public JavaWebExternal(SportHeadsetGuideDialog dialog) {
            weakReference = new WeakReference<>(dialog);
        }

        @JavascriptInterface
        @Override
        public String superCall(int cmd, String data) throws JSONException {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(cmd, data, this, 102164388592138L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // The base class sees every command first, including 247. Its return value is
            // discarded, and the result comes only from the branch below.
            super.superCall(cmd, data);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("SportHeadsetGuideDialog", "cmd " + cmd + ", " + data);
            }
            // An empty string comes back when the dialog has been collected, when there is no
            // proxy, or for cmd 247, which dismisses the dialog and then returns "".
            if (weakReference.get() != null) {
                // command 247 closes the dialog, everything else goes to the web logic proxy
                if (cmd == 247) {
                    weakReference.get().dismissIfShowing();
                } else if (weakReference.get().getWebLogicProxy() != null) {
                    return weakReference.get().getWebLogicProxy().superCall(cmd, data);
                }
            }
            return "";
        }

        @JavascriptInterface
        @Override
        public String superCall(int cmd) throws JSONException {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(cmd, this, 102168683559435L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            super.superCall(cmd);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("SportHeadsetGuideDialog", "cmd " + cmd);
            }
            // This overload has no close command: every cmd goes to the proxy while the dialog and
            // proxy both exist, and otherwise the result is "".
            if (weakReference.get() != null && weakReference.get().getWebLogicProxy() != null) {
                return weakReference.get().getWebLogicProxy().superCall(cmd);
            }
            return "";
        }
    }
}
