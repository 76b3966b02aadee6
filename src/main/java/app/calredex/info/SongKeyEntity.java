/*
 * Identifies a song either by a numeric id or by a nullable extra string, together with a public
 * position field set at construction. UrlCustomFieldAppender reads both ids and prefers the
 * numeric one when it is greater than zero. Accessors go through the proxy switch before touching
 * the fields.
 */
package app.calredex.info;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SongKeyEntity {
    /**
     * Zero until setSongId is called; zero or negative makes UrlCustomFieldAppender fall back to
     * extraId.
     */
    private long songId;
    @Nullable
    private String extraId;
    public int position;

    public SongKeyEntity(int position) {
        this.position = position;
    }

    public long getSongId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 357783661381670L);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        return songId;
    }

    public String getExtraId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 357792251316768L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return extraId;
    }

    /**
     * IntRange is a lint annotation only; nothing here checks the value at runtime.
     */
    public void setSongId(@IntRange(from = Integer.MIN_VALUE) long songId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(songId, this, 357787956348967L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.songId = songId;
    }
}
