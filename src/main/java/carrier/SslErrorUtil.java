package carrier;

import android.net.http.SslError;
import android.text.TextUtils;

/**
 * Whether a web page stays open when its SSL error dialog is cancelled (AbsBaseFlexoWebFragment).
 */
public class SslErrorUtil {

    /**
     * The page stays when the certificate error came from one of its resources, not from the page
     * itself: the error's url is known and differs from the page url.
     */
    public static boolean shouldKeepPage(String pageUrl, SslError error) {
        if (error == null || TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        String errorUrl = error.getUrl();
        return !TextUtils.isEmpty(errorUrl) && !errorUrl.equals(pageUrl);
    }
}
