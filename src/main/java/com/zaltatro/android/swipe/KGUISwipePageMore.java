/*
 * Variant of the swipe page that reserves a fixed 47dp slot at the top right for a "more" image
 * button next to the tab indicator. Its initViews replaces the base one and runs from the base
 * constructor, adding the button, the indicator and the pager. The indicator's right margin equals
 * the button width, so they never overlap. Button clicks go to whatever listener
 * setOnMoreBtnClickListener installs.
 */
package com.zaltatro.android.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;

public class KGUISwipePageMore extends KGUISwipePage {
	/**
	 * This has no initializer, so the value assigned while the base constructor runs initViews is
	 * not reset afterwards.
	 */
	KGUIImageView moreButton;

	public KGUISwipePageMore(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public KGUISwipePageMore(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initViews(Context context) {
		tabIndicator = new KGUIMagicIndicator(context);
		tabIndicator.setId(R.id.kgui_swipe_tab_indicator);

		final int tabHeight = getResources().getDimensionPixelSize(R.dimen.kg_common_swip_tab_height);
		final int moreWidth = SystemUtils.dipToPx(47F);

		// Width 0 between both parent edges, with a 47dp right margin and a 5dp left margin,
		// leaves the rightmost 47dp for the button.
		LayoutParams tiLp = new LayoutParams(0, tabHeight);
		tiLp.horizontalWeight = 1f;
		tiLp.leftToLeft = LayoutParams.PARENT_ID;
		tiLp.rightToRight = LayoutParams.PARENT_ID;
		tiLp.rightMargin = moreWidth;//给 more 按钮让出位置
		tiLp.topToTop = LayoutParams.PARENT_ID;
		tiLp.leftMargin = SystemUtils.dipToPx(5F);
		tabIndicator.setOverScrollMode(OVER_SCROLL_NEVER);

		swipeViewPage = new SwipeViewPage(context, null);
		swipeViewPage.setId(R.id.kgui_swipe_viewpage);
		LayoutParams vpLp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		vpLp.verticalWeight = 1F;
		vpLp.bottomToBottom = LayoutParams.PARENT_ID;
		vpLp.leftToLeft = LayoutParams.PARENT_ID;
		vpLp.rightToRight = LayoutParams.PARENT_ID;
		vpLp.topToBottom = R.id.kgui_swipe_tab_indicator;

		moreButton = new KGUIImageView(context);
		moreButton.setId(R.id.kgui_swipe_tab_more);
		// The button is as tall as the tabs and as wide as the reserved margin, and its bottom is
		// aligned with the indicator.
		LayoutParams mbLp = new LayoutParams(moreWidth, tabHeight);
		mbLp.rightToRight = LayoutParams.PARENT_ID;
		mbLp.topToTop = LayoutParams.PARENT_ID;
		ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_INSIDE;
		moreButton.setScaleType(mScaleType);
		mbLp.bottomToBottom = R.id.kgui_swipe_tab_indicator;
		moreButton.setImageResource(R.drawable.ic_1stnavigator_alltab);
		int moreVb = SystemUtils.dipToPx(13F);
		int moreHb = SystemUtils.dipToPx(10F);
		// Padding of 10dp on the sides and 13dp top and bottom makes CENTER_INSIDE shrink the icon
		// inside the button.
		moreButton.setPadding(moreHb,moreVb,moreHb,moreVb);

		addView(moreButton, mbLp);
		addView(tabIndicator,tiLp);
		addView(swipeViewPage, vpLp);
	}

	public ImageView getMoreIv() {
		return moreButton;
	}

	public void setOnMoreBtnClickListener(View.OnClickListener clickListener) {
		// The null check only guards the case where initViews has not created the button.
		if (moreButton != null) {
			moreButton.setOnClickListener(clickListener);
		}
	}
}
