/*
 * Voice command that asks the app to download the song that is playing now. The constructor does
 * the lookups once: for a logged-in user with a current song, it sets hasLocalCopy if any stored
 * file for that song's hash and mix id is local; otherwise it queries the download goods and sets
 * canDownload from the first item. execute and getText then read only these two flags plus the
 * live login and network state, so the flags reflect the moment the command was built.
 */
package app.voicehelper.command;

import android.content.Context;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.mediastore.FeeGoods;
import app.mediastore.MediaStoreResult;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.valrenix.FeeTypeResolver;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * Downloads the current song ("下载这首歌").
 */
public class DownloadCommand extends DeviceResultAction {
    /**
     * Set only in the constructor, and only when no local file exists and the first fee item
     * passes the download checks.
     */
    private boolean canDownload;
    /**
     * When true, the constructor returns before the fee query, so canDownload stays false.
     */
    private boolean hasLocalCopy;

    public DownloadCommand(SemanticResult result, JSONObject args) {
        super(result, args);
        
        if (CommonEnvManager.isLoggedIn()) 
        {
            KGSong kgSong = PlaybackServiceUtil.getCurrentSong();
            if (kgSong != null)
            { 
                List<KGFile> fileList = KGFileDao.listMusicFilesByMixIdHash(kgSong.getHashValue(),
                        kgSong.getMixId());
                // The loop stops at the first local file; a song whose files are listed but none
                // of them local goes on to the fee query.
                for (KGFile kgFile : fileList) {
                    if (ScanUtil.isFileLocal(kgFile))
                    {
                        // Already downloaded: no fee check needed
                        hasLocalCopy = true;
                        return;
                    }
                }
                KGMusic kgMusic = kgSong.toKGMusic();
                FeeListUtils feeListUtils = new FeeListUtils();
                MediaStoreResult mediaStoreResult = feeListUtils.queryGoods(BelriVikUtils.buildBelriVikParam(kgMusic), kgSong.getSource(), "download", 0);
                if (mediaStoreResult != null && mediaStoreResult.getItems() != null && !mediaStoreResult.getItems().isEmpty())
                {
                    FeeGoods feeGoods = (FeeGoods) mediaStoreResult.getItems().get(0);
                    // && binds tighter than ||, so this reads: normally downloadable, or (Unicom
                    // user with at least one music pack and fee type 10).
                    if (BelriVikUtils.isNormalDownloadable(feeGoods) || CommonEnvManager.isUnicomUser() && CommonEnvManager.getMusicPackCount() > 0 && FeeTypeResolver.getInstance().getFeeType(feeGoods) == 10) 
                    {
                        canDownload = true;        
                    }
                }
            }
        }
    }

    @Override
    public boolean isValid() {
        // Because hasLocalCopy leaves canDownload false, a song already on disk also makes this
        // true, as does being logged out.
        return !CommonEnvManager.isLoggedIn() || !canDownload;
    }

    @Override
    public int execute(Context context) {
        if (!CommonEnvManager.isLoggedIn())
        {
            return 2;
        }
         
        KGTalleRel currentData = PlaybackServiceUtil.getCurrentTalleRel();
        if (currentData == null) {
            return 5;
        } 
        // The mobile-network check comes before canDownload, so on mobile data 4 is returned and
        // no broadcast is sent, even for a downloadable song.
        if (SystemUtils.isMobileNetwork(AppState.getContext())) {
            return 4;
        } 
        // A song found locally keeps canDownload false and therefore also ends here with 7.
        if (!canDownload) {
            return 7;
        }
        if (!hasLocalCopy) {
            // The download is requested by broadcast; this method does not wait for it or learn
            // its result.
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.download_current_song"));
        } 
        return 1;
    }

    @Override
    public String getText() {
        if (!CommonEnvManager.isLoggedIn())
        {
            return "请先登录后操作";
        } else {
            // The local copy is checked before canDownload, so an already downloaded song gets its
            // own reply instead of the not-downloadable one.
            if (hasLocalCopy) {
                return "您已下载该歌曲";
            }
            if (canDownload) {
                if (SystemUtils.isMobileNetwork(AppState.getContext())) {
                    return "当前非wifi环境下载，请在手机上确认";
                }
                return "好的，正在为您下载";
            }
            return "暂时不能下载该歌曲，请在手机上确认";
        }
    }
}
