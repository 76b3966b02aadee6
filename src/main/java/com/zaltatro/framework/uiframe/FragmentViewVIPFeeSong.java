/*
 * Placeholder page view for the trial-song page, showing only a title bar with a fixed title over
 * a SkinColorSet background. The background follows the view's window position and height on
 * resize and skin update until the first bindFragment detaches the view and removes its children.
 */
package com.zaltatro.framework.uiframe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentPersistable;
import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.common.base.uiframe.FragmentViewNormal;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.page.core.KGFrameworkFragment;

import app.context2.AppState;
import skinbackground.SkinColorSet;

@SuppressLint("ViewConstructor")
public class FragmentViewVIPFeeSong extends FragmentViewNormal implements ISkinViewUpdate {
	private boolean detached = false;

	private int viewHeight;

	FragmentViewVIPFeeSong(@NonNull Context context, @NonNull AnimationAccelerate param, @Nullable Bundle bundle) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.kg_vip_fee_song_empty_view, this, true);

		ViewGroup content = (ViewGroup) findViewById(R.ViewIdResources.content);
		View titleBar = findViewById(R.ViewIdResources.common_title_bar);
		// The title text is looked up across the whole inflated layout rather than inside the
		// title bar.
		TextView titleTv = (TextView) findViewById(R.ViewIdResources.common_title_bar_text);
		titleTv.setText("试听歌曲");

		// Needs both the title bar and the content view found above, so it runs after inflation.
		SystemUtils.setTitleBarLayoutParams(titleBar, context, content);
	}

	private void updateBackground() {
		if (!detached) {
			int[] location = new int[2];
			int statusBarHeight = SystemUtils.getStatusBarHeightCompat(AppState.getContext());
			getLocationInWindow(location);
			// API 19 以下扣除状态栏高度
			if ((SystemUtils.getSdkVersion() < Build.VERSION_CODES.KITKAT) && (location[1] >= statusBarHeight)) {
				// Example: with a 60 px status bar, a y offset of 150 becomes 90.
				location[1] -= statusBarHeight;
			}
			setBackground(new SkinColorSet(location, this.viewHeight));
		}
	}

	@Override
	public void bindFragment(KGFrameworkFragment fragment, boolean isBackward) {
		super.bindFragment(fragment, isBackward);
		// The first call clears everything; later calls clear again only for a fragment that is
		// not FragmentPersistable.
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
		// Stored before updateBackground, which builds the background from this height.
		this.viewHeight = h;
		updateBackground();
	}

	@Override
	public void updateSkin() {
		updateBackground();
	}

}
