/*
 * Binds each VideoInfo row of a hot video list: the song name, the player's display name and round
 * head image, the cover image and the formatted listen count. It then sets a row click that
 * reports the row's position to a listener. Two optional collaborators are set after construction:
 * the click listener, and a user status delegate whose non-empty remark replaces the player's
 * name. convert and both setters first offer the call to SwordProxy and return early when it
 * reports the call as handled.
 */
package com.zaltatro.ktv.android.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.delegate.ObleRexUserStatusDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.image.effect.CircleCropTransform;

import java.util.List;

import app.ktv.adapter.InflatingItemAdapter;

import ui.holder2.SparseViewHolder;

import app.user.remark.RoomUserRemark;

public class DynamicHotVideoListAdapter extends InflatingItemAdapter<VideoInfo> {
    /**
     * Stays null until setOnItemClickListener is called; until then clicks reach no one.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Optional; when null the shown name comes only from RoomUserRemark.
     */
    private ObleRexUserStatusDelegate roomUserStatusDelegate;

    public DynamicHotVideoListAdapter(Context context, int layoutId, List<VideoInfo> items) {
        super(context, layoutId, items);
    }

    /**
     * Fills one row from item; the click listener created here captures position, so it reports
     * the position the row had when it was last bound.
     */
    @Override
    public void convert(SparseViewHolder viewHolder, VideoInfo item, final int position) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(viewHolder, item, position, this, 215113437153308L).isSupported) {
            return;
        }
        ImageView imgVideo;
        TextView listenText;
        TextView userNameText;
        TextView tvSongName;
        ImageView ivHead;
        // A null item leaves the row's views as they were.
        if (item == null) return;
        imgVideo = viewHolder.findView(R.id.ktv_song_img);
        listenText = viewHolder.findView(R.id.ktv_video_listen_num);
        userNameText = viewHolder.findView(R.id.ktv_video_txt_user_name);
        tvSongName = viewHolder.findView(R.id.ktv_video_song_name);
        ivHead = viewHolder.findView(R.id.ktv_head_img);

        tvSongName.setText(item.getSongName());
        // Name and head image both come from the player; without one the row shows neither.
        if (item.getPlayer() != null) {
            userNameText.setText(RoomUserRemark.createRemark(item.getPlayer()).getRemark());
            Glide.with(context)
                    .load(ImageUrlUtil.getSmallImageUrl(item.getPlayer().getHeadImg()))
                    .transform(new CircleCropTransform(context))
                    .placeholder(R.drawable.icon_user_image_default)
                    .error(R.drawable.icon_user_image_default)
                    .into(ivHead);
            ivHead.setVisibility(View.VISIBLE);


            // Checked after the remark is set so a non-empty delegate remark replaces it; an empty
            // one keeps the remark.
            if (roomUserStatusDelegate != null) {
                String concernUserName = roomUserStatusDelegate.getRemark(item.getPlayer().getPlayerId());
                if (!StringUtils2.isEmpty(concernUserName)) {
                    userNameText.setText(concernUserName);
                }
            }

        } else {
            // INVISIBLE keeps the head image's space in the layout; the name is cleared so text
            // from an earlier bind of this holder does not remain.
            userNameText.setText("");
            ivHead.setVisibility(View.INVISIBLE);
        }

        // The cover load is skipped when the layout has no such view.
        if (imgVideo != null) {
            Glide.with(context)
                    .load(ImageUrlUtil.getSmallImageUrl(item.getCoverImgUrl()))
                    .placeholder(R.drawable.kg11_video_default_icon)
                    .error(R.drawable.kg11_video_default_icon)
                    .into(imgVideo);
        }
        // The listen count is shown through formatCount rather than as the raw number.
        listenText.setText(StringUtils2.formatCount(item.getListenNum()));

        if (viewHolder.getItemView() != null) {
            viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without network the click is ignored and the listener is not told.
                    if (!SystemUtils.checkNetworkState(context))
                        return;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int current);
    }
    /**
     * Replaces any earlier listener; passing null turns click reporting off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(onItemClickListener, this, 215117732120605L).isSupported) {
            return;
        }
        this.onItemClickListener = onItemClickListener;
    }

    public void setRoomUserStatusDelegate(ObleRexUserStatusDelegate roomUserStatusDelegate) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(roomUserStatusDelegate, this, 215109142186011L).isSupported) {
            return;
        }
        this.roomUserStatusDelegate = roomUserStatusDelegate;
    }

}
