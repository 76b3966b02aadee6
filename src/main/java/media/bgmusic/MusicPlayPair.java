/*
 * Plain holder pairing a background music play entity and its string with a label; both fields are
 * public and can be reassigned after construction.
 */
package media.bgmusic;

import android.util.Pair;

import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity.BackgroundMusicPlayEntity;

public class MusicPlayPair {
    public MusicPlayPair(Pair<BackgroundMusicPlayEntity, String> entityPair, String label){
        this.entityPair = entityPair;
        this.label = label;
    }
    public Pair<BackgroundMusicPlayEntity,String> entityPair;
    public String label;
}
