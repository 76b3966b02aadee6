/*
 * Renders a feed card for a PK battle invite: the author's avatar and name, a time line, an
 * optional phone-contact nickname, share text and a fixed image. bindView and onItemClick both use
 * isInvalidPkInvite first, so the code after that check can read the invite record directly.
 * Tapping the invite block or the whole card opens the battle fragment with the invite id and the
 * player's id. Medal and remark binding go through an optional user-status delegate that is set by
 * setUserStatusDelegate.
 */
package app.ktv.dynamic;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.event.InvitePKRecord;
import com.zaltatro.dto.sing.event.PkRecordDetailInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.SysWidgetOveride.EmojiSafeTextView;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.android.common.util.NumberFormatUtil;
import com.zaltatro.ktv.android.common.util.UserInfoBinder;
import com.zaltatro.ktv.delegate.ObleRexUserStatusDelegate;
import com.zaltatro.ktv.delegate.UserAuthInfoDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.bumptech.glide.Glide;
import app.util8.TimeUtils2;
import app.user.remark.RoomUserRemark;
import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;

public class PkInviteCard extends EventItemDelegate {
    /**
     * May be null, and the medal and remark steps in bindView are then skipped.
     */
    private ObleRexUserStatusDelegate userStatusDelegate;

    public PkInviteCard(KtvBaseFragment ktvBaseFragment, KtvBaseListAdapter ktvBaseListAdapter, int i2) {
        super(ktvBaseFragment, ktvBaseListAdapter, i2);
    }

    /**
     * True when the event, its extra data or its invite record is missing.
     */
    private boolean isInvalidPkInvite(EventInfo eventInfo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(eventInfo, this, 213876486553628L);
            if (proxy1Arg.isSupported) {
                return ((Boolean) proxy1Arg.result).booleanValue();
            }
        }
        return eventInfo == null || eventInfo.getExtra() == null || eventInfo.getExtra().getInvitePKRecord() == null;
    }

    @Override
    public int[] getViewIds() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 213859306684440L);
            if (proxy0Arg.isSupported) {
                return (int[]) proxy0Arg.result;
            }
        }
        // Covers every id that bindView fetches through the ViewHolder.
        return new int[]{R.id.ktv_dynamic_line, R.id.ktv_vip_player_icon, R.id.ktv_player_level, R.id.ktv_dynamic_create_time, R.id.ktv_dynamic_head_img_layout, R.id.ktv_dynamic_user_name_area, R.id.ktv_dynamic_user_name, R.id.ktv_dynamic_contacts_name, R.id.ktv_dynamic_song_description, R.id.ktv_dynamic_invite_info, R.id.ktv_share_title, R.id.ktv_share_content, R.id.ktv_dynamic_contacts_mobile, R.id.ktv_zone_dynamic_contacts_nick, R.id.ktv_dynamic_parent_user_img, R.id.ktv_dynamic_whole_info_layout};
    }

    @Override
    public void prepareView() {
        // Only calls the base class, because this card keeps no per-bind state of its own.
        if ((SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 213867896619034L).isSupported)) {
            super.prepareView();
        }
    }

    @Override
    public void onItemClick(View view, int i2) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(view, Integer.valueOf(i2), this, 213872191586331L).isSupported) {
            return;
        }
        // The event is looked up by position in the data source, so the click acts on the current
        // list contents and not on the data from bind time.
        EventInfo eventInfo = (EventInfo) this.dataSource.getItemAt(i2);
        if (!isInvalidPkInvite(eventInfo)) {
            int id = view.getId();
            // Only the invite block and the whole info layout start a battle; any other view id is
            // ignored. The last argument passed is always 3.
            if (id == R.id.ktv_dynamic_invite_info || id == R.id.ktv_dynamic_whole_info_layout) {
                InvitePKRecord invitePKRecord = eventInfo.getExtra().getInvitePKRecord();
                PlayerBase eventPlayer = eventInfo.getEventPlayer();
                if (!(invitePKRecord == null || eventPlayer == null)) {
                    FragmentStartHelper.startSyvaVelBattleFragmentWithInvite(this.context, invitePKRecord.getInvitePkId(), eventPlayer.getPlayerId(), 3);
                }
            }
        }
    }

    @Override
    public View createView(LayoutInflater layoutInflater, EventInfo eventInfo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy2 = SwordProxy.proxy2Arg(layoutInflater, eventInfo, this, 213855011716639L);
            if (proxy2.isSupported) {
                return (View) proxy2.result;
            }
        }
        return layoutInflater.inflate(R.layout.ktvcom_dynamic_invite_battle_item, null);
    }

    @Override
    public void bindView(ViewHolder viewHolder, EventInfo eventInfo, int i2) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(viewHolder, eventInfo, Integer.valueOf(i2), this, 213863601651737L).isSupported) {
            return;
        }
        // The event player is also required, because the avatar, name and click targets all read
        // from it.
        if (!isInvalidPkInvite(eventInfo) && eventInfo.getEventPlayer() != null) {
            View view = (View) viewHolder.getView(R.id.ktv_dynamic_line);
            View view2 = (View) viewHolder.getView(R.id.ktv_dynamic_head_img_layout);
            View view3 = (View) viewHolder.getView(R.id.ktv_dynamic_user_name_area);
            TextView textView = (TextView) viewHolder.getView(R.id.ktv_dynamic_user_name);
            TextView textView2 = (TextView) viewHolder.getView(R.id.ktv_dynamic_create_time);
            EmojiSafeTextView emojiSafeTextView = (EmojiSafeTextView) viewHolder.getView(R.id.ktv_dynamic_song_description);
            ImageView imageView = (ImageView) viewHolder.getView(R.id.ktv_vip_player_icon);
            PlayerBase eventPlayer = eventInfo.getEventPlayer();
            // A new auth delegate is made on each bind, and it binds the avatar at a 45dp head
            // size.
            UserAuthInfoDelegate userAuthInfoDelegate = new UserAuthInfoDelegate(this.fragment, view2);
            userAuthInfoDelegate.setHeadSize(DeviceInfoUtils.dpToPx(this.context, 45.0f));
            userAuthInfoDelegate.bindUser(eventPlayer, false);
            PkRecordDetailInfo pkRecord = eventInfo.getExtra().getPkRecord();
            // This card never shows the song description, so it is emptied and hidden on every
            // bind.
            emojiSafeTextView.setText("");
            emojiSafeTextView.setVisibility(8);
            // The avatar and the name area share one listener that carries the player id and the
            // position.
            AvatarClickListener avatarClickListener = new AvatarClickListener(this, eventPlayer.getPlayerId(), i2);
            view2.setOnClickListener(avatarClickListener);
            view3.setOnClickListener(avatarClickListener);
            // Uses the event time when it is positive; otherwise it falls back to the PK record's
            // creation time.
            String formatRelativeWithOption = eventInfo.getEventTime() > 0 ? TimeUtils2.formatRelativeWithOption(eventInfo.getEventTime(), false) : TimeUtils2.formatRelativeWithOption(pkRecord.getCreateTime(), false);
            // For example, an opus count of 12 prints the formatted "12" through the resource
            // string, followed by the relative time. A count of 0 shows only the time.
            if (eventInfo.getOpusCount() > 0) {
                textView2.setText(this.context.getString(R.string.ktv_opus_publish_count_spot, NumberFormatUtil.formatCount(eventInfo.getOpusCount())) + formatRelativeWithOption);
            } else {
                textView2.setText(formatRelativeWithOption);
            }
            // The remark text is set first, and then UserInfoBinder binds the name view together
            // with the VIP icon.
            textView.setText(RoomUserRemark.createRemark(eventPlayer).getRemark());
            textView.requestLayout();
            new UserInfoBinder(this.fragment, textView, imageView).bind(eventPlayer);
            TextView textView3 = (TextView) viewHolder.getView(R.id.ktv_dynamic_contacts_name);
            View view4 = (View) viewHolder.getView(R.id.ktv_zone_dynamic_contacts_nick);
            // Hidden first and shown only for a non-empty nickname, so a recycled view never keeps
            // an old contact name.
            textView3.setVisibility(8);
            view4.setVisibility(8);
            if (!StringUtils2.isEmpty(eventInfo.getPhoneContactNickname())) {
                textView3.setVisibility(0);
                view4.setVisibility(0);
                textView3.setText(eventInfo.getPhoneContactNickname());
            }
            View view5 = (View) viewHolder.getView(R.id.ktv_dynamic_invite_info);
            // One listener is shared by the invite block and the whole layout, so both report the
            // same position.
            ItemClickListener itemClickListener = new ItemClickListener(this, i2);
            view5.setOnClickListener(itemClickListener);
            TextView textView4 = (TextView) viewHolder.getView(R.id.ktv_player_level);
            // The level view is hidden before the delegate binds it, so it stays hidden unless the
            // delegate shows a medal.
            if (!(textView4 == null || this.userStatusDelegate == null)) {
                textView4.setVisibility(8);
                this.userStatusDelegate.bindMedalTextView(textView4, eventInfo);
            }
            ObleRexUserStatusDelegate obleRexUserStatusDelegate = this.userStatusDelegate;
            if (obleRexUserStatusDelegate != null) {
                obleRexUserStatusDelegate.bindRemarkView(textView, eventInfo);
            }
            TextView textView5 = (TextView) viewHolder.getView(R.id.ktv_share_title);
            TextView textView6 = (TextView) viewHolder.getView(R.id.ktv_share_content);
            // Uses the same pattern: both views are hidden, and each is shown only when its text
            // is non-empty.
            textView5.setVisibility(8);
            textView6.setVisibility(8);
            InvitePKRecord invitePKRecord = eventInfo.getExtra().getInvitePKRecord();
            if (!StringUtils2.isEmpty(invitePKRecord.getShareTitle())) {
                textView5.setVisibility(0);
                textView5.setText(invitePKRecord.getShareTitle());
            }
            if (!StringUtils2.isEmpty(invitePKRecord.getShareDesc())) {
                textView6.setVisibility(0);
                textView6.setText(invitePKRecord.getShareDesc());
            }
            ImageView imageView2 = (ImageView) viewHolder.getView(R.id.ktv_dynamic_parent_user_img);
            // Loads a fixed image URL through ImageUrlUtil, showing the default drawable as a
            // placeholder and on error.
            Glide.with(this.context).load(ImageUrlUtil.resolveUrl("http://img.cdn.example/v2/sing_img/e4d0ce5e4216f8665260c56b22afacd8.png")).placeholder(R.drawable.kg11_default_live).error(R.drawable.kg11_default_live).into(imageView2);
            ((View) viewHolder.getView(R.id.ktv_dynamic_whole_info_layout)).setOnClickListener(itemClickListener);
        }
    }

    /**
     * Should be called before bindView to get medal and remark binding. A null value turns both
     * off.
     */
    public void setUserStatusDelegate(ObleRexUserStatusDelegate obleRexUserStatusDelegate) {
        if ((SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(obleRexUserStatusDelegate, this, 213850716749342L).isSupported)) {
            this.userStatusDelegate = obleRexUserStatusDelegate;
        }
    }
}
