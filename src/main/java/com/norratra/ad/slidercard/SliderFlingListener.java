/*
 * Fling listener for the slider card layout manager. It turns horizontal fling speed into a
 * direction, may queue a scroll notification, then scrolls to the target item.
 */
package com.norratra.ad.slidercard;

import androidx.recyclerview.widget.RecyclerView;

import com.norratra.ad.cache3.IntConcatUtil;
import com.norratra.ad.cache3.IntegerLogUtil;
import com.norratra.ad.tmead.nativead.template.slidercard.ItemScrollTask;
import com.norratra.ad.tmead.nativead.template.slidercard.SliderCardLayoutManager;

public final class SliderFlingListener extends RecyclerView.OnFlingListener {

    public final SliderCardLayoutManager layoutManager;

    public SliderFlingListener(SliderCardLayoutManager sliderCardLayoutManager) {
        this.layoutManager = sliderCardLayoutManager;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnFlingListener
    public boolean onFling(int velocityX, int velocityY) {
        IntegerLogUtil.appendAndLog(IntConcatUtil.concat("[onFling] velocityX = ", velocityX, " velocityY = "), velocityY, "SliderCardLayoutManager");
        SliderCardLayoutManager sliderCardLayoutManager = this.layoutManager;
        // The direction is reset first, so a slow fling leaves Integer.MIN_VALUE as no direction.
        // A velocityX of 1500 sets 1, -1500 sets 0, and 800 keeps MIN_VALUE.
        sliderCardLayoutManager.flingDirection = Integer.MIN_VALUE;
        if (velocityX > 1000) {
            sliderCardLayoutManager.flingDirection = 1;
        } else if (velocityX < -1000) {
            sliderCardLayoutManager.flingDirection = 0;
        }
        if (sliderCardLayoutManager.scrollCallbackEnabled) {
            AsyncPollingManager asyncPollingManager = AsyncPollingManager.INSTANCE;
            // The task gets the previous and current positions. lastPosition is then moved up so
            // the next task starts from here.
            asyncPollingManager.submit(new ItemScrollTask(sliderCardLayoutManager, sliderCardLayoutManager.lastPosition, sliderCardLayoutManager.currentPosition));
            sliderCardLayoutManager.lastPosition = sliderCardLayoutManager.currentPosition;
        }
        sliderCardLayoutManager.scrollToTargetItem();
        // Returning true consumes the fling, so RecyclerView skips its own fling handling.
        return true;
    }
}
