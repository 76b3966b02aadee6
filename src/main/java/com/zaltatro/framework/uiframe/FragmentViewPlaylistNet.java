/*
 * Placeholder page view for a net playlist page during its entry animation. It inflates a layout
 * with a fixed playlist title, a tinted back icon and a header image whose height and picture
 * depend on night mode. The background is a SkinColorSet from the view's window position and last
 * height, rebuilt on resize and skin update until the first bindFragment detaches the view and
 * clears it.
 */
package com.zaltatro.framework.uiframe;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.base.FragmentPersistable;
import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.common.base.uiframe.FragmentViewNormal;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.page.core.KGFrameworkFragment;

import app.context2.AppState;
import nightmode.NightModeUtils;
import resids.ColorRes2;
import skin.custom.SkinManager;
import skinbackground.SkinColorSet;
import skincolor.SkinColorKey;

/**
 * 添加了动画的页面的View
 */
public class FragmentViewPlaylistNet extends FragmentViewNormal implements ISkinViewUpdate {
	private boolean detached = false;

	/**
	 * Height from the latest onSizeChanged, used for the SkinColorSet.
	 */
	private int viewHeight;

	FragmentViewPlaylistNet(@NonNull Context context, @NonNull AnimationAccelerate animationAccelerate, @Nullable Bundle bundle) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.kg_special_detail_animation_view, this, true);

		ViewGroup content = (ViewGroup) findViewById(com.zaltatro.android.R.ViewIdResources.content);
		View titleBar = findViewById(com.zaltatro.android.R.ViewIdResources.common_title_bar);
		TextView titleTv = (TextView) titleBar.findViewById(com.zaltatro.android.R.ViewIdResources.common_title_bar_text);
		titleTv.setText("歌单");
		titleBar.setBackgroundResource(ColorRes2.colorRes08);
		ImageButton backButton = (ImageButton) titleBar.findViewById(com.zaltatro.android.R.ViewIdResources.common_title_bar_btn_back);
		// mutate gives this view its own drawable state, so the color filter below does not tint
		// other users of the same back icon.
		Drawable d = getResources().getDrawable(R.drawable.ic_1stnavigator_back).mutate();
		// In night mode the icon and title are white; otherwise both take the skin's primary title
		// color. SRC_IN keeps the icon's shape and replaces its color.
		if (NightModeUtils.isNightMode()) {
			d.setColorFilter(0xffffffff, PorterDuff.Mode.SRC_IN);
			titleTv.setTextColor(0xffffffff);
		} else {
			d.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR), PorterDuff.Mode.SRC_IN);
			titleTv.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR));
		}
		backButton.setImageDrawable(d);

		ImageView bgImg = (ImageView) findViewById(R.id.my_cloud_music_bg_img);
		ViewGroup.LayoutParams params = bgImg.getLayoutParams();
		int statusBarHeight = SystemUtils.getTitleBarHeightWithStatus(AppState.getContext());
		int titleBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.kg_special_header_height_without_title);
		// The header covers the fixed header dimension plus the helper's status-and-title height,
		// e.g. 600 px plus 75 px gives 675 px.
		params.height = titleBarHeight + statusBarHeight;
		bgImg.setLayoutParams(params);
		// Night mode shows a default header picture; otherwise the header image stays transparent.
		if (NightModeUtils.isNightMode()) {
			bgImg.setImageResource(com.zaltatro.android.R.drawable.kg_playlist_detail_head_default_bg);
		} else {
			bgImg.setImageResource(com.zaltatro.android.R.drawable.transparent);
		}

		// Called after the header is sized, with the content view found right after inflation.
		SystemUtils.setTitleBarLayoutParams(titleBar, context, content);
	}

	private void updateBackground() {
		if (!detached) {
			int[] location = new int[2];
			int statusBarHeight = SystemUtils.getStatusBarHeightCompat(AppState.getContext());
			getLocationInWindow(location);
			// API 19 以下扣除状态栏高度
			if ((SystemUtils.getSdkVersion() < Build.VERSION_CODES.KITKAT) && (location[1] >= statusBarHeight)) {
				// Example: with a 60 px status bar, an offset of 300 becomes 240; offsets under 60
				// stay as they are.
				location[1] -= statusBarHeight;
			}
			setBackground(new SkinColorSet(location, this.viewHeight));
		}
	}

	@Override
	public void bindFragment(KGFrameworkFragment fragment, boolean isBackward) {
		super.bindFragment(fragment, isBackward);
		// Only the first bind always clears the view; a later bind clears it again only when the
		// fragment is not FragmentPersistable.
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
		// The new height must be stored first, since updateBackground reads it.
		this.viewHeight = h;
		updateBackground();
	}

	@Override
	public void updateSkin() {
		updateBackground();
	}

}
