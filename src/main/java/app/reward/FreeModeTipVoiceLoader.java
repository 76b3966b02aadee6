/*
 * Manages a tip voice file: it reads a config switch saying whether the voice is played, resolves
 * the voice URL from config with a built-in fallback, checks for a finished local copy, and
 * otherwise queues a download into the app files directory. Each method first lets SwordProxy
 * supply the result when SwordSwitches.switches4 is set. downloadVoiceFile runs isFreeModeEnabled,
 * getVoiceUrl, getDownloadedVoicePath and getLocalVoicePath in that order. The URL doubles as the
 * file user key, so lookup and download refer to the same record.
 */
package app.reward;

import android.text.TextUtils;

import app.context2.AppState;
import app.download.manager.FileManagerFacade;
import app.download6.FileHolderType;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public class FreeModeTipVoiceLoader {
    /**
     * Shared holder passed to every download job created here, built from the resource holder type
     * and its name.
     */
    public static final FileHolder resourceFileHolder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getType(), FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getHolderName());

    /**
     * 读取是否播放提示语音的配置
     */
    public static boolean isFreeModeEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 381616435262499L);
            // When the proxy reports support, its value replaces the config read; otherwise
            // control falls through to the config lookup.
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean flag = ConfigManager2.getInstance().getBoolean(KGConfigKeys.FREEMODE_EXPIRED_PLAY_VOICE);
        return flag;
    }

    /**
     * 获取已下载到本地的提示语音路径
     *
     * @param voiceUrl 语音下载地址
     * @return 下载完成时返回本地路径，否则返回 null
     */
    public static String getDownloadedVoicePath(String voiceUrl) {
        String voicePath = null;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(voiceUrl, null, 381599255392807L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // The record is found with the URL as user key, the same key downloadVoiceFile assigns, so
        // a file it queued is found here.
        KGFile kgFile = KGFileDao.findByUserKey(voiceUrl, null);
        if (kgFile != null && FileUtil.isFileExist(kgFile.getFilePath())) {
            // Both an existing file and a finished download state are required, so a partial file
            // left by an unfinished job yields null.
            KGFileDownloadInfo fileDownloadInfo = FileManagerFacade.getFileDownloadInfoByPath(voiceUrl);
            // 下载状态 1 表示已下载完成
            if (fileDownloadInfo != null && fileDownloadInfo.getDownloadState() == 1) {
                voicePath = kgFile.getFilePath();
            }
        }

        return voicePath;
    }

    /**
     * 提示语音先下载到本地
     */
    public static void downloadVoiceFile() {
        // If the proxy supports this call, the method returns at once and nothing is downloaded.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 381603550360608L).isSupported) {
            return;
        }
        if (!isFreeModeEnabled()) {
            return;
        }

        String voiceUrl = getVoiceUrl();
        String voicePath = getDownloadedVoicePath(voiceUrl);
        boolean flag = FileUtil.isFileExist(voicePath);
        // A missing or unfinished copy leads to a new download job; otherwise only a log line is
        // written.
        if (!flag) {
            KGFile kgFile = new KGFile();
            kgFile.setUserDownloadUrls(new String[]{getVoiceUrl()});
            kgFile.setFileUserKey(voiceUrl);
            // The name and the target path both derive from voiceUrl.hashCode(), so the same URL
            // maps to the same local file on every call.
            kgFile.setMusicName(String.valueOf(voiceUrl.hashCode()));
            kgFile.setExtname(".kgtmp");
            kgFile.setTargetPath(getLocalVoicePath(voiceUrl));
            kgFile.setClassId(17);
            FileManagerFacade.createOrGetJob(kgFile, resourceFileHolder, true, false);

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdVoiceUtils", "downVoiceFile url:" + voiceUrl);
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdVoiceUtils", "already down url:" + voiceUrl + ",filePath:" + voicePath);
            }
        }
    }

    public static String getVoiceUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 381607845327905L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String voiceUrl = ConfigManager2.getInstance().getString(KGConfigKeys.FREEMODE_EXPIRED_VOICE_URL);
        // A null or empty config value falls back to the built-in URL below.
        if (TextUtils.isEmpty(voiceUrl)) {
            // 默认语音下载地址
            voiceUrl = "http://voice.example/78140ae0fa4efc5aaf5ae77898fe7e81.mp3";
        }

        return voiceUrl;
    }

    /**
     * 获取本地语音文件地址
     *
     * @param voiceUrl 语音下载地址
     * @return 本地文件绝对路径
     */
    private static String getLocalVoicePath(String voiceUrl) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(voiceUrl, null, 381612140295202L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The path is the files directory plus a prefix and the URL hash; a negative hash such as
        // -5 gives "kgFreeModeTipVoice_-5".
        File localRewardVoiceDir = new File(AppState.getContext().getFilesDir(), "kgFreeModeTipVoice_" + voiceUrl.hashCode());
        return localRewardVoiceDir.getAbsolutePath();
    }
}
