/*
 * Inserts u (the user id, when positive), h1 (the getMid value) and h2 (the stored uuid) right
 * after the '?' of a URL, ahead of any existing query.
 */
package app.url;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;

import app.context2.AppState;
import app.user.CommonEnvManager;

public class UrlParamAppender {

    public static String appendParams(String urlString) {
        if (TextUtils.isEmpty(urlString))
            return urlString;
        // Java split drops trailing empty strings, so "a?" gives one segment. Two or more '?' give
        // more than two segments, and the URL is returned unchanged, as is one that starts with
        // '?'.
        String[] urlSegments = urlString.split("\\?");
        if (urlSegments == null || urlSegments.length > 2 || urlSegments.length < 1) {
            return urlString;
        }
        if (TextUtils.isEmpty(urlSegments[0])) {
            return urlString;
        }

        final StringBuilder params = new StringBuilder();

        long userId = CommonEnvManager.getUserId();
        if (userId > 0) {
            params.append("u=" + String.valueOf(userId));
        }

        Context dContext = AppState.getContext();
        String h1 = SystemUtils.getMid(dContext);
        if (!TextUtils.isEmpty(h1)) {
            params.append((params.length() > 0 ? "&" : "") + "h1=" + h1);
        }

        String h2 = CommonSettingPrefs.getInstance().getUuid(272);
        if (!TextUtils.isEmpty(h2)) {
            params.append((params.length() > 0 ? "&" : "") + "h2=" + h2);
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(urlSegments[0]);
        stringBuilder.append('?');
        stringBuilder.append(params);

        if (urlSegments.length == 2 && !TextUtils.isEmpty(urlSegments[1])) {
            if (!urlSegments[1].startsWith("&")) {
                stringBuilder.append("&");
            }
            stringBuilder.append(urlSegments[1]);
        }
        return stringBuilder.toString();
    }

}
