/*
 * Error handler for the cover save-and-repost chain; it only prints the stack trace.
 */
package ktv.notification;

import rx.functions.Action1;

class LogErrorAction implements Action1<Throwable> {
    LogErrorAction(ImageTarget target) {
        this.target = target;
    }

    @Override
    public void call(Throwable throwable) {
        throwable.printStackTrace();
    }

    final ImageTarget target;
}
