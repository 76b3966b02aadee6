/*
 * Plays the comm_loading view animation on an ImageView while it is attached and visible, and
 * clears it when the view is detached or hidden. The animation is loaded from resources again each
 * time it starts, so it always begins from its start.
 */
package com.zaltatro.android.app.msgchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ChatLoadingImageView extends ImageView {

	public ChatLoadingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChatLoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getVisibility() == View.VISIBLE) {
			Animation anim;
			anim = AnimationUtils.loadAnimation(getContext(), R.anim.comm_loading);
			startAnimation(anim);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		clearAnimation();
	}

	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(changedView, visibility, this, 235785115057177L).isSupported) {
			return;
		}
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == View.INVISIBLE || visibility == View.GONE) {
			clearAnimation();
		} else {
			Animation anim;
			// The animation starts only when this view itself is VISIBLE, so an ancestor becoming
			// visible does not start it while this view is hidden.
			if (getVisibility() == View.VISIBLE) {
				anim = AnimationUtils.loadAnimation(getContext(), R.anim.comm_loading);
				startAnimation(anim);
			}
		}
	}

}
