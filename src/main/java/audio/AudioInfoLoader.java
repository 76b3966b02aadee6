/*
 * Reads audio metadata with MediaProbe and copies a successful probe (state 0) into an AudioInfo.
 * The probe runs either on a file path or on a local stream registered with LocalStreamFactory.
 * Path callers use getAudioInfo, which probes with GBK and grades quality. Stream callers use
 * getStreamAudioInfo, which probes through probeWithGbk, may retry with a key from MggKeyManager,
 * and stamps size and stream hash from StreamExtraInfo. Whenever a stream with a file size is
 * made, its LocalStreamFactory task is removed after probing. Most methods first offer the call to
 * SwordProxy when SwordSwitches.switches5 is set.
 */
package audio;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.LocalStreamFactory;
import com.zaltatro.common.filemanager.downloadengine.DownloadMode;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadStatistics;
import com.zaltatro.common.filemanager.downloadengine.entity.StreamExtraInfo;
import com.zaltatro.common.player.kugouplayer.MediaProbe;
import com.zaltatro.common.scan.AudioInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.service.util.MggKeyManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.degrade.PlayConfigUtil;
import app.download6.StreamUrlInfo;

/**
 * 加载audioInfo
 */
public class AudioInfoLoader {

    /**
     * Gates the info logs around each probeAudioInfo call; DebugLog.anyLogEnabled gates the other
     * logs separately.
     */
    private static boolean debugEnabled;
    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully constructed
     * loader once another thread has published it.
     */
    private static volatile AudioInfoLoader instance;

    /**
     * Private so that getInstance is the way to obtain a loader.
     */
    private AudioInfoLoader() {
    }

    /**
     * Fixes the charset to GBK for probeWithCharset; null when the stream cannot be built, has no
     * file size, or the probe fails.
     */
    @Nullable
    private static AudioInfo probeWithGbk(String path, String key, StreamExtraInfo extraInfo) {
        // When the switch table is present, the call goes to SwordProxy first; a supported result
        // is returned as is and the body below is skipped.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult __sword_result = SwordProxy.proxy3Arg(path, key, extraInfo, null, 455799109968427L);
            if (__sword_result.isSupported) {
                return (AudioInfo) __sword_result.result;
            }
        }
        return probeWithCharset(path, key, extraInfo, "GBK");
    }

    @Nullable
    private static AudioInfo probeWithCharset(String path, String key, StreamExtraInfo extraInfo, String charsetName) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult __sword_result = SwordProxy.proxy4Arg(path, key, extraInfo, charsetName, null, 455803404935724L);
            if (__sword_result.isSupported) {
                return (AudioInfo) __sword_result.result;
            }
        }
        // Builds a local stream from the path, key and extraInfo; a null stream or one without a
        // file size skips probing, and the method returns null.
        StreamUrlInfo streamInfo = LocalStreamFactory.makeLocalStreamWithKey(path, key, extraInfo);
        AudioInfo audioInfo = null;
        if (streamInfo != null && streamInfo.hasFileSize()) {
            // The probe is constructed from the stream's file size rather than the path, and the
            // same size later names the task to remove.
            MediaProbe mp = new MediaProbe(streamInfo.getFileSize(),charsetName);
            // State 0 is the only success; any other state leaves audioInfo null but still reaches
            // removeTask below.
            if (mp.mMediaProbeState == 0) {
                audioInfo = new AudioInfo();
                audioInfo.setDuration((int) mp.mDuration);
                audioInfo.setArtist(mp.mArtist);
                audioInfo.setRawArtist(mp._artist);
                audioInfo.setTitle(mp.mTitle);
                audioInfo.setRawTitle(mp._title);
                audioInfo.setBitrate(mp.mBitrate);
                audioInfo.setAlbum(mp.mAlbum);
                audioInfo.setRawAlbum(mp._album);
                audioInfo.setGenre(mp.mGenre);
                audioInfo.setSampleRate(mp.mSampleRate);
                audioInfo.setChannels(mp.mChannels);
                // Missing mime type, extend and kg hash become empty strings, while artist, title,
                // album and genre are copied even when null.
                audioInfo.setMimeType(mp.mMimetype == null ? "" : mp.mMimetype);
                audioInfo.setExtend(mp.mExtend == null ? "" : mp.mExtend);
                audioInfo.setKgHash(mp.mKghash == null ? "" : mp.mKghash);
                // Results from this path are always flagged as local streams; encryption type 4 is
                // set only when extraInfo reports encrypted.
                audioInfo.setLocalStream(1);
                if (extraInfo != null && extraInfo.isEncrypted()) {
                    audioInfo.setEncryptType(4);
                }
            }
            // Runs for every stream that had a file size, whether or not the probe succeeded, so
            // the task keyed by that size is removed from LocalStreamFactory.
            LocalStreamFactory.removeTask(streamInfo.getFileSize());
        }
        return audioInfo;
    }


    /**
     * Collapses download statistics into a code from 0 to 7 by download mode and by which sources
     * served data. For example, P2P with peerCount 0 gives 2, HTTP always gives 1, and null
     * statistics or an unlisted mode gives 0.
     */
    public static int classifyDownloadMode(DownloadStatistics statistics) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult __sword_result = SwordProxy.proxy1Arg(statistics, null, 455829174740010L);
            if (__sword_result.isSupported) {
                return (Integer) __sword_result.result;
            }
        }
        if (statistics == null) {
            return 0;
        }
        // TP2P with peerCount 2, cdnCount 0 and serverCount 0 gives hasIpvlan true and hasCdn
        // false, so 5. Both kinds of source give 7, CDN or server only gives 6, and the
        // fallthrough 5 also covers no source at all.
        if (statistics.getDownloadMode() == DownloadMode.DOWNLOAD_MODE_TP2P.ordinal()) {
            // 无 P2P 统计时按两者都有处理
            boolean hasIpvlan = statistics.getP2PStatistics() == null || statistics.getP2PStatistics().getPeerCount() > 0;
            boolean hasCdn = statistics.getP2PStatistics() == null || (statistics.getP2PStatistics().getCdnCount() > 0 || statistics.getP2PStatistics().getServerCount() > 0);
            if (hasIpvlan && hasCdn) {
                return 7;
            } else if (hasCdn) {
                return 6;
            }
            return 5;
        }
        // P2P counts as 3 only when statistics exist and report at least one peer; otherwise 2.
        if (statistics.getDownloadMode() == DownloadMode.DOWNLOAD_MODE_P2P.ordinal()) {
            if (statistics.getP2PStatistics() != null && statistics.getP2PStatistics().getPeerCount() > 0) {
                return 3;
            }
            return 2;
        }
        if (statistics.getDownloadMode() == DownloadMode.DOWNLOAD_MODE_HTTP.ordinal()) {
            return 1;
        }

        // UNKNOWN becomes 4 only for a complete download: a positive downloaded size equal to the
        // file size, such as 500 of 500; 300 of 500 or 0 of 0 falls through to 0.
        if (statistics.getDownloadMode() == DownloadMode.DOWNLOAD_MODE_UNKNOWN.ordinal()) {
            if (statistics.getDownloadedSize() > 0 && statistics.getDownloadedSize() == statistics.getFileSize()) {
                return 4;
            }
        }
        return 0;
    }

    public static AudioInfoLoader getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult __sword_result = SwordProxy.proxy0Arg(null, 455786225066536L);
            if (__sword_result.isSupported) {
                return (AudioInfoLoader) __sword_result.result;
            }
        }
        // Double-checked locking: the outer check avoids locking once the instance exists, and the
        // inner one stops two threads that both saw null from creating two loaders.
        if (instance == null) {
            synchronized (AudioInfoLoader.class) {
                if (instance == null) {
                    instance = new AudioInfoLoader();
                }
            }
        }
        return instance;
    }

    public static boolean isTooShort(String data) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult __sword_result = SwordProxy.proxy1Arg(data, null, 455833469707307L);
            if (__sword_result.isSupported) {
                return (Boolean) __sword_result.result;
            }
        }
        // True for null, empty, or fewer than 32 characters: "abc" is too short, while any
        // 32-character string is not.
        return TextUtils.isEmpty(data) || data.length() < 32;
    }

    /**
     * 判断是否是Master Tape
     *
     * @return true Master Tape
     */
    private boolean isHiResWav(MediaProbe mediaProbe) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult __sword_result = SwordProxy.proxy1Arg(mediaProbe, this, 455824879772713L);
            if (__sword_result.isSupported) {
                return (Boolean) __sword_result.result;
            }
        }
        // Needs mime type "wav" in any letter case and a sample rate of exactly 192000; a 96000
        // wav, a 192000 flac or a null mime type gives false.
        return "wav".equalsIgnoreCase(mediaProbe.mMimetype) && mediaProbe.mSampleRate == 192000;
    }

    /**
     * Path-based entry that always probes with the GBK charset.
     */
    public AudioInfo getAudioInfo(String path) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult __sword_result = SwordProxy.proxy1Arg(path, this, 455807699903021L);
            if (__sword_result.isSupported) {
                return (AudioInfo) __sword_result.result;
            }
        }
        return probeAudioInfo(path, "GBK");
    }

    /**
     * Returns null for an empty path, a failed probe, or an Exception while probing. Otherwise it
     * returns an AudioInfo with tags, format fields, a graded quality and a local-stream flag.
     */
    public AudioInfo probeAudioInfo(String path, String charsetName) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult __sword_result = SwordProxy.proxy2Arg(path, charsetName, this, 455811994870318L);
            if (__sword_result.isSupported) {
                return (AudioInfo) __sword_result.result;
            }
        }
        if (debugEnabled) {
            DebugLog.logInfoAndFile("KGPlayerUtil", "getAudioInfo:" + path);
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            MediaProbe mediaProbe;
            boolean isLocal = false;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("dev_scan_paly", path + "---start");
            }

            StreamExtraInfo extraInfo = new StreamExtraInfo();

            // Encrypted files are probed through a local stream built by LocalStreamFactory; if
            // that stream cannot be made or has no size, the probe falls back to the raw path.
            if (FileUtil.isEncryptedFile(path)) {
                com.zaltatro.common.player.kugouplayer.MediaProbe p;
                isLocal = true;
                StreamUrlInfo streamInfo = null;
                // Failures while building the stream, Errors included, are reported and logged but
                // not rethrown, so the path fallback still runs.
                try {
                    streamInfo = LocalStreamFactory.makeStreamWithInfo(path, extraInfo);
                } catch (Throwable th) {
                    DebugLog.reportException(th);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorBoth("KGPlayerUtil","getAudioInfo " + "makeLocalStream exception " + th);
                    }
                }
                if (streamInfo != null && streamInfo.hasFileSize()) {
                    p = new com.zaltatro.common.player.kugouplayer.MediaProbe(streamInfo.getFileSize(),charsetName);
                    // The task is removed right after the probe is constructed from the stream's
                    // size, in the same order as in probeWithCharset.
                    LocalStreamFactory.removeTask(streamInfo.getFileSize());
                } else {
                    p = new com.zaltatro.common.player.kugouplayer.MediaProbe(path,charsetName);
                }
                mediaProbe = p;
            } else {
                mediaProbe = new com.zaltatro.common.player.kugouplayer.MediaProbe(path,charsetName);
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("dev_scan_paly", path + "---end");
            }

            AudioInfo audioInfo = null;
            // Only state 0 produces an AudioInfo; other states log and return null.
            if (mediaProbe.mMediaProbeState == 0) {
                audioInfo = new AudioInfo();
                if (extraInfo.isEncrypted()) {
                    audioInfo.setEncryptType(4);
                }
                audioInfo.setDuration((int) mediaProbe.mDuration);
                audioInfo.setArtist(mediaProbe.mArtist);
                audioInfo.setRawArtist(mediaProbe._artist);
                audioInfo.setTitle(mediaProbe.mTitle);
                audioInfo.setRawTitle(mediaProbe._title);
                audioInfo.setBitrate(mediaProbe.mBitrate);
                audioInfo.setAlbum(mediaProbe.mAlbum);
                audioInfo.setRawAlbum(mediaProbe._album);
                audioInfo.setGenre(mediaProbe.mGenre);
                audioInfo.setSampleRate(mediaProbe.mSampleRate);
                audioInfo.setChannels(mediaProbe.mChannels);
                audioInfo.setMimeType(mediaProbe.mMimetype == null ? "" : mediaProbe.mMimetype);
                audioInfo.setExtend(mediaProbe.mExtend == null ? "" : mediaProbe.mExtend);
                audioInfo.setKgHash(mediaProbe.mKghash == null ? "" : mediaProbe.mKghash);

                // The first matching test wins. A 192000 Hz wav is master tape even if later
                // checks would also pass. A 6-channel file that is neither hi-fi nor clear gets
                // QUALITY_VIPER. Flac or ape gets QUALITY_SUPER only when nothing above matched,
                // and if nothing matches no quality is set.
                if (isHiResWav(mediaProbe)) {
                    audioInfo.setQuality(AudioQuality.QUALITY_VIPER_MASTERTAPE.getType());
                } else if (mediaProbe.isViperHiFiQuality(path)) {
                    audioInfo.setQuality(AudioQuality.QUALITY_VIPER_HIFI.getType());
                } else if (mediaProbe.isViperClearQuality(path)) {
                    audioInfo.setQuality(AudioQuality.QUALITY_VIPER_CLEAR.getType());
                } else if (mediaProbe.mChannels == 6) {
                    audioInfo.setQuality(AudioQuality.QUALITY_VIPER.getType());
                } else if (mediaProbe.isDuBiAudioFile()) {
                    audioInfo.setQuality(AudioQuality.QUALITY_DOLBY.getType());
                } else if (mediaProbe.isHifiAudioFile()) {
                    audioInfo.setQuality(AudioQuality.QUALITY_HIFI_HIGH.getType());
                } else if ("flac".equalsIgnoreCase(mediaProbe.mMimetype) || "ape".equalsIgnoreCase(mediaProbe.mMimetype)) {
                    audioInfo.setQuality(AudioQuality.QUALITY_SUPER.getType());
                }

                // isLocal is true only on the encrypted-file branch, including when that branch
                // fell back to probing the path.
                if (isLocal) {
                    audioInfo.setLocalStream(1);
                } else {
                    audioInfo.setLocalStream(0);
                }
                if (debugEnabled) {
                    DebugLog.logInfoAndFile("KGPlayerUtil", "mediaProbe=" + audioInfo.toString());
                }
            } else if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorBoth("KGPlayerUtil", "get mediaprobe faile");
            }
            return audioInfo;
        } catch (Exception e) {
            DebugLog.reportException(e);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorBoth("KGPlayerUtil", "getAudioInfo exception " + e);
            }
        }
        return null;
    }

    /** The stream hash of the file at path (what its audio info carries); null when no info is found. */
    public String getStreamId(String path) {
        AudioInfo audioInfo = getAudioInfo(path);
        return audioInfo != null ? audioInfo.getStreamHash() : null;
    }

    /**
     * A config check chooses between PlaybackServiceUtil.getAudioInfoByPath and local probing via
     * getAudioInfo. Either way the result is the info's hash, or null when no info is found.
     */
    public String getId3Hash(String path) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult __sword_result = SwordProxy.proxy1Arg(path, this, 455816289837615L);
            if (__sword_result.isSupported) {
                return (String) __sword_result.result;
            }
        }
        AudioInfo audioInfo;
        if (PlayConfigUtil.instance.isAllowedByConfig("getId3Hash")) {
            audioInfo = PlaybackServiceUtil.getAudioInfoByPath(path);
        } else {
            audioInfo = getInstance().getAudioInfo(path);
        }

        if (audioInfo != null) {
            return audioInfo.getHash();
        }
        return null;
    }

    /**
     * Asks PlaybackServiceUtil with an empty key and a fresh StreamExtraInfo, then prefers the
     * info's hash. It falls back to the file hash only when that hash is null or empty, and
     * returns null when no info comes back.
     */
    public String getFileHash(String path) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult __sword_result = SwordProxy.proxy1Arg(path, this, 455820584805416L);
            if (__sword_result.isSupported) {
                return (String) __sword_result.result;
            }
        }
        AudioInfo audioInfo = PlaybackServiceUtil.getAudioInfo(path, "", new StreamExtraInfo());
        if (audioInfo != null) {
            if (TextUtils.isEmpty(audioInfo.getHash())) {
                return audioInfo.getFileHash();
            }
            return audioInfo.getHash();
        }
        return null;
    }

    /**
     * Stream entry with the GBK charset; extraInfo may be null.
     */
    public AudioInfo getStreamAudioInfo(String path, String key, StreamExtraInfo extraInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult __sword_result = SwordProxy.proxy3Arg(path, key, extraInfo, this, 455790520033833L);
            if (__sword_result.isSupported) {
                return (AudioInfo) __sword_result.result;
            }
        }
        return probeStreamAudioInfo(path, key, extraInfo, "GBK");
    }

    /**
     * Probing goes through probeWithGbk. If extraInfo holds a non-empty hash and a positive size
     * after the probe, the result is never null: a failed probe yields an empty AudioInfo that
     * still gets kg hash, quality, file size and stream hash. Otherwise the probe's result,
     * possibly null, is returned unchanged.
     */
    public AudioInfo probeStreamAudioInfo(String path, String key, StreamExtraInfo extraInfo, String charsetName) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult __sword_result = SwordProxy.proxy4Arg(path, key, extraInfo, charsetName, this, 455794815001130L);
            if (__sword_result.isSupported) {
                return (AudioInfo) __sword_result.result;
            }
        }
        // byMyself records that extraInfo was created here because the caller passed null; only
        // then is the MGG key retry allowed.
        boolean byMyself;
        if (extraInfo == null) {
            extraInfo = new StreamExtraInfo();
            byMyself = true;
        } else {
            byMyself = false;
        }

        AudioInfo audioInfo = null;
        try {
            audioInfo = probeWithGbk(path, key, extraInfo);
            // Hash, kg hash and size are read after the probe, which receives this same extraInfo
            // object.
            String hash = extraInfo.getHash();
            String ext = extraInfo.getKgHash();
            long size = extraInfo.getSize();
            if (!TextUtils.isEmpty(hash) && size > 0) {
                // The retry looks up a key by the hash and probes again only when the first probe
                // failed and the lookup returned a non-empty key.
                if (audioInfo == null && byMyself) {
                    String mggKey = MggKeyManager.INSTANCE.getMggKey(hash);
                    if (!TextUtils.isEmpty(mggKey)) {
                        audioInfo = probeWithGbk(path, mggKey, extraInfo);
                    }
                }
                if (audioInfo == null) {
                    audioInfo = new AudioInfo();
                }
                if (!TextUtils.isEmpty(ext)) {
                    audioInfo.setKgHash(ext);
                }
                String quality = extraInfo.getQuality();
                if (!TextUtils.isEmpty(quality)) {
                    // A quality name from extraInfo, converted through AudioQuality.fromName,
                    // replaces any quality already on the result.
                    audioInfo.setQuality(AudioQuality.fromName(quality).getType());
                }
                audioInfo.setFileSize(size);
                audioInfo.setStreamHash(hash);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return audioInfo;
    }
}
