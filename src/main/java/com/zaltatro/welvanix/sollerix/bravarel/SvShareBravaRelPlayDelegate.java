/*
 * Binds the generic play delegate to the track player and beat-video presenter types.
 * createPlayerManager returns a player only when the SwordProxy call reports support, and
 * otherwise returns null. getPresenter2 reuses the inherited presenter field when it is set, or
 * else creates a presenter tied to this delegate.
 */
package com.zaltatro.welvanix.sollerix.bravarel;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.player.shortvideo.bravarel.player.SvBravaRelPlayDelegate;
import com.zaltatro.common.base.mvp.BaseMvpPresenter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import bravarel.SvBravaRelTrackPlayer;
import presenter.SvBeatVideoPresenter;

public class SvShareBravaRelPlayDelegate extends SvBravaRelPlayDelegate<SvBravaRelTrackPlayer, SvBeatVideoPresenter> {
    @Override
    @NonNull
    public SvBravaRelTrackPlayer createPlayerManager() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 115418656329232L);
            if (result.isSupported) {
                return (SvBravaRelTrackPlayer) result.result;
            }
        }
        // Without a supported proxy result, this delegate provides no player manager.
        return null;
    }

    @Override
    public SvBeatVideoPresenter getPresenter2() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 115422951296529L);
            if (result.isSupported) {
                return (SvBeatVideoPresenter) result.result;
            }
        }
        BaseMvpPresenter presenter = this.presenter;
        // Nothing here stores the new presenter, so while the field is null each call creates
        // another one.
        return presenter == null ? new SvBeatVideoPresenter(this) : (SvBeatVideoPresenter) presenter;
    }

    /**
     * Protected, so instances come only from subclasses or from this package; both superclass
     * arguments are passed as null.
     */
    protected SvShareBravaRelPlayDelegate() {
        super(null, null);
    }
}
