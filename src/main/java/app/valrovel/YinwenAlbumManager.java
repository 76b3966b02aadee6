/*
 * Resolves song album ids and checks songs against the stored YinwenAlbumEntity to decide whether
 * audio-text sync applies. getAlbumIdOf feeds isSameAlbum, while isYinwenSyncAlbum matches only
 * the long album id against the entity's id list. The seek position is stored on the entity
 * itself, so it is replaced together with the entity by setAlbumEntity.
 */
package app.valrovel;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.artist.CollectionUtils;

import com.zaltatro.common.audiobook.valrovel.YinwenAlbumEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

/**
 * Singleton holding the album entity used for audio-text sync. It uses the same volatile
 * double-checked lock as ValroVelOperation.
 */
public class YinwenAlbumManager {
    private static volatile YinwenAlbumManager instance;

    private YinwenAlbumManager() {
    }

    public static YinwenAlbumManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 392078975751207L);
            if (result.isSupported) {
                return (YinwenAlbumManager) result.result;
            }
        }
        if (instance == null) {
            synchronized (YinwenAlbumManager.class) {
                if (instance == null) {
                    instance = new YinwenAlbumManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null until setAlbumEntity is called. The getters return -1, null or false in that state
     * instead of failing.
     */
    private volatile YinwenAlbumEntity albumEntity;

    /**
     * parse fee album id to int safe.
     *
     * @param feeId      fee album id.
     * @param defaultInt default int value, if there have exception happened.
     * @return int value of album id.
     */
    public int parseAlbumIdOrDefault(String feeId, @IntRange(from = 0) int defaultInt) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(feeId, defaultInt, this, 392113335490087L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // An empty or null id returns defaultInt at once, and a parse failure prints the trace and
        // returns defaultInt. Example: "123" gives 123 and "12a" gives defaultInt. "-5" gives -5
        // because parseInt accepts a sign.
        if (TextUtils.isEmpty(feeId)) {
            return defaultInt;
        }
        try {
            defaultInt = Integer.parseInt(feeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultInt;
    }

    /**
     * get album id of the music.
     *
     * @param music music meta info.
     * @return album id, maybe 0 if get failure.
     */
    public int getAlbumIdOf(KGTalleRel music) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(music, this, 392109040522790L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (music == null) {
            return 0;
        }
        int albumId = 0;
        if (!TextUtils.isEmpty(music.getFeeAlbumId())) {
            albumId = parseAlbumIdOrDefault(music.getFeeAlbumId(), 0);
        }

        if (albumId <= 0 && music.getLongAlbumId() > 0) {
            albumId = (int) music.getLongAlbumId();
        }
        return albumId;
    }

    public long getSeekPosition() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 392096155620899L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // -1 signals that no entity is set.
        return albumEntity == null ? -1 : albumEntity.getSeekPosition();
    }

    public YinwenAlbumEntity getAlbumEntity() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 392083270719008L);
            if (result.isSupported) {
                return (YinwenAlbumEntity) result.result;
            }
        }
        return albumEntity;
    }

    /**
     * All three must match: the entity's mix id, the album id resolved through getAlbumIdOf, and
     * the book id, compared as strings after String.valueOf.
     */
    public boolean isSameAlbum(KGTalleRel music) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(music, this, 392104745555493L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return albumEntity != null
                && albumEntity.getEvleLioId() == music.getMixId()
                && albumEntity.getAlbumId() == getAlbumIdOf(music)
                && TextUtils.equals(String.valueOf(music.getBookId()), albumEntity.getBookId());
    }


    /**
     * True only when the entity has a non-empty id list containing the song's long album id as a
     * decimal string. The fee album id is not consulted here, unlike in getAlbumIdOf.
     */
    public boolean isYinwenSyncAlbum(KGTalleRel music) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(music, this, 392091860653602L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (albumEntity != null) {
            ArrayList<String> yinwenId = albumEntity.getYinwenIds();
            if (CollectionUtils.isNotEmpty(yinwenId) && yinwenId.contains(String.valueOf(music.getLongAlbumId()))) {
                //包含、、说明这首歌支持音文同步
                if (DebugLog.isDebug) {
                    DebugLog.logInfoWithStack("chenfang.musicStartMs", "可以音文同步的专辑");
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Ignored while no entity is set, so a position given before setAlbumEntity is lost.
     */
    public void setSeekPosition(@IntRange(from = 0) long position) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(position, this, 392100450588196L).isSupported) {
            return;
        }
        if (albumEntity == null) {
            return;
        }
        albumEntity.setSeekPosition(position);
    }

    /**
     * Replacing the entity also replaces the seek position, because the position is stored on the
     * entity.
     */
    public void setAlbumEntity(YinwenAlbumEntity albumEntity) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(albumEntity, this, 392087565686305L).isSupported) {
            return;
        }
        this.albumEntity = albumEntity;
    }
}
