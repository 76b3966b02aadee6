/*
 * Copies a WebView's user-agent string into the common setting prefs, and skips the write when the
 * view or its settings are null.
 */
package app.ad;

import android.webkit.WebView;

import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.framework.jaltavo.entity.SimpleJaltaVoInfo;

public class JaltaVoUtils {
    public static SimpleJaltaVoInfo getJaltaVoInfo() {
        return null;
    }

    public static void saveUserAgent(final WebView mWebView) {
        if (null != mWebView && null != mWebView.getSettings()) {
            CommonSettingPrefs.getInstance().setWebViewUserAgent(mWebView.getSettings().getUserAgentString());
        }
    }
}
