/*
 * Fills grid cells, three to a row, for a list of DynamicObleRexFocus recommendations. createView
 * inflates one layout for every view type, and getViewIds lists the ids that bindView reads from
 * the holder. bindView shows either the first player's avatar, sex and remark or nickname, or,
 * when there is no player, the singer image and song name with an animated wave. getPlayerBase and
 * getRemarkName supply the player and its remark.
 */
package app.melvotro;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.dto.sing.event.DynamicObleRexFocus;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.song.view.KtvWaveView;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;

public class ObleRexRecommendAdapter extends KtvBaseListAdapter<DynamicObleRexFocus> {

	public ObleRexRecommendAdapter(Context ctx) {
		super(ctx);
	}

	/**
	 * 拿到该条推荐内容的备注名称
	 */
	private String getRemarkName(DynamicObleRexFocus item) {
		// As in every method here, a set switch plus a supported proxy result is returned instead
		// of running the body.
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(item, this, 210895779205662L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		// The remark map is keyed by player id. With no player the id is -1, and only positive ids
		// are looked up, so a missing player, a missing map or an id with no entry all give null.
		Map<Long, String> map = item.getRemark_map();
		PlayerBase player = getPlayerBase(item);
		long playerId = player == null ? -1 : player.getPlayerId();
		if (map != null && playerId > 0) {
			return map.get(playerId);
		}
		return null;
	}

	/**
	 * These are exactly the eleven ids bindView reads from the holder, so the two lists should
	 * change together.
	 */
	@Override
	public int[] getViewIds(int viewType) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(viewType, this, 210882894303771L);
			if (result.isSupported) {
				return (int[]) result.result;
			}
		}
		return new int[]{
				R.id.ktv_rec_oblerex_top_layout_bg, R.id.ktv_rec_oblerex_avatar,
				R.id.ktv_rec_oblerex_friend_name_wrap, R.id.ktv_rec_oblerex_friend_tag, R.id.ktv_rec_oblerex_friend_name, R.id.ktv_rec_oblerex_friend_sex,
				R.id.ktv_rec_oblerex_songname_wrap, R.id.ktv_rec_oblerex_songname_wave, R.id.ktv_rec_oblerex_songname,
				R.id.ktv_rec_oblerex_name,
                R.id.ktv_rec_oblerex_layout
		};
	}

	@Override
	public View createView(LayoutInflater inflater, int viewType) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(inflater, viewType, this, 210887189271068L);
			if (result.isSupported) {
				return (View) result.result;
			}
		}
		// The same layout is used for every viewType and is inflated with no parent.
		return inflater.inflate(R.layout.ktv_main_rec_oblerex_item, null);
	}

	@Override
	public void bindView(int position, View convertView, ViewHolder holder) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(position, convertView, holder, this, 210891484238365L).isSupported) {
			return;
		}
		// 拿到数据
		final DynamicObleRexFocus item = getItemAt(position);
		if (item == null) return;
		// 找到控件
		final View layout = (View) holder.getView(R.id.ktv_rec_oblerex_layout);
		final View avartarLayout = (KGUIImageView) holder.getView(R.id.ktv_rec_oblerex_top_layout_bg);
		final ImageView iconView = (ImageView) holder.getView(R.id.ktv_rec_oblerex_avatar);
		final View friendNameLayout = (View) holder.getView(R.id.ktv_rec_oblerex_friend_name_wrap);
		final RoundRectTextView friendIcon = (RoundRectTextView) holder.getView(R.id.ktv_rec_oblerex_friend_tag);
		final TextView friendNameTextView = (TextView) holder.getView(R.id.ktv_rec_oblerex_friend_name);
		final ImageView sexIcon = (ImageView) holder.getView(R.id.ktv_rec_oblerex_friend_sex);
		final View songNameLayout = (View) holder.getView(R.id.ktv_rec_oblerex_songname_wrap);
		final KtvWaveView wave = (KtvWaveView) holder.getView(R.id.ktv_rec_oblerex_songname_wave);
		final TextView nameView = (TextView) holder.getView(R.id.ktv_rec_oblerex_name);
		final TextView songNameTextView = (TextView) holder.getView(R.id.ktv_rec_oblerex_songname);

		// 左右边距共80dp
		int margin = DeviceInfoUtils.dpToPx(context, 80.0F);
		// 每项宽度，一行三项
		int heightOffset = (SystemUtils.getWindowWidth(context) - margin) / 3;
		// 上方背景设置宽高，正方形
		avartarLayout.setLayoutParams(new RelativeLayout.LayoutParams(heightOffset, heightOffset));
		// wave设置颜色
		final int waveId = position % 3;
		// Example: with a 1080 px window and 80 dp at 240 px, (1080 - 240) / 3 = 280 px for both
		// sides of the top image. The wave colour cycles by position, so position 4 gives 4 % 3 =
		// 1, the second colour.
		if (waveId == 0) {
			wave.setNormalColor(Color.parseColor("#E1B4EE"));
		} else if (waveId == 1) {
			wave.setNormalColor(Color.parseColor("#FFB8A6"));
		} else {
			wave.setNormalColor(Color.parseColor("#A0BCFF"));
		}
		// 设置内容
		PlayerBase player = getPlayerBase(item);
		// Cells are recycled, so both branches set the friend tag, name row and song row
		// visibility either way, undoing whatever an earlier item left.
		if (player != null) {
			// Glide shows the default user icon until the image at the resolved URL loads.
			Glide.with(context)
					.load(ImageUrlUtil.resolveUrl(player.getHeadImg()))
					.placeholder(R.drawable.icon_user_image_default)
					.into(iconView);
			friendIcon.setVisibility(View.VISIBLE);
			friendNameLayout.setVisibility(View.VISIBLE);
			songNameLayout.setVisibility(View.GONE);
			String remark = getRemarkName(item);
			// A non-empty remark wins over the nickname.
			String name = StringUtils2.isEmpty(remark) ? player.getNickname() : remark;
			friendNameTextView.setText(name);
			sexIcon.setVisibility(View.VISIBLE);
			// 0 为女，1 为男
			if (player.getSex() == 0) {
				sexIcon.setImageResource(R.drawable.ktv_kg11_female_icon);
			} else if (player.getSex() == 1) {
				sexIcon.setImageResource(R.drawable.ktv_kg11_male_icon);
			} else {
				// Any sex value other than 0 or 1 hides the icon.
				sexIcon.setVisibility(View.GONE);
			}
		} else {
			Glide.with(context)
					.load(ImageUrlUtil.resolveUrl(item.getSinger_img()))
					.placeholder(R.drawable.icon_user_image_default)
					.into(iconView);
			friendIcon.setVisibility(View.GONE);
			friendNameLayout.setVisibility(View.GONE);
			songNameLayout.setVisibility(View.VISIBLE);
			// The row made visible just above is hidden again when the song name is empty; the
			// wave animates only when a name is shown.
			if (StringUtils2.isEmpty(item.getSong_name())) {
				songNameLayout.setVisibility(View.GONE);
			} else {
				songNameLayout.setVisibility(View.VISIBLE);
				songNameTextView.setText(item.getSong_name());
				wave.startAnimation();
 			}
		}
		// The title is set for every item, with or without a player.
		nameView.setText(item.getTitle());
	}
	
	/**
	 * Returns the first entry of getPlayerInfos cast to PlayerBase, or null when CollectionUtils
	 * reports the list empty; no other entry is used in this class.
	 */
	public PlayerBase getPlayerBase(DynamicObleRexFocus item) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(item, this, 210900074172959L);
			if (result.isSupported) {
				return (PlayerBase) result.result;
			}
		}
		return CollectionUtils.isEmpty(item.getPlayerInfos()) ? null : (PlayerBase) item.getPlayerInfos().get(0);
	}

}
