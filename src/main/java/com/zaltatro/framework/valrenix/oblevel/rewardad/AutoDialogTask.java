/*
 * Runnable that moves the auto-dialog work onto the Android main thread. It emits one empty string
 * that AutoDialogShowAction handles, and AutoDialogErrorAction receives any error. Those actions
 * read the manager, activity and fromRecommend through this task.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad;

import android.app.Activity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

class AutoDialogTask
implements Runnable {
    final RewardAdObleVelRecordManager manager;
    final Activity activity;
    final boolean fromRecommend;

    AutoDialogTask(RewardAdObleVelRecordManager manager, Activity activity, boolean fromRecommend) {
        this.manager = manager;
        this.activity = activity;
        this.fromRecommend = fromRecommend;
    }

    @Override
    public void run() {
        Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new AutoDialogShowAction(this), new AutoDialogErrorAction(this));
    }
}
