/*
 * Minimized-room bar that shows an avatar for an AbsObleRexMiniBarDelegate room: tapping the
 * avatar reattaches the room to the activity, and the close button, EmptyMarkerK, OpusUserBean and
 * ReservedBlockD events hide the bar. setVisibleState stores the enabled flag and then calls show
 * or hide; show makes the container visible only when the KTV module is loaded, the bar is enabled
 * and the delegate reports showing, and otherwise hides it without closing the room. show records
 * minimizeStartTime when the bar appears, and hide reports the elapsed time when a showing bar is
 * hidden. KtvMiniPlayBar.show stays hidden while this room delegate is showing. Most methods first
 * ask SwordProxy when SwordSwitches.switches5 is set and return early, or return the proxy's
 * result, when it reports the call as supported.
 */
package com.zaltatro.common.base.ktvplayingbar;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.base.ReservedBlockD;
import com.zaltatro.ktv.android.oblerex.delegate.AbsObleRexMiniBarDelegate;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.playback3.EmptyMarkerK;

import ktv.host.KtvModule;

import app.opus.model.OpusUserBean;

import ktvevents.BatchPhase;

import analytics.EventReporter;

public class ObleRexMiniBarView implements View.OnClickListener, IKtvNotifyInterface {

    private Activity activity;
    private View container;
    private KGImageView avatarView;
    private AbsObleRexMiniBarDelegate delegate;
    /**
     * Elapsed-realtime moment at which show last made the bar visible; 0 until then, and hide
     * skips the duration report while it is 0.
     */
    private long minimizeStartTime;
    private boolean enabled;

    @Override
    public void onClick(View v) {
        // Clicks that CommonUtil.isThrottled rejects are ignored.
        if (CommonUtil.isThrottled()) {
            return;
        }
        int vId = v.getId();
        if (vId == R.id.ktv_minibar_close_view) {
            onCloseRequested();
        } else if (vId == R.id.ktv_minibar_avatar_main_layout) {
            EventReporter.onEvent(activity, "ktv_oblerex_minimize_state_click_restore_room");
            if (delegate != null) {
                // Restores the room by reattaching the delegate to this bar's activity.
                delegate.attachToActivity(activity);
            }
        }
    }

    public void onEventMainThread(EmptyMarkerK event) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(event, this, 421379241545261L).isSupported) {
            return;
        }
        // This event hides the bar and also closes the delegate.
        hide(true);
    }

    public void onEventMainThread(OpusUserBean bean) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bean, this, 421383536512558L).isSupported) {
            return;
        }
        dismiss();
    }

    public void onEventMainThread(ReservedBlockD bean) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bean, this, 421387831479855L).isSupported) {
            return;
        }
        dismiss();
    }

    public void onEventMainThread(BatchPhase event) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(event, this, 421392126447656L).isSupported) {
            throw null;
        }
    }

    private void dismiss() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 421426486186536L).isSupported) {
            return;
        }
        hide(true);
    }

    private void updateAnimation() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 421435076121130L).isSupported) {
            return;
        }
        // The avatar animation runs only while the bar is showing.
        if (avatarView != null && avatarView.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) avatarView.getDrawable();
            if (isShowing()) {
                if (!animation.isRunning()) {
                    animation.start();
                }
            } else if (animation.isRunning()) {
                animation.stop();
            }
        }
    }

    private void onCloseRequested() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 421430781153833L).isSupported) {
            return;
        }
        // With a delegate, only its dismiss task is cleared; without one, dismiss hides the bar.
        if (delegate != null) {
            delegate.setOnDismissTask(null);
        } else {
            dismiss();
        }
    }

    public void setVisibleState(boolean enabledState, boolean notNullClose) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(enabledState, notNullClose, this, 421422191218735L).isSupported) {
            return;
        }
        // The flag is stored before show runs because show checks it; disabling closes the
        // delegate only when notNullClose is true.
        enabled = enabledState;
        if (enabled) {
            show();
        } else {
            hide(notNullClose);
        }
    }

    public View getContainer() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 421396421414953L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return container;
    }

    public AbsObleRexMiniBarDelegate getDelegate() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 421400716382250L);
            if (result.isSupported) {
                return (AbsObleRexMiniBarDelegate) result.result;
            }
        }
        return delegate;
    }

    public void hide(boolean close) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(close, this, 421417896251438L).isSupported) {
            return;
        }
        updateAnimation();
        if (isShowing()) {
            if(minimizeStartTime!=0) {
                // Reports the minimized time in milliseconds; for example, shown at 10000 and
                // hidden at 25000 reports "15000".
                long minimizeDuration = SystemClock.elapsedRealtime() - minimizeStartTime;
                EventReporter.onEvent(activity, "ktv_oblerex_minimize_state_duration", String.valueOf(minimizeDuration));
            }
            container.setVisibility(View.GONE);
        }
        // Closing is done whether or not the bar was showing.
        if (close) {
            if (delegate != null) {
                delegate.close();
            }
        }
    }

    /**
     * Runs the action once the room behind the bar is closed: with a showing delegate the action
     * becomes its dismiss task and the bar is hidden and closed; otherwise it runs at once.
     */
    public void runAfterClosed(Runnable action) {
        if (delegate != null && delegate.isShowing()) {
            delegate.setOnDismissTask(action);
            hide(true);
        } else {
            action.run();
        }
    }

    public boolean isShowing() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 421409306316844L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return container.getVisibility() == View.VISIBLE;
    }

    public void show() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 421413601284141L).isSupported) {
            return;
        }
        if (!KtvModule.isLoaded()) {
            return;
        }
        if (!enabled) {
            return;
        }
        // The bar is tied to the delegate: with no showing delegate it is hidden with close=false,
        // which leaves the room open.
        if (delegate != null && delegate.isShowing()) {
            if (!isShowing()) {
                // The start time is set only when the bar changes from hidden to showing, so
                // repeated show calls keep the first value.
                minimizeStartTime= SystemClock.elapsedRealtime();
                EventReporter.onEvent(activity,"ktv_oblerex_minimize_state_show");
                container.setVisibility(View.VISIBLE);
            }
            updateAnimation();
        } else {
            hide(false);
        }
    }

}
