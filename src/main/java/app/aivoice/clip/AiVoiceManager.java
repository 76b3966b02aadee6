/*
 * Process-wide singleton that keeps three settings (an enabled flag, a mix id and a session id)
 * and uses them to pick playback files and tag track wrappers for a voice. getAiUserVoiceFile
 * builds a key with buildFileKey and looks up stored files by that key. If none is found it
 * relabels the caller's file, then stamps class id 33, the highest quality type and the voice id
 * on whatever it returns. applyMixToWrappers reads the enabled flag and mix id, so setEnabled and
 * setMixId must run first for it to change anything. Every method first passes its call to
 * SwordProxy when SwordSwitches.switches3 is set, and a result marked supported is returned in
 * place of the body.
 */
package app.aivoice.clip;

import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import aivoice.data.VoiceMixRepository;

import java.util.List;

public class AiVoiceManager {

    /**
     * Volatile so that the double-checked lock in getInstance hands a fully built object to
     * threads that read it without locking.
     */
    private static volatile AiVoiceManager instance;
    /**
     * Off by default; while false, applyMixToWrappers leaves every wrapper untouched.
     */
    private boolean enabled = false;
    /**
     * Zero or negative means there is no mix, and applyMixToWrappers returns early. A positive
     * value is also what gets written as the voice id of the matched wrapper.
     */
    private long mixId = 0;
    /**
     * Written by setSessionId and read back by getSessionId; no other method here uses it.
     */
    private long sessionId = 0;

    private AiVoiceManager() {
    }

    public static AiVoiceManager getInstance() {
        // When the switch table exists and the proxy marks the call supported, its result is
        // returned instead of the singleton below; the same guard opens each method in this class.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result3 = SwordProxy.proxy0Arg(null, 254670086538782L);
            if (result3.isSupported) {
                return (AiVoiceManager) result3.result;
            }
        }

        // Fast path: once the instance exists, it is returned without taking the lock.
        if (instance == null) {
            synchronized (AiVoiceManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new AiVoiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the file to play for voiceId: the first stored file under the built key, or else
     * originFile itself, changed in place. Example: serverQuality 3, voiceId 7 and hash "h" give
     * key "33-3-7-h". If the lookup is empty, originFile comes back with file id -1, empty paths
     * and that key. Both branches then get class id 33, the highest quality type and voice id 7.
     * originFile must be non-null, because its hash is always read.
     */
    public KGFile getAiUserVoiceFile(long serverQuality, long voiceId, KGFile originFile) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result3 = SwordProxy.proxy3Arg(serverQuality, voiceId, originFile, this, 254674381506079L);
            if (result3.isSupported) {
                return (KGFile) result3.result;
            }
        }

        // A non-positive voice id is only logged; the lookup still runs, and that id is still
        // stamped on the result.
        if (voiceId <= 0) {
            PlayerLogger.logSimple("robinPxy", "getAIUserVoiceFile invalid voiceId:" + voiceId + ", songName: " + originFile.getTrackName());
        }

        String aiVoiceFileKey = buildFileKey(serverQuality, voiceId, originFile.getNormalizedHash());
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "getAIUserVoiceFile fileKey: " + aiVoiceFileKey);
        }

        // When several rows match, the first in list order wins; a null or empty list falls
        // through to the fallback below.
        List<KGFile> files = KGFileDao.listByUserKeyAndMixId(serverQuality, aiVoiceFileKey);
        KGFile resultFile = null;
        if (!CollectionUtils.isEmpty(files)) {
            resultFile = files.get(0);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "getAIUserVoiceFile originFileSize: " + files.size());
            }
        }

        if (resultFile == null) {
            // No copy is made: the caller's originFile is edited and returned, so its id, key and
            // paths change for the caller too.
            resultFile = originFile;
            resultFile.setFileId(-1);
            resultFile.setFileUserKey(aiVoiceFileKey);
            resultFile.setParenPath("");
            resultFile.setFilePath("");
            resultFile.setExtname(originFile.getExtname());
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "getAIUserVoiceFile null");
            }
        }

        // Applied in both branches, so a stored file found by the lookup also has these three
        // values overwritten.
        resultFile.setClassId(33);
        resultFile.setQualityType(AudioQuality.QUALITY_HIGHEST.getType());
        resultFile.setVoiceId(voiceId);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "getAIUserVoiceFile result:\n" + resultFile);
            DebugLog.logWithCaller("getAIUserVoiceFile");
        }
        return resultFile;
    }

    public long getSessionId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result3 = SwordProxy.proxy0Arg(this, 254700151310365L);
            if (result3.isSupported) {
                return (Long) result3.result;
            }
        }

        return this.sessionId;
    }

    /**
     * Sets the voice id of at most one wrapper: the first, in array order, whose mix id is in the
     * list VoiceMixRepository returns for the current mixId. Example: with mixId 5 and list [11,
     * 12], wrappers with mix ids 10, 12 and 11 leave only the second with voice id 5.
     */
    public void applyMixToWrappers(KGTalleRel[] wrappers) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result3 = SwordProxy.proxy1Arg(wrappers, this, 254708741244959L);
            if (result3.isSupported) {
                return;
            }
        }

        // If the feature is disabled or there is no mix id, the repository is not queried at all.
        if (!AiVoiceManager.getInstance().isEnabled() || this.mixId <= 0) {
            return;
        }

        List<Long> mixIds = VoiceMixRepository.queryMixIds(this.mixId);
        // With a null or empty list nothing can match, so the method returns before touching the
        // array.
        if (CollectionUtils.isEmpty(mixIds)) {
            return;
        }

        for (int i = 0; i < wrappers.length; i++) {
            if (mixIds.contains(wrappers[i].getMixId())) {
                wrappers[i].setVoiceId(this.mixId);
                break;
            }
        }

    }

    public boolean isEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result3 = SwordProxy.proxy0Arg(this, 254682971441177L);
            if (result3.isSupported) {
                return (Boolean) result3.result;
            }
        }

        return this.enabled;
    }

    public String buildFileKey(long serverQuality, long voiceId, String normalizedHash) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result3 = SwordProxy.proxy3Arg(serverQuality, voiceId, normalizedHash, this, 254678676473880L);
            if (result3.isSupported) {
                return (String) result3.result;
            }
        }
        // Key layout is 33-quality-voice-hash with no escaping; a null hash appears as the text
        // null in the key.
        return "33-" + serverQuality + "-" + voiceId + "-" + normalizedHash;
    }

    public void setMixId(long mixId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result3 = SwordProxy.proxy1Arg(mixId, this, 254695856343068L);
            if (result3.isSupported) {
                return;
            }
        }

        this.mixId = mixId;
    }

    public void setSessionId(long sessionId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result3 = SwordProxy.proxy1Arg(sessionId, this, 254704446277662L);
            if (result3.isSupported) {
                return;
            }
        }

        this.sessionId = sessionId;
    }

    public void setEnabled(boolean enabled) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result3 = SwordProxy.proxy1Arg(enabled, this, 254687266408474L);
            if (result3.isSupported) {
                return;
            }
        }

        this.enabled = enabled;
    }
}
