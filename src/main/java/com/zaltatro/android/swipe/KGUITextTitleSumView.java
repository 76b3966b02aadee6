/*
 * Tab title view that inflates a layout holding a title text and a sum text, centers that content
 * in this frame, and passes skin updates on to both texts. The inflated layout must supply
 * tv_title, tv_sum and ll_content, because they are looked up by id right after inflation.
 */
package com.zaltatro.android.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class KGUITextTitleSumView extends FrameLayout implements ISkinViewUpdate, IPagerTitleView {

	private KGUINoSkinPagerTitleView titleView = null;
	private KGUINoSkinPagerTitleView sumView = null;

	private LinearLayout contentLayout = null;

	public KGUITextTitleSumView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_kg_ui_text_title_with_sum, this, true);
		titleView = findViewById(R.id.tv_title);
		sumView = findViewById(R.id.tv_sum);
		contentLayout = findViewById(R.id.ll_content);

		ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
		// Gravity is set only when the content's params are this frame's LayoutParams type;
		// setLayoutParams then reapplies them.
		if (lp != null && lp instanceof LayoutParams) {
			((LayoutParams) lp).gravity = Gravity.CENTER;
			contentLayout.setLayoutParams(lp);
		}
	}

	public KGUIScaleTransitionPagerTitleView getSumView() {
		return sumView;
	}

	public KGUIScaleTransitionPagerTitleView getTitleView() {
		return titleView;
	}


	@Override
	public void updateSkin() {
		// Both views must have been found at inflation, or this throws a NullPointerException.
		titleView.updateSkin();
		sumView.updateSkin();
	}

}
