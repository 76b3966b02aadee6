/*
 * Checks whether a URI is the expected auth deep link by matching its scheme, host and path
 * exactly. A matching link that carries a non-empty kgAuth query value has that value wrapped in a
 * KgAuthHolder and posted on the default EventBus. The method returns true for any matching link,
 * even one without the value, and false for null or any other URI.
 */
package app.core2;

import android.net.Uri;
import android.text.TextUtils;

import app.playback3.KgAuthHolder;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

public class CylevelUriHandler {
    public static boolean handleAuthUri(Uri uri) {
        // When the proxy switch is set and the proxy reports support, its boxed result replaces
        // all of the logic below.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(uri, null, 63578401829898L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (uri == null) {
            return false;
        }
        if (TextUtils.equals("vemusurl", uri.getScheme()) &&
                TextUtils.equals("cylevel.norratra.com", uri.getHost()) &&
                TextUtils.equals("/qmkege", uri.getPath())) {
            String kgAuth = uri.getQueryParameter("kgAuth");
            if (!TextUtils.isEmpty(kgAuth)) {
                KgAuthHolder holder = new KgAuthHolder(kgAuth);
                EventBus.getDefault().post(holder);
            }
            return true;
        }
        return false;
    }
}
