/*
 * Error handler for AutoDialogTask's subscription that only prints the stack trace and does not
 * rethrow.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad;

import rx.functions.Action1;

class AutoDialogErrorAction
implements Action1<Throwable> {
    final AutoDialogTask task;

    AutoDialogErrorAction(AutoDialogTask task) {
        this.task = task;
    }

    @Override
    public void call(Throwable throwable) {
        throwable.printStackTrace();
    }
}
