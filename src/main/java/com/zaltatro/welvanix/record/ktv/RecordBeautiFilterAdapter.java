/*
 * Provides a RecyclerView adapter that draws each FilterInfo as a tile with an image, a checked
 * border and a name, and reports taps by adapter position through clickCallback. setFilters only
 * stores the list reference and does not notify the adapter, and the isCheck flags in that list
 * decide which tile looks selected. Several names change how a tile is drawn: "无" (none) gets a
 * fixed icon, "重置" (reset) never shows the eye marker, and "返回" (back) or "." hide the name. The
 * mode passed in selects the eye marker: only mode 2 shows it.
 */
package com.zaltatro.welvanix.record.ktv;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.callback.OnObjCallback;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import click.DebouncedClickListener;
import recordres.DrawableRes;
import recordres.ModuleLayoutRes;
import recordres.ResIds;
import resids.ColorRes;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

import java.util.ArrayList;

public class RecordBeautiFilterAdapter
		extends RecyclerView.Adapter<RecordBeautiFilterAdapter.BeautiViewHolder> {
	
	private Context context;
	private final OnObjCallback<Integer> clickCallback;
	/**
	 * Only the value 2 changes rendering, by enabling the eye marker on checked tiles.
	 */
	private int mode;
	private LayoutInflater inflater;
	private ArrayList<FilterInfo> filters;
	private final DelegateFragment fragment;
	
	public RecordBeautiFilterAdapter(DelegateFragment fragment, Context context, int filterMode,
			OnObjCallback<Integer> clickCallback) {
		this.context = context;
		this.fragment = fragment;
		this.mode = filterMode;
		this.inflater = LayoutInflater.from(context);
		this.clickCallback = clickCallback;
	}
	
	@Override
	public BeautiViewHolder onCreateViewHolder(ViewGroup parent, final @IntRange(from = Integer.MIN_VALUE) int viewType) {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(parent, viewType, this, 118459493219860L);
			if (result.isSupported) {
				return (BeautiViewHolder) result.result;
			}
		}
		// Inflating with a null parent means the item root's layout_ attributes are not applied
		// from the RecyclerView.
		return new BeautiViewHolder(inflater.inflate(ModuleLayoutRes.record_beauti_filter_item, null));
	}
	
	@Override
	public void onBindViewHolder(BeautiViewHolder holder, final int position) {
		if (SwordSwitches.switches2 == null || !SwordProxy
				.proxy2Arg(holder, position, this, 118463788187157L)
				.isSupported) {
			// Binding happens only when getItemCount is above zero, which requires a list set
			// through setFilters.
			FilterInfo filterInfo = this.filters.get(position);
			ImageView imgFilter = holder.itemView.findViewById(ResIds.img_filter);
			LinearLayout layoutFilter = holder.itemView.findViewById(ResIds.layout_filter);
			boolean isBack = TextUtils.equals("重置", filterInfo.name);
			boolean isNull = TextUtils.equals("无", filterInfo.name);
			// A positive icon resource id or the name "无" uses a local drawable, with "无" always
			// getting the none icon; otherwise the path is loaded with Glide tied to the fragment.
			if (filterInfo.icon > 0 || isNull) {
				int drawable = ((isNull) ? DrawableRes.ic_filter_none : filterInfo.icon);
				imgFilter.setImageResource(drawable);
			} else {
				Glide.with(fragment).load(filterInfo.path).into(imgFilter);
			}
			imgFilter.setPadding(0, 0, 0, 0);
			View fmFrameColors = holder.itemView.findViewById(ResIds.img_checked_bg);
			KGUIImageView imgCheckedBg = (KGUIImageView) fmFrameColors;
			imgCheckedBg.setBorderColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR));
			fmFrameColors.setVisibility(filterInfo.isCheck ? View.VISIBLE : View.INVISIBLE);
			// Example: in mode 2 a checked "无" tile keeps the eye invisible, while a checked named
			// filter shows it; the reset tile is never touched.
			if ((mode == 2) && !isBack) {
				View imgEye = holder.itemView.findViewById(ResIds.img_eye);
				imgEye.setVisibility(filterInfo.isCheck && !isNull ? View.VISIBLE : View.INVISIBLE);
			}
			TextView txtFilterName = holder.itemView.findViewById(ResIds.txt_filter_name);
			// The "." and "返回" tiles override the image chosen above: "." clears it and paints the
			// tile white, and "返回" shows the back icon.
			boolean tail = TextUtils.equals(".", filterInfo.name);
			if (TextUtils.equals("返回", filterInfo.name) || tail) {
				txtFilterName.setVisibility(View.GONE);
				if (tail) {
					imgFilter.setImageResource(0);
					imgFilter.setBackgroundColor(Color.WHITE);
				} else {
					imgFilter.setImageResource(DrawableRes.ic_filter_back);
				}
			} else {
				// Resetting to transparent matters because a recycled holder may still carry the
				// white background from a "." tile.
				imgFilter.setBackgroundColor(Color.TRANSPARENT);
				txtFilterName.setVisibility(View.VISIBLE);
				txtFilterName.setText(filterInfo.name);
				txtFilterName.setTextColor(filterInfo.isCheck ? SkinManager
								.getInstance().getColor(SkinColorKey.HEADLINE_TEXT) :
						context.getResources().getColor(ColorRes.filter_name_normal));
			}
			// The position captured at bind time is what the callback receives.
			holder.itemView.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickCallback != null) {
						clickCallback.call(Integer.valueOf(position));
					}
				}
			}));
		}
	}
	
	public ArrayList<FilterInfo> getFilters() {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 118472378121751L);
			if (result.isSupported) {
				return (ArrayList) result.result;
			}
		}
		return this.filters;
	}
	
	@Override
	public int getItemCount() {
		// A null list counts as zero items, so nothing is bound before setFilters is called.
		return (this.filters != null) ? this.filters.size() : 0;
	}
	
	public void setFilters(ArrayList<FilterInfo> filters) {
		if ((SwordSwitches.switches2 == null) || (!SwordProxy.proxy1Arg(filters, this, 118468083154454L)
				.isSupported)) {
			this.filters = filters;
		}
	}
	
	/**
	 * Gson-mapped filter entry; an entry with no name keeps the default "无" and is drawn as the
	 * none tile.
	 */
	public static class FilterInfo
			implements INoProguard {
		@SerializedName("name")
		public String name = "无";
		
		@SerializedName("path")
		public String path;
		@SerializedName("icon")
		public int icon;
		
		@SerializedName("type")
		public String type;
		@SerializedName("filter")
		public String filter = null;
		
		public boolean isCheck;
	}
	
	public static class BeautiViewHolder
			extends RecyclerView.ViewHolder {
		public BeautiViewHolder(View itemView) {
			super(itemView);
		}
	}
}
