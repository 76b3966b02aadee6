/*
 * Shows a live-room entry in the feed and opens that room on click. getViewIds lists the ids the
 * holder resolves, and createView inflates the row layout. bindView fills the shared header
 * through bindItem, then the room name, current song, listener count and cover. The live area's
 * click listener routes back to onItemClick, which looks the event up again by position before
 * navigating. viewType 5 and 6 pick the label text, and 5 also adds an analytics event on click.
 */
package app.ktv.dynamic;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.SysWidgetOveride.EmojiSafeTextView;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.android.common.util.NumberFormatUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;
import analytics.EventReporter;
import app.util8.StringUtils2;

/**
 * 动态-直播条目
 * 
 */
public class FriendDynamicLiveDelegate extends BaseEventDelegate {

	public FriendDynamicLiveDelegate(KtvBaseFragment context, KtvBaseListAdapter adapter, int viewType) {
		super(context, adapter, viewType);
	}
	
	@Override
	public int[] getViewIds() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 212021060654108L);
			if (proxyResult.isSupported) {
				return (int[]) proxyResult.result;
			}
		}
		// bindView reads its widgets from the holder by these ids.
		int[] viewIds = {
				R.id.ktv_dynamic_head_img_layout,
				R.id.ktv_head_img, 
				R.id.ktv_dynamic_line,
				R.id.ktv_auth_icon, 
				R.id.ktv_dynamic_user_name_area, 
				R.id.ktv_dynamic_user_name,
				R.id.ktv_zone_dynamic_contacts_nick, 
				R.id.ktv_dynamic_contacts_name,
				R.id.ktv_dynamic_create_time,
				R.id.ktv_opus_top_flag,
				R.id.ktv_dynamic_k_live_layout,
				R.id.ktv_dynamic_live_room_img,
				R.id.ktv_dynamic_live_room_name,
				R.id.ktv_dynamic_live_song_name,
				R.id.ktv_dynamic_listeners_num,
				R.id.ktv_dynamic_opus_item_menu_more,
				R.id.ktv_vip_player_icon,
				R.id.ktv_dynamic_live_song_layout
				};
		return viewIds;
	}
	
	@Override
	public void onItemClick(View v, int position) {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy.proxy2Arg(v, position, this, 212029650588702L)
					.isSupported) {
				return;
			}
		}
		EventInfo event = (EventInfo) dataSource.getItemAt(position);
		if (event == null) {
			return;
		}
		
		// Only the hot-live type reports the enter event; other types navigate without it.
		if (viewType == 5) {
			EventReporter.onEvent(context, "ktv_live_enter_dynamic_hot");
		}
		
		long roomId = event.getRoomId();
		PlayerBase player = event.getEventPlayer();
		// The room id and the player id must both be positive. Otherwise the click does nothing.
		if (roomId > 0 && player != null && player.getPlayerId() > 0) {
			FragmentStartHelper.startLiveRoomFragment(context, roomId, player.getPlayerId(), 8, false);
		}
	}

	@Override
	public View createView(LayoutInflater layoutInflater, EventInfo info) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy2Arg(layoutInflater, info, this, 212016765686811L);
			if (proxyResult.isSupported) {
				return (View) proxyResult.result;
			}
		}
		// Inflated without a parent, so the row is not attached here.
		View view  = layoutInflater.inflate(R.layout.ktv_friend_dynamic_live_layout, null);
		return view;
	}

	@Override
	public void bindView(ViewHolder holder, EventInfo event, int position) {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy.proxy3Arg(holder, event, Integer.valueOf(position), this, 212025355621405L)
					.isSupported) {
				return;
			}
		}
		
		if (event == null || holder == null) {
			return;
		}
		
		View lineV = (View) holder.getView(R.id.ktv_dynamic_line);
		// The divider is hidden for every live row.
		lineV.setVisibility(View.GONE);
		TextView timeTv = (TextView) holder.getView(R.id.ktv_dynamic_create_time);
		// The shared header gets the live creation time.
		bindItem(position, holder, event, event.getLiveCreateTime());
		
		View liveLayout = (View) holder.getView(R.id.ktv_dynamic_k_live_layout);
		ImageView roomImageView = (ImageView) holder.getView(R.id.ktv_dynamic_live_room_img);
		TextView nameTv = (EmojiSafeTextView) holder.getView(R.id.ktv_dynamic_live_room_name);
		TextView songNameTv = (TextView) holder.getView(R.id.ktv_dynamic_live_song_name);
		TextView countTv = (TextView) holder.getView(R.id.ktv_dynamic_listeners_num);
		ImageView menuBtn = (ImageView)holder.getView(R.id.ktv_dynamic_opus_item_menu_more);
		View liveSongLayout = (View)holder.getView(R.id.ktv_dynamic_live_song_layout);
		
		// The label stays null unless viewType is 6 ("nearby", which also makes the time view
		// visible) or 5 ("hot").
		String topStr = null;
		if (menuBtn != null) {
			menuBtn.setVisibility(View.GONE);
		}
		
		if (viewType == 6) {
			timeTv.setVisibility(View.VISIBLE);
			topStr = "附近直播";
		} else if (viewType == 5){
			topStr = "热门直播";
		}
		// A positive opus count puts the formatted count text in front of the label. Otherwise
		// only the label is shown.
		if (event.getOpusCount() > 0) {
			timeTv.setText(context.getString(R.string.ktv_opus_publish_count_spot, NumberFormatUtil.formatCount(event.getOpusCount())) + topStr);
		}else{
			timeTv.setText(topStr);
		}
		
		nameTv.setText(event.getRoomName());
		// An empty or null song name hides the whole song line.
		if (TextUtils.isEmpty(event.getLiveSongName())) {
			liveSongLayout.setVisibility(View.GONE);
		}else{
			liveSongLayout.setVisibility(View.VISIBLE);
			songNameTv.setText(event.getLiveSongName());
		}
		
		// Zero or negative counts hide the view. Positive ones are formatted by formatCountWan.
		if (event.getLiveOnlineCount() <= 0) {
			countTv.setVisibility(View.GONE);
		} else {
			countTv.setVisibility(View.VISIBLE);
			countTv.setText(StringUtils2.formatCountWan(event.getLiveOnlineCount()));
		}
		// Placeholder and error both use the default live icon. An empty image URL sets it
		// directly, which also replaces any image left in a recycled view.
		if (!TextUtils.isEmpty(event.getRoomImg())) {
			Glide.with(context).load(ImageUrlUtil.resolveUrl(event.getRoomImg()))
					.placeholder(R.drawable.kg11_default_icon_live)
					.error(R.drawable.kg11_default_icon_live)
					.into(roomImageView);
		} else {
			roomImageView.setImageResource(R.drawable.kg11_default_icon_live);
		}
		
		// A new listener is created on every bind, so a recycled view reports its current
		// position.
		liveLayout.setOnClickListener(new ItemClickListener(this, position));
	}
}
