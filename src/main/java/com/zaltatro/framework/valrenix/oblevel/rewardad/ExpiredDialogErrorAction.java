/*
 * Error callback for ExpiredDialogCheckTask's subscription that only prints the stack trace, so a
 * failed check sends no intercept code.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad;

import rx.functions.Action1;

class ExpiredDialogErrorAction
implements Action1<Throwable> {
    final ExpiredDialogCheckTask task;

    ExpiredDialogErrorAction(ExpiredDialogCheckTask task) {
        this.task = task;
    }

    @Override
    public void call(Throwable throwable) {
        throwable.printStackTrace();
    }
}
