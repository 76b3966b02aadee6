/*
 * Base activity that owns a SwipeBackHelper, created in onCreate, and an EdgeSwipeDetector,
 * created on the first touch event. Each touch goes to the detector first and only reaches the
 * normal dispatch if the detector does not intercept it. getSwipeBackLayout and view lookups fall
 * back to the helper, so the helper must exist before they are used. As in the subclass, each
 * method except onResume first offers the call to SwordProxy and returns early when the proxy
 * handles it.
 */
package com.zaltatro.android.app.swipeback;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.common.swipeback.SwipeBackActivityBase;
import com.zaltatro.common.swipeback.SwipeBackLayout;
import com.zaltatro.common.widget.loading.LoadingApmHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.swipeback.EdgeSwipeDetector;
import app.swipeback.SwipeBackHelper;
import app.swipeback.TranslucentHelper;
import app.pageinfo.ActivityUtils;

public class SwipeBackActivity extends DelegateActivity implements SwipeBackActivityBase {
	/**
	 * Null until onCreate; getSwipeBackLayout dereferences it, so calling that earlier fails. It
	 * is still used after onPostCreate calls release.
	 */
	private SwipeBackHelper mHelper;


	private EdgeSwipeDetector edgeSwipeHelper;



	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 232353436136474L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// The detector is created lazily on the first dispatched event and reused after that.
		if (edgeSwipeHelper == null) {
			// The page-id lambda and the getSwipeBackLayout reference are evaluated each time the
			// detector calls them, not when it is built.
			edgeSwipeHelper = new EdgeSwipeDetector(() -> {
				if (SwordSwitches.switches3 != null) {
					SwordProxyResult result = SwordProxy.proxy0Arg(this, 232357731103771L);
					if (result.isSupported) {
						return (Integer) result.result;
					}
				}
				return ActivityUtils.getPageId(this);
			}, this::getSwipeBackLayout);
		}

		// An intercepted event never reaches the views; it is reported as consumed.
		if (edgeSwipeHelper.interceptTouchEvent(ev)) {
			return true;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
    public <T extends View> T findViewById(int id) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, this, 232336256266782L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        View v = super.findViewById(id);
        // When the activity's own hierarchy has no match, the helper is searched as long as it
        // exists.
        if (v == null && mHelper != null) {
            return mHelper.findView(id);
        }
        return (T) v;
    }

	@Override
    public SwipeBackLayout getSwipeBackLayout() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 232340551234079L);
            if (result.isSupported) {
                return (SwipeBackLayout) result.result;
            }
        }
        return mHelper.getSwipeBackLayout();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 232327666332188L).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		// The helper is built only after the superclass onCreate, and setup runs before any
		// subclass code that reads the layout.
		mHelper = new SwipeBackHelper(this);
		mHelper.setup();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 232331961299485L).isSupported) {
			return;
		}
		super.onPostCreate(savedInstanceState);
		// release runs after the superclass onPostCreate, yet mHelper is kept for later
		// getSwipeBackLayout and findViewById calls.
		mHelper.release();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void scrollToFinishActivity() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 232349141169177L).isSupported) {
			return;
		}
		// The page finish is reported and the window made translucent before the layout animates
		// out.
		LoadingApmHelper.onPageFinish();
		TranslucentHelper.makeTranslucent(this);

		getSwipeBackLayout().scrollToFinishActivity();
	}

	public void setSwipeBackEnable(boolean enable) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(enable, this, 232344846201880L).isSupported) {
			return;
		}
		// This toggles the layout directly and does not update the canSwipe field kept by
		// KGSwipeBackActivity.
		getSwipeBackLayout().setEnableGesture(enable);
	}
}
