/*
 * Shows a friend's ranking event in the dynamic feed: bindView fills the creator's avatar, name,
 * rank text, medal icon, opus name and a time line from the EventInfo at a position. Taps on the
 * name or the info layout go through the base ItemClickListener, so only ad-free users reach
 * onItemClick. onItemClick reports analytics events, then either opens the player's zone home or
 * prepares play arguments and subscribes to the KTV module manager. An optional
 * ObleRexUserStatusDelegate, given through setUserStatusDelegate, adds medal and remark binding;
 * without it those steps are skipped.
 */
package app.ktv.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.android.common.util.NumberFormatUtil;
import com.zaltatro.ktv.android.common.util.UserInfoBinder;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.ktv.delegate.ObleRexUserStatusDelegate;
import com.zaltatro.ktv.delegate.UserAuthInfoDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;
import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;
import app.image.effect.CircleCropTransform;
import app.user.remark.RoomUserRemark;
import rx.functions.Action1;
import analytics.EventReporter;
import app.util8.TimeUtils2;

/**
 * 描述:好友排行动态
 */
public class RankItemDelegate extends EventItemDelegate {

    /**
     * Null until setUserStatusDelegate is called; bindView checks it on every call, so it can be
     * set after construction.
     */
    private ObleRexUserStatusDelegate userStatusDelegate;

    /**
     * 构造方法
     *
     * @param fragment 动态页
     * @param listAdapter  数据源
     */
    public RankItemDelegate(KtvBaseFragment fragment,
            KtvBaseListAdapter listAdapter, int viewType) {
        super(fragment, listAdapter, viewType);
    }

    @Override
    public int[] getViewIds() {

        // When SwordSwitches.switches3 is set and the proxy reports isSupported, the proxy's
        // result replaces the default id list; the other methods here follow the same pattern.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 213292370992668L);
            if (proxyResult.isSupported) {
                return (int[]) proxyResult.result;
            }
        }

        // Thirteen ids for the views of this layout, including the name and the info layout that
        // get click listeners in bindView.
        return new int[]{
                R.id.ktv_dynamic_rank_info_layout,
                R.id.ktv_dynamic_head_img_rank,
                R.id.ktv_head_img,
                R.id.ktv_auth_icon,
                R.id.ktv_dynamic_rank_user_name,
                R.id.ktv_rank_icon,
                R.id.ktv_dynamic_rank_info,
                R.id.ktv_rank_opus_name,
                R.id.ktv_vip_player_icon,
                R.id.ktv_dynamic_line,
                R.id.ktv_event_player_head_img,
                R.id.ktv_dynamic_create_time,
                R.id.ktv_player_level};
    }

    /**
     * item点击
     *
     * @param v        点击View
     * @param position item位置
     */
    @Override
    public void onItemClick(View v, int position) {

        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(v, position, this, 213300960927262L).isSupported) {
                return;
            }
        }

        // The item is read back from the adapter by position, so a tap on a row whose data is
        // missing or has no event player or opus does nothing.
        EventInfo info = (EventInfo) dataSource.getItemAt(position);
        if (info == null || info.getEventPlayer() == null) {
            return;
        }

        OpusBaseInfo opusBaseInfo = info.getOpusBaseInfo();
        if (opusBaseInfo == null) {
            return;
        }
        // The three analytics checks are independent, so one tap can send zero to three events
        // before navigation.
        if (info.getPhoneContactSource() == 6) {
            EventReporter.onEvent(context, "ktv_contactworks_listen");
        }

        if (opusBaseInfo.getRtype() != 0 && opusBaseInfo.getType() == 1) {
            EventReporter.onEvent(context, "ktv_newworks_trendsbar");
        }

        if (opusBaseInfo.getOpusType() == 3) {
            EventReporter.onEvent(context, "ktv_click_chorus_avplay", "5");
        }

        // The name view and the info layout share one listener, so the view id decides the target:
        // the name opens the player's zone home, and anything else builds play arguments and
        // subscribes to the KTV module manager.
        if (v.getId() == R.id.ktv_dynamic_rank_user_name) {
            FragmentStartHelper.startZoneHomeFragment(info.getEventPlayer().getPlayerId());
        } else {
            Bundle bundle = new Bundle();
            long opusId = opusBaseInfo.getOpusId();
            PlayerBase playerBase = info.getEventPlayer();

            // For type 2 the parent opus id is used: type 2, parent 100, id 200 gives 100; any
            // other type gives 200.
            bundle.putLong("PLAY_OPUS_ID_KEY",
                    opusBaseInfo.getType() == 2 ? opusBaseInfo
                            .getOpusParentId() : opusId);
            bundle.putString("PLAY_OPUS_NAME_KEY", opusBaseInfo.getOpusName());
            if (playerBase != null) {
                bundle.putLong("PLAY_OWNER_ID_KEY", playerBase.getPlayerId());
            }
            // The hash key is only added for a non-empty hash.
            if (!TextUtils.isEmpty(opusBaseInfo.getOpusHash())) {
                bundle.putString("PLAY_OPUS_HASH_KEY", opusBaseInfo.getOpusHash());
            }
            // Subscribes under the tag "DynamicRankItemDelegate", with DexLoadErrorAction as the
            // error handler.
            KtvModule.observeManagerOnMain("DynamicRankItemDelegate")
                    .subscribe(new Action1<IKtvTargetManager>() {

                        @Override
                        public void call(IKtvTargetManager iktvTargetManager) {
                            if (SwordSwitches.switches3 != null) {
                                if (SwordProxy.proxy1Arg(iktvTargetManager, this, 211909391502874L).isSupported) {
                                    return;
                                }
                            }
                            iktvTargetManager.getRecommendHelper();
                            throw new NullPointerException();
                        }
                    }, new DexLoadErrorAction());
        }
    }

    @Override
    public View createView(LayoutInflater inflater, EventInfo eventInfo) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(inflater, eventInfo, this, 213288076025371L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }

        // Inflated with a null parent; bindView fills it later through the ViewHolder.
        return inflater.inflate(R.layout.ktv_friend_dynamic_rank_layout, null);
    }

    @Override
    public void bindView(final ViewHolder viewHolder, EventInfo info, final int position) {

        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy3Arg(viewHolder, info, position, this, 213296665959965L).isSupported) {
                return;
            }
        }

        // All three parts are used below, so if one is missing the holder is left unbound for this
        // call.
        if (info == null || info.getOpusBaseInfo() == null || info.getEventPlayer() == null) {
            return;
        }

        OpusBaseInfo opusBaseInfo = info.getOpusBaseInfo();

        TextView playerName = viewHolder.getView(R.id.ktv_dynamic_rank_user_name);//用户名
        TextView message = viewHolder.getView(R.id.ktv_dynamic_rank_info);//排行信息
        PlayerBase player = info.getEventPlayer();//发事件的用户

        View playerImageLayer = viewHolder.getView(R.id.ktv_dynamic_head_img_rank);//用户头像

        ImageViewCompat rankIcon = viewHolder.getView(R.id.ktv_rank_icon);
        TextView opusName = viewHolder.getView(R.id.ktv_rank_opus_name);
        ImageView eventPlayerImage = viewHolder.getView(R.id.ktv_event_player_head_img);
        TextView createTime = viewHolder.getView(R.id.ktv_dynamic_create_time);
        View boundaryView = viewHolder.getView(R.id.ktv_dynamic_line);
        // The divider is always hidden for rank items.
        boundaryView.setVisibility(View.GONE);

        String timeStr;
        // The event time is used when it is positive; otherwise the opus creation time is
        // formatted.
        if (info.getEventTime() > 0) {
            timeStr = TimeUtils2.formatRelativeWithOption(info.getEventTime(), false);
        } else {
            timeStr = TimeUtils2.formatRelativeWithOption(opusBaseInfo.getCreateTime(), false);
        }

        // With a positive opus count, the formatted count string is prefixed to the time;
        // otherwise only the time is shown.
        if (info.getOpusCount() > 0) {
            createTime.setText(context.getString(R.string.ktv_opus_publish_count_spot,
                                NumberFormatUtil.formatCount(info.getOpusCount())) + timeStr);
        } else {
            createTime.setText(timeStr);
        }

        opusName.setText(opusBaseInfo.getOpusName());

        ImageView ktvVipIcon = viewHolder.getView(R.id.ktv_vip_player_icon);

        new UserInfoBinder(fragment, playerName, ktvVipIcon, 315106).bind(player);
        UserAuthInfoDelegate authInfoDelegate = new UserAuthInfoDelegate(fragment, playerImageLayer);
        // The avatar size is 44dp converted to pixels for this device.
        authInfoDelegate.setHeadSize(DeviceInfoUtils.dpToPx(context, 44.0F));
        authInfoDelegate.bindUser(player, true);

        // Loads the small head image, drawn as a circle, with the default user icon as
        // placeholder.
        Glide.with(fragment)
                .load(ImageUrlUtil.getSmallImageUrl(player.getHeadImg()))
                .placeholder(R.drawable.icon_user_image_default)
                .transform(new CircleCropTransform(context))
                .into(eventPlayerImage);
        String content = opusBaseInfo.getRankContent();
        // The first three characters of the rank text are dropped, so "abcdef" becomes "def"; text
        // of three characters or fewer, or null, is shown unchanged.
        if (content != null && content.length() > 3) {
            content = (String) content.subSequence(3, content.length());
        }
        // Written after the UserInfoBinder call, using the remark built from the player.
        playerName.setText(RoomUserRemark.createRemark(player).getRemark());
        message.setText(content);
        // rtype 1, 2 and 3 pick the first, second and third medal; any other value leaves the icon
        // as it was.
        if (opusBaseInfo.getRtype() == 1) {
            rankIcon.setImageResource(R.drawable.ktv_zone_honor_first);
        } else if (opusBaseInfo.getRtype() == 2) {
            rankIcon.setImageResource(R.drawable.ktv_zone_honor_second);
        } else if (opusBaseInfo.getRtype() == 3) {
            rankIcon.setImageResource(R.drawable.ktv_zone_honor_third);
        }

        opusName.requestLayout();
        playerName.requestLayout();
        // One listener serves both views, so the ad-free check in ItemClickListener runs before
        // onItemClick for either.
        ItemClickListener clickListener = new ItemClickListener(this, position);
        playerName.setOnClickListener(clickListener);
        viewHolder.getView(R.id.ktv_dynamic_rank_info_layout)
                .setOnClickListener(clickListener);
        TextView medalTextView = viewHolder.getView(R.id.ktv_player_level);
        // The level view is hidden first and left to the status delegate to show; without a
        // delegate its visibility is untouched.
        if (medalTextView != null && userStatusDelegate != null) {
            medalTextView.setVisibility(View.GONE);
            userStatusDelegate.bindMedalTextView(medalTextView,info);
        }

        if (userStatusDelegate != null) {
            userStatusDelegate.bindRemarkView(playerName, info);
        }
    }

    /**
     * Skipped when the proxy hook takes the call.
     */
    public void setUserStatusDelegate(ObleRexUserStatusDelegate userStatusDelegate) {

        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(userStatusDelegate, this, 213305255894559L).isSupported) {
                return;
            }
        }

        this.userStatusDelegate = userStatusDelegate;
    }
}
