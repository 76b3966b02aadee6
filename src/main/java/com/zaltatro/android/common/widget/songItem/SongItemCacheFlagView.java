/*
 * Draws a song row's cache or download status icon in one of four modes. The current mode is kept
 * in iconMode so updateSkin can redraw the same mode with fresh skin filters. The show methods set
 * both the mode and the drawables, while setDownloadMode and setCacheMode only record a mode for
 * the next updateSkin. Hiding the view switches to the no-icon mode, so a later updateSkin clears
 * both image and background.
 */
package com.zaltatro.android.common.widget.songItem;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class SongItemCacheFlagView extends ImageView implements ISkinViewUpdate {
	
	private static final int ICON_MODE_INVALID = 0, ICON_MODE_INVALID_CACHE = 1, ICON_MODE_CACHE_BEFORE = 2,
			ICON_MODE_DOWNLOADED = 3, ICON_MODE_NO = -1;
	private ColorFilter normalColorFilter;
	private ColorFilter disabledColorFilter;
	private SkinColorKey skinColorType;
	/**
	 * Integer.MAX_VALUE marks that no custom resource is set; any other value replaces each mode's
	 * default drawable.
	 */
	private int customResId = Integer.MAX_VALUE;

	private int iconMode = ICON_MODE_CACHE_BEFORE;
	
	public SongItemCacheFlagView(Context context) {
		super(context);
	}

	public SongItemCacheFlagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The filters are rebuilt before the redraw because showInvalidCache applies normalColorFilter
	 * to its background. Any other mode, including ICON_MODE_NO, clears the image and background.
	 */
	public void updateSkin() {
		normalColorFilter = SkinManager.createColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
		disabledColorFilter = SkinManager.createColorFilter(-1796320);
		switch (iconMode) {
		case ICON_MODE_INVALID_CACHE:
			showInvalidCache();
			break;
		case ICON_MODE_INVALID:
			showInvalidIcon();
			break;
		case ICON_MODE_CACHE_BEFORE:
			showCacheBackground();
			break;
		case ICON_MODE_DOWNLOADED:
			showDownloadSuccess();
			break;
		default:
			this.setImageBitmap(null);
			setBackgroundDrawable(null);
		}
	}

	private void showDownloadSuccess() {
		iconMode = ICON_MODE_DOWNLOADED;
		setImageResource(customResId == Integer.MAX_VALUE ? R.drawable.kg_ico_download_success : customResId);
		setBackgroundDrawable(null);

		// Only the downloaded mode applies a tint, and only when a color key has been set. mutate
		// keeps the tint off other users of the same drawable.
		if (skinColorType != null && getDrawable() != null) {
			getDrawable().mutate().setColorFilter(SkinManager.getInstance().getColor(skinColorType), PorterDuff.Mode.SRC_IN);
		}
	}

	public void showInvalidCache() {
		iconMode = ICON_MODE_INVALID_CACHE;
		setBackgroundResource(R.drawable.kg_local_invalid_song_cache_bg);
		if (getBackground() != null) {
			getBackground().setColorFilter(normalColorFilter);
		}
		this.setImageResource(customResId == Integer.MAX_VALUE  ? R.drawable.kg_local_invalid_song_cache_flag : customResId);
	}

	public void showInvalidIcon() {
		iconMode = ICON_MODE_INVALID;
		setBackgroundResource(customResId == Integer.MAX_VALUE  ? R.drawable.kg_local_invalid_song_cache_icon : customResId);
	}

	public void showCacheBackground() {
		iconMode = ICON_MODE_CACHE_BEFORE;
		setBackgroundResource(customResId == Integer.MAX_VALUE ? R.drawable.kg_ico_download_success : customResId);
		setImageBitmap(null);
	}

	/**
	 * Only GONE and INVISIBLE reset the mode; making the view VISIBLE again does not restore the
	 * previous mode.
	 */
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			iconMode = ICON_MODE_NO;
		}
	}

	public void setDownloadMode() {
		iconMode = ICON_MODE_DOWNLOADED;
	}

	public void setCacheMode() {
		iconMode = ICON_MODE_CACHE_BEFORE;
	}

	public int getIconMode() {
		return iconMode;
	}

	public void setmCustomColorFilter(SkinColorKey skinColorKey) {
		this.skinColorType = skinColorKey;
	}

	/**
	 * A new custom resource is drawn at once through updateSkin, using whatever mode is current.
	 */
	public void setmCustomResId(int resId) {
		customResId = resId;
		updateSkin();
	}
}
