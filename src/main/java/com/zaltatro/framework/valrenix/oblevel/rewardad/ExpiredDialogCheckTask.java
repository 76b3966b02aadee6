/*
 * Holds the inputs for one expired-dialog check. When run, it emits a single empty string observed
 * on the Android main thread, so ExpiredDialogCheckAction performs the check there and
 * ExpiredDialogErrorAction receives any error.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad;

import android.content.Context;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

class ExpiredDialogCheckTask implements Runnable {
    final RewardAdObleVelRecordManager manager;
    final String posId;
    /**
     * Counts as a click only together with canExpireClickOpt, and a click skips the auto-banner
     * and new-day checks.
     */
    final boolean fromClickOut;
    final Context context;
    final boolean fromRecommend;
    /**
     * When true, a false invokeIsFeeVideoPlaying stops the check with code "8".
     */
    final boolean needMainFragment;

    ExpiredDialogCheckTask(RewardAdObleVelRecordManager manager, String posId, boolean fromClickOut, Context context, boolean fromRecommend, boolean needMainFragment) {
        this.manager = manager;
        this.posId = posId;
        this.fromClickOut = fromClickOut;
        this.context = context;
        this.fromRecommend = fromRecommend;
        this.needMainFragment = needMainFragment;
    }


    @Override
    public void run() {
        Observable.just("")
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ExpiredDialogCheckAction(this), new ExpiredDialogErrorAction(this));
    }
}
