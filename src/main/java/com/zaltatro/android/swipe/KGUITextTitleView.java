/*
 * Tab title frame around a scaling title view, whose width can be sized from the bold pixel width
 * of its text plus padding on both sides. setText updates the title, then posts a resize of this
 * view's layout params. When fixTitleWidth is set, onMeasure recomputes the same width on every
 * pass and forces an exact spec.
 */
package com.zaltatro.android.swipe;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class KGUITextTitleView extends FrameLayout implements ISkinViewUpdate, IPagerTitleView {

	private KGUIScaleTransitionPagerTitleView titleView = null;
	private int horizontalPadding;
	private boolean fixTitleWidth;

	/**
	 * The text is measured in bold at the selected text height plus 1, in pixels, so the width
	 * also fits the largest scaled state. One extra dp is added: a 100px bound at density 2 gives
	 * 102.
	 */
	private int measureTextWidth(String text) {
		Paint pFont = new Paint();
		Rect rect = new Rect();
		pFont.setTextSize(SystemUtils.dipToPx(titleView.getSelectTextHeight() + 1f));
		pFont.setTypeface(Typeface.DEFAULT_BOLD);
		pFont.getTextBounds(text, 0, text.length(), rect);
		DebugLog.logInfo("KGUITextTitleView getMaxWidth " + rect.width() + " text " + text);
		return rect.width() + SystemUtils.dipToPx(1F);//额外加了1dp
	}

	/**
	 * Layout params must already exist here, which is why setText runs this through post rather
	 * than calling it directly.
	 */
	private void applyTextWidth(String text) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = measureTextWidth(text) + horizontalPadding * 2;
		requestLayout();
		DebugLog.logInfo("KGUITextTitleView setText post lp.width " + lp.width + " text " + text);
	}



	protected KGUITextTitleView() {
		super(null);
	}

	public KGUIScaleTransitionPagerTitleView getTitleView() {
		return titleView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without fixTitleWidth, the incoming spec passes through unchanged.
		int width = widthMeasureSpec;
		if (fixTitleWidth) {
			String text = titleView.getText().toString();
			// For example, a measured width of 102 and horizontal padding of 12 give an exact
			// width of 126.
			width = measureTextWidth(text) + horizontalPadding * 2;

			DebugLog.logInfo("KGUITextTitleView onMeasure titleView width "+width+" text "+text);
			width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			// The title is made to fill this frame and is anchored bottom-center.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) titleView.getLayoutParams();
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.MATCH_PARENT;
			lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		}
		super.onMeasure(width, heightMeasureSpec);
	}

	public void setFixTitleWidth(boolean fixTitleWidth) {
		this.fixTitleWidth = fixTitleWidth;
	}

	public void setText(String text) {
		if (titleView != null) {
			titleView.setText(text);
		}
		// The resize is posted even when titleView is null.
		post(() -> applyTextWidth(text));
	}

	@Override
	public void updateSkin() {

	}
}
