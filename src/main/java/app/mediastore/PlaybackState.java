/*
 * Holds whether playback is active, stored as an int flag where only 1 counts as active, together
 * with the fetched playlist result, and derives play readiness from the two. hasSongs is the
 * shared test behind canPlay, isIdle and isPending. With active 0 and a three-item playlist,
 * isPending and canPlay are true and isIdle is false. Each getter and setPlaylist first call
 * SwordProxy with a fixed numeric key. When switches6 is set and that result is supported, they
 * return or skip with the proxy's result instead of touching the fields.
 */
package app.mediastore;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlaybackState {
    private int active;
    private MediaStoreResult playlist;

    /**
     * True only when the playlist, its page and the page's items are all non-null and the items
     * are not empty. Each null check guards the next call in the chain, so a result with no page
     * counts as having no songs rather than throwing.
     */
    private boolean hasSongs() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 534405601055281L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return this.playlist != null && this.playlist.getPage() != null && this.playlist.getPage().getItems() != null && this.playlist.getPage().getItems().size() > 0;
    }

    public MediaStoreResult getPlaylist() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 534418485957172L);
            if (proxyOneArg.isSupported) {
                return (MediaStoreResult) proxyOneArg.result;
            }
        }
        return this.playlist;
    }

    public boolean isActive() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 534414190989875L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Any value other than 1, including the default 0, counts as inactive.
        return this.active == 1;
    }

    public boolean canPlay() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 534401306087984L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return hasSongs();
    }

    public boolean isIdle() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 534409896022578L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Idle means neither active nor holding songs, so an active state with an empty playlist
        // is not idle.
        return (this.active == 1 || hasSongs()) ? false : true;
    }

    public boolean isPending() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 534397011120183L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Songs are loaded but the flag is not 1, the one combination where pending is true.
        return this.active != 1 && hasSongs();
    }

    public void setPlaylist(MediaStoreResult data) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(data, this, 534422780924469L).isSupported) {
            return;
        }
        this.playlist = data;
    }

    public void setActive(int active) {
        // Unlike setPlaylist, this stores the value without the proxy check, and nothing here
        // restricts it to 0 or 1.
        this.active = active;
    }
}
