/*
 * Extends the scrollable-layout pull-to-refresh view with a touch check, so that a mostly vertical
 * downward drag can be intercepted by outer layers when the inner layout reports it is at its top.
 * dispatchTouchEvent records the down point and compares each move against it before always
 * passing the event to the superclass. The loading animation style is fixed.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PullToRefreshNewScrollableLayout extends PullToRefreshScrollableLayout{

	public PullToRefreshNewScrollableLayout(Context context) {
		super(context);
	}

	public PullToRefreshNewScrollableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private float mScaledTouchSlop;
	private float mTouchDownX;
	private float mTouchDownY;
	
	/**
	 * Reads the scaled touch slop for the device. Only the constructor that takes attributes calls
	 * this method.
	 */
	private void init(){
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 227624677072925L).isSupported) {
			return;
		}
		 ViewConfiguration conf = ViewConfiguration.get(getContext());
		 mScaledTouchSlop= conf.getScaledTouchSlop();

	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 227628972040222L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		KtvScrollableLayout view = getRefreshableView();
		if(view == null){
			// When there is no inner layout, the event is passed on unchanged.
			return super.dispatchTouchEvent(ev);
		}
		// 获取触发点击时候x,y坐标值
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 手指触点
			mTouchDownX = ev.getX();
				mTouchDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:

			float x = ev.getX();
			float y = ev.getY();

			float dx = x - mTouchDownX;
			// Worked example: down at (100,200) and moved to (110,260) gives dy 60 > |dx| 10
			// downward, so the check passes; a move to (160,220) gives dy 20 < dx 60 and fails.
			// This layout's scrollY must also be at most 0, and the helper must report the top.
			if (y > mTouchDownY
					&& getScrollY() <= 0
					&& view.getHelper() != null
					&& view.getHelper().isTop() 
					&&  ( Math.abs(y -mTouchDownY) > Math.abs(dx) )
					&& view.getChildViewPage() != null) {
				// Calling this with false on the child page clears the disallow-intercept flag on
				// that page and on each ancestor, so this layout and its parents may intercept the
				// drag again.
				view.getChildViewPage().requestDisallowInterceptTouchEvent(false);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public AnimationStyle getLoadingAnimationStyle(){
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 227633267007519L);
			if (result.isSupported) {
				return (AnimationStyle) result.result;
			}
		}
		// Whatever was passed to the constructors, this getter always returns the same style.
		return AnimationStyle.fromValue(5);
	}
	
}
