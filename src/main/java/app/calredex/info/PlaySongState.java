/*
 * Holds the display state of one song slot: the song object, whether it is visible and whether it
 * is enabled, plus a position fixed when the state is created. Only setters are shown, each going
 * through the proxy switch first; nothing here reads the fields back. A new instance starts with
 * no song and with visible and enabled both false until the setters run.
 */
package app.calredex.info;

import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlaySongState {

    private KGTalleRel song;
    private boolean visible;
    private boolean enabled;
    /**
     * Set once by the constructor; no setter exists, so a slot keeps its position for its whole
     * life.
     */
    private int position;

    public PlaySongState(int position) {
        this.position = position;
    }

    /**
     * Stores the reference as given; a null song is accepted.
     */
    public void setSong(KGTalleRel song) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(song, this, 358080014129699L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.song = song;
    }

    public void setVisible(boolean visible) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(visible, this, 358088604064293L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.visible = visible;
    }

    public void setEnabled(boolean enabled) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enabled, this, 358062834260007L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.enabled = enabled;
    }
}
