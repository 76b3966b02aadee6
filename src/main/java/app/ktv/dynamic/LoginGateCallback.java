/*
 * Callback for the friend-auth request made by LoginGateClickListener: when called, with any song
 * value including null, it opens a legacy page labeled with the feed source and removes the invite
 * card at the listener's stored position from that listener's adapter.
 */
package app.ktv.dynamic;

import androidx.annotation.Nullable;

import account.Song2;
import com.zaltatro.common.callback.OnObjCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.core2.PageNavigator;

class LoginGateCallback implements OnObjCallback<Song2> {
    final LoginGateClickListener clickListener;

    LoginGateCallback(LoginGateClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void call(@Nullable Song2 song) {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy1Arg(song, this, 211707528036891L).isSupported) {
            return;
        }
        PageNavigator.openLegacyPage("唱-关注tab信息流");
        DynamicRecFriendItemDelegate.RecFriendAdapter.removeItemOf(clickListener.adapter, clickListener.position);
    }
}
