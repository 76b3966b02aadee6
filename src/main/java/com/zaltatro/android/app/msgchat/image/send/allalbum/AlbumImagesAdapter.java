/*
 * Shows each ImageEntry of an album as a square grid cell holding a Glide-loaded thumbnail, a GIF
 * marker, a select toggle and a cover view shown while the entry is selected. Every bind first
 * resets a possibly recycled cell to the unselected look, then restores the selected look from
 * entry.isSelected(), so selection state lives on the entry objects, not on the views. Taps on the
 * select container flip that flag after checks and report to the OnItemClickListener; taps on the
 * thumbnail report the position instead.
 */
package com.zaltatro.android.app.msgchat.image.send.allalbum;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import gifsign.GifSignDrawable;

import com.bumptech.glide.Glide;
import com.zaltatro.android.app.msgchat.image.entity.ImageEntry;
import com.zaltatro.android.app.uiloader.core.gif.GifFileUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ViewUtils2;
import com.zaltatro.common.widget.AbstractKGAdapter;

import app.imagepick.FileSizeFormatter;

import java.io.File;
import java.util.List;

public class AlbumImagesAdapter extends AbstractKGAdapter<ImageEntry> {

	private int itemSize;

	private LayoutInflater inflater;

	private OnItemClickListener itemClickListener;

	private Context context;

	private boolean showSelectBox;

	/**
	 * Compared only with AlbumMainActivity.SINGLE_CHOICE; any other value, including the default
	 * 0, shows the select box.
	 */
	private int selectMode;

	/**
	 * Created lazily on the first bind and then shared by every cell's GIF marker.
	 */
	private GifSignDrawable placeholderDrawable;

	public void setSelectMode(int selectMode) {
		this.selectMode = selectMode;
	}

	public interface OnItemClickListener {
		/** 当图片的选中状态发生改变时 */
		void onItemSelectedChange(boolean isSelected, ImageEntry imageEntry);

		/** 点击图片 */
		void onItemClick(int position, ImageEntry imageEntry);

		/** 当前界面还能否选择图片 */
		boolean canSelectedMore();
	}

	public AlbumImagesAdapter(Context context, List<ImageEntry> items, OnItemClickListener itemClickListener,
			boolean showSelectBox) {
		super(items);

		this.itemClickListener = itemClickListener;
		this.context = context;
		// Three columns with four 10dp gaps; e.g. a 1080px-wide screen where 10dp comes to 30px
		// gives (1080 - 120) / 3 = 320px per side.
		itemSize = (SystemUtils.getScreenResolution(context)[0] - SystemUtils.dipToPxWith(context, 10.0F) * 4) / 3;
		inflater = LayoutInflater.from(context);
		this.showSelectBox = showSelectBox;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ImageEntry entry = getItem(position);

		if (convertView == null) {
			// Sizing runs only for newly inflated cells; recycled cells keep the width and height
			// set here.
			convertView = inflater.inflate(R.layout.kg_multi_images_gallery_item, null);
			ViewGroup.LayoutParams params = ((ImageView) ViewUtils2.findView(convertView, R.id.image_item_image))
					.getLayoutParams();
			if (null != params) {
				params.height = params.width = itemSize;
			}
		}

		final ImageView imageView = (ImageView) ViewUtils2.findView(convertView, R.id.image_item_image);
		final LinearLayout selectContainer = (LinearLayout) ViewUtils2.findView(convertView, R.id.image_item_select_container);
		final ImageButton selectButton = (ImageButton) ViewUtils2.findView(convertView, R.id.image_item_select);
		final View coverView = ViewUtils2.findView(convertView, R.id.image_item_cover);
		final ImageView gifSign = (ImageView) ViewUtils2.findView(convertView, R.id.image_item_sign_gif);

		// Applied on each bind, but only when the activity asked for the bottom select-box style.
		if (showSelectBox) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectContainer.getLayoutParams();
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			selectContainer.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		}
		if (placeholderDrawable == null) {
			placeholderDrawable = new GifSignDrawable(context);
		}
		// A recycled cell may still show a previous entry's state, so marker, cover and button are
		// reset before this entry is applied.
		gifSign.setImageDrawable(placeholderDrawable);
		coverView.setVisibility(View.GONE);
		selectButton.setImageResource(R.drawable.kg_image_preview_unselected);
		gifSign.setVisibility(View.GONE);
		try {
			if (GifFileUtils.isGifPath(entry.getPath())) {
				gifSign.setVisibility(View.VISIBLE);
			}
			Glide.with(context).load(new File(entry.getPath())).asBitmap()
					.placeholder(R.drawable.kg_multi_images_item_default).into(imageView);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			imageView.setImageResource(R.drawable.kg_multi_images_item_default);
		}
		// In single choice there is no select box; choosing happens through the thumbnail click
		// and the preview screen.
		if (selectMode == AlbumMainActivity.SINGLE_CHOICE) {
			selectContainer.setVisibility(View.GONE);
		} else {
			selectContainer.setVisibility(View.VISIBLE);
			selectContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deselecting is always allowed; only selecting is checked below.
					if (entry.isSelected()) {
						selectButton.setImageResource(R.drawable.kg_image_preview_unselected);
						coverView.setVisibility(View.GONE);
						entry.setIsSelected(false);
					} else {
						// Non-image files are refused with a toast before the count limit is even
						// consulted.
						if(!FileSizeFormatter.isImageFile(entry.getPath())){
							FileSizeFormatter.showNotSupportToast(context);
							return;
						}
						// The listener can veto the selection; with no listener there is no limit.
						if (null != itemClickListener && !itemClickListener.canSelectedMore()) {
							return;
						}
						selectButton.setImageResource(R.drawable.kg_image_preview_selected);
						coverView.setVisibility(View.VISIBLE);
						entry.setIsSelected(true);
					}
					// Reached only when the flag actually changed, since both refusals above
					// return early.
					if (null != itemClickListener) {
						itemClickListener.onItemSelectedChange(entry.isSelected(), entry);
					}
				}
			});
		}

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != itemClickListener) {
					// position and entry are captured per bind, so a recycled cell reports its
					// current item.
					itemClickListener.onItemClick(position, entry);
				}
			}
		});

		// Restores the selected look after the reset above, keeping the cell in step with the
		// entry flag.
		if (entry.isSelected()) {
			selectButton.setImageResource(R.drawable.kg_image_preview_selected);
			coverView.setVisibility(View.VISIBLE);
		}
		return applyBindCallback(convertView);
	}
}
