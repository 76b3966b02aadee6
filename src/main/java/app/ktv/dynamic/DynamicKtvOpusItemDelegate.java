/*
 * Binds one opus event per row and routes its taps. The adapter first pushes the user-status and
 * restriction delegates, the footer flag and the page source through the setters. bindView then
 * reads the EventInfo's opus and poster into the nine views of getViewIds and attaches
 * ItemClickListener with the row position. onItemClick looks the item up again by that position
 * and branches on the tapped view's id.
 */
package app.ktv.dynamic;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.android.common.util.NumberFormatUtil;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.song.helper.SongRestrictionsDelegate;
import com.zaltatro.ktv.delegate.ObleRexUserStatusDelegate;

import app.image.effect.CircleCropTransform;
import app.util8.TimeUtils2;
import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;

/**
 * Feed row of a KTV opus (a published song): the poster's head and name (remark first), the opus
 * name, time, listen/like/comment counts and a footer line. Tapping the name opens the poster's
 * zone; any other tap plays the opus (onOpusClick). The adapter pushes its collaborators in before
 * every bind.
 */
public class DynamicKtvOpusItemDelegate extends DynamicKtvOpusBaseDelegate {

    /**
     * Optional; when it is null, bindView shows the poster's nickname without looking for a
     * remark.
     */
    protected ObleRexUserStatusDelegate userStatusDelegate;
    protected SongRestrictionsDelegate restrictionsDelegate;
    /** Whether rows show their footer line. */
    protected boolean showFooter;
    /** The adapter's playing position, the source passed on when an opus plays. */
    protected int pageSource;

    public DynamicKtvOpusItemDelegate(KtvBaseFragment fragment, KtvBaseListAdapter dataSource, int viewType,
                                      KtvPullToRefreshListView listView) {
        super(fragment, dataSource, viewType);
        // listView is inherited rather than declared here, and the superclass constructor does not
        // receive it, so it is set after super.
        this.listView = listView;
    }

    public void setUserStatusDelegate(ObleRexUserStatusDelegate userStatusDelegate) {
        this.userStatusDelegate = userStatusDelegate;
    }

    public void setRestrictionsDelegate(SongRestrictionsDelegate restrictionsDelegate) {
        this.restrictionsDelegate = restrictionsDelegate;
    }

    /**
     * Only stores the flag; rows already drawn change only when bindView runs again for them.
     */
    public void updateLayoutMetrics(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setPageSource(int pageSource) {
        this.pageSource = pageSource;
    }

    /** Stops the opus playing from this list. */
    public void clearState() {
        stopPlayback();
    }

    /** Redraws the rows, e.g. after the media paused. */
    public void onRefreshRequested() {
        refreshAdapter();
    }

    @Override
    public void onSongChanged() {
        // A song change redraws the whole adapter, the same path as onRefreshRequested.
        refreshAdapter();
    }

    @Override
    public View createView(LayoutInflater inflater, EventInfo eventInfo) {
        // With a null root, LayoutInflater drops the top element's layout_* attributes, and the
        // list view supplies its own parameters.
        return inflater.inflate(R.layout.ktv_dynamic_opus_item_layout, null);
    }

    @Override
    public int[] getViewIds() {
        // Lists the same nine ids that bindView later reads through holder.getView.
        return new int[]{
                R.id.ktv_dynamic_opus_layout,
                R.id.ktv_event_player_head_img,
                R.id.ktv_dynamic_opus_user_name,
                R.id.ktv_dynamic_opus_name,
                R.id.ktv_dynamic_create_time,
                R.id.ktv_dynamic_opus_listen_num,
                R.id.ktv_dynamic_opus_praise_num,
                R.id.ktv_dynamic_opus_comment_num,
                R.id.ktv_dynamic_line
        };
    }

    @Override
    public void bindView(ViewHolder holder, EventInfo info, int position) {
        // A row without its opus or poster stays as previously bound.
        if (info == null || info.getOpusBaseInfo() == null || info.getEventPlayer() == null) {
            return;
        }
        OpusBaseInfo opus = info.getOpusBaseInfo();
        PlayerBase player = info.getEventPlayer();

        View layout = holder.getView(R.id.ktv_dynamic_opus_layout);
        ImageView headImage = holder.getView(R.id.ktv_event_player_head_img);
        TextView userName = holder.getView(R.id.ktv_dynamic_opus_user_name);
        TextView opusName = holder.getView(R.id.ktv_dynamic_opus_name);
        TextView createTime = holder.getView(R.id.ktv_dynamic_create_time);
        TextView listenNum = holder.getView(R.id.ktv_dynamic_opus_listen_num);
        TextView praiseNum = holder.getView(R.id.ktv_dynamic_opus_praise_num);
        TextView commentNum = holder.getView(R.id.ktv_dynamic_opus_comment_num);
        View line = holder.getView(R.id.ktv_dynamic_line);

        // The remark wins only when the delegate exists and returns a non-empty string; for
        // example, a remark of "" keeps the nickname.
        String name = player.getNickname();
        if (userStatusDelegate != null) {
            String remark = userStatusDelegate.getRemark(player.getPlayerId());
            if (remark != null && remark.length() > 0) {
                name = remark;
            }
        }
        userName.setText(name);
        // Glide.with(fragment) ties the head-image load to the fragment's lifecycle, and the
        // default icon shows until the circle-cropped image arrives.
        Glide.with(fragment)
                .load(ImageUrlUtil.getSmallImageUrl(player.getHeadImg()))
                .placeholder(R.drawable.icon_user_image_default)
                .transform(new CircleCropTransform(context))
                .into(headImage);
        opusName.setText(opus.getOpusName());
        // Event time first; the opus creation time when there is none.
        long time = info.getEventTime() > 0 ? info.getEventTime() : opus.getCreateTime();
        createTime.setText(TimeUtils2.formatRelativeWithOption(time, false));
        // The counts come from the event, not the opus, and go through formatCount for display.
        listenNum.setText(NumberFormatUtil.formatCount(info.getListenNum()));
        praiseNum.setText(NumberFormatUtil.formatCount(info.getPraiseNum()));
        commentNum.setText(NumberFormatUtil.formatCount(info.getCommentNum()));
        // showFooter is whatever updateLayoutMetrics last set; GONE removes the line from the
        // layout rather than just hiding it.
        line.setVisibility(showFooter ? View.VISIBLE : View.GONE);

        // Both listeners capture the bound position, and onItemClick tells them apart by view id,
        // so a tap on the name opens the zone and a tap elsewhere plays the opus.
        userName.setOnClickListener(new EventItemDelegate.ItemClickListener(this, position));
        layout.setOnClickListener(new EventItemDelegate.ItemClickListener(this, position));
    }

    @Override
    public void onItemClick(View view, int position) {
        // The item is fetched again at click time, and a null item or a missing poster makes the
        // tap do nothing.
        EventInfo info = (EventInfo) dataSource.getItemAt(position);
        if (info == null || info.getEventPlayer() == null) {
            return;
        }
        // Only the name view opens the poster's zone; every other view with this listener, here
        // the whole layout, goes to onOpusClick.
        if (view.getId() == R.id.ktv_dynamic_opus_user_name) {
            FragmentStartHelper.startZoneHomeFragment(info.getEventPlayer().getPlayerId());
        } else {
            onOpusClick(position);
        }
    }
}
