/*
 * Holds a song plus autoPlay, repeat, muted and ready flags. Each accessor first lets SwordProxy
 * answer: when SwordSwitches.switches3 is non-null and the proxy result reports isSupported, the
 * proxy's result is returned, or the write is skipped. Otherwise the field is used.
 */
package app.lorlarix;

import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LorlaRixState {
    private SongInfo songInfo;
    private boolean autoPlay;
    private boolean repeat;
    private boolean muted;
    /**
     * Not set by the constructor, so it starts false until setReady.
     */
    private boolean ready;

    /**
     * Stores the song and three flags as given, without checks.
     */
    public LorlaRixState(SongInfo songInfo, boolean autoPlay, boolean repeat, boolean muted) {
        this.songInfo = songInfo;
        this.autoPlay = autoPlay;
        this.repeat = repeat;
        this.muted = muted;
    }

    public SongInfo getSongInfo() {
        if (SwordSwitches.switches3 != null) {
            // Each method passes its own fixed key constant. The getter casts result.result to its
            // return type, so a proxied value must match that type.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 223278170104857L);
            if (result.isSupported) {
                return (SongInfo) result.result;
            }
        }
        return songInfo;
    }

    public boolean isRepeat() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 223295349974045L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return repeat;
    }

    public boolean isReady() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 223312529843737L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ready;
    }

    public boolean isMuted() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 223303939908639L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return muted;
    }

    public boolean isAutoPlay() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 223286760039451L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return autoPlay;
    }

    public void setReady(boolean ready) {
        // When the proxy reports support, the field is left unchanged.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(ready, this, 223316824811034L).isSupported) {
            return;
        }
        this.ready = ready;
    }
}
