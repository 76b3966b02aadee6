/*
 * Adds a custom_field query parameter that names a song to a URL, taking the value from a
 * SongKeyEntity. With a null entity, or with no usable id, the URL comes back unchanged.
 */
package app.calredex.info;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UrlCustomFieldAppender {
    /**
     * Returns baseUrl unchanged on a null entity, on no usable value, or on any exception while
     * building.
     */
    public static String appendCustomField(String baseUrl, @Nullable SongKeyEntity mKeyEntity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(baseUrl, mKeyEntity, null, 358659834723362L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (mKeyEntity == null) {
            return baseUrl;
        }
        try {
            long songId = mKeyEntity.getSongId();
            String extra = mKeyEntity.getExtraId();
            String value = null;
            // A positive song id wins over extra. Example: songId 0 with extra "abc" appends
            // custom_field=abc; songId 42 appends custom_field=42 whatever extra holds.
            if (songId > 0) {
                value = String.valueOf(songId);
            } else if (!TextUtils.isEmpty(extra)) {
                value = extra;
            }
            if (!TextUtils.isEmpty(value)) {
                Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
                // Appends the pair even if custom_field is already present, so a second call would
                // add a second parameter.
                builder.appendQueryParameter("custom_field", value);
                baseUrl = builder.toString();
            }
        } catch (Exception e) {
            //ignored
        }
        return baseUrl;
    }
}
