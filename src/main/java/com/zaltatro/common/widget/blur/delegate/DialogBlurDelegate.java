/*
 * Keeps a blurring view in step with a dialog's life through the default EventBus. onDialogShow
 * registers this object, keeps only a weak reference to the view and posts a BlurDialogEvent of
 * type 2. While the object is registered, onEvent repaints the view for type 1 events and applies
 * a new overlay color for type 4 events. onDialogDismiss unregisters, so each show call should be
 * paired with a later dismiss. Each method first checks the proxy switch and returns early when
 * the proxy reports the call as handled.
 */
package com.zaltatro.common.widget.blur.delegate;

import android.content.Context;
import android.view.View;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.widget.blur.BlurringLinearLayout;
import com.zaltatro.common.widget.blur.BlurringRelativeLayout;
import com.zaltatro.common.widget.blur.BlurringView;
import com.zaltatro.common.widget.blur.event.BlurDialogEvent;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import app.context2.AppState;

public class DialogBlurDelegate {
    /**
     * Weak, so this object does not keep the view alive; once the view is collected, events aimed
     * at it are ignored.
     */
    private WeakReference<View> blurredViewRef;

    public void onDialogDismiss() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 549545360998966L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("zlx_dev8", "blur onDialogDismiss");
        }
        EventBus.getDefault().unregister(this);
    }

    public void onDialogShow(View blurredView) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(blurredView, this, 549536771064372L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("zlx_dev8", "blur onDialogShow");
        }
        // A failure to register is reported rather than thrown, and the method goes on to store
        // the reference and post the event.
        try {
            Context context = AppState.getContext();
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        blurredViewRef = new WeakReference<>(blurredView);
        // Posted after registering, so this object also receives its own event; type 2 falls
        // through to the default case and is ignored.
        EventBus.getDefault().post(new BlurDialogEvent((short) 2, new BlurDialogEvent.BlurCallBack() {}));
    }

    /**
     * EventBus calls this because it is the subscriber method named onEvent. It reads
     * blurredViewRef, so onDialogShow must already have run.
     */
    public void onEvent(BlurDialogEvent event) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(event, this, 549549655966263L).isSupported) {
            return;
        }
        switch (event.type) {
                case 1:
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("zlx_dev8", "blur update blurring dialog");
                }
                View blurredView = blurredViewRef.get();
                if (blurredView != null) {
                    blurredView.invalidate();
                }
                break;
                case 4:
                // event.data must hold an Integer here, because the cast unboxes it into the color
                // value.
                int overlayColor = (int) event.data;
                View blurrViewMask = blurredViewRef.get();
                if (blurrViewMask == null) {
                    return;
                }
                // Each of the three blurring classes gets the new color and a repaint. Any other
                // view is reported through ErrorReporter and left unchanged.
                if (blurrViewMask instanceof BlurringView) {
                    BlurringView blurringViewColor = (BlurringView) blurrViewMask;
                    blurringViewColor.setOverlayColor(overlayColor);
                    blurringViewColor.invalidate();
                } else if (blurrViewMask instanceof BlurringRelativeLayout) {
                    BlurringRelativeLayout blurringViewColor = (BlurringRelativeLayout) blurrViewMask;
                    blurringViewColor.setOverlayColor(overlayColor);
                    blurringViewColor.invalidate();
                } else if (blurrViewMask instanceof BlurringLinearLayout) {
                    BlurringLinearLayout blurringViewColor = (BlurringLinearLayout) blurrViewMask;
                    blurringViewColor.setOverlayColor(overlayColor);
                    blurringViewColor.invalidate();
                } else {
                    ErrorReporter.report();
                }
                break;
            default:
                break;
        }
    }
}
