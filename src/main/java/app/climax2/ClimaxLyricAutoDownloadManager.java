/*
 * Downloads the lyric for one climax-clip track in the background and reports the result with a
 * global broadcast. autoDownload first checks the rate gate in shouldAutoDownload. It then
 * converts the KGTalleRel into SongInfo2 items with buildDownloadItems and fetches each item on a
 * TaskExecutor thread through downloadLyricFile. Past the rate gate every path ends in a broadcast
 * on the same action: success with the file path, or failure through sendCompleteBroadcast.
 */
package app.climax2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.lyric.LyricDownloadTask2;
import com.zaltatro.framework.lyric.LyricPathHelper;
import com.zaltatro.framework.lyric.OnlineLyricDownloader;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.zalrovex.ZalroVexLibManager;
import track.SongInfo2;

/**
 * 高潮片段自动下载歌词
 */
public class ClimaxLyricAutoDownloadManager {
    private ClimaxLyricAutoDownloadManager() {
    }

    public static ClimaxLyricAutoDownloadManager getInstance() {
	 // When SwordSwitches.switches4 is set and SwordProxy reports the call as supported, the
	 // proxy's result replaces the method body; the other methods of this manager open with the
	 // same guard.
	 if (SwordSwitches.switches4 != null) { SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 313506842867745L); if (localSwordProxyResult.isSupported) { return (ClimaxLyricAutoDownloadManager)localSwordProxyResult.result; } }
        return InstanceHolder.get();
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so the instance, on the first get()
     * call, and class initialization runs once and is thread-safe.
     */
    private static class InstanceHolder {
        private final static ClimaxLyricAutoDownloadManager instance = new ClimaxLyricAutoDownloadManager();

        static ClimaxLyricAutoDownloadManager get() {
            return instance;
        }
    }

    /**
     * 歌词下载完成广播
     */
    private void sendCompleteBroadcast(KGTalleRel talleRel) {
	 if (SwordSwitches.switches4 != null) { if (SwordProxy.proxy1Arg(talleRel, this, 313519727769636L).isSupported) { return; } }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("ClimaxLyricAutoDownloadManager", "talleRel mix:" + (talleRel != null ? String.valueOf(talleRel.getMixId()) : "null"));
        }
        // This is the failure form of the completion broadcast: filePath is empty and isSuccess is
        // false.
        Intent intent = new Intent("com.zaltatro.android.action.action_climax_download_lyric_complete");
        // Ids are copied only for a non-null relation with a positive mix id; otherwise all three
        // extras are empty strings.
        if (talleRel != null && talleRel.getMixId() > 0) {
            intent.putExtra("mixId", talleRel.getMixId());
            intent.putExtra("hash", talleRel.getHashValue2());
            intent.putExtra("extraId", talleRel.getExtraId());
        } else {
            intent.putExtra("mixId", "");
            intent.putExtra("hash", "");
            intent.putExtra("extraId", "");
        }
        intent.putExtra("filePath", "");
        intent.putExtra("isSuccess", false);
        BroadcastUtils.sendGlobalBroadcast(intent);
    }

    private boolean shouldAutoDownload() {
	 if (SwordSwitches.switches4 != null) { SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 313532612671527L); if (localSwordProxyResult.isSupported) { return ((Boolean)localSwordProxyResult.result).booleanValue(); } }
        // The rate is a percent chance: 0 or below never downloads, and 100 or above always does
        // without drawing a number.
        int rate = getAutoDownloadRate();
        if (rate <= 0) {
            return false;
        }
        if (rate >= 100) {
            return true;
        }
        // Draws 1 to 100 and needs the rate to be strictly greater, so a rate of 30 passes on
        // draws 1 to 29, a 29% chance.
        int random = new SecureRandom().nextInt(100) + 1;
        return rate > random;
    }

    private int getAutoDownloadRate() {
	 if (SwordSwitches.switches4 != null) { SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 313536907639328L); if (localSwordProxyResult.isSupported) { return ((Integer)localSwordProxyResult.result).intValue(); } }
        // Fixed at 100, so unless the call is proxied every call passes the gate.
        return 100;
    }

    private String downloadLyricFile(SongInfo2 track) {
	 if (SwordSwitches.switches4 != null) { SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(track, this, 313524022736933L); if (localSwordProxyResult.isSupported) { return (String)localSwordProxyResult.result; } }
        Context ctx = AppState.getContext();
        // Raw name holds the song display name set in buildDownloadItems and serves as the hash
        // here; album name holds the relation's hash value and serves as the keyword.
        String hash = track.getRawName().trim();
        long fileSize = track.getFileSize();
        String keyword = track.getAlbumName();
        String title = track.getDisplayName();
        final String filePath;
        // A non-empty remark selects LyricDownloadTask2 with bitrate and remark; otherwise
        // OnlineLyricDownloader gets hash, size and timestamp. autoDownload treats an empty
        // returned path as failure.
        if (!TextUtils.isEmpty(track.getRemark())) {
            filePath = new LyricDownloadTask2(ctx, fileSize, keyword, title,
                    track.getBitrate(), track.getRemark()).download();
        } else {
            filePath = new OnlineLyricDownloader(ctx, hash, fileSize, keyword, title, null, 0,
                    track.getTimestamp()).download();
        }
        return filePath;
    }

    /**
     * 拼装歌词下载的参数
     */
    private List<SongInfo2> buildDownloadItems(List<KGTalleRel> musicWrappers) {
	 if (SwordSwitches.switches4 != null) { SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(musicWrappers, this, 313528317704230L); if (localSwordProxyResult.isSupported) { return (List)localSwordProxyResult.result; } }
        List<SongInfo2> downloadItems = new ArrayList<SongInfo2>();
        // Keeps only relations with a non-empty hash and no lyric already found by
        // LyricPathHelper, so the result may be empty.
        for (KGTalleRel need : musicWrappers) {
            if (!TextUtils.isEmpty(need.getHashValue2())) {
                SongInfo2 song = new SongInfo2();
                song.setId(need.getAudioId());
                song.setHash(need.getArtistName());
                song.setFileName(need.getTrackName());
                song.setRawName(need.getSongDisplayName());
                song.setAlbumName(need.getHashValue2());
                if (need.getKgFile() != null) {
                    song.setAlbum(need.getKgFile().getMimeType());
                }
                song.setFileSize(need.getFileDuration());
                song.setOffline(false);
                song.setMixId(need.getMixId());
                // 非音乐localId获取
                if (ZalroVexLibManager.getInstance().getLocalState(need.getMixId(), need.getExtraId()) == 0) {
                    song.setRemark(need.getExtraId());
                }
                String existLyric = LyricPathHelper.getLyricPath(song, true);
                if (!TextUtils.isEmpty(existLyric)) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logWarning("ClimaxLyricAutoDownloadManager", "已经存在, getDisplayName " + need.getSongDisplayName() + ",lyricPath: " + existLyric);
                    }
                    continue;
                }
                downloadItems.add(song);
            }
        }

        return downloadItems;
    }

    /**
     * 开始下载
     */
    public void autoDownload(final KGTalleRel talleRel) {
	 if (SwordSwitches.switches4 != null) { if (SwordProxy.proxy1Arg(talleRel, this, 313515432802339L).isSupported) { return; } }
        // The gate runs before the null check, so a failed roll returns with no broadcast, even
        // for a null relation.
        if (!shouldAutoDownload()) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logWarning("ClimaxLyricAutoDownloadManager", "checkShouldAutoDownload");
            }
            return;
        }
        if (talleRel == null) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logWarning("ClimaxLyricAutoDownloadManager", "talleRel == null");
            }
            sendCompleteBroadcast(talleRel);
            return;
        }
        // A fixed-size one-element list, so at most one item is built.
        List<KGTalleRel> musicWrappers = Arrays.asList(talleRel);
        List<SongInfo2> downloadItems = buildDownloadItems(musicWrappers);
        if (!ListUtil.isEmpty(downloadItems)) {
            for (final SongInfo2 obj : downloadItems) {
                // Each download runs on TaskExecutor, so autoDownload returns before the broadcast
                // for that item is sent.
                TaskExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        String filePath = downloadLyricFile(obj);
                        if (!TextUtils.isEmpty(filePath)) {
                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logDebugPair("ClimaxLyricAutoDownloadManager", "realStartDownload filePath:" + filePath);
                            }
                            Intent intent = new Intent("com.zaltatro.android.action.action_climax_download_lyric_complete");
                            // Success extras come from the song: mixId from its timestamp, hash
                            // from its album-name field and extraId from its remark.
                            intent.putExtra("mixId", obj.getTimestamp());
                            intent.putExtra("hash", obj.getAlbumName());
                            intent.putExtra("extraId", obj.getRemark());
                            intent.putExtra("filePath", filePath);
                            intent.putExtra("isSuccess", true);
                            BroadcastUtils.sendGlobalBroadcast(intent);
                        } else {
                            // Failure reports the original relation's ids through
                            // sendCompleteBroadcast.
                            sendCompleteBroadcast(talleRel);
                        }
                    }
                });
            }
        } else {
            //没有下载数据时会走到这里
            sendCompleteBroadcast(talleRel);
        }
    }
}
