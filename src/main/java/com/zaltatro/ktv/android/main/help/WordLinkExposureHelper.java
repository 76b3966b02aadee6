/*
 * Reports the ktv_homepage_wordlink_show event when the host view is actually visible on screen,
 * at most once per five seconds. Callers request a check with postExposureCheck, which runs it on
 * the next pass of the handler from openInterface, or with postExposureCheckDelayed, which runs it
 * after 3000 ms. Both remove any pending check before posting, so repeated requests collapse into
 * one run. The shared runnable tests the view's global visible rectangle and reads the current
 * spread data, and it records the report time only when an event is actually sent.
 */
package com.zaltatro.ktv.android.main.help;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import analytics.EventReporter;
import com.zaltatro.dto.sing.main.KtvMainSpread;
import com.zaltatro.ktv.android.main.activity.IKtvMainOpenInterface;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 描述：文字链曝光
 */
public class WordLinkExposureHelper {
    private IKtvMainOpenInterface openInterface;
    private View hostView;

    private Rect visibleRect = new Rect();
    /**
     * Time of the last event sent; it starts at 0, so the first visible check always passes the
     * throttle.
     */
    private long lastShowTime;

    private Runnable exposureRunnable = new Runnable() {
        @Override
        public void run() {
            if (hostView==null){
                return;
            }
            // Throttle: a check 3200 ms after the last report sends nothing and is not
            // rescheduled.
            if (System.currentTimeMillis()-lastShowTime<5000){
                return;
            }
            // getGlobalVisibleRect returns false when no part of the view is on screen;
            // visibleRect is only reused scratch space.
            boolean isVisible = hostView.getGlobalVisibleRect(visibleRect);
            if (isVisible){
                KtvMainSpread mainSpread = openInterface.getMainSpread();
                // Without spread data nothing is sent and lastShowTime stays unchanged, so a later
                // check can still report.
                if (mainSpread==null){
                    return;
                }
                // The label joins the spread's id and text with "#".
                EventReporter.onEvent(hostView.getContext(),"ktv_homepage_wordlink_show",mainSpread.getId()+"#"+mainSpread.getMtxt());
                lastShowTime = System.currentTimeMillis();
            }
        }
    };

    public WordLinkExposureHelper(IKtvMainOpenInterface openInterface, View hostView) {
        this.openInterface = openInterface;
        this.hostView = hostView;
    }

    public void postExposureCheck() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 206914344462879L).isSupported) {
                return;
            }
        }

        // A GONE view is not even scheduled; in other visibility states, the runnable's rectangle
        // test decides.
        if (hostView==null || hostView.getVisibility() == View.GONE){
            return;
        }

        // If the owner supplies no handler, no check is scheduled.
        Handler handler = openInterface.getMainHandler();
        if (handler!=null){
            handler.removeCallbacks(exposureRunnable);
            handler.post(exposureRunnable);
        }
    }

    public void postExposureCheckDelayed() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 206910049495582L).isSupported) {
                return;
            }
        }

        if (hostView==null || hostView.getVisibility() == View.GONE){
            return;
        }
        Handler handler = openInterface.getMainHandler();
        if (handler!=null){
            handler.removeCallbacks(exposureRunnable);
            handler.postDelayed(exposureRunnable,3000);
        }
    }
}
