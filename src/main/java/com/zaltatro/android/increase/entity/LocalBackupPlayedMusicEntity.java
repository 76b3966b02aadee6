/*
 * Records one played song for a local backup: the mix id as key, the fee album id, the time the
 * record was made, and the song's data as a JSON string. The constructor takes the music from the
 * relation object. When that music is missing or has no positive mix id, it falls back to a
 * database lookup by the local file's mix id and lowercase hash. getKgMusic rebuilds a KGMusic
 * from the stored JSON, and Gson field names come from the SerializedName annotations.
 */
package com.zaltatro.android.increase.entity;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.json.JSONObject;

/**
 * 播放过的歌曲记录
 */

public class LocalBackupPlayedMusicEntity implements PtcBaseEntity {
    private static final String TAG = "LocalBackupPlayedMusic";

    @SerializedName("lastPlayTime")
    private long lastPlayTime = -1;

    @SerializedName("feeAlbumId")
    private final String feeAlbumId;

    @SerializedName("mKey")
    private final String mKey;

    /**
     * Stored under the JSON name "kgMusic"; it stays null when no music with a positive mix id was
     * found.
     */
    @SerializedName("kgMusic")
    private String kgMusicJson;

    public LocalBackupPlayedMusicEntity(KGTalleRel kgTalleRel) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "LocalBackupPlayedMusicEntity " + "00k1");
        }

        long key = kgTalleRel.getMixId();

        // Always overwrites the -1 default, so a constructed entry carries its creation time in
        // milliseconds.
        lastPlayTime = System.currentTimeMillis();
        feeAlbumId = kgTalleRel.getFeeAlbumId();
        mKey = String.valueOf(key);

        KGMusic kgMusic = kgTalleRel.getMusic();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "LocalBackupPlayedMusicEntity " + "00k2");
        }
        // 没有有效的歌曲信息时，从本地文件记录中查找
        if (kgMusic == null || kgMusic.getMixId() <= 0) {
            KGFile kgFile = kgTalleRel.getKgFileOrNull(false);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "LocalBackupPlayedMusicEntity " + "00k3");
            }
            if (kgFile != null && kgFile.getMixId() > 0) {
                kgMusic = KugouSongsDao.findByMixIdAndHash(kgFile.getMixId(), kgFile.getMusicHashLowerCase());
                // The lookup result may be null or lack a positive mix id; the check after this
                // block filters out both cases.
                if(kgMusic != null) {
                    DebugLog.logDebugPair(TAG, "本地文件记录  kgMusic " + kgMusic.getMixId() + "  mKey:" + mKey);
                }else{
                    DebugLog.logDebugPair(TAG, "本地文件记录  kgMusic " + " is null");
                }

            }

        }

        if (kgMusic != null && kgMusic.getMixId() > 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "LocalBackupPlayedMusicEntity " + "00k4");
            }
            kgMusicJson = kgMusic.toJSONObject().toString();
        }
    }

    public String getFeeAlbumId() {
        return feeAlbumId;
    }

    public String getKey() {
        return mKey;
    }

    public KGMusic getKgMusic() {
        try {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "getKgMusic " + "00k1");
            }
            // Parses anew on every call, so each call returns a new KGMusic; any throw, including
            // when no JSON was stored, is caught and turns into a null result.
            JSONObject jsonObject = new JSONObject(kgMusicJson);
            KGMusic kgMusic = KGMusic.createFromJson(jsonObject);
            return kgMusic;
        } catch (Throwable e) {
            e.printStackTrace();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "getKgMusic error :" + e.toString());
            }
        }
        return null;
    }


    public long getLastPlayTime() {
        return lastPlayTime;
    }
}
