/*
 * post3 returns before the event is posted; each call gets its own new thread, so two events may
 * reach EventBus in either order.
 */
package app.core3;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 使用RX，将EventBus的handler从subscribe线程调度到了newThread
 */
public class EventPoster {
    public static void post3(Object event) {
        Observable.just(event)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        EventBus.getDefault().post(event);
                    }
                });
    }
}
