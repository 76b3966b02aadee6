package ktv.host;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.protocol.syvavel.KingPraiseFriendProtocol;

import app.filecache.CommentListError;
import data.pair.LongIntPair;
import de.greenrobot.event.EventBus;

/**
 * Actions of the sing-battle friend list: challenging a friend to a battle and praising one.
 */
public class SyvaVelBattleJumpDelegate {

    private final KtvBaseFragment fragment;

    public SyvaVelBattleJumpDelegate(KtvBaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens the battle page against this friend: the friend goes in as the invited player, under
     * the key the invite path (startSyvaVelBattleFragmentWithInvite) uses.
     */
    public void openSyvaVelBattle(View view, long playerId) {
        Context context = fragment != null && fragment.getContext() != null ? fragment.getContext()
                : (view != null ? view.getContext() : null);
        if (context == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putLong("invitePlayerId", playerId);
        FragmentStartHelper.startSyvaVelBattleFragment(context, data);
    }

    /**
     * Sends the praise for this friend. On success (playerId, type) is posted, which the friend
     * list turns into the praised state and one more praise (type "1"); a failure changes nothing.
     */
    public static void praiseFriend(Context context, final long playerId, String type) {
        int praiseType;
        try {
            praiseType = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            praiseType = 0;
        }
        final int postedType = praiseType;
        new KingPraiseFriendProtocol(context).requestKingPraiseFriend(playerId, new KingPraiseFriendProtocol.Callback() {
            @Override
            public void onSuccess(String result) {
                EventBus.getDefault().post(new LongIntPair(playerId, postedType));
            }

            @Override
            public void onFailure(int statusCode, String errMsg, CommentListError fileCacheError) {
            }
        });
    }
}
