/*
 * A WebView that acts as a nested-scrolling child. Each nested-scrolling override, once past the
 * SwordProxy check, delegates to a NestedScrollingChildHelper. dispatchTouchEvent splits every
 * vertical drag: on ACTION_DOWN it resets the accumulated offset and starts a vertical nested
 * scroll. Each ACTION_MOVE first offers the distance to the parent, works out what this view can
 * take above scroll position 0, and passes the rest back to the parent. Up, cancel and pointer
 * changes stop the nested scroll. nestedOffsetY, lastMotionY and the two scratch arrays carry
 * state between the events of one gesture.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class NestedScrollWebView extends BaseWebView implements NestedScrollingChild {
	/**
	 * Total distance the parent has shifted this view during the current gesture. It is reset on
	 * ACTION_DOWN and added to each incoming event's location.
	 */
	private int nestedOffsetY;
	/**
	 * Raw Y of the previous event, corrected by parent shifts, so the next move's dy is measured
	 * against where the finger was relative to the content.
	 */
	private int lastMotionY;
	/**
	 * True when the scroll offset plus the visible extent reaches the full scroll range. It is
	 * recomputed on every scroll change.
	 */
	private boolean atBottom;

	/**
	 * Scratch arrays reused on every move; the helper writes into them, and only index 1
	 * (vertical) is read here.
	 */
	private final int[] scrollOffset = new int[2];
	private final int[] scrollConsumed = new int[2];
	private final NestedScrollingChildHelper nestedHelper;


	public NestedScrollWebView(Context context) {
		this(context, null);
	}

	public NestedScrollWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// The helper must exist before setNestedScrollingEnabled runs, because that override
		// delegates straight to it.
		nestedHelper = new NestedScrollingChildHelper(this);
		setNestedScrollingEnabled(true);
	}

	@Override
	public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy3Arg(velocityX, velocityY, consumed, this, 556924114923572L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		boolean handled = nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);

		return handled;
	}

	@Override
	public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(velocityX, velocityY, this, 556928409890869L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		boolean handled = nestedHelper.dispatchNestedPreFling(velocityX, velocityY);

		return handled;
	}

	@Override
	public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy4Arg(dx, dy, consumed, offsetInWindow, this, 556919819956275L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		boolean handled = nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);

		return handled;
	}

	@Override
	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy5Arg(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, this, 556915524988978L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		boolean handled = nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);

		return handled;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 556889755184692L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// The copy receives parent offsets and is what ACTION_MOVE passes on; the other actions
		// pass the original event.
		MotionEvent vtev = MotionEvent.obtain(ev);
		int actionMasked = MotionEventCompat.getActionMasked(ev);
		if (actionMasked == MotionEvent.ACTION_DOWN) {
			nestedOffsetY = 0;
		}
		// Y is read before nestedOffsetY is applied, so lastMotionY and dy stay in raw touch
		// coordinates.
		int y = (int) ev.getY();
		ev.offsetLocation(0, nestedOffsetY);
		boolean returnValue = false;
		switch (actionMasked) {
			case MotionEvent.ACTION_DOWN:
				lastMotionY = y;
				startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
				returnValue = super.dispatchTouchEvent(ev);
				break;

			case MotionEvent.ACTION_MOVE:
				// Positive dy means the finger moved up; for example, last 500 and now 480 gives
				// 20.
				int dy = lastMotionY - y;
				//子View滚动之前，先让父容器消耗一部分距离
				if (dispatchNestedPreScroll(0, dy, scrollConsumed, scrollOffset)) {
					// Whatever the parent consumed first is taken off this view's share. If the
					// parent took 8 of 20, 12 remain.
					dy -= scrollConsumed[1];
					vtev.offsetLocation(0, scrollOffset[1]);
					nestedOffsetY += scrollOffset[1];
				}
				// When the parent moves the view, the next touch Y shifts by the same amount, so
				// the baseline is shifted too. This prevents that movement from counting as a
				// drag.
				lastMotionY = y - scrollOffset[1];
				int oldY = getScrollY();
				int newScrollY = Math.max(0, oldY + dy);//dy>0,向上滚动，dy<0，向下滚动
				// Only the top edge is clamped. With scrollY 5 and dy -20, newScrollY is 0, so 5
				// is consumed and -15 is handed to the parent.
				int dyConsumed = newScrollY - oldY;
				int dyUnconsumed = dy - dyConsumed;
				//将子View未消耗的距离分发给父容器
				if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
					lastMotionY -= scrollOffset[1];
					vtev.offsetLocation(0, scrollOffset[1]);
					nestedOffsetY += scrollOffset[1];
				}
				// The web view scrolls itself from the adjusted copy; dyConsumed is only used to
				// decide what the parent receives.
				returnValue = super.dispatchTouchEvent(vtev);
				vtev.recycle();
				break;
			// Pointer changes end the nested scroll as well as up and cancel. Any action not
			// listed returns false without reaching super.
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				stopNestedScroll();
				returnValue = super.dispatchTouchEvent(ev);
				break;
		}
		return returnValue;
	}

	@Override
	public boolean hasNestedScrollingParent() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 556911230021681L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		boolean hasParent = nestedHelper.hasNestedScrollingParent();

		return hasParent;
	}

	@Override
	public boolean isNestedScrollingEnabled() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 556898345119286L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		boolean enable = nestedHelper.isNestedScrollingEnabled();

		return enable;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(l, t, oldl, oldt, this, 556932704858166L).isSupported) {
			return;
		}
		// A range no larger than the offset plus the extent means the last visible pixel is at or
		// past the content end.
		atBottom = computeVerticalScrollRange() <= computeVerticalScrollOffset() + computeVerticalScrollExtent();
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public void setNestedScrollingEnabled(boolean enabled) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enabled, this, 556894050151989L).isSupported) {
			return;
		}
		nestedHelper.setNestedScrollingEnabled(enabled);
	}

	@Override
	public boolean startNestedScroll(int axes) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(axes, this, 556902640086583L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		boolean result = nestedHelper.startNestedScroll(axes);

		return result;
	}

	@Override
	public void stopNestedScroll() {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 556906935054384L).isSupported) {
			return;
		}
		nestedHelper.stopNestedScroll();
	}

}
