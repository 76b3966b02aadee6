/*
 * Fills an ObleRexCommonRecItemView from a common room entity. The pair of recType and showType
 * picks between two layouts: a friend layout with the friend's avatar, name and sex, and a host
 * layout with the host avatar and the current song, if there is one. recType alone then picks the
 * visitor line, showing the city with a location icon for 2 or the mic count for any other value.
 * The online count and room name are set in every case.
 */
package app.oblerex.recommend;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.SkinTextWithDrawable;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.widget.FrameAnimationView;
import com.zaltatro.ktv.android.common.functional.IDataBindLogic1;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.android.oblerex.entity.IKRoomCommonRecEntity;
import com.zaltatro.ktv.android.oblerex.view.ObleRexCommonRecItemView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

public class RoomRecBinder implements IDataBindLogic1<IKRoomCommonRecEntity, ObleRexCommonRecItemView> {
    @Override
    public void bind(@Nullable IKRoomCommonRecEntity data, @NonNull ObleRexCommonRecItemView itemView) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(data, itemView, this, 203894983945232L).isSupported) {
            return;
        }
        // Null data leaves every view as it was, including visibility left from a previous bind.
        if (data == null) return;

        final int showType = data.showType();
        int recType = data.recType();
        // Only this combination shows friend info. A friend entry with recType 2, meaning a city
        // name is present, falls through to the host layout.
        if (recType == 1 && showType == 2) {
            Glide.with(itemView.getContext()).load(ImageUrlUtil.resolveUrl(data.friendAvatar()))
                    .placeholder(R.drawable.icon_user_image_default)
                    .into(itemView.getObleRexAvatarView());
            // Both branches set the friend tag, friend name row and song row visibility, so a
            // recycled view does not keep those states from its previous item.
            itemView.getFriendTagView().setVisibility(View.VISIBLE);
            itemView.getFriendNameWrap().setVisibility(View.VISIBLE);
            itemView.getSongNameWrap().setVisibility(View.GONE);
            String friendRemark = data.friendRemark();
            // An empty remark falls back to the friend's nickname.
            final String name = StringUtils2.isEmpty(friendRemark) ? data.friendName() : friendRemark;
            itemView.getFriendNameView().setText(name);
            if (data.friendSex() == 1) {
                itemView.getFriendSexView().setImageResource(R.drawable.ktv_male_icon);
            } else {
                itemView.getFriendSexView().setImageResource(R.drawable.ktv_female_icon);
            }
        } else {
            Glide.with(itemView.getContext()).load(ImageUrlUtil.resolveUrl(data.mcAvatar()))
                    .placeholder(R.drawable.icon_user_image_default)
                    .into(itemView.getObleRexAvatarView());
            itemView.getFriendTagView().setVisibility(View.GONE);
            itemView.getFriendNameWrap().setVisibility(View.GONE);
            // With no song name the song row is hidden and the wave animation is not started.
            if (StringUtils2.isEmpty(data.kSongName())) {
                itemView.getSongNameWrap().setVisibility(View.GONE);
            } else {
                itemView.getSongNameWrap().setVisibility(View.VISIBLE);
                itemView.getSongNameView().setText(data.kSongName());
                FrameAnimationView songNameWave = itemView.getSongNameWave();
                songNameWave.setEnableSkin(true);
                songNameWave.setAutoRun(true);
                songNameWave.start();
            }
        }

        final TextView visitorDescView = itemView.getVisitorDescView();
        // Only skinned text views get the secondary text color, and plain TextViews keep their own
        // color.
        if (visitorDescView instanceof SkinTextWithDrawable) {
            ((SkinTextWithDrawable)visitorDescView).setSkinColorType(SkinColorKey.SECONDARY_TEXT);
        }

        if (recType == 2) {
            itemView.getVisitorAvatarView().setVisibility(View.GONE);
            itemView.getVisitorDescView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ktv_rec_oblerex_locate, 0, 0, 0);
            itemView.getVisitorDescView().setText(data.kCityName());
        } else {
            // The visitor avatar is hidden in both branches.
            itemView.getVisitorAvatarView().setVisibility(View.GONE);
            itemView.getVisitorDescView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ktv_oblerex_sing_icon, 0, 0, 0);
            // Capped at 99, so 100 shows "99+" and 99 shows "99".
            final String str = data.micNum() > 99 ? "99+" : String.valueOf(data.micNum());
            itemView.getVisitorDescView().setText(str);
        }

        // The online count is capped the same way at 999, so 1000 shows "999+人".
        itemView.getVisitorNumView().setText(String.format("%s人", data.onlineCount() > 999 ? "999+" : String.valueOf(data.onlineCount())));
        itemView.getBottomLayout().setVisibility(View.VISIBLE);
        itemView.getObleRexNameView().setText(data.obleRexName());
    }
}
