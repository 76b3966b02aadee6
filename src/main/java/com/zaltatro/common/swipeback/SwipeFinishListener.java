/*
 * Listens to swipe-back gestures and, once a swipe finishes, makes the activity it was built for
 * translucent through TranslucentHelper; the scroll, start and state callbacks do nothing beyond
 * the SwordProxy check that each method makes first.
 */
package com.zaltatro.common.swipeback;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.swipeback.TranslucentHelper;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

public class SwipeFinishListener implements SwipeBackLayout.SwipeListenerEx {
    /**
     * Held weakly so a listener kept by the layout does not keep the activity alive; get() can
     * return null once it is collected.
     */
    private final WeakReference<Activity> activityRef;

    public SwipeFinishListener(@NonNull Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onSwipeScroll(float percent) {
        // Each callback first offers the call to SwordProxy and returns at once when it reports
        // isSupported.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(percent, this, 398156354565670L).isSupported) {
            return;
        }
    }

    @Override
    public void onSwipeStart() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 398160649532967L).isSupported) {
            return;
        }
    }

    @Override
    public void onSwipeStateChange(int newState, float percent) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(newState, percent, this, 398147764631076L).isSupported) {
            return;
        }
    }

    @Override
    public void onSwipeFinish(int distance) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(distance, this, 398152059598373L).isSupported) {
            return;
        }
        // The activity may already be gone, in which case the finish is ignored.
        Activity activity = activityRef.get();
        if (activity != null) {
            TranslucentHelper.makeTranslucent(activity);
        }
    }
}
