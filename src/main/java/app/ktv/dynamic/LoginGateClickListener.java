/*
 * Click handler for a type-1 invite card's button: it keeps the card's adapter and position, and
 * when a current fragment exists it sets DynamicFriendsFragment.pendingRefresh and starts a
 * friend-auth request from that fragment's activity, whose callback later removes the card.
 * Otherwise the click does nothing.
 */
package app.ktv.dynamic;

import android.view.View;

import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.ktv.android.dynamic.DynamicFriendsFragment;
import qqauth.QqFriendAuthHelper;

class LoginGateClickListener implements View.OnClickListener {
    final DynamicRecFriendItemDelegate.RecFriendAdapter adapter;
    final int position;

    LoginGateClickListener(DynamicRecFriendItemDelegate.RecFriendAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        if (TopFragmentProvider.getCurrentFragment() != null) {
            DynamicFriendsFragment.pendingRefresh = true;
            QqFriendAuthHelper.requestFriendAuth(TopFragmentProvider.getCurrentFragment()
                    .getActivity(), new LoginGateCallback(this), null, "唱-关注tab信息流");
        }
    }
}
