/*
 * Shows friend rank entries as list rows, binding each row's name, online marker, level stars,
 * avatar, battle button and like button. bindView puts the row's player object on the battle and
 * like views as their tag, and onClick reads that tag back to open a battle or send a praise. The
 * adapter registers itself with EventBus when it is built, and onEventMainThread updates the
 * matching item's praise state and redraws the list. The owner must call unregisterBus to end
 * those deliveries. Several methods first pass the call to SwordProxy and return its result
 * whenever it reports isSupported.
 */
package app.syvavel;

import android.content.Context;
import android.graphics.ColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.EventReporter;

import app.user.remark.RoomUserRemark;

import app.util8.StringUtils2;

import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.dto.sing.syvavel.SyvaVelRankDetail;
import com.zaltatro.dto.sing.syvavel.SyvaVelUserStatus;
import com.zaltatro.dto.sing.syvavel.SyvavelPlayerBase;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.widget.seekbar.KtvRatingBar;
import com.zaltatro.ktv.delegate.UserAuthInfoDelegate;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import data.pair.LongIntPair;

import java.util.List;

import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;

import ktv.host.SyvaVelBattleJumpDelegate;

import ktv.syvavel.view.SyvaVelViews;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class SyvaVelFriendAdapter extends KtvBaseListAdapter<SyvaVelRankDetail> implements View.OnClickListener {
    /**
     * Created in the constructor from the fragment, and used for both the battle click and the
     * praise click.
     */
    private SyvaVelBattleJumpDelegate actionHelper;
    private AbsFrameworkFragment fragment;
    /**
     * Tints for the like icon: secondaryTextFilter for the not-yet-liked state and
     * commonWidgetFilter for the liked state. updateSkin rebuilds both.
     */
    private ColorFilter secondaryTextFilter, commonWidgetFilter;

    public SyvaVelFriendAdapter(Context context, KtvBaseFragment fragment) {
        super(context);
        this.fragment = fragment;
        actionHelper = new SyvaVelBattleJumpDelegate(fragment);
        secondaryTextFilter = SkinManager.createColorFilter(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
        commonWidgetFilter = SkinManager.createColorFilter(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
        // The isRegistered guard avoids registering the same adapter with EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * These ids are the views the holder looks up, and bindView reads them back through
     * holder.getView.
     */
    @Override
    public int[] getViewIds(int position) {
        // When the switch array is set and the proxy reports support, its result replaces the id
        // list below.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(position, this, 215998200429594L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        return new int[]{R.id.ktv_syvavel_user_name, R.id.ktv_syvavel_grade, R.id.ktv_head_img,
                R.id.ktv_auth_icon,
                R.id.ktv_syvavel_level, R.id.ktv_player_level_ll, R.id.ktv_syvavel_battle,
                R.id.ktv_syvavel_battle_text,
                R.id.ktv_syvavel_like, R.id.ktv_syvavel_like_text, R.id.ktv_syvavel_like_image,
                R.id.ktv_syvavel_item_line,
                R.id.ktv_is_online};
    }

    @Override
    public View createView(LayoutInflater in, int viewType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(in, viewType, this, 216002495396891L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Inflates with no parent, so the list supplies the layout params later.
        return in.inflate(R.layout.ktv_syvavel_friend_item, null);
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps before any tag is read.
        if (CommonUtil.isThrottled()) {
            return;
        }
        int id = v.getId();
        // The instanceof check also covers a null tag, which bindView sets on a like view that is
        // already liked, so those clicks do nothing.
        if (id == R.id.ktv_syvavel_battle && v.getTag() instanceof PlayerBase) {
            PlayerBase friend = (PlayerBase) v.getTag();
            if (actionHelper != null) {
                // Reports the click before opening the battle for the tagged player's id.
                EventReporter.onEvent(context, "ktv_singerpk_friendlist_pk_click", "1");
                actionHelper.openSyvaVelBattle(v, friend.getPlayerId());
            }
        } else if (id == R.id.ktv_syvavel_like && v.getTag() instanceof PlayerBase) {
            PlayerBase friend = (PlayerBase) v.getTag();
            if (actionHelper != null) {
                SyvaVelBattleJumpDelegate.praiseFriend(context, friend.getPlayerId(), "1");
            }
        }
    }

    /**
     * EventBus delivers LongIntPair posts here on the main thread. Only pairs with a positive
     * first value and a second value of 1 are handled.
     */
    public void onEventMainThread(LongIntPair pair) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(pair, this, 216011085331485L).isSupported) {
            return;
        }
        // Updates only the first item whose player id equals pair.first. It sets hasPraise to 1
        // and adds one to praiseNum, for example 9 to 10. Then it refreshes the list, so on rebind
        // the like button shows the pressed icon and ignores taps.
        if (pair != null && pair.first > 0 && pair.second == 1) {
            List<SyvaVelRankDetail> detailList = this.getItems();
            for (int i = 0; i < detailList.size(); i++) {
                SyvaVelRankDetail detail = detailList.get(i);
                if (detail != null && detail.getPlayerBase() != null && detail.getPlayerBase().getPlayerId() == pair
                        .first
                        &&
                        detail.getUserStatus() != null) {
                    detail.getUserStatus().setHasPraise(1);
                    detail.getUserStatus().setPraiseNum(detail.getUserStatus().getPraiseNum() + 1);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void bindView(int position, View view, ViewHolder holder) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(position, view, holder, this, 216006790364188L)
                .isSupported) {
            return;
        }
        SyvaVelRankDetail detail = this.getItemAt(position);
        // Rows without a player or a status are left as the recycled view last showed them.
        if (detail == null || detail.getPlayerBase() == null || detail.getUserStatus() == null) {
            return;
        }

        final TextView userNameView = (TextView) holder.getView(R.id.ktv_syvavel_user_name);
        final KtvRatingBar gradeBar = (KtvRatingBar) holder.getView(R.id.ktv_syvavel_grade);
        final TextView levelTv = (TextView) holder.getView(R.id.ktv_syvavel_level);
        final View levelLayout = (View) holder.getView(R.id.ktv_player_level_ll);
        final View line = (View) holder.getView(R.id.ktv_syvavel_item_line);
        final View imgIsUserOnline = (View) holder.getView(R.id.ktv_is_online);
        SyvaVelUserStatus userStatus = detail.getUserStatus();
        if (userStatus != null) {
            if (userStatus.getIsOnline() == 1) {
                imgIsUserOnline.setVisibility(View.VISIBLE);
            } else {
                imgIsUserOnline.setVisibility(View.INVISIBLE);
            }
        }

        levelLayout.setVisibility(View.VISIBLE);
        if (detail.getLevelInfo() != null) {
            // The star count is derived from the level by SyvaVelViews.extractTenths, and it is
            // updated only when level info exists.
            gradeBar.setStarTotalCount(SyvaVelViews.extractTenths(detail.getLevelInfo().getLevel()));
        }
        SyvaVelViews.bindLevel(levelTv, detail.getLevelInfo());

        // A new delegate is built on every bind and wraps this row's holder.
        UserAuthInfoDelegate delegate = new UserAuthInfoDelegate(fragment, holder);

        final SyvavelPlayerBase user = detail.getPlayerBase();

        userNameView.setText(RoomUserRemark.createRemark(user).getRemark());

        // Sets the avatar to 40dp, converted to pixels for this device.
        delegate.setHeadSize(SystemUtils.dipToPxWith(context, 40.0F));
        delegate.bindUser(user, true);
        delegate.setHeadClickListener(headClickListener);

        View battle = (View) holder.getView(R.id.ktv_syvavel_battle);
        battle.setOnClickListener(this);
        // The tag carries the player to onClick, because a single listener serves every row.
        battle.setTag(detail.getPlayerBase());

        // 点赞部分
        View like = (View) holder.getView(R.id.ktv_syvavel_like);
        // The like area is shown only when showPraise is 1, and is otherwise removed from the
        // layout.
        if (detail.getUserStatus().getShowPraise() == 1) {
            like.setVisibility(View.VISIBLE);
            TextView textView = (TextView) holder.getView(R.id.ktv_syvavel_like_text);
            // The count text comes from StringUtils2.formatCountWanLong.
            textView.setText(StringUtils2.formatCountWanLong(detail.getUserStatus().getPraiseNum()));
            ImageView imageView = (ImageView) holder.getView(R.id.ktv_syvavel_like_image);
            if (detail.getUserStatus().getHasPraise() == 1) {
                imageView.setImageResource(R.drawable.ktvcom_syvavel_battle_like_press);
                imageView.setColorFilter(commonWidgetFilter);
                // Clearing the listener and tag matters because views are recycled: a view reused
                // from an unliked row would otherwise keep firing praise.
                like.setOnClickListener(null);
                like.setTag(null);
            } else {
                imageView.setImageResource(R.drawable.ktvcom_syvavel_battle_like);
                imageView.setColorFilter(secondaryTextFilter);
                like.setOnClickListener(this);
                like.setTag(detail.getPlayerBase());
            }
        } else {
            like.setVisibility(View.GONE);
        }
    }

    /**
     * Ends EventBus delivery to this adapter, and does nothing if it is not registered.
     */
    public void unregisterBus() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 216015380298782L).isSupported) {
            return;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Rebuilds both tints from the current skin colors and redraws every row so the icons pick
     * them up.
     */
    public void updateSkin() {
        secondaryTextFilter = SkinManager.createColorFilter(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
        commonWidgetFilter = SkinManager.createColorFilter(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
        notifyDataSetChanged();
    }

    /**
     * 点头像时上报点击事件
     */
    private UserAuthInfoDelegate.HeadClickListener headClickListener = new UserAuthInfoDelegate.HeadClickListener() {
        // Only reports the avatar click; it does not navigate anywhere.
        @Override
        public void onHeadClick(PlayerBase user) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(user, this, 215993905462297L).isSupported) {
                return;
            }
            EventReporter.onEvent(context, "ktv_singerpk_friendlist_info_click", "1");
        }
    };
}
