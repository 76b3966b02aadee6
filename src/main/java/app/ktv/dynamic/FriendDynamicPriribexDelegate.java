/*
 * Shows a group entry in the feed and opens the group page on click. Each row's data comes from
 * the event's group info. Without it, both binding and clicking do nothing. bindView fills the
 * shared header with the group's live time, then the name, comma-separated tags, online count and
 * image. The live area's click goes through ItemClickListener to onItemClick. That method reports
 * an analytics event and opens the group with a source path built from viewType.
 */
package app.ktv.dynamic;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.priribex.PriribexNavigator;
import com.zaltatro.common.R;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.event.KuGroupEventInfo;
import com.zaltatro.ktv.android.common.SysWidgetOveride.EmojiSafeTextView;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.android.common.widget.KtvFlowLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.drawable.DrawableCache;
import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;
import analytics.EventReporter;
import app.util8.StringUtils2;

/**
 * 动态-酷群条目
 * 
 */
public class FriendDynamicPriribexDelegate extends BaseEventDelegate {

	public FriendDynamicPriribexDelegate(KtvBaseFragment context, KtvBaseListAdapter adapter, int viewType) {
		super(context, adapter, viewType);
	}

	@Override
	public int[] getViewIds() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 214190019170845L);
			if (proxyResult.isSupported) {
				return (int[]) proxyResult.result;
			}
		}
		// bindView fetches its widgets from the holder using these ids.
		int[] viewIds = { R.id.ktv_dynamic_head_img_layout,
				R.id.ktv_head_img, R.id.ktv_auth_icon,
				R.id.ktv_dynamic_user_name_area, R.id.ktv_dynamic_user_name,
				R.id.ktv_zone_dynamic_contacts_nick,
				R.id.ktv_dynamic_contacts_name, R.id.ktv_dynamic_create_time,
				R.id.ktv_opus_top_flag, R.id.ktv_dynamic_priribex_live_layout,
				R.id.ktv_dynamic_live_room_img,
				R.id.ktv_dynamic_priribex_live_room_name,
				R.id.ktv_dynamic_priribex_live_tag_layout,
				R.id.ktv_dynamic_listeners_num, R.id.ktv_vip_player_icon };
		return viewIds;
	}

	@Override
	public void onItemClick(View v, int position) {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy.proxy2Arg(v, position, this, 214198609105439L)
					.isSupported) {
				return;
			}
		}
		EventInfo event = (EventInfo) dataSource.getItemAt(position);
		if (event == null) {
			return;
		}
		// Navigation needs the fragment, so a null fragment ends the click quietly.
		if(fragment==null){
			return;
		}
		if(event.getKuGroupEventInfo()==null){
			return;
		}

		EventReporter.onEvent(context, "ktv_trends_priribex");
		// The long group id is cast to int for the navigator, keeping only its low 32 bits. The
		// source path ends with viewType, for example "page5" for type 5.
		long priribex_id = event.getKuGroupEventInfo().getKgGroupId();
		PriribexNavigator.openPriribexFragmentDefault(fragment,
				(int)priribex_id, "/唱模块/page" + viewType);
	}

	@Override
	public View createView(LayoutInflater layoutInflater, EventInfo info) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy2Arg(layoutInflater, info, this, 214185724203548L);
			if (proxyResult.isSupported) {
				return (View) proxyResult.result;
			}
		}
		return layoutInflater.inflate(R.layout.ktv_friend_dynamic_priribex_layout,
				null);

	}

	@Override
	public void bindView(ViewHolder holder, EventInfo event, int position) {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy.proxy3Arg(holder, event, Integer.valueOf(position), this, 214194314138142L)
					.isSupported) {
				return;
			}
		}
		if (event == null || holder == null) {
			return;
		}
		// Without priribex info, the row is left entirely unbound, including the shared header.
		if(event.getKuGroupEventInfo() == null){
			return;
		}
		// Priribex rows pass the group's live time to the shared header binding.
		bindItem(position, holder, event, event.getKuGroupEventInfo().getKgLiveTime());
		View liveLayout = (View) holder
				.getView(R.id.ktv_dynamic_priribex_live_layout);
		TextView nameTv = (EmojiSafeTextView) holder
				.getView(R.id.ktv_dynamic_priribex_live_room_name);
		KtvFlowLayout tagLayout = (KtvFlowLayout) holder
				.getView(R.id.ktv_dynamic_priribex_live_tag_layout);
		KGImageView roomImageView = (KGImageView) holder
				.getView(R.id.ktv_dynamic_live_room_img);
		TextView countTv = (TextView) holder
				.getView(R.id.ktv_dynamic_listeners_num);
		KuGroupEventInfo priribexEvent =  event.getKuGroupEventInfo();
		// The right-hand drawable comes from the shared DrawableCache and is set again on every
		// bind.
		nameTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
				DrawableCache.getInstance().getDrawable(context, 196629), null);
		nameTv.setText(priribexEvent.getKgGroupName());
		// Tags wrap to at most two lines.
		int lineCount = 2;
		tagLayout.setMaxLine(lineCount);
		// Tags from a recycled row are removed, and the layout stays hidden until a non-blank tag
		// is added.
		tagLayout.removeAllViews();
		tagLayout.setVisibility(View.GONE);
		String tag =  priribexEvent.getKgLabel();
		if (!TextUtils.isEmpty(tag)) {
			String[] tags = StringUtils2.splitByDelimiter(tag, ",");
			for (String texti : tags) {
				// Null or whitespace-only pieces are skipped. If every piece is blank, the layout
				// remains GONE.
				if (texti == null || texti.trim().length() == 0) {
					continue;
				}
				tagLayout.setVisibility(View.VISIBLE);
				// Inflated with the flow layout as parent but not attached, so it gets that
				// layout's params, then added explicitly.
				TextView tagName = (TextView) LayoutInflater.from(context).inflate(
						R.layout.ktv_dynamic_priribex_live_tag_name, tagLayout,
						false);
				tagName.setText(texti);
				tagLayout.addView(tagName);
			}
		}

		// Zero or negative counts hide the view. Otherwise the formatted count is followed by the
		// "people online" suffix.
		if (priribexEvent.getKgOnlineCount() <= 0) {
			countTv.setVisibility(View.GONE);
		} else {
			countTv.setVisibility(View.VISIBLE);
			countTv.setText(StringUtils2.formatCountWan(priribexEvent.getKgOnlineCount()) + "人在线");
		}
		// Placeholder and error both fall back to the default user image. An empty URL sets that
		// image directly, clearing whatever a recycled view showed.
		if (!TextUtils.isEmpty(priribexEvent.getKgGroupImg())) {
			Glide.with(context).load(ImageUrlUtil.resolveUrl(priribexEvent.getKgGroupImg()))
					.placeholder(R.drawable.icon_user_image_default)
					.error(R.drawable.icon_user_image_default)
					.into(roomImageView);
		} else {
			roomImageView.setImageResource(R.drawable.icon_user_image_default);
		}

		// The position is captured per bind, so recycled rows open the current group.
		liveLayout.setOnClickListener(new ItemClickListener(this, position));
	}
}
