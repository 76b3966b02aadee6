/*
 * Placeholder page view shown while a local playlist page animates in. It inflates a layout with a
 * title bar and a header image, fills the title and header from bundle values, and tints them for
 * a dark or light skin. Its background is a SkinColorSet built from the view's window position and
 * height, and it is rebuilt on each size change or skin update. The first bindFragment marks the
 * view detached and clears its children and background, after which background updates do nothing.
 */
package com.zaltatro.framework.uiframe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.base.FragmentPersistable;
import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.common.base.uiframe.FragmentViewNormal;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.page.core.KGFrameworkFragment;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;

import app.context2.AppState;
import nightmode.NightModeUtils;
import resids.ColorRes2;
import skinbackground.SkinColorSet;

/**
 * 添加了动画的页面的View
 */
@SuppressLint("ViewConstructor")
public class FragmentViewPlaylistLocal extends FragmentViewNormal implements ISkinViewUpdate {
	View titleBar = null;
	/**
	 * Set by the first bindFragment; from then on updateBackground does nothing.
	 */
	private boolean detached = false;
	/**
	 * Height from the latest onSizeChanged, in pixels, handed to SkinColorSet.
	 */
	private int viewHeight;
	private KGUIImageView backButton;

	FragmentViewPlaylistLocal(@NonNull Context context, @NonNull AnimationAccelerate animationAccelerate, @Nullable Bundle bundle) {
		super(context);

		// These defaults hold when bundle is null: numOfSongs 0 means the playlist name (empty)
		// becomes the title and the header image is hidden.
		int numOfSongs = 0;
		int listType = 0;
		int playlistId = 0;
		int sourceType = 0;
		String playlistName = "";
		if (bundle != null) {
			// A bundle without the key yields -1, which follows the same branches below as a
			// playlist with songs.
			numOfSongs = bundle.getInt("numOfSongs", -1);
			listType = bundle.getInt("list_type");
			playlistId = bundle.getInt("playlist_id", 0);
			sourceType = bundle.getInt("source_type", 0);
			playlistName = bundle.getString("playlist_name", "");
		}

		// Both branches attach the same layout to this view; only the inflater differs.
		if (context instanceof MediaActivity) {
			((MediaActivity) context).getLayoutInflater().inflate(R.layout.my_cloud_music_animation_local, this, true);
		} else {
			LayoutInflater.from(context).inflate(R.layout.my_cloud_music_animation_local, this, true);
		}

		ViewGroup content = (ViewGroup) findViewById(com.zaltatro.android.R.ViewIdResources.content);
		titleBar = findViewById(com.zaltatro.android.R.ViewIdResources.common_title_bar);
		SystemUtils.setTitleBarLayoutParams(titleBar, context, content);
		TextView titleTv = (TextView) titleBar.findViewById(com.zaltatro.android.R.ViewIdResources.common_title_bar_text);
		// With songs present, list type 0 leaves the title empty and any other list type shows the
		// fixed collected-playlist label.
		if (numOfSongs == 0) {
			titleTv.setText(playlistName);
		} else {
			if (listType == 0) {
				titleTv.setText("");
			} else {
				titleTv.setText("收藏歌单");
			}
		}

		backButton = (KGUIImageView) findViewById(com.zaltatro.android.R.ViewIdResources.common_title_bar_btn_back);

		if (NightModeUtils.isDarkSkin()) {
			backButton.setColorFilter(0xffffffff);
			titleTv.setTextColor(0xffffffff);
		} else {
			backButton.setColorFilter(0xff000000);
			titleTv.setTextColor(0xff000000);
		}

		ImageView bgImg = (ImageView) findViewById(R.id.my_cloud_music_bg_img);
		if (numOfSongs == 0) {
			bgImg.setVisibility(View.GONE);
		} else {
			bgImg.setVisibility(View.VISIBLE);
			titleBar.setBackgroundResource(ColorRes2.colorRes08);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bgImg.getLayoutParams();
			// Example: a helper height of 75 px plus 255 dp at 3x density (765 px) makes the
			// header image 840 px tall.
			int statusBarHeight = SystemUtils.getTitleBarHeightWithStatus(AppState.getContext());
			int titleBarHeight = SystemUtils.dipToPx(255.0F);
			params.height = titleBarHeight + statusBarHeight;
			bgImg.setLayoutParams(params);
		}
	}

	private void updateBackground() {
		if (!detached) {
			int[] location = new int[2];
			int statusBarHeight = SystemUtils.getStatusBarHeightCompat(AppState.getContext());
			getLocationInWindow(location);
			// API 19 以下扣除状态栏高度
			if ((SystemUtils.getSdkVersion() < Build.VERSION_CODES.KITKAT) && (location[1] >= statusBarHeight)) {
				// Example: with a 60 px status bar, a y offset of 200 becomes 140, while an offset
				// under 60 is left unchanged.
				location[1] -= statusBarHeight;
			}
			setBackground(new SkinColorSet(location, this.viewHeight));
		}
	}

	@Override
	public void bindFragment(KGFrameworkFragment fragment, boolean isBackward) {
		super.bindFragment(fragment, isBackward);
		// The first call always clears children and background; later calls clear them again only
		// for a fragment that is not FragmentPersistable.
		if (!detached || !(fragment instanceof FragmentPersistable)) {
			detached = true;
			removeAllViews();
			setBackground(null);
		}
	}


	@Override
	public boolean isBackgroundKept() {
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The height is stored before updateBackground runs so that the rebuilt background uses
		// the new size.
		this.viewHeight = h;
		updateBackground();
	}

	@Override
	public void updateSkin() {
		// A skin change rebuilds the background from the stored height, the same way a resize
		// does.
		updateBackground();
	}

}
