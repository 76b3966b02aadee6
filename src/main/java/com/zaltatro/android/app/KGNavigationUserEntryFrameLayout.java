/*
 * Caps the width of the user name and VIP container after each layout, so that it ends before the
 * listen-music view whenever that view is visible. Both views are looked up by id on every
 * onLayout, and if either is missing nothing is changed.
 */
package com.zaltatro.android.app;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.ImageLoadUtil;

/**
 * 用户中心入口
 * 
 */
public class KGNavigationUserEntryFrameLayout extends FrameLayout {

	private Rect tempRect = new Rect();

	public KGNavigationUserEntryFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KGNavigationUserEntryFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View nameAndVipContainer = findViewById(R.ViewIdResources.ll_navigation_user_entry_user_name_and_vip_container);
		View viewListenMusic = findViewById(R.ViewIdResources.viewListenMusic);
		if (nameAndVipContainer == null || viewListenMusic == null)
			return;
		boolean showMusicFm = ImageLoadUtil.isVisible(viewListenMusic);
		// Stays -1 when the music view is hidden, and that -1 is what ImageLoadUtil.setMaxWidth
		// receives.
		int maxWidth = -1;
		if (showMusicFm) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewListenMusic.getLayoutParams();
			nameAndVipContainer.getDrawingRect(tempRect);
			// Both rects are mapped into this layout's coordinates so their left edges can be
			// compared. For example, a container left of 40 and a music view left of 300 with
			// leftMargin 12 give 300 - 12 - 40 = 248.
			offsetDescendantRectToMyCoords(nameAndVipContainer, tempRect);
			int _left = tempRect.left;
			viewListenMusic.getDrawingRect(tempRect);
			offsetDescendantRectToMyCoords(viewListenMusic, tempRect);
			int _right = tempRect.left;
			maxWidth = _right - lp.leftMargin - _left;
		}
		ImageLoadUtil.setMaxWidth(nameAndVipContainer, maxWidth);
	}
}
