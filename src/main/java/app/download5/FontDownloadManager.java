/*
 * Downloads lyric font files through the shared file manager and tracks their progress for UI
 * listeners. A lazily built singleton first copies fonts from the old directory to the new one,
 * points the font file holder at the new directory and registers a callback listener. download()
 * builds a file record keyed by buildLyricFontId and either tracks a new job in tasksByJobId or,
 * when the job id comes back as 0, resolves the existing local file at once. Progress and state
 * callbacks update the tracked FontDownloadInfo, push the whole map to every registered listener,
 * and on success may post font-change events. reportsByJobId holds the timing records that are
 * finished and sent to ApmReporter when a job ends.
 */
package app.download5;

import android.os.RemoteException;
import android.text.TextUtils;

import app.audio.settings.AudioSettings;
import app.context2.AppState;
import app.download.db.DownloadInfoDao;
import app.download.manager.FileManagerFacade;
import app.download6.DownloadState;
import app.download6.FileHolderType;
import app.model10.ErrorInfo;
import app.model10.FontChangeEvent;
import app.stat.apm.ApmReporter;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.player.domain.menu.font.api.FontRequestResult;
import com.zaltatro.android.app.player.domain.menu.font.download.FontDownloadListener;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileExtUtil;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.database.FontDao;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FontDownloadManager {
    /**
     * Registered listeners. notifyListeners iterates over a copy, so a listener may add or remove
     * itself during its callback.
     */
    private List<FontDownloadListener> fontDownloadListeners = new ArrayList<>();
    /**
     * Job id to font info, filled only by startDownload when the file manager returns a nonzero
     * job id. This same map instance is handed to listeners, so they see live status and byte
     * counts.
     */
    private HashMap<Long, FontDownloadInfo> tasksByJobId = new HashMap<>();
    /**
     * Report records created with a start timestamp when a job is tracked; onStateChanged
     * completes and sends them when the job succeeds, fails or stops.
     */
    private HashMap<Long, DownloadInfo2> reportsByJobId = new HashMap<>();
    /**
     * Shared holder for every font job; its type also names the task directory in the constructor.
     */
    public static final FileHolder holder = new FileHolder(
            FileHolderType.FILE_HOLDER_TYPE_LYRIC_FONT.getType(), FileHolderType.FILE_HOLDER_TYPE_LYRIC_FONT.getHolderName());

    /**
     * Runs once, through SingletonHolder. Migration happens before setTaskName so that the new
     * directory already holds the copied fonts when the file manager starts using it.
     */
    private FontDownloadManager() {
        //迁移歌词字体数据到新目录
        migrateFontData();
        //设置下载存储路径
        FileManagerFacade.setTaskName(FileHolderType.FILE_HOLDER_TYPE_LYRIC_FONT.getType(),GlobalEnv.V);
        // Registers the callback listener for every job under this holder; without it no progress
        // or state would reach tasksByJobId.
        FileManagerFacade.startDownload(holder.getStatus(), new DownloadProgressListener(), true);
    }

    private class DownloadProgressListener extends IDownloadListener.DownloadListenerBase {
        @Override
        public void onProgressChanged(long jobId, KGDownloadingInfo downloadingInfo) throws RemoteException {
            // When SwordSwitches.switches1 is set and the proxy reports the call as supported, the
            // proxy's handling replaces this body. The same guard opens every method below.
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(jobId, downloadingInfo, this, 94673965516298L).isSupported) {
                return;
            }
            handleProgress(downloadingInfo);
        }

        @Override
        public void onStateChanged(long jobId, KGDownloadingInfo downloadingInfo, int errorCode) throws RemoteException {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(jobId, downloadingInfo, errorCode, this, 94678260483595L).isSupported) {
                return;
            }
            // Maps the file manager state to the font status: succeeded gives 2, failed or stopped
            // gives 3, waiting, mock waiting or downloading gives 1. Any other state stays -1 and
            // is still passed on and stored.
            int state = -1;
            if (downloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED){
                state = 2;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("FontDownloadManager", "字体 下载完成 ");
                }
                DownloadInfo2 downloadInfo2 = reportsByJobId.get(jobId);
                if (downloadInfo2 != null) {
                    // Stores the end time through setTotalSize; startDownload stored the start
                    // time through setProgress.
                    downloadInfo2.setTotalSize(System.currentTimeMillis());
                    downloadInfo2.setName("805");
                    downloadInfo2.setState(13);
                    downloadInfo2.setType(1);
                    ApmReporter.reportTaskResult(downloadInfo2);
                }
            }else if(downloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED
                    || downloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_STOP){
                state = 3;
                DownloadInfo2 downloadInfo2 = reportsByJobId.get(jobId);
                if (downloadInfo2 != null) {
                    downloadInfo2.setTotalSize(System.currentTimeMillis());
                    downloadInfo2.setName(String.valueOf(errorCode));
                    // Stop and failure differ only in the report code; both give status 3 to
                    // listeners.
                    if(downloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_STOP){
                        downloadInfo2.setState(15);
                    }else {
                        downloadInfo2.setState(14);
                    }
                    downloadInfo2.setType(0);
                    ApmReporter.reportTaskResult(downloadInfo2);
                }
                // Shown on every failed or stopped state, even for a job that this manager does
                // not track.
                ToastUtil.showToast(AppState.getContext(), "字体下载失败");
            }else if(downloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_WAITING
                    || downloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_MOCK_WAITING
            ||downloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING){
                state = 1;
            }
            handleStateChange(state, downloadingInfo);
        }
    }

    private void handleProgress(KGDownloadingInfo downloadingInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(downloadingInfo, this, 94549411462669L).isSupported) {
            return;
        }
        // The map key is read from getStartTime(), so progress applies only when that value equals
        // a job id stored by startDownload. Untracked jobs are logged and ignored.
        long jobId = downloadingInfo.getStartTime();
        FontDownloadInfo fontDownloadInfo = tasksByJobId.get(jobId);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FontDownloadManager", "更新job进度：" + jobId + " " + (fontDownloadInfo != null));
        }
        if (fontDownloadInfo != null) {
            // Byte counts are overwritten on each tick, and listeners are notified on each tick as
            // well.
            fontDownloadInfo.setDownloadedBytes(downloadingInfo.getDownloadedSize());
            fontDownloadInfo.setTotalBytes(downloadingInfo.getTotalSize());
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("FontDownloadManager", "更新job进度：" + fontDownloadInfo.getFontId() +"--downsize:" + fontDownloadInfo.getDownloadedBytes() );
            }
            notifyListeners();
        }
    }

    private void handleStateChange(int state, KGDownloadingInfo downloadingInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(state, downloadingInfo, this, 94527936626184L).isSupported) {
            return;
        }
        // Uses the same getStartTime() key as handleProgress.
        long jobId = downloadingInfo.getStartTime();
        FontDownloadInfo fontDownloadInfo = tasksByJobId.get(jobId);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FontDownloadManager", "更新job状态：" + jobId + " " + (fontDownloadInfo != null));
        }
        if (fontDownloadInfo != null) {
            // Written even when it is -1, so listeners may see that value for an unmapped state.
            fontDownloadInfo.setStatus(state);
            fontDownloadInfo.setDownloadedBytes(downloadingInfo.getDownloadedSize());
            fontDownloadInfo.setTotalBytes(downloadingInfo.getTotalSize());
            // On success the local path is stored first, because both checks below post events
            // that carry it.
            if (state == 2) {
                fontDownloadInfo.setLocalPath(downloadingInfo.getLocalPath());
                // Compares the font id with CommonEnvManager.getFlag144(). On a match it persists
                // the font through FontDao and posts an ErrorInfo event carrying the new path.
                int playerAudioType = CommonEnvManager.getFlag144();
                if (fontDownloadInfo.getFontId() == playerAudioType) {
                    ToastUtil.showToast(AppState.getContext(), "字体已下载并成功替换");
                    FontDao.saveFont(toFontEntity(fontDownloadInfo.getFont()));
                    EventBus.getDefault().post(new ErrorInfo(2, downloadingInfo.getLocalPath()));
                }

                // A second, independent check against getStartupMode(). If both values equal the
                // font id, both branches run and the toast appears twice.
                playerAudioType = CommonEnvManager.getStartupMode();
                if (fontDownloadInfo.getFontId() == playerAudioType) {
                    ToastUtil.showToast(AppState.getContext(), "字体已下载并成功替换");
                    EventBus.getDefault().post(new FontChangeEvent(2, downloadingInfo.getLocalPath(),
                            getFontName(fontDownloadInfo), getBid2(fontDownloadInfo),
                            getPayment2(fontDownloadInfo), fontDownloadInfo.getFontId()));
                }
            }

            notifyListeners();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("FontDownloadManager", "font 下载状态改变：" + jobId + " " + state);
            }
        }
    }


    /**
     * Returns 0 when the info has no font attached; getPayment2 and getFontName below follow the
     * same pattern.
     */
    private int getBid2(FontDownloadInfo fontDownloadInfo) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fontDownloadInfo, this, 94536526560778L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return fontDownloadInfo.getFont() == null ? 0 : fontDownloadInfo.getFont().getBid();
    }

    private int getPayment2(FontDownloadInfo fontDownloadInfo) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fontDownloadInfo, this, 94540821528075L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return fontDownloadInfo.getFont() == null ? 0 : fontDownloadInfo.getFont().getPayment();
    }

    private String getFontName(FontDownloadInfo fontDownloadInfo) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fontDownloadInfo, this, 94532231593481L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Falls back to an empty name rather than null, so FontChangeEvent never receives a null
        // name from this path.
        return fontDownloadInfo.getFont() == null ? "" : fontDownloadInfo.getFont().getName();
    }

    /**
     * Each font field goes to one AudioSettings setter, for example id to setFormatType and bid to
     * setVolume. Keep this pairing in step with whatever reads the record that FontDao.saveFont
     * stores.
     */
    private AudioSettings toFontEntity(FontRequestResult.DataBean.FontsBean entity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(entity, this, 94545116495372L);
            if (result.isSupported) {
                return (AudioSettings) result.result;
            }
        }
        AudioSettings profile = new AudioSettings();
        profile.setFormatType(entity.getId());
        profile.setDeviceLabel(entity.getName());
        profile.setProfileName(entity.getImg());
        profile.setBitDepth(entity.getSize());
        profile.setSampleRate(entity.getPayment());
        profile.setRouteName(entity.getCategory2());
        profile.setCodecName(entity.getCategory());
        profile.setVolume(entity.getBid());
        return profile;
    }

    /**
     * Builds the file user key, for example id 12 gives "LYRIC_FONT_ID12". The same font therefore
     * always maps to the same file record and job.
     */
    public static String buildLyricFontId(int id) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, null, 94519346691086L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "LYRIC_FONT_ID" + id;
    }

    /**
     * Returns a path only when a file record exists for the key, its resolved path exists on disk
     * and its download state is 1. Every other case returns null, not an empty string.
     */
    public static String getLocalFontPath(String fontJobName) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fontJobName, null, 94510756756492L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String fontPath = "";
        KGFile kgFile = KGFileDao.findByUserKey(fontJobName, null);
        // resolveFontPath may rewrite the stored path to the new directory as a side effect.
        fontPath = resolveFontPath(kgFile);
        if (kgFile != null && FileUtil.isFileExist(fontPath)) {
            KGFileDownloadInfo downloadInfo = FileManagerFacade.getFileDownloadInfoByPath(fontJobName);
            // A file that exists but whose download record is missing or not in state 1 counts as
            // not downloaded.
            if (downloadInfo != null && downloadInfo.getDownloadState() == 1) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("FontDownloadManager", "字体已经下载！！！");
                }
                return fontPath;
            }
        }
        fontPath = null;
        return fontPath;
    }

    /**
     * Returns "" for a null record or an empty stored path. Otherwise it returns the stored path
     * if that file exists, or else the migrated path described below.
     */
    private static String resolveFontPath(KGFile file) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(file, null, 94515051723789L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String path = "";
        if (file == null || TextUtils.isEmpty(file.getFilePath())) {
            return path;
        }
        path = file.getFilePath();
        if (FileUtil.isFileExist(path)) {
            return path;
        }
        // Handles records saved before the migration. A path such as U/a.ttf, with U being
        // GlobalEnv.U, becomes V/a.ttf, and that path is used only if the file exists there.
        String oldPath = GlobalEnv.U;
        if (path.contains(oldPath)) {
            String newPath = path.replace(oldPath, GlobalEnv.V);
            if (FileUtil.isFileExist(newPath)) {
                // Persists the rewritten path in both the file record and the download record, so
                // later lookups find the file directly and see it as state 1.
                KGFileDao.updateFilePathIfNotEmpty(file.getFileId(), newPath);
                DownloadInfoDao.updateState(file.getFileId(), 1, newPath);
                return newPath;
            }
        }
        // Neither the stored path nor its migrated form exists.
        return "";
    }

    public static FontDownloadManager getInstance() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 94489281919503L);
            if (result.isSupported) {
                return (FontDownloadManager) result.result;
            }
        }
        // SingletonHolder creates the instance on first use; class initialisation makes that
        // creation happen once even across threads.
        return SingletonHolder.getInstance();
    }

    private static class SingletonHolder {
        private static final FontDownloadManager instance = new FontDownloadManager();

        private static FontDownloadManager getInstance() {
            return instance;
        }
    }

    /**
     * Public entry point for a download. Repeated calls for the same font go through
     * createOrGetJob, which decides whether a new job is needed.
     */
    public void download(FontDownloadInfo fontDownloadInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fontDownloadInfo, this, 94502166821898L).isSupported) {
            return;
        }
        startDownload(fontDownloadInfo);
    }

    /**
     * 字体文件从旧目录迁移到新目录
     */
    private void migrateFontData(){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 94484986952206L).isSupported)
            return ;
        try {
            // This flag makes the copy run once. It is set only after a copy completes.
            if(CommonSettingPrefs.getInstance().getBoolean("KEY_COPY_LYRIC_FONT_DATA", false)){
                return ;
            }
            File srcDir = new PathFile(GlobalEnv.U);
            //如果旧目录不存在 或者旧目录文件夹为空 则不做更新处理
            if(!srcDir.exists() || srcDir.list()== null || srcDir.list().length == 0){
                return ;
            }
            File destDir = new PathFile(GlobalEnv.V);
            //新目录不存在 并且没创建成功 则不做更新处理
            if(!destDir.exists() && !destDir.mkdir()){
                return ;
            }
            FileExtUtil.copyDir(srcDir, destDir);
            // Reached only when copyDir returns without throwing. A failure leaves the flag false,
            // so the copy is tried again in the next process.
            CommonSettingPrefs.getInstance().putBoolean("KEY_COPY_LYRIC_FONT_DATA", true);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("FontDownloadManager", "copyFontToNewDir success" );
            }
        }catch (Throwable e){
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    private void startDownload(FontDownloadInfo fontDownloadInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fontDownloadInfo, this, 94506461789195L).isSupported) {
            return;
        }
        // The primary URL comes first and the backup URL second.
        String downloadHds[] = {fontDownloadInfo.getUrl4(), fontDownloadInfo.getBackupUrl()};
        String jobId2 = buildLyricFontId(fontDownloadInfo.getFontId());
        KGFile kgFile = new KGFile();
        kgFile.setUserDownloadUrls(downloadHds);
        kgFile.setFileUserKey(jobId2);
        // getFont() must be non-null here, since its name is read without a check. Example: a font
        // named Kai with id 12 gives "Kai_12".
        kgFile.setMusicName(fontDownloadInfo.getFont().getName() + "_" + fontDownloadInfo.getFontId());
        kgFile.setExtname("ttf");
        kgFile.setClassId(17);
        // Three outcomes follow. A nonzero job id is tracked, a null job is reported as a failure,
        // and job id 0 means the file already exists.
        KGDownloadJob job = FileManagerFacade.createOrGetJob(kgFile, holder, true, false);
        if (job != null && job.getJobId() != 0) {
            // 开始下载
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("FontDownloadManager", "新增下载任务 " + job.getJobId());
            }
            // Status 1 is set before the job enters the map, so the first notification already
            // shows the font as in progress.
            fontDownloadInfo.setStatus(1);
            tasksByJobId.put(job.getJobId(), fontDownloadInfo);
            notifyListeners();
            DownloadInfo2 downloadInfo2 = new DownloadInfo2();
            downloadInfo2.setFilePath(fontDownloadInfo.getFilePath());
            downloadInfo2.setProgress(System.currentTimeMillis());
            reportsByJobId.put(job.getJobId(), downloadInfo2);
        }else if(job == null){
            DownloadInfo2 downloadInfo2 = new DownloadInfo2();
            downloadInfo2.setFilePath(fontDownloadInfo.getFilePath());
            downloadInfo2.setProgress(System.currentTimeMillis());
            downloadInfo2.setTotalSize(System.currentTimeMillis());
            downloadInfo2.setName("806");
            downloadInfo2.setState(16);
            downloadInfo2.setType(0);
            ApmReporter.reportTaskResult(downloadInfo2);
        }
        // The existing-file case is never added to tasksByJobId and triggers no notification. The
        // caller sees the result only through the status and local path written onto its own
        // FontDownloadInfo.
        if (job != null && job.getJobId() == 0) {//字体已存在
            String fontPath = getLocalFontPath(job.getFileKey());
            if (TextUtils.isEmpty(fontPath)) {
                // Falls back to the path on the local KGFile when the stored lookup finds nothing
                // usable.
                fontPath = kgFile.getFilePath();
            }
            if (!TextUtils.isEmpty(fontPath)) {
                fontDownloadInfo.setStatus(2);
                fontDownloadInfo.setLocalPath(fontPath);
                DownloadInfo2 downloadInfo2 = new DownloadInfo2();
                downloadInfo2.setFilePath(fontDownloadInfo.getFilePath());
                downloadInfo2.setProgress(System.currentTimeMillis());
                downloadInfo2.setTotalSize(System.currentTimeMillis());
                downloadInfo2.setName("804");
                downloadInfo2.setState(12);
                downloadInfo2.setType(1);
                ApmReporter.reportTaskResult(downloadInfo2);
            }else{
                DownloadInfo2 downloadInfo2 = new DownloadInfo2();
                downloadInfo2.setFilePath(fontDownloadInfo.getFilePath());
                downloadInfo2.setProgress(System.currentTimeMillis());
                downloadInfo2.setTotalSize(System.currentTimeMillis());
                downloadInfo2.setName("806");
                downloadInfo2.setState(17);
                downloadInfo2.setType(0);
                ApmReporter.reportTaskResult(downloadInfo2);
            }
        }
    }

    private void notifyListeners() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 94553706429966L).isSupported) {
            return;
        }
        // An empty list returns early, which avoids making a copy on every progress tick when no
        // UI is listening.
        List<FontDownloadListener> listeners = fontDownloadListeners;
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        // Iterating over a copy prevents a ConcurrentModificationException if a listener adds or
        // removes itself inside its callback.
        ArrayList<FontDownloadListener> listeners2 = new ArrayList<>(fontDownloadListeners);
        for (FontDownloadListener listener : listeners2) {
            // Passes the live map rather than a snapshot, so every listener receives all tracked
            // fonts, not only the one that changed.
            listener.onFontDownloadsUpdated(tasksByJobId);
        }
    }

    public void addListener(FontDownloadListener fontDownloadListener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fontDownloadListener, this, 94493576887304L).isSupported) {
            return;
        }
        // Duplicates are detected with equals through contains, so registering the same listener
        // twice notifies it only once.
        if (!fontDownloadListeners.contains(fontDownloadListener)) {
            fontDownloadListeners.add(fontDownloadListener);
        }
    }

    public void removeListener(FontDownloadListener fontDownloadListener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fontDownloadListener, this, 94497871854601L).isSupported) {
            return;
        }
        // Removing a listener that was never added has no effect.
        fontDownloadListeners.remove(fontDownloadListener);
    }

    public static boolean isFontDownloaded(int fontId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fontId, null, 94523641658383L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // isEmpty covers both the null that getLocalFontPath returns and an empty string. The
        // check therefore reads true only for a finished download whose file is on disk.
        return !TextUtils.isEmpty(getLocalFontPath(FontDownloadManager.buildLyricFontId(fontId)));
    }

}
