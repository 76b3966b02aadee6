/*
 * Treats a bar as shown only when the parent is visible and the bar has been requested, and
 * reports each change to the foreground collector along with the anchor view. Both setters store
 * their flag and then call dispatchVisibility, which reports only when the combined state differs
 * from the last one.
 */
package app.visibility;

import android.util.Log;
import android.view.View;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BarVisibilityTracker {
    /**
     * Starts false, with requestedVisible false and parentVisible true, so nothing is reported
     * until setRequestedVisible(true) is called.
     */
    private boolean barVisible = false;
    private boolean requestedVisible = false;
    private boolean parentVisible = true;

    private View anchorView;

    public BarVisibilityTracker(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setParentVisible(boolean parentVisible) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(parentVisible, this, 66881231729675L).isSupported) {
            return;
        }
        this.parentVisible = parentVisible;
        dispatchVisibility();
        if (DebugLog.anyLogEnabled) {
            Log.e("bartrack-bar", "parentVisibilityChanged, show = " + parentVisible);
        }
    }

    public void setRequestedVisible(boolean requestedVisible) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(requestedVisible, this, 66885526696972L).isSupported) {
            return;
        }
        this.requestedVisible = requestedVisible;
        dispatchVisibility();
        if (DebugLog.anyLogEnabled) {
            Log.i("bartrack-bar", "requestedVisibleChanged, show = " + requestedVisible);
        }
    }

    private void dispatchVisibility() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 66889821664269L).isSupported) {
            boolean showBarAtLast = this.parentVisible && this.requestedVisible;
            // Calls that leave the combined result unchanged send nothing; for example, the parent
            // turning invisible while no show was requested.
            if (this.barVisible != showBarAtLast) {
                this.barVisible = showBarAtLast;
                DataCollector.getForegroundCollector().onCommand(1, showBarAtLast, this.anchorView);
                if (DebugLog.anyLogEnabled) {
                    Log.e("bartrack-bar-collect", "BarChanged, visible = " + this.barVisible);
                }
            }
        }
    }
}
