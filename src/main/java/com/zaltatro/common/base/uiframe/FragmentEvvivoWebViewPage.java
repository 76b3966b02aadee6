/*
 * Decides whether a web page URL gets the blink behaviour, and stores that decision when the page
 * receives its bundle. setBundle takes the URL from the bundle, passes it through
 * WebUrlHelper.addAntiBrush, and then asks the static isWhitelistedUrl, whose answer becomes
 * blinkConfig.
 */
package com.zaltatro.common.base.uiframe;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.ktv.android.main.help.WebUrlHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

/**
 * Page for Evvivo web content; its blink flag depends on whether the URL is whitelisted.
 */
public class FragmentEvvivoWebViewPage extends FragmentTransparentViewBasePage {
    FragmentEvvivoWebViewPage(@NonNull Context context) {
        super(context);
    }

    public static boolean isWhitelistedUrl(String url) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 426181015053867L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only pad layouts or fold screens can qualify; on any other device no URL is whitelisted.
        if (!ScreenLayoutHelper.isPadLayout() && !SystemUtils.isFoldScreen()) {
            return false;
        }
        // When all three DebugLog flags are on, every non-empty URL on such a device qualifies,
        // skipping both the feature switch and the whitelist.
        if (DebugLog.getReportLogEnabled() && DebugLog.flag16Enabled && DebugLog.getStackTraceEnabled()) {
            return true;
        }
        if (!FragmentTransparentViewBasePage.isBlinkFeatureEnabled()) {
            return false;
        }
        // The whitelist is a comma-separated list of prefixes read from ConfigManager2; entries
        // are compared exactly as written, without trimming.
        String prioritizedUrls = ConfigManager2.getInstance().getString(CommonConfigKeys.padEvvivoWebBlinkWhitelist);
        if (TextUtils.isEmpty(prioritizedUrls) || TextUtils.isEmpty(url)) {
            return false;
        }
        // Each prefix is tested against both the full URL and a copy with the scheme removed. A
        // prefix written without a scheme therefore matches the URL under either http or https,
        // and a prefix with a scheme still matches the full URL.
        String urlNoProtocol = url.replace("https://", "").replace("http://", "");
        String[] split = prioritizedUrls.split(",");
        for (String prioritizedUrl : split) {
            if (url.startsWith(prioritizedUrl) || urlNoProtocol.startsWith(prioritizedUrl)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setBundle(Bundle bundle) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bundle, this, 426176720086570L).isSupported) {
            return;
        }
        super.setBundle(bundle);
        // super.setBundle runs first; if the bundle or its URL is missing, blinkConfig keeps
        // whatever value it already had.
        if (bundle != null) {
            String url = bundle.getString("evvivo_web_url");
            if (!TextUtils.isEmpty(url)) {
                url = WebUrlHelper.addAntiBrush(url);
                this.blinkConfig = isWhitelistedUrl(url);
            }
        }
    }
}
