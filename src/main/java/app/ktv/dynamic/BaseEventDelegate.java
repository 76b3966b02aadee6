/*
 * Fills the common header of an event row: avatar, display name with an optional gender icon, VIP
 * icon, relative update time and an optional phone-contact nickname. Subclasses call bindItem from
 * their own binding and pass the holder, the event and its update timestamp. The fragment,
 * context, viewType and skinManager it reads come from the EventItemDelegate chain.
 */
package app.ktv.dynamic;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.util.UserInfoBinder;
import com.zaltatro.ktv.delegate.UserAuthInfoDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;
import app.user.remark.RoomUserRemark;
import skincolor.SkinColorKey;
import app.util8.TimeUtils2;

/**
 * Description: 事件item Delegate封装
 */
public abstract  class BaseEventDelegate extends EventItemDelegate {
    public BaseEventDelegate(KtvBaseFragment ktvBaseFragment, KtvBaseListAdapter ktvBaseListAdapter, int jumpType) {
        super(ktvBaseFragment, ktvBaseListAdapter, jumpType);
    }

    /**
     * If the proxy switch is present and the proxy reports the call as handled, nothing here runs.
     * Otherwise every view below is looked up from the holder by id, so the row layout must
     * contain all of them.
     */
    public void bindItem(final int position, ViewHolder holder, final EventInfo eventInfo, long updateDate) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy4Arg(position, holder, eventInfo, updateDate, this, 211741887775771L).isSupported) {
            return;
        }
        View headImgLayout = (View) holder.getView(R.id.ktv_dynamic_head_img_layout);
        // A new auth delegate wraps the avatar container on every bind. Its 35 dp head size
        // matches the width and height forced onto the same container below.
        UserAuthInfoDelegate delegate = new UserAuthInfoDelegate(fragment, headImgLayout);
        delegate.setHeadSize(DeviceInfoUtils.dpToPx(context, 35.0F));
        final LinearLayout contactsNickLayout = (LinearLayout) holder.getView(R.id.ktv_zone_dynamic_contacts_nick);
        TextView contactsName = (TextView) holder.getView(R.id.ktv_dynamic_contacts_name);
        TextView tvName = (TextView) holder.getView(R.id.ktv_dynamic_user_name);
        TextView createTime = (TextView) holder.getView(R.id.ktv_dynamic_create_time);
        ImageView ivVipImg = (ImageView) holder.getView(R.id.ktv_vip_player_icon);
        final UserInfoBinder userInfoBinder = new UserInfoBinder(fragment, tvName, ivVipImg, 315108);
        // View type 4 hides the time. Every other type shows updateDate as relative text, with
        // false passed as the formatting option.
        if (viewType == 4) {
            createTime.setVisibility(View.GONE);
        } else {
            createTime.setVisibility(View.VISIBLE);
            createTime.setText(TimeUtils2.formatRelativeWithOption(updateDate,false));
        }
        // 此处重新设置图像宽高
        RelativeLayout.LayoutParams slp = (RelativeLayout.LayoutParams) headImgLayout.getLayoutParams();
        // The cast requires the avatar container's parent to be a RelativeLayout; otherwise it
        // throws ClassCastException.
        slp.width = DeviceInfoUtils.dpToPx(context, 35.0F);
        slp.height = DeviceInfoUtils.dpToPx(context, 35.0F);

        PlayerBase userInfo = eventInfo.getEventPlayer();
        if (userInfo != null) {
            // 设置用户昵称和性别图像
            if (viewType == 3 || viewType == 4) {
                // Only types 3 and 4 get a gender icon at the name's right edge. Sex 1 gives the
                // male drawable and 0 the female one. Any other value passes 0, which removes the
                // right drawable.
                int imgSource = 0;
                if (userInfo.getSex() == 1) {
                    imgSource = R.drawable.ktv_male_icon;
                } else if (userInfo.getSex() == 0) {
                    imgSource = R.drawable.ktv_female_icon;
                }
                tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, imgSource, 0);
            }
            tvName.setText(RoomUserRemark.createRemark(userInfo).getRemark());
            // 名字字体颜色采用主色
            tvName.setTextColor(skinManager.getColor(SkinColorKey.PRIMARY_TEXT));
            tvName.requestLayout();
            delegate.bindUser(userInfo, true);
            // Tapping the name opens the player by id, and the row position goes with it.
            tvName.setOnClickListener(new OpenPlayerClickListener(this, userInfo.getPlayerId(), position));
            userInfoBinder.bind(userInfo);
        }
        // The contact row shows only for contact source 6 with a non-empty nickname. Every other
        // case hides it, so a recycled row never keeps an earlier contact name.
        if (eventInfo.getPhoneContactSource() == 6 && !TextUtils.isEmpty(eventInfo.getPhoneContactNickname())) {
            contactsNickLayout.setVisibility(View.VISIBLE);
            contactsName.setText(eventInfo.getPhoneContactNickname());
        } else {
            contactsNickLayout.setVisibility(View.GONE);
        }
    }
}
