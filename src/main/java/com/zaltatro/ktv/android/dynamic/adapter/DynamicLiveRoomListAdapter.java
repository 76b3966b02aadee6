/*
 * Binds each DynamicLivePlayer row of a live room list: the room image, the host name with a
 * gender icon, the current song or room name with a wave animation, an optional tag image, and
 * either the online count or a video-live label. The tag image loads asynchronously into a
 * SimpleTarget and is shown only once its bitmap arrives. A user status delegate can replace the
 * host name, and row clicks go to a listener after device and network checks. The fragment is kept
 * so host auth info can be shown for it.
 */
package com.zaltatro.ktv.android.dynamic.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.dto.sing.event.DynamicLivePlayer;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.android.common.widget.RoundBgRelativeLayoutView;
import com.zaltatro.ktv.android.song.view.KtvWaveView;
import com.zaltatro.ktv.delegate.ObleRexUserStatusDelegate;
import com.zaltatro.ktv.delegate.UserAuthInfoDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import app.ktv.adapter.InflatingItemAdapter;

import ui.holder2.SparseViewHolder;

import app.user.remark.RoomUserRemark;

import app.so.X86SoChecker;

public class DynamicLiveRoomListAdapter extends InflatingItemAdapter<DynamicLivePlayer> {

    /**
     * Stored and returned through getSelectedIndex and setSelectedIndex; convert does not read it.
     */
    private int selectedIndex;
    private DynamicLiveRoomListAdapter.OnItemClickListener onItemClickListener;
    private ObleRexUserStatusDelegate roomUserStatusDelegate;
    /**
     * Passed to UserAuthInfoDelegate.showAuthInfo when a row has no FxStarInfo.
     */
    private Fragment fragment;

    /**
     * The adapter's context is taken from fragment.getContext() here, which is null for a fragment
     * not yet attached.
     */
    public DynamicLiveRoomListAdapter(Fragment fragment, int layoutId, List<DynamicLivePlayer> items) {
        super(fragment.getContext(), layoutId, items);
        this.fragment = fragment;
    }

    @Override
    public void convert(SparseViewHolder viewHolder, final DynamicLivePlayer item, final int position) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(viewHolder, item, position, this, 215328185521182L).isSupported) {
            return;
        }
        // Rows without a host stay unbound; this guard also means liveHost below is never null,
        // which the sex and remark lookups rely on.
        if (item == null || item.getLivePlayer()==null) return;
        ImageView imgLive = viewHolder.findView(R.id.ktv_live_image);
        TextView txtName = viewHolder.findView(R.id.ktv_live_name);
        TextView txtNum = viewHolder.findView(R.id.ktv_live_num);
        TextView txtDesc = viewHolder.findView(R.id.ktv_live_desc);
        KtvWaveView waveView = viewHolder.findView(R.id.ktv_live_wave);
        TextView fxIconTextView = viewHolder.findView(R.id.ktv_fx_live_icon_tv);
        RoundBgRelativeLayoutView numBg = viewHolder.findView(R.id.ktv_live_num_bg);
        // A 15dp corner radius converted to pixels for the screen density, e.g. 45px at density 3.
        numBg.setRxy(DeviceInfoUtils.dpToPx(context, 15.0F));

        txtDesc.requestLayout();
        // With no song, the room name is shown and the wave is stopped and hidden; otherwise the
        // song name follows a fixed prefix and the wave animates.
        if(TextUtils.isEmpty(item.getLiveSongName())){
            txtDesc.setText(item.getRoomName());
            waveView.stopAnimation();
            waveView.setVisibility(View.GONE);
        }else{
            txtDesc.setText("在唱："+item.getLiveSongName());
            waveView.startAnimation();
            waveView.setVisibility(View.VISIBLE);
        }
        final ImageViewCompat tagImageView = viewHolder.findView(R.id.ktv_live_tag);
        // Hidden first and shown only when the tag bitmap arrives, so a row whose tag is missing
        // or fails to load shows none.
        tagImageView.setVisibility(View.GONE);
        final ImageViewCompat authImgView = viewHolder.findView(R.id.ktv_live_user_auth_img);
        String[] imageUrls = null;
        // tags holds image URLs separated by '|'; only the first is loaded, e.g. "a.png|b.png"
        // loads a.png. A value of just "|" splits into an empty array, hence the length check.
        if (!TextUtils.isEmpty(item.getTags())) {
            imageUrls = item.getTags().split("\\|");
        }
        if (imageUrls != null && imageUrls.length > 0) {
            Glide.with(context).load(ImageUrlUtil.getSmallImageUrl(imageUrls[0]))
                    .asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String s, Target<Bitmap> target, boolean b) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy4Arg(e, s, target, b, this, 215139206957594L);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                    }
                    tagImageView.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap> target, boolean b, boolean b1) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy5Arg(bitmap, s, target, b, b1, this,
                                215143501924891L);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                    }
                    // Returning false lets the SimpleTarget below receive the bitmap.
                    return false;
                }
            }).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap arg0, GlideAnimation<? super Bitmap> arg1) {
                        if (SwordSwitches.switches3 != null
                                && SwordProxy.proxy2Arg(arg0, arg1, this, 215122027087902L).isSupported) {
                            return;
                        }
                        tagImageView.setVisibility(View.VISIBLE);
                        tagImageView.setImageBitmap(arg0);

                }
            });
        }
        PlayerBase liveHost = item.getLivePlayer();
        // Rows with FxStarInfo show as video live rooms: label and auth icon shown, online count
        // and its background hidden. Other rows get the host's honor auth info and the online
        // count.
        if(item.getFxStarInfo() != null) {
            fxIconTextView.setVisibility(View.VISIBLE);
            fxIconTextView.setText("视频直播");
            authImgView.setVisibility(View.VISIBLE);
            authImgView.setImageResource(R.drawable.ktv_fx_live_icon2);
            txtNum.setVisibility(View.GONE);
            numBg.setVisibility(View.GONE);
        }else{
            fxIconTextView.setVisibility(View.GONE);
            if(liveHost != null)
                UserAuthInfoDelegate.showAuthInfo(fragment, authImgView, liveHost.getHonorAuthInfolist());
            // Concatenation with an empty string turns the count into text, e.g. 128 becomes
            // "128".
            txtNum.setText(""+item.getLiveOnlineCount());
            txtNum.setVisibility(View.VISIBLE);
            numBg.setVisibility(View.VISIBLE);
        }
        // Uses the large image URL variant; only a placeholder is set, so a failed load does not
        // switch to an error image.
        Glide.with(context)
                .load(ImageUrlUtil.getLargeImageUrl(item.getRoomImg()))
                .placeholder(R.drawable.kg11_default_icon_live)
                .into(imgLive);

        txtName.setText(RoomUserRemark.createRemark(liveHost).getRemark());
        txtName.requestLayout();
        // Video live rooms get no gender icon; otherwise sex 1 puts the male icon at the end of
        // the name, 0 the female icon, and any other value clears it.
        if (item.getFxStarInfo() != null){

            txtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }else {
            if (liveHost.getSex() == 1) {
                txtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_male_icon, 0);
            } else if (liveHost.getSex() == 0) {
                txtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_female_icon, 0);
            } else {
                txtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        // Runs last so a non-empty remark from the delegate replaces the name set above.
        if (roomUserStatusDelegate != null) {
            String concernUserName = roomUserStatusDelegate.getRemark(liveHost.getPlayerId());
            if (! StringUtils2.isEmpty(concernUserName)) {
                txtName.setText(concernUserName);
            }
        }


        if (viewHolder.getItemView() != null) {
            viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On x86 devices, rooms with supportContact 1 are refused with a toast before
                    // the network check, so the listener is not told.
                    if (X86SoChecker.isX86Device() && item.getSupportContact() == 1){
                        ToastUtil.show(context,"该设备暂不支持连麦的房间哦");
                        return;
                    }
                    if (!SystemUtils.checkNetworkState(context))
                    return;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Returns the proxy's result when the proxy handles the call, otherwise the stored field.
     */
    public int getSelectedIndex() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 215319595586588L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(selectedIndex, this, 215323890553885L).isSupported) {
            return;
        }
        this.selectedIndex = selectedIndex;
    }

    public interface OnItemClickListener {
        void onItemClick(int current);
    }

    public void setOnItemClickListener(DynamicLiveRoomListAdapter.OnItemClickListener onItemClickListener) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(onItemClickListener, this, 215332480488479L).isSupported) {
            return;
        }
        this.onItemClickListener = onItemClickListener;
    }

    public void setRoomUserStatusDelegate(ObleRexUserStatusDelegate roomUserStatusDelegate) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(roomUserStatusDelegate, this, 215315300619291L).isSupported) {
            return;
        }
        this.roomUserStatusDelegate = roomUserStatusDelegate;
    }
}
