/*
 * Opens another installed app through a custom URL scheme, or its app-store page, for a package
 * and scheme prefix given by a subclass. jump and launch first check the install state through
 * isNotInstalled and isInstalled. They then hand a query string to startScheme, which appends it
 * to the prefix and starts a VIEW intent bound to that package. openMarket builds a market details
 * intent instead, and openMarketOrReport reports through JumpStatReporter when that intent cannot
 * be started. Each method first calls SwordProxy when SwordSwitches.switches3 is set, and returns
 * the proxy's result without running its own body if that result reports isSupported.
 */
package com.zaltatro.ktv.android.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.jumpstat.JumpStatReporter;
import app.uri.UriHelper;

public class AppJumpHelper {
    private String tag = "BaseJumpAppHelper";
    private String packageName;
    protected String schemeUrl;

    /**
     * Package-private, so only classes in this package, such as the singleton subclasses, create
     * instances; schemeUrl is used as a prefix that query parameters are appended to directly, as
     * with a trailing '?'.
     */
    AppJumpHelper(String packageName, String schemeUrl) {
        this.packageName = packageName;
        this.schemeUrl = schemeUrl;
    }

    public boolean isInstalled(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, this, 221667557344794L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return SystemUtils.isPackageInstalled(context, this.packageName);
    }

    public void jump(Context context) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(context, this, 221744866757148L).isSupported) {
            return;
        }
        // Delegates with jumpType 0, so the built query is type=28&jumpType=0.
        jump(context, 0);
    }

    public void jump(Context context, int jumpType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, jumpType, this, 221749161724445L).isSupported) {
            return;
        }
        // A missing target app makes the jump a silent no-op, with no store fallback.
        if (isNotInstalled(context)) {
            return;
        }
        startScheme(context, "type=28&jumpType=" + jumpType);
    }

    private void startScheme(Context context, String params) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, params, this, 221646082507805L).isSupported) {
            return;
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // NEW_TASK lets this start from a non-Activity Context such as the application
            // context, which Android otherwise rejects.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(UriHelper.parseUri(getSchemeUrl() + params));
            // Binding to the package keeps other apps that handle the same scheme from receiving
            // the intent; if the package has no matching activity, startActivity throws and the
            // exception is only reported.
            intent.setPackage(this.packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    public void launch(Context context) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(context, this, 221740571789851L).isSupported) {
            return;
        }
        if (isNotInstalled(context)) {
            return;
        }
        // Empty params open just the scheme prefix, bringing the app up without a jump target.
        startScheme(context, "");
    }

    public void openMarketOrReport(Context context, @IntRange(from = -9223372036854775808L, to = Long.MAX_VALUE) int i) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, i, this, 221783521463325L).isSupported) {
            return;
        }
        // The report is sent only when the store intent could not be started; a successful open
        // reports nothing.
        if (!openMarket(context)) {
            JumpStatReporter.report(i, null);
        }
    }

    public boolean openMarket(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, this, 221774931528731L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return openMarket(context, this.packageName);
    }

    public boolean openMarket(Context context, String packageName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, packageName, this, 221779226496028L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // true means only that startActivity returned without throwing, not that a store page
            // was shown.
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    private String getSchemeUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 221676147279388L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.schemeUrl;
    }

    private boolean isNotInstalled(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, this, 221697622116377L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return !isInstalled(context);
    }
}
