/*
 * Provides the application's Resources, cached after the first lookup through AppState, and the
 * duration of a media file read from its metadata.
 */
package app.filesystem;

import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import app.context2.AppState;

import com.zaltatro.common.utils.FileUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MediaUtils2 {
    private static Resources cachedResources = null;

    public static Resources getAppResources() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 99016177517069L);
            if (result.isSupported) {
                return (Resources) result.result;
            }
        }
        // Resources are fetched once and reused afterwards, so later calls never query the context
        // again.
        if (null == cachedResources) {
            cachedResources = AppState.getContext().getResources();
        }
        return cachedResources;
    }

    /**
     * 获取媒体文件时长
     */
    public static long getAudioDurationMs(String path) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, null, 99020472484366L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Returns 0 for an empty path, a missing file or any failure, including absent duration
        // metadata, which makes parseLong throw. The retriever gives milliseconds as text, so
        // "215000" becomes 215000.
        if (!TextUtils.isEmpty(path)) {
            if (!FileUtil.fileExists(path))
                return 0;
            try {
                MediaMetadataRetriever retr = new MediaMetadataRetriever();
                retr.setDataSource(path);
                return Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
