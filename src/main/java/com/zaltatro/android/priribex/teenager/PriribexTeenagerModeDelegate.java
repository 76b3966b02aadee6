/*
 * Switches a screen between two views depending on whether young mode is available, driven by
 * EventBus. The constructor registers the instance with the default EventBus, so the owner must
 * call unregisterEvents when the host goes away. bindViews supplies the two views and wires the
 * two click targets. Each NoopPlaceholder event delivered on the main thread re-reads
 * YoungModeManager, shows the matching view and passes the state to the listener.
 */
package com.zaltatro.android.priribex.teenager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zaltatro.android.app.IMediaActivity;
import com.zaltatro.android.app.setting.ParentalPatternStateActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.youngmode.YoungModeManager;

import de.greenrobot.event.EventBus;

import app.core2.PageNavigator;

import misc.NoopPlaceholder;

public class PriribexTeenagerModeDelegate {
    private Activity activity;
    private View firstView;
    private View secondView;
    private TeenagerModeChangeListener listener;

    public PriribexTeenagerModeDelegate(Activity activity, TeenagerModeChangeListener listener) {
        this.activity = activity;
        // Once registered, the default bus keeps a reference to this object, and through it the
        // activity, until unregisterEvents runs.
        EventBus.getDefault().register(this);
        this.listener = listener;
    }

    /**
     * Opens a fixed special-detail page through PageNavigator; it is static so the click handler
     * can call it without holding the delegate.
     */
    public static void reportJumpSongListStat() {
        PageNavigator.openSpecialDetail(815304, "collection_3_1287576409_72_0", "酷群-青少年模式", null);
    }

    /**
     * showTeenagerView treats the first view as the teenager view and the second as the normal
     * one. Both click targets are looked up inside the first view only, so it must contain both
     * ids.
     */
    public void bindViews(View view, View view2) {
        this.firstView = view;
        this.secondView = view2;
        view.findViewById(R.id.priribex_teenager_mode_jump_song_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PriribexTeenagerModeDelegate.reportJumpSongListStat();
                // After the page is opened, an IMediaActivity host stays open, and any other host
                // that is not already finishing is closed.
                if ((PriribexTeenagerModeDelegate.this.activity instanceof IMediaActivity) || PriribexTeenagerModeDelegate.this.activity.isFinishing()) {
                    return;
                }
                PriribexTeenagerModeDelegate.this.activity.finish();
            }
        });
        view.findViewById(R.id.priribex_teenager_mode_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ParentalPatternStateActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * The null checks let this run before bindViews; an unbound view is simply left alone.
     */
    public void showNormalView() {
        View view = this.firstView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        View view2 = this.secondView;
        if (view2 != null) {
            view2.setVisibility(View.VISIBLE);
        }
    }

    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    public void showTeenagerView() {
        View view = this.firstView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        View view2 = this.secondView;
        if (view2 != null) {
            view2.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(NoopPlaceholder noopPlaceholder) {
        // Events are ignored while the activity is null or finishing, or when the event itself is
        // null.
        if (this.activity != null && !this.activity.isFinishing() && noopPlaceholder != null) {
            if (YoungModeManager.isYoungModeAvailable()) {
                showTeenagerView();
            } else {
                showNormalView();
            }
            TeenagerModeChangeListener teenagerModeChangeListener = this.listener;
            if (teenagerModeChangeListener != null) {
                // Availability is queried again here rather than reused from the branch above.
                teenagerModeChangeListener.onTeenagerModeChanged(YoungModeManager.isYoungModeAvailable());
            }
        }
    }

    /**
     * Receives the young-mode availability after each handled event.
     */
    public interface TeenagerModeChangeListener {
        void onTeenagerModeChanged(boolean z);
    }
}
