/*
 * Builds seven check flags for a playlist against an expected name. Here only flag 0 is ever set,
 * when the stored name differs from the given one. A null playlist or a null stored name leaves
 * every flag false.
 */
package playlist.check;

import com.zaltatro.android.common.entity.Playlist;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class PlaylistChecker {
    public static boolean[] checkPlaylist(Playlist playlist, String name) {
        // A proxy result replaces the local check only when the switch holder is non-null and the
        // result reports support.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(playlist, name, null, 324304390810659L);
            if (result.isSupported) {
                return (boolean[]) result.result;
            }
        }

        boolean[] checks = {false, false, false, false, false, false, false};
        if (playlist == null)
            return checks;

        String playlistName = playlist.getPlaylistName();
        if (playlistName == null) {
            return checks;
        }

        // A null name differs from any stored name, so it sets flag 0.
        if (!playlistName.equals(name)) {
            checks[0] = true;
        }

        return checks;
    }
}
