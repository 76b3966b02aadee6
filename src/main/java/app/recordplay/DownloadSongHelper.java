/*
 * Decides whether a song can be played from a local file or must be downloaded, and shows the
 * dialogs that come up along the way. Entry goes through downloadSong or checkSongStatus, which
 * may ask the server for the song's status and then call playLocalOrDownload. That method searches
 * the stream-cache and download directories by hash and either posts a SongBanEvent with the local
 * path or starts a download after region, network and mode checks. Instance fields hold the
 * hashes, mode flags and the one offline-setting dialog. The constructor and release size-check
 * and clear the download directory on a background executor.
 */
package app.recordplay;

import app.config8.AppPaths;
import app.context2.AppState;
import app.filecache.CommentListError;
import app.lorlarix.KtvDownloadManager;
import app.network5.ForbiddenTipsHelper;
import app.realtime.ConfigManager2;
import songevent.SongBanEvent;
import app.user.CommonEnvManager;
import app.util8.SongInfoUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zaltatro.common.R;
import com.zaltatro.common.base.DialogOfflineSetting;
import com.zaltatro.common.base.NewDialogFlowDialog;
import com.zaltatro.common.base.ResumeDialogHelper;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.dto.sing.song.newsongs.RespSongStatus;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.dialog.DialogUtil;
import com.zaltatro.ktv.android.common.util.KtvLogUtil;
import com.zaltatro.ktv.android.common.util.PermissionHelper;
import com.zaltatro.ktv.android.protocol.newsonds.GetSongStatusProtocol;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

import de.greenrobot.event.EventBus;

import java.io.File;

public class DownloadSongHelper {
    private boolean forceOnline;
    /**
     * Written on a TaskExecutor thread by the constructor and by release, and read on the caller's
     * thread, so it is volatile.
     */
    private volatile boolean cacheChecked = false;
    protected DialogOfflineSetting settingDialog;
    private Activity activity;
    private KtvBaseFragment fragment;
    private String logTag = "DownloadSongHelper";
    private String alternateHash;
    private String alternateTag;
    /**
     * Selects between two modes: true means one file matched by best hash; false means a pair, the
     * best-hash file plus the alternateHash file.
     */
    private boolean preferSingleHash = true;
    /** The song the page is working on; download failures are reported only for it. */
    private SongInfo songInfo;

    /**
     * Dismisses the dialog on any key event. Only key code 4 is consumed, and it also finishes the
     * fragment; every other key returns false and is passed on.
     */
    private class DismissKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            dialog.dismiss();
            if (keyCode != 4) {
                return false;
            }
            if (fragment != null) {
                fragment.finish(true);
            }
            return true;
        }
    }

    public void setPreferSingleHash(boolean preferSingle) {
        preferSingleHash = preferSingle;
    }

    /**
     * Must be set for shouldReport to return true; while it is null, shouldReport is always false.
     */
    public void setSongInfo(SongInfo songInfo) {
        this.songInfo = songInfo;
    }

    /**
     * True when the given song is the one set with setSongInfo (same best hash), so a failure
     * left over from an earlier song is not reported against the current one.
     */
    public boolean shouldReport(SongInfo songInfo) {
        return songInfo != null && this.songInfo != null
                && TextUtils.equals(songInfo.getBestHash(), this.songInfo.getBestHash());
    }

    public DownloadSongHelper(final KtvBaseFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
        //检测缓存文件
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                cacheChecked = isCacheOverLimit();
            }
        });
    }

    /**
     * In pair mode: if the primary file is missing, only the primary is downloaded. If the primary
     * exists but the alternate is missing, only the alternate is downloaded and no event is
     * posted. The SongBanEvent with the primary path is posted only when both files are found.
     */
    private void playLocalOrDownload(SongInfo songInfo) {
        if (songInfo == null) {
            return;
        }
        if (preferSingleHash) {
            String filePath = findLocalFile(songInfo, true);
            if (TextUtils.isEmpty(filePath)) {
                checkRegionAndDownload(songInfo);
            } else {
                EventBus.getDefault().post(new SongBanEvent(false, songInfo.getSongId(), filePath));
            }
        } else {
            String[] filePaths = new String[2];
            findLocalFiles(filePaths, songInfo.getBestHash(), alternateHash);
            if (TextUtils.isEmpty(filePaths[0]) || TextUtils.isEmpty(filePaths[1])) {
                if (TextUtils.isEmpty(filePaths[0])) {
                    checkRegionAndDownload(songInfo);
                    return;
                }
                KtvDownloadManager.getInstance(activity).downloadAccompanyWithPermission(alternateHash, alternateTag);
                return;
            }
            EventBus.getDefault().post(new SongBanEvent(false, songInfo.getSongId(), filePaths[0]));
        }
    }

    /**
     * Region block: when not roaming and the config switch, default 1, reads 0, it posts a
     * SongBanEvent with an empty path and shows a confirm-only notice instead of downloading.
     */
    private void checkRegionAndDownload(final SongInfo songInfo) {
        KtvLogUtil.debug(logTag, "checkChinaIpToDownload");
        if (!ForbiddenTipsHelper.isRoaming() && ConfigManager2.getInstance().getIntValue(CommonConfigKeys.allowOverseasDownloadAccompanySwitch, 1) == 0) {
            EventBus.getDefault().post(new SongBanEvent(false, songInfo.getSongId(), ""));
            DialogUtil.showConfirmOnlyDialog(false, activity, "抱歉，您所在的国家或地区暂无法提供此歌曲服务", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else if (!ensureReadyToDownload(songInfo)) {
            startDownload(songInfo);
        }
    }

    /**
     * Only files listed directly in the download directory are counted, not subdirectories. The
     * result is true when their total length exceeds 104857600 bytes.
     */
    private boolean isCacheOverLimit() {
        boolean isIvyunNotNull = FileUtil.isFileExist(AppPaths.DOWNLOAD_DIR);
        if (!isIvyunNotNull) {
            return false;
        }
        long downloadSize = 0;
        File[] files = new PathFile((AppPaths.DOWNLOAD_DIR)).listFiles();
        if (files == null || files.length == 0) {
            return false;
        }
        for (File file : files) {
            downloadSize += file.length();
        }
        if (downloadSize > 104857600) {
            return true;
        }
        return false;
    }

    /**
     * Deletes every entry in the download directory; run only from release, and only when
     * isCacheOverLimit returned true.
     */
    private void clearCache() {
        boolean isIvyunNotNull = FileUtil.isFileExist(AppPaths.DOWNLOAD_DIR);
        if (!isIvyunNotNull) {
            return;
        }
        File[] files = new PathFile((AppPaths.DOWNLOAD_DIR)).listFiles();

        if (files == null || files.length == 0) {
            return;
        }

        for (File file : files) {
            FileUtil.deleteFile(file);
        }
    }

    private void dismissSettingDialog() {
        if (settingDialog != null && settingDialog.isShowing2()) {
            settingDialog.dismissDialog();
        }
    }

    /**
     * Returns null whenever the stream-cache directory is missing, even if a match exists in the
     * download directory. The stream cache is searched first, so its match wins. A file matches
     * when its name contains the best hash.
     */
    public static String findLocalFile(SongInfo songInfo, boolean includeDownload) {
        boolean isExternalStorageMounted = FileUtil.isFileExist(AppPaths.STREAM_CACHE_DIR);
        if (!isExternalStorageMounted) {
            return null;
        }
        File streamDir = new PathFile(AppPaths.STREAM_CACHE_DIR);
        File matchedFile = null;
        // The download directory is listed only when includeDownload is true.
        File[] downloadFiles = includeDownload ? new PathFile((AppPaths.DOWNLOAD_DIR)).listFiles() : null;
        File[] streamCacheFiles = streamDir.listFiles();
        if ((streamCacheFiles != null && streamCacheFiles.length != 0) || (includeDownload && downloadFiles != null && downloadFiles.length != 0)) {
            if (streamCacheFiles != null && streamCacheFiles.length != 0) {
                for (File file : streamCacheFiles) {
                    if (file != null && file.getName().contains(songInfo.getBestHash())) {
                        matchedFile = file;
                        break;
                    }
                }
            }
            if (includeDownload && matchedFile == null && downloadFiles != null && downloadFiles.length != 0) {
                for (File file2 : downloadFiles) {
                    if (file2 != null && file2.getName().contains(songInfo.getBestHash())) {
                        matchedFile = file2;
                        break;
                    }
                }
            }
            return matchedFile == null ? null : matchedFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * A file name containing fileName fills slot 0; otherwise one containing alternateName fills
     * slot 1. A later match overwrites an earlier one in the same slot. The loop stops once both
     * slots are non-empty.
     */
    private void findFileInDirectory(String[] filePaths, String fileName, String alternateName, String directoryPath) {
        boolean isIvyunNotNull = FileUtil.isFileExist(directoryPath);
        if (isIvyunNotNull || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(alternateName)) {
            File[] files = new PathFile(directoryPath).listFiles();
            if (files != null && files.length != 0) {
                for (File file : files) {
                    if (file != null) {
                        if (file.getName().contains(fileName)) {
                            filePaths[0] = file.getAbsolutePath();
                        } else if (file.getName().contains(alternateName)) {
                            filePaths[1] = file.getAbsolutePath();
                        }
                    }
                    if (!TextUtils.isEmpty(filePaths[0]) && !TextUtils.isEmpty(filePaths[1])) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Checks run in order: storage not mounted, then error code 115, then a generic message. Every
     * branch uses the same retry and cancel listeners.
     */
    public static void showDownloadErrorDialog(Activity activity, int errorCode, DialogInterface.OnClickListener retryListener, DialogInterface.OnClickListener cancelListener) {
        if (!DeviceInfoUtils.isExternalStorageMounted()) {
            DialogUtil.showSimpleDialog(activity, "未检测到SD卡，请检查正确插入后再重试", "重试",
                    retryListener, activity.getString(R.string.ktv_cancel), cancelListener);
        } else if (errorCode == 115) {
            DialogUtil.showSimpleDialog(activity, "存储空间已满，无法下载伴奏", "重试",
                    retryListener, activity.getString(R.string.ktv_cancel), cancelListener);
        } else {
            DialogUtil.showSimpleDialog(activity, "下载出错，是否重试？", "重试",
                    retryListener, activity.getString(R.string.ktv_cancel), cancelListener);
        }
    }

    /**
     * Closes the offline-setting dialog first so two dialogs are not stacked.
     */
    private void showNetworkErrorDialog(final SongInfo songInfo) {
        dismissSettingDialog();
        DialogUtil.showSimpleDialog(activity, "网络断开啦，连上网络重试吧", "重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If the network is still down, retry opens this dialog again without dismissing
                // the current one, so download starts only once a connection exists.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    showNetworkErrorDialog(songInfo);
                    return;
                }
                dialog.dismiss();
                startDownload(songInfo);
            }
        }, activity.getResources().getString(R.string.ktv_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (fragment != null) {
                    // Cancel here finishes the fragment with the no-argument finish, unlike the
                    // key listener and the option click, which pass true.
                    fragment.finish();
                }
            }
        });
    }

    /**
     * The negative button does nothing. An option click runs the given task only if the net mode
     * check now passes; otherwise it finishes the fragment.
     */
    private void showOfflineSettingDialog(final Runnable runnable) {
        DialogOfflineSetting dialogOfflineSetting = new DialogOfflineSetting(activity, ResumeDialogHelper.resumeDownloadLabels, new NewDialogFlowDialog.OnDialogClickListener() {

            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onOptionClick(int position) {
				if (CommonEnvManager.checkNetMode() && runnable != null) {
					runnable.run();
				} else if (fragment != null) {
					fragment.finish(true);
				}
            }
        });
        // Any dialog still showing is dismissed before the field is replaced, so the helper holds
        // at most one offline-setting dialog.
        dismissSettingDialog();
		settingDialog = dialogOfflineSetting;
		dialogOfflineSetting.setOnKeyListener(new DismissKeyListener());
        settingDialog.show();
    }

    private void startDownload(final SongInfo songInfo) {
        // Null after release, so a late callback does nothing.
        if (activity == null) {
            return;
        }
        // The song is marked as not present locally before the download request.
        songInfo.setFileExist(0);
        PermissionHelper.requestStoragePermission(activity, new Runnable() {
            @Override
            public void run() {
                // Directories are created after storage permission is granted and before the
                // download manager writes into them.
                AppPaths.initDirs();
                KtvDownloadManager.getInstance(activity).downloadSongMq(songInfo);
            }
        }, new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(AppState.getContext(), "SD卡访问失败");
            }
        });
    }

    public void checkSongStatus(final SongInfo songInfo) {
        if (songInfo == null) {
            return;
        }
        // Online status check happens when forced or in single-hash mode. Pair mode without force
        // skips the server and only fetches a missing alternate file.
        if (this.forceOnline || this.preferSingleHash) {
            new GetSongStatusProtocol(activity).getSongStatusByType(songInfo.getRealHashKey(), songInfo.getSongId(), songInfo.getBitRate(), "", new GetSongStatusProtocol.Callback() {
                @Override
                public void onSuccess(RespSongStatus songStatus) {
                    // Results are ignored once the fragment is gone or no longer alive, so a late
                    // response starts nothing.
                    if (fragment != null && fragment.isAlive()) {
                        if (songStatus == null) {
                            // A missing status is treated like a failure: local play or download
                            // goes ahead.
                            playLocalOrDownload(songInfo);

                        } else if (songStatus.getStatus() == 0) {
                            FileUtil.deleteFileByPath(findLocalFile(songInfo, true));
                            EventBus.getDefault().post(new SongBanEvent(true, false, songInfo.getSongId(), "", ""));
                        } else {
                            SongInfoUtils.copyStatusToSongInfo(songStatus, songInfo);
                            playLocalOrDownload(songInfo);
                        }
                    }
                }

                @Override
                public void onFailure(int error, String msg, CommentListError commentError) {
                    if (fragment != null && fragment.isAlive()) {
                        playLocalOrDownload(songInfo);
                    }

                }
            });
            return;
        }
        String[] filePaths = new String[2];
        findLocalFiles(filePaths, songInfo.getBestHash(), alternateHash);
        // In this branch the primary file is neither searched for playback nor downloaded; only a
        // missing alternate is fetched.
        if (TextUtils.isEmpty(filePaths[1])) {
            KtvDownloadManager.getInstance(activity).downloadAccompanyWithPermission(alternateHash, alternateTag);
        }
    }

    /**
     * Note the mapping: fileName is stored as alternateHash and alternateName as alternateTag, and
     * force sets forceOnline for the next checkSongStatus.
     */
    public void downloadSong(SongInfo songInfo, String fileName, String alternateName, boolean force) {
        forceOnline = force;
        alternateHash = fileName;
        alternateTag = alternateName;
        checkSongStatus(songInfo);
    }

    public void release() {
        // Dropping the references makes startDownload and the fragment-guarded paths return early
        // afterwards.
        fragment = null;
        activity = null;
        if (cacheChecked) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    clearCache();
                    cacheChecked = false;
                }
            });
        }
    }

    /**
     * Arrays shorter than two entries are ignored. The download directory is searched first, and
     * the stream cache is searched only if slot 0 is still empty; that second pass can overwrite
     * slot 1.
     */
    public void findLocalFiles(String[] filePaths, String fileName, String alternateName) {
        if (filePaths != null && filePaths.length >= 2) {
            findFileInDirectory(filePaths, fileName, alternateName, AppPaths.DOWNLOAD_DIR);
            if (TextUtils.isEmpty(filePaths[0])) {
                findFileInDirectory(filePaths, fileName, alternateName, AppPaths.STREAM_CACHE_DIR);
            }
        }
    }

    /**
     * Returns true when it has shown a network-error or offline-setting dialog that will start the
     * download on retry. It returns false when the caller may download at once.
     */
    public boolean ensureReadyToDownload(final SongInfo songInfo) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showNetworkErrorDialog(songInfo);
        } else if (!CommonEnvManager.checkNetMode()) {
            showOfflineSettingDialog(new Runnable() {
                @Override
                public void run() {
                    startDownload(songInfo);
                }
            });
        } else {
            return false;
        }
        return true;
    }
}
