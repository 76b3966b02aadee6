/*
 * Event carrying a selected song's info and its index, set once by the constructor; the info is
 * package-visible while index is public.
 */
package app.player.climax;

import com.zaltatro.android.app.nplayer.event.core.LiveEvent;
import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxSelectSongInfo;

public class ClimaxSelectSongEvent implements LiveEvent {
     AudioClimaxSelectSongInfo songInfo;
     public int index;

     public ClimaxSelectSongEvent(AudioClimaxSelectSongInfo item, int index) {
          this.songInfo = item;
          this.index = index;
     }
}
