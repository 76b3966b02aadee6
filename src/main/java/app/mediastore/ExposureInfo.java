/*
 * Holds one song entry's fields: name, url, song id, type, duration, play count, list position and
 * a list of integer ids. Callers fill it through the setters and read back name, song id,
 * duration, play count and position through the getters. Every method is routed through SwordProxy
 * first when SwordSwitches.switches6 is non-null. A supported proxied getter returns the proxy's
 * value, and a supported proxied setter leaves the field unchanged.
 */
package app.mediastore;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class ExposureInfo {
    /**
     * Fields are package-private, so other classes in app.mediastore can read or write them
     * directly, bypassing the proxy checks in the accessors.
     */
    String name, url, songId;
    int type, duration, playCount, position;
    List<Integer> ids;

    public int getPosition() {
        SwordProxyResult result;
        // The proxied value is cast to Integer and unboxed, so the proxy must return a non-null
        // Integer here; the same holds for the other int getters.
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 532584534894641L)).isSupported) {
            return this.position;
        }
        return (Integer) result.result;
    }

    public int getPlayCount() {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 532567355024949L)).isSupported) {
            return this.playCount;
        }
        return (Integer) result.result;
    }

    public String getSongId() {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 532593124829235L)).isSupported) {
            return this.songId;
        }
        return (String) result.result;
    }

    public int getDuration() {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 532575944959543L)).isSupported) {
            return this.duration;
        }
        return (Integer) result.result;
    }

    public String getName() {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 532610304698423L)).isSupported) {
            return this.name;
        }
        return (String) result.result;
    }

    public void setPosition(int position) {
        // The int argument is boxed when passed to proxy1Arg; when the proxy handles the call,
        // position keeps its previous value.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(position, this, 532588829861938L).isSupported) {
            this.position = position;
        }
    }

    public void setPlayCount(int playCount) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(playCount, this, 532571649992246L).isSupported) {
            this.playCount = playCount;
        }
    }

    public void setSongId(String songId) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(songId, this, 532597419796532L).isSupported) {
            this.songId = songId;
        }
    }

    public void setDuration(int duration) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(duration, this, 532580239927344L).isSupported) {
            this.duration = duration;
        }
    }

    public void setType(int type) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(type, this, 532606009731126L).isSupported) {
            this.type = type;
        }
    }

    public void setName(String name) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(name, this, 532614599666224L).isSupported) {
            this.name = name;
        }
    }

    public void setIds(List<Integer> ids) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(ids, this, 532563060057652L).isSupported) {
            // Stores the given list reference itself, so later changes the caller makes to that
            // list are visible through ids.
            this.ids = ids;
        }
    }

    public void setUrl(String url) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(url, this, 532623189600818L).isSupported) {
            this.url = url;
        }
    }
}
