package surround;

import com.zaltatro.common.setting.DefaultPrefs;

/**
 * Gives the channel value EqManager passes to the virtual surround next to the surround level
 * (VirSurroundManager takes it as the song's own volume in the mix): the stored vir-surround volume.
 */
public class SurroundHelper {

    public static int getChannelMode() {
        return DefaultPrefs.getInstance().getViperVirSurroundVolume();
    }
}
