/*
 * Handles taps on the playing bar's next button. Unless the tap is blocked, it posts a bar event,
 * schedules a skip on a background executor and throttles the view. The click counter is shared
 * between the UI thread and the scheduled tasks, so each task can tell whether a newer tap came
 * after it.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.view.View;

import app.context2.AppState;
import com.zaltatro.android.app.playbar.PlayingBarBackgroundEvent;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ImageLoadUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

class NextClickListener implements View.OnClickListener {
    private int clickCount;

    // Only the most recent click in a burst actually skips to the next song.
    private void handleNextClick() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67383742910984L).isSupported) {
            return;
        }
        if (SystemUtils.isClickAllowed(AppState.getContext(), "nextClick2")) {
            // Three quick taps leave tasks holding 1, 2 and 3; the first two see latest 3 and
            // return, so playNext runs once.
            this.clickCount++;
            int clickCount = this.clickCount;
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    int latest = NextClickListener.this.clickCount;
                    if (clickCount != latest) {
                        return;
                    }
                    PlaybackServiceUtil.playNext(123);
                    // The counter only goes negative after incrementing past Integer.MAX_VALUE,
                    // and is then restarted at zero.
                    if (latest < 0) {
                        NextClickListener.this.clickCount = 0;
                    }
                }
            });
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {

        if (WelbeRexComUtils.blockAction(true)) {
            return;
        }
        EventBus.getDefault().post(new PlayingBarBackgroundEvent(304, null));
        handleNextClick();
        ImageLoadUtil.preventFastClick(view, 400);
    }
}
