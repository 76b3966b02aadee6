/*
 * Singleton holding a list of image entries and a position. Each method first checks
 * SwordSwitches.switches3; when it is set and the proxy call reports isSupported, the proxy's
 * outcome replaces the method body, and getInstance returns the proxy's result. Otherwise the
 * instance is created lazily.
 */
package app.sharedata;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import image.model.ImageEntry2;

import java.util.List;

public class ShareSongStore {

    /**
     * Static, so setSongs on any instance replaces the single shared list.
     */
    private static List<ImageEntry2> songs;
    private int position = 0;

    private static volatile ShareSongStore instance;

    /**
     * The proxy check runs on every call before the lazy creation, which takes no lock.
     */
    public static ShareSongStore getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 211308096072222L);
            if (result.isSupported) {
                return (ShareSongStore) result.result;
            }
        }
        if (instance == null) {
            instance = new ShareSongStore();
        }
        return instance;
    }

    private ShareSongStore() {
    }

    public void setPosition(int position) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(position, this, 211329570909211L).isSupported) {
            return;
        }
        this.position = position;
    }

    public void setSongs(List<ImageEntry2> songs) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(songs, this, 211312391039519L).isSupported) {
            return;
        }
        this.songs = songs;
    }
}
