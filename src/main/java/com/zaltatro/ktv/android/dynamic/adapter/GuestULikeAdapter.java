/*
 * Shows a list of GuestULike recommendations, each with album art, a display title, the opus name,
 * a play toggle and a sing button. A single onClick handles play, sing and open-detail taps,
 * telling them apart by view id. bindView stores what onClick reads back as view tags: the holder
 * on the play button, the row position on the title, and the item on the sing button. Playback
 * goes through an optional KtvListPlayDelegate. As KtvGenericOpusListPlay, the adapter hands out
 * its items as an opus list.
 */
package com.zaltatro.ktv.android.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.EventReporter;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.song.songs.GuestULike;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.song.adapter.KtvGenericOpusListPlay;
import com.zaltatro.ktv.android.song.helper.KtvListPlayDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ktvopus.KtvOpusSource;

import java.util.ArrayList;
import java.util.List;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;
import app.skin2.SkinColorUtil;

import app.user.remark.KtvOpusRemark;

import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;

public class GuestULikeAdapter extends KtvBaseListAdapter<GuestULike> implements View.OnClickListener, KtvGenericOpusListPlay {

    private IOnClickListener clickListener;
    /**
     * Null until setListPlayDelegate; while null, play taps do nothing and rows are not bound to
     * playback.
     */
    private KtvListPlayDelegate listPlayDelegate;


    public GuestULikeAdapter(Context context) {
        super(context);
    }

    @Override
    public int[] getViewIds(int itemViewType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(itemViewType, this, 215285235847708L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        return new int[]{R.id.ktv_dialog_parent_view, R.id.ktv_opus_play_btn, R.id.ktv_album_img, R.id.ktv_song_name, R.id.ktv_u_like_title, R.id.ktv_u_like_sing};
    }

    @Override
    public View createView(LayoutInflater inflater, int itemViewType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(inflater, itemViewType, this, 215289530815005L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Inflated with a null parent, so layout params on the item layout's root are not applied
        // from a parent.
        return inflater.inflate(R.layout.ktvcom_guest_u_like_dialog_item, null);
    }

    @Override
    public void onClick(View v) {
        // Every tap is ignored without network, before any branch runs.
        if (!SystemUtils.checkNetworkState(context)) {
            return;
        }

        int id = v.getId();

        if (id == R.id.ktv_opus_play_btn) {//播放
            if (listPlayDelegate == null) {
                return;
            }
            // The holder comes from the tag set on the play button in bindView.
            ViewHolder holder = (ViewHolder) v.getTag();
            if (holder == null) {
                return;
            }
            TextView textOpusName = (TextView) holder.getView(R.id.ktv_u_like_title);
            if (textOpusName == null) {
                return;
            }

            // The position is read back from the title's tag: an Integer 4 becomes "4" and then 4;
            // 0 is the default handed to parseInt.
            String tag = textOpusName.getTag() + "";
            int position = StringUtils2.parseInt(tag, 0);
            // Attaches the tapped row's holder, with no second argument, before the page source is
            // set and playback is switched to its position.
            listPlayDelegate.attachHolder(holder, null);

            GuestULike guestULike = getItemAt(position);
            if(guestULike!=null){
                // The report is skipped when no item is at the position, but playback is still
                // switched.
                EventReporter.onEvent(context, "ktv_click_guess_recommend_play",guestULike.getFromType()+"");
            }
            listPlayDelegate.setPageSource("1#1");
            listPlayDelegate.switchHolder(position);

        } else if (id == R.id.ktv_u_like_sing) {//点唱
            GuestULike guestULike = null;
            // The sing button's tag is the GuestULike set in bindView; any other tag counts as no
            // item.
            if (v.getTag() instanceof GuestULike) {
                guestULike = (GuestULike) v.getTag();
            }
            OpusBaseInfo opusBaseInfo=guestULike == null ? null : guestULike.getBaseInfo();
            int songId = opusBaseInfo == null ? 0 : opusBaseInfo.getSongId();
            // A missing item, missing base info or a song id of 0 or below ends the tap without a
            // report.
            if (songId <= 0) {
                return;
            }
            EventReporter.onEvent(context, "ktv_click_guess_recommend_ksong",guestULike.getFromType()+"");
            // The -1 is passed through unchanged to enterRecordRoom.
            FragmentStartHelper.enterRecordRoom(context, songId,-1);

            if (clickListener != null) {
                clickListener.onClickHandled(true);
            }

        }else if (id == R.id.ktv_dialog_parent_view) {//进详情
            ViewHolder holder = null;
            // Any tag that is not a ViewHolder ends the tap here.
            if (v.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) v.getTag();
            }
            if (holder == null) {
                return;
            }
            TextView textOpusName = (TextView) holder.getView(R.id.ktv_u_like_title);
            if (textOpusName == null) {
                return;
            }
            String tag = textOpusName.getTag() + "";
            int position = StringUtils2.parseInt(tag, 0);
            GuestULike guestULike = getItemAt(position);
            OpusBaseInfo opusBaseInfo=guestULike == null ? null : guestULike.getBaseInfo();
            // Without base info nothing opens, yet the listener is still told the tap was handled.
            if (opusBaseInfo != null) {
                EventReporter.onEvent(context, "ktv_enter_guess_recommend_play_page",guestULike.getFromType()+"");

                // A missing player is passed as id 0.
                long playerId = opusBaseInfo.getPlayer() != null ? opusBaseInfo.getPlayer().getPlayerId() : 0;
                FragmentStartHelper.startPlayOpusFragment(opusBaseInfo.getOpusId(), opusBaseInfo.getOpusName(), playerId,
                        opusBaseInfo.getOpusHash(),"1#1");
            }

            if (clickListener != null) {
                clickListener.onClickHandled(true);
            }
        }
    }

    @Override
    public void bindView(int position, View convertView, ViewHolder holder) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(position, convertView, holder, this, 215293825782302L).isSupported) {
            return;
        }
        GuestULike item = getItemAt(position);
        if (item == null) {
            return;
        }
        OpusBaseInfo opusBaseInfo=item.getBaseInfo();
        if (opusBaseInfo == null) {
            return;
        }
        ImageView ivAlbum = (ImageView) holder.getView(R.id.ktv_album_img);
        TextView textOpusName = (TextView) holder.getView(R.id.ktv_u_like_title);
        TextView textSongName = (TextView) holder.getView(R.id.ktv_song_name);
        CheckBox itemPlayBtn = (CheckBox) holder.getView(R.id.ktv_opus_play_btn);
        // Non-empty showContent wins over the remark built from the opus info.
        if(!StringUtils2.isEmpty(item.getShowContent())){
            textOpusName.setText(item.getShowContent());
        }else{
            textOpusName.setText(new KtvOpusRemark(opusBaseInfo).getRemark());
        }
        // onClick reads these two tags to find the holder and position of a tapped play button.
        itemPlayBtn.setTag(holder);
        textOpusName.setTag(position);

        if (listPlayDelegate != null) {
            // Lets the delegate tie its playback state for this position to the holder.
            listPlayDelegate.bindHolder(position, holder);
        }

        String albumUrl = item.getAlbumURL();
        Glide.with(context)
                .load(ImageUrlUtil.getLargeImageUrl(albumUrl))
                .placeholder(R.drawable.kg_x_rec_playlist_small_default_icon)
                .error(R.drawable.ktv_song_no_ablum_url_image)
                .into(ivAlbum);
        textSongName.setText(opusBaseInfo.getOpusName());

        itemPlayBtn.setOnClickListener(this);
        RoundRectTextView uLikeSing = ((RoundRectTextView) holder.getView(R.id.ktv_u_like_sing));
        int color = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        // The second color is the same skin color with its alpha replaced by 0.6.
        uLikeSing.setNormalColor(color, SkinColorUtil.replaceAlpha(color, 0.6f));
        uLikeSing.setTag(item);
        uLikeSing.setOnClickListener(this);
        uLikeSing.setNoFillStyle(true);

        View parentView = (View) holder.getView(R.id.ktv_dialog_parent_view);
        // Padding of 3dp on top and 10dp at the bottom, converted for density, e.g. 9px and 30px
        // at density 3.
        parentView.setPadding(0, DeviceInfoUtils.dpToPx(context, 3), 0, DeviceInfoUtils.dpToPx(context, 10));
        parentView.setOnClickListener(this);

    }


    public static interface IOnClickListener {
        void onClickHandled(boolean isPickSong);
    }

    /**
     * Replaces any earlier delegate; rows bound before this call were never passed to bindHolder.
     */
    public void setListPlayDelegate(KtvListPlayDelegate delegate) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(delegate, this, 215280940880411L).isSupported) {
            return;
        }
        listPlayDelegate = delegate;
    }

    @Override
    public boolean isPlaying() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 215306710684697L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isEmpty();
    }

    @Override
    public void playAt(int index) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(index, this, 215302415717400L).isSupported) {
            return;
        }
        // Rebinds rows through notifyDataSetChanged, so bindView gives the delegate each visible
        // row again.
        notifyDataSetChanged();
    }

    private List<KtvOpusSource> items2;
    /**
     * Copies the adapter's items into the opus list used for playback.
     */
    @Override
    public List<KtvOpusSource> getOpusList() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 215298120749599L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }

        // One list is reused across calls: it is cleared and refilled each time, so a list
        // returned earlier changes on the next call.
        if (items2 == null) {
            items2 = new ArrayList<>();
        }
        items2.clear();
        if (getItems() != null) {
            items2.addAll(getItems());
        }
        return items2;
    }
}
