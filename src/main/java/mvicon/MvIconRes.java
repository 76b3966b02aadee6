package mvicon;

import com.zaltatro.common.R;

/**
 * The MV icon song rows show beside a song that has an MV (SongItem's mv button, LocalSongItem's
 * mv view): the small MV mark TagSongItem sets on its mv button too.
 */
public class MvIconRes {

    private MvIconRes() {
    }

    /** The drawable resource of the song-row MV icon. */
    public static int getIconResId() {
        return R.drawable.kg_ic_localmusic_mv_small;
    }
}
