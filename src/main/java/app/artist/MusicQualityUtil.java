/*
 * Computes a track's audio-quality type and reports whether Dolby quality applies. getMusicQuality
 * prefers the quality stored on the track's file and falls back to a lookup by bitrate and
 * extension. hasDolbyQuality is gated by a player feature switch before it checks the track.
 */
package app.artist;

import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;

public class MusicQualityUtil {
    public static int getMusicQuality(LocalMusic musicItem) {
        AudioQuality defaultQuality = AudioQuality.QUALITY_NONE;
        int kgQuality = defaultQuality.getType();
        if (null != musicItem) {
            KGFile kgFile = musicItem.getKgFile();
            if(kgFile  != null) {
                kgQuality = musicItem.getKgFile().getQualityType();
                // A stored type at or below QUALITY_NONE counts as unknown, so the type is derived
                // from bitrate and file extension instead; a null item or null file keeps
                // QUALITY_NONE.
                if (kgQuality <= defaultQuality.getType()) {
                    kgQuality = MusicFileQualityUtils.getQualityByBitrate(
                            kgFile.getBitrate(), kgFile.getExtname());
                } 
            }
        } 
        return kgQuality;
    }
    
    public static boolean hasDolbyQuality(KGMusic musicItem) {
        if(!PlayerUtils.isDolbyFeatureOn()) {
            return false;
        }
        if(null != musicItem && musicItem.isQualityExist(AudioQuality.QUALITY_DOLBY)) {
            return true;
        }
        return false;
    }
}
