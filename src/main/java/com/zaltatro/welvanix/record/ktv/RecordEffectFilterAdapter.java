/*
 * Provides a RecyclerView adapter that shows effect filters as image tiles with a checked border
 * and a name, and reports taps by position through clickCallback. Position 0 always shows a fixed
 * "nothing" icon with inset padding. Every other position loads a preview image from the effect
 * cache directory, built by FilterInfo.getFilterResPath. setFilters only stores the list reference
 * and does not notify the adapter; each entry's isCheck flag decides the border and the text
 * colour.
 */
package com.zaltatro.welvanix.record.ktv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.callback.OnObjCallback;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.effect2.EffectEnvironment;
import click.DebouncedClickListener;
import recordres.ModuleLayoutRes;
import recordres.ResIds;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

import java.io.File;
import java.util.ArrayList;

public class RecordEffectFilterAdapter
		extends RecyclerView.Adapter<RecordEffectFilterAdapter.EffectViewHolder> {
	
	private Context context;
	private final OnObjCallback<Integer> clickCallback;
	private LayoutInflater inflater;
	private ArrayList<FilterInfo> filters;
	private final DelegateFragment fragment;
	
	public RecordEffectFilterAdapter(DelegateFragment fragment, Context context,
			OnObjCallback<Integer> clickCallback) {
		this.context = context;
		this.fragment = fragment;
		this.inflater = LayoutInflater.from(context);
		this.clickCallback = clickCallback;
	}
	
	@Override
	public EffectViewHolder onCreateViewHolder(ViewGroup parent, final @IntRange(from = Integer.MIN_VALUE) int viewType) {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(parent, viewType, this, 118377888840209L);
			if (result.isSupported) {
				return (EffectViewHolder) result.result;
			}
		}
		// The null parent means the item root's layout_ attributes are not applied from the
		// RecyclerView.
		return new EffectViewHolder(inflater.inflate(ModuleLayoutRes.record_effect_filter_item, null));
	}
	
	@Override
	public void onBindViewHolder(EffectViewHolder holder, final int position) {
		if (SwordSwitches.switches2 == null || !SwordProxy
				.proxy2Arg(holder, position, this, 118382183807506L)
				.isSupported) {
			FilterInfo filterInfo = this.filters.get(position);
			ImageView imgFilter = holder.itemView.findViewById(ResIds.img_effect_filter);
			// Every tile gets a white background at 0x33 alpha (about 20% opacity) behind its
			// image.
			imgFilter.setBackgroundColor(0x33FFFFFF);
			// The dp values are converted with the application context; the two paddings apply
			// only to the position-0 icon.
			int padding8 = DeviceInfoUtils.dpToPx(AppState.getContext(), 8.0F);
			int padding13 = DeviceInfoUtils.dpToPx(AppState.getContext(), 13.0F);
			// Position 0 is treated as "nothing" whatever its FilterInfo holds, though its name
			// and isCheck are still used below.
			if (position == 0) {
				imgFilter.setPadding(padding8, padding13, padding8, padding13);
				imgFilter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imgFilter.setImageResource(R.drawable.ktv_record_lyric_nothing_icon);
			} else {
				// Padding is reset to zero because a recycled holder may still carry the inset
				// padding from position 0.
				Glide.with(fragment).load(filterInfo.getFilterResPath()).centerCrop().into(imgFilter);
				imgFilter.setPadding(0, 0, 0, 0);
			}
			View fmFrameColors = holder.itemView.findViewById(ResIds.img_effect_checked_bg);
			KGUIImageView kgImageView = (KGUIImageView) fmFrameColors;
			kgImageView.setBorderColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR));
			fmFrameColors.setVisibility(filterInfo.isCheck ? View.VISIBLE : View.INVISIBLE);
			TextView txtFilterName = holder.itemView.findViewById(ResIds.txt_effect_filter_name);
			txtFilterName.setText(filterInfo.name);
			// An unchecked name is drawn in opaque white; a checked one uses the skin's headline
			// colour.
			txtFilterName.setTextColor(filterInfo.isCheck ? SkinManager
					.getInstance().getColor(SkinColorKey.HEADLINE_TEXT) : 0xFFFFFFFF);
			holder.itemView.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickCallback != null) {
						// The position captured at bind time is boxed and passed to the callback.
						clickCallback.call(position);
					}
				}
			}));
		}
	}
	
	@Override
	public int getItemCount() {
		// A null list counts as zero items, so nothing is bound before setFilters is called.
		return (this.filters != null) ? this.filters.size() : 0;
	}
	
	public ArrayList<FilterInfo> getFilters() {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 118390773742100L);
			if (result.isSupported) {
				return (ArrayList) result.result;
			}
		}
		return this.filters;
	}
	
	public void setFilters(ArrayList<FilterInfo> filters) {
		if ((SwordSwitches.switches2 == null) || (!SwordProxy.proxy1Arg(filters, this, 118386478774803L)
				.isSupported)) {
			this.filters = filters;
		}
	}
	
	/**
	 * Gson-mapped effect entry; an entry with no name keeps the default "无".
	 */
	public static class FilterInfo
			implements INoProguard {
		
		@SerializedName("name")
		public String name = "无";
		
		@SerializedName("filter")
		public String filter = null;
		@SerializedName("demo")
		private String demo;
		
		public boolean isCheck;
		
		/**
		 * Joins the effect cache directory and demo with the platform separator, giving the
		 * preview path that Glide loads for every position after 0.
		 */
		public String getFilterResPath() {
			if (SwordSwitches.switches2 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 118940529564180L);
				if (result.isSupported) {
					return (String) result.result;
				}
			}
			return EffectEnvironment.getCacheDirPath() + File.separator + this.demo;
		}
	}
	
	public static class EffectViewHolder
			extends RecyclerView.ViewHolder {
		
		public EffectViewHolder(View itemView) {
			super(itemView);
		}
	}
}
