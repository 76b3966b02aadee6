/*
 * Gives static access to a player bar held through a Reference, and uses it to answer whether
 * playback is on and to request a pause. isPlaying reads the bar via getPlayerBar, and
 * pauseMvPlayer relies on isPlaying. The pause itself is requested by sending a broadcast intent
 * rather than calling the bar. Each method first lets SwordProxy supply the answer when
 * SwordSwitches.switches3 is set and the proxy reports support.
 */
package app.mv2;

import com.zaltatro.android.mv.player.bar.IMVPlayerBar;
import com.zaltatro.common.constant.KGIntent;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.Reference;

import app.broadcast.BroadcastUtils;

public class MvPlayerHolder {

    private static Reference<IMVPlayerBar> playerBarRef;

    public static IMVPlayerBar getPlayerBar() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 278820688004125L);
            if (proxyResult.isSupported) {
                return (IMVPlayerBar) proxyResult.result;
            }
        }
        // Null when no reference was stored or when its referent has been cleared, so callers must
        // handle a missing bar.
        return playerBarRef != null ? playerBarRef.get() : null;
    }

    public static boolean isPlaying() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 278829277938719L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        IMVPlayerBar playerBar = getPlayerBar();
        // A missing bar counts as not playing, which also keeps pauseMvPlayer from broadcasting.
        return playerBar != null && playerBar.isPlaying();
    }

    public static void pauseMvPlayer() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 278855047743005L).isSupported) {
            return;
        }
        if (isPlaying()) {
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.listen_mv_pause"));
        }
    }

}
