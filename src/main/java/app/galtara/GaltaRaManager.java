/*
 * Holds the multi-track state in a lazily created singleton: a master switch, a per-song
 * availability flag and a pending-switch mark. setGaltaRaOpen must leave the switch on before
 * updateAvailability can yield true. Each updateAvailability call recomputes availability from the
 * playing wrapper and consumes the pending mark. getGaltaRaFile rewrites a given KGFile in place
 * so that it points at a stored multi-track file or at a placeholder. Both updateAvailability and
 * getGaltaRaFile write the same Galtara file id preference in DefaultPrefs.
 */
package app.galtara;

import android.text.TextUtils;

import com.zaltatro.android.app.eq.audiopolicy.PolicyChecker;
import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.caltabex.CaltaBexClient;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import app.audio2.MultiTrackUtils;

import java.util.List;

/**
 * 分轨功能管理类
 * 单例模式，负责管理分轨功能的开关、可用性判断等核心逻辑
 * <p>
 * 【使用方式】
 * 1. 获取实例：GaltaRaManager.getInstance()
 * 2. 获取分轨状态：isGaltaRaAvailable()
 * 3. 更新可用性：updateAvailability(wrapper)
 * 4. 获取多轨文件：getGaltaRaFile(kgFile, multiTrackFileId)
 */
public class GaltaRaManager {

    /** 单例实例 */
    private static volatile GaltaRaManager instance;
    /** 分轨总开关：是否开启分轨功能 */
    private boolean galtaRaOpen = false;
    /** 分轨可用：当前歌曲是否可播放多轨切换 */
    private boolean galtaRaAvailable = false;
    /** 分轨切换中标记 */
    private volatile boolean pendingSwitch;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private GaltaRaManager() {
    }

    /**
     * 获取单例实例（双重检查锁定）
     *
     * @return GaltaRaManager实例
     */
    public static GaltaRaManager getInstance() {
        // The unlocked first check skips locking once the instance exists. The second check inside
        // the lock stops two threads that both saw null from each creating one. Because the field
        // is volatile, threads on the fast path see a fully built object.
        if (instance == null) {
            synchronized (GaltaRaManager.class) {
                if (instance == null) {
                    instance = new GaltaRaManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断是否为红歌
     * <p>
     * 优先通过classmap classid判断红歌，其次通过transParam.getDisplay() & 0x20 && transParam.getDisplayRate() == 3判断
     *
     * @param wrapper 音频封装类
     * @return true-红歌，false-非红歌
     */
    private boolean isRedSong(KGTalleRel wrapper) {
        if (wrapper == null) {
            return false;
        }
        MusicTransParamEnenty transParam = wrapper.getMusicTransParam();
        if (transParam == null) {
            return false;
        }
        // A positive classmap attr0 decides the result through PolicyChecker alone, whatever the
        // display bits say; the display fallback runs only without it.
        if (transParam.getClassmap() != null && transParam.getClassmap().attr0 > 0) {
            return PolicyChecker.isRedSong(transParam.getClassmap().attr0);
        } else {
            // Bit 0x20 of display must be set and displayRate must equal 3; for example, display
            // 0x21 with rate 3 gives true, and 0x21 with rate 2 gives false.
            boolean isRedSong = (transParam.getDisplay() & 0X20) > 0 && transParam.getDisplayRate() == 3;
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("jamesPxy", "isRedSong: " + isRedSong + ", name=" + wrapper.getTrackName());
            }
            return isRedSong;
        }

    }

    /**
     * 根据播放器信息更新分轨可用状态
     * <p>
     * 综合判断以下条件：
     * - 分轨设置开关是否开启
     * - 当前音质是否支持分轨
     * - 本地哈希值是否存在
     * - 是否为云音乐
     * - AudioPlayer是否处于播放状态
     * - 是否支持免费试听
     * - 是否有切换中的标记
     * - 是否为有声书
     * - 是否为红歌
     *
     * @param wrapper 音频封装类
     * @return 更新后的可用状态
     */
    public boolean updateAvailability(KGTalleRel wrapper) {
        // Short-circuit order matters: if galtaRaOpen is false or the wrapper is null, evaluation
        // stops before any wrapper method is called. Every remaining check must pass for the
        // result to be true.
        galtaRaAvailable = galtaRaOpen && wrapper != null &&
                QualityEntityUtil.hasSpecialQuality(wrapper) &&
                !TextUtils.isEmpty(wrapper.getHashValue2()) &&
                !CaltaBexClient.isWrapperInCloud(wrapper) &&
                !PlaybackServiceUtil.isAudioActive() && !pendingSwitch &&
                !FeeSupportServerUtils.isFreeTrialAvailable() &&
                !AudiobookPayUtils.isAudiobookWrapper(wrapper);

        // This check runs after the main expression and can only turn availability off; with a
        // null wrapper isRedSong returns false.
        if (isRedSong(wrapper)) {
            galtaRaAvailable = false;
        }

        // 不可用时清空缓存的分轨文件 ID
        if (!galtaRaAvailable) {
            // getGaltaRaFile is the other writer of this preference; writing an empty string here
            // removes any id it stored.
            DefaultPrefs.getInstance().setViperGaltaraFileId("");
        }

        // 无论是否可用，进入新状态后均清除切换中标记
        setPendingSwitch(false);

        return this.galtaRaAvailable;
    }

    /**
     * 通过KG文件获取对应的多轨文件
     * <p>
     * 根据当前歌曲的哈希值和mixId，从本地数据库查找匹配的多轨文件
     *
     * @param kgFile           当前歌曲的KG文件
     * @param multiTrackFileId 多轨文件 ID
     * @return 填充多轨信息后的kgFile，kgFile为空或无哈希时返回null
     */
    public KGFile getGaltaRaFile(KGFile kgFile, long multiTrackFileId) {
        // Returns null before any lookup when there is no hash. Otherwise the passed kgFile itself
        // is modified and returned, not a new object.
        if (kgFile == null || TextUtils.isEmpty(kgFile.getMusicHashLowerCase())) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("jamesPxy", "getGaltaRaFile return ");
            }
            return null;
        }

        // Looks up stored files by hash and mix id. The loop then keeps only the first one whose
        // hash matches case-insensitively, so later matches are ignored.
        List<KGFile> multiKgFiles = KGFileDao.listByClass28MixIdHash(kgFile.getMusicHashLowerCase(), kgFile.getMixId(), true);
        KGFile matchMultiKgFile = null;
        if (multiKgFiles != null) {
            for (KGFile multiKgFile : multiKgFiles) {
                if (kgFile.getMusicHashLowerCase().equalsIgnoreCase(multiKgFile.getMusicHashLowerCase())) {
                    matchMultiKgFile = multiKgFile;
                    break;
                }
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("jamesPxy", "getGaltaRaFile multiKgFile origin:\n" + kgFile);
        }
        if (matchMultiKgFile != null) {
            // On a match, the id, user key, paths, duration and size are copied from the stored
            // file, so kgFile now refers to that local file.
            kgFile.setFileId(matchMultiKgFile.getFileId());
            kgFile.setFileUserKey(matchMultiKgFile.getFileUserKey());
            kgFile.setParenPath(matchMultiKgFile.getParenPath());
            kgFile.setFilePath(matchMultiKgFile.getFilePath());
            kgFile.setDuration(matchMultiKgFile.getDuration());
            kgFile.setFileSize(matchMultiKgFile.getFileSize());
            // The preference is written only when the requested id differs from the found file's
            // id. Its value is the lowercase hash followed directly by the requested id, so hash
            // abc with id 42 gives abc42.
            if (multiTrackFileId != matchMultiKgFile.getFileId()) {
                DefaultPrefs.getInstance().setViperGaltaraFileId(kgFile.getMusicHashLowerCase() + multiTrackFileId);
            }
        } else {
            // Without a stored file, kgFile becomes a placeholder: fileId -1, empty paths and
            // extension, and a user key made of the hash, the multi-track quality type and the mix
            // id joined by hyphens.
            DefaultPrefs.getInstance().setViperGaltaraFileId(kgFile.getMusicHashLowerCase() + multiTrackFileId);
            kgFile.setFileId(-1L);
            kgFile.setFileUserKey(kgFile.getMusicHashLowerCase() + "-" +
                    AudioQuality.QUALITY_MULTITRACK.getType() + "-" + kgFile.getMixId());
            kgFile.setParenPath("");
            kgFile.setFilePath("");
            kgFile.setExtname("");
        }

        // Both branches end by tagging kgFile with class 28 and the multi-track quality type.
        kgFile.setClassId(28);
        kgFile.setQualityType(AudioQuality.QUALITY_MULTITRACK.getType());
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("jamesPxy", "getGaltaRaFile multiKgFile result: " + kgFile);
        }
        return kgFile;
    }

    public boolean isGaltaRaOpen() {
        return galtaRaOpen;
    }

    public boolean isGaltaRaAvailable() {
        return galtaRaAvailable;
    }

    public boolean isPendingSwitch() {
        return pendingSwitch;
    }

    /**
     * 设置分轨总开关
     *
     * @param isOpen 是否开启
     */
    public void setGaltaRaOpen(boolean isOpen) {
        // The requested state is kept only when MultiTrackUtils reports multi-track as enabled;
        // otherwise the switch is forced off.
        galtaRaOpen = MultiTrackUtils.isMultiTrackEnabled() ? isOpen : false;
        if (!galtaRaOpen) {
            // Turning the switch off also drops availability at once, without waiting for the next
            // updateAvailability.
            galtaRaAvailable = false;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("jamesPxy", "setGaltaRaOpen: isOpen=" + galtaRaOpen);
        }
    }

    /**
     * Sets availability directly and bypasses every check in updateAvailability.
     */
    public void setGaltaRaAvailable(boolean available) {
        galtaRaAvailable = available;
    }

    /**
     * Setting true makes the next updateAvailability compute false, and that call then clears the
     * mark again.
     */
    public void setPendingSwitch(boolean pendingSwitch) {
        this.pendingSwitch = pendingSwitch;
    }
}
