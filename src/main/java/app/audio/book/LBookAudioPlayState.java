/*
 * Keeps audiobook playback state: a forced album id, the current album id and two tag ids. Each
 * method first checks SwordSwitches.switches4 and lets SwordProxy take over the call when it
 * reports support. setNewTagId changes the second tag only for the album already stored in
 * albumId.
 */
package app.audio.book;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * @description 有声书维护播放状态
 */
public class LBookAudioPlayState {

    //设置强制进入某个专辑
    private long forceNovelAlbumId = 0L;

    private long albumId = 0L;

    private int secondTagId = 0;

    private int firstTagId = 0;

    public void setForceNovelAlbum(String albumId) {

        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(albumId, this, 392697451051047L).isSupported) return;
        // 0L is passed as the default, so an id that does not parse leaves the forced album at 0.
        forceNovelAlbumId = StringUtils2.parseLong(albumId, 0L);
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack("LBookAudioPlayState", "forceNovelAlbum:" + albumId);
        }
    }

    public int getFirstTagId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,392693156083750L);
            if (proxyResult.isSupported) {
                // The proxy result is cast and unboxed to int.
                return (Integer)proxyResult.result;
            }
        }
        return firstTagId;
    }

    public void setNewTagId(@IntRange(from = Integer.MIN_VALUE) long albumId, @IntRange(from = Integer.MIN_VALUE) int tagId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(albumId, tagId, this, 392706040986145L).isSupported) return;
        // The log shows secondTagId before any change is made.
        if (DebugLog.isDebug) DebugLog.logInfoWithStack("LBookAudioPlayState",
                "setNewTagId:albumId:" + albumId + " ,mSecondTagId:" + secondTagId);
        // A tag for any other album is ignored: with albumId still 0, a call for album 5 changes
        // nothing.
        if (albumId != this.albumId) {
            return;
        }
        if (tagId != secondTagId) secondTagId = tagId;
    }
}
