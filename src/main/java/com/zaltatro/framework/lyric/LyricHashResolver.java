package com.zaltatro.framework.lyric;

import android.text.TextUtils;

import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.framework.service.entity.KGTalleRel;

import app.braleren.ObleVelUtils;
import app.galtara.GaltaRaManager;

/**
 * The hash a song's lyric is looked up by, for a queue item (as KGPlayerManager.getPlayingLyricHash
 * picks it for the current media).
 */
public class LyricHashResolver {

    /**
     * Multitrack (when available) uses hash320, falling back to the plain hash. A user-selected
     * quality that still matches uses the local file hash when the local file state is 0 and the
     * hash is known, otherwise the user-selected hash. Online items, special free songs and items
     * without a file hash use the item's hash value; the rest use the file hash.
     */
    public static String getPlayingHash(KGTalleRel media) {
        if (media == null) {
            return "";
        }
        String str;
        if (GaltaRaManager.getInstance().isGaltaRaAvailable() && media.getCurrentQualityType() == AudioQuality.QUALITY_MULTITRACK.getType()) {
            str = media.getMusic() != null ? media.getMusic().getHash320() : "";
            if (TextUtils.isEmpty(str)) {
                str = media.getHash();
            }
        } else if (media.isUserSelectedQuality()) {
            if (media.getCurrentQualityType() == media.getUserSelectedQuality().getType()
                    && media.getLocalFileState() == 0 && !TextUtils.isEmpty(media.getFileHash())) {
                str = media.getFileHash();
            } else {
                str = media.getUserSelectedHash();
            }
        } else if (media.isOnlineSource() || ObleVelUtils.isSpecialFreeSong(media) || TextUtils.isEmpty(media.getFileHash())) {
            str = media.getHashValue2();
        } else {
            str = media.getFileHash();
        }
        return str;
    }
}
