/*
 * Resolves a media source to a file on the device. getLocalPath returns the SourceInfo path only
 * when that file exists. isCached accepts the same file, or else looks for a finished download of
 * an HTTP url. When it finds one, it writes that download path into sourceInfo.mSourcePath, so a
 * later getLocalPath returns it. Both methods first hand the call to SwordProxy and return its
 * result whenever the proxy reports it as supported.
 */
package app.lyric.segment;

import android.text.TextUtils;

import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.svplayer.api.MediaDownload;
import com.zaltatro.svplayer.videocache.HttpUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;


public class PlayableSource {
    public SourceInfo sourceInfo;
    public String url;

    /**
     * The method's own body returns an empty string rather than null in two cases: sourceInfo is
     * null, or its path does not exist on disk.
     */
    public String getLocalPath() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy0Arg(this, 114636972269586L);
            if (swordProxy.isSupported) {
                return (String) swordProxy.result;
            }
        }
        if (sourceInfo != null && FileUtil.exists(sourceInfo.mSourcePath)) {
            return sourceInfo.mSourcePath;
        }
        return "";
    }

    /**
     * Returns false without touching the url when sourceInfo is null, because a found download
     * path would have nowhere to be stored.
     */
    public boolean isCached() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy0Arg(this, 114632677302289L);
            if (swordProxy.isSupported) {
                return (Boolean) swordProxy.result;
            }
        }
        if (sourceInfo == null) {
            return false;
        }
        if (!FileUtil.exists(sourceInfo.mSourcePath)) {
            // Fall back to a finished download of the remote source
            if (HttpUtils.isHTTPSource(url)) {
                String proxyUrl = MediaDownload.getProxy().getProxyUrl(url);
                // An empty proxy url ends the lookup with false before any download path is
                // queried.
                if (!TextUtils.isEmpty(proxyUrl)) {
                    String downloadFinishFilePath = MediaDownload.getDownloadFinishFilePath(proxyUrl);
                    if (FileUtil.exists(downloadFinishFilePath)) {
                        // Writing the path back means later getLocalPath and isCached calls
                        // succeed at the first existence check, without going through the proxy
                        // again.
                        sourceInfo.mSourcePath = downloadFinishFilePath;
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }
}
