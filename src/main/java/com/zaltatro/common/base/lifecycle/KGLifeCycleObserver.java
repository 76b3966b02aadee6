package com.zaltatro.common.base.lifecycle;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Hears the page lifecycle of a KGLifeCycleOwner (a framework page): first start, view created,
 * resume, restart, stop, pause, view destroyed and destroy, as the Event numbers below.
 */
public interface KGLifeCycleObserver {

    int ON_FIRST_START = 0;
    int ON_VIEW_CREATED = 1;
    int ON_RESUME = 2;
    int ON_RESTART = 3;
    int ON_STOP = 4;
    int ON_PAUSE = 5;
    int ON_DESTROY_VIEW = 6;
    int ON_DESTROY = 7;

    /** One of the lifecycle event numbers above. */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ON_FIRST_START, ON_VIEW_CREATED, ON_RESUME, ON_RESTART, ON_STOP, ON_PAUSE, ON_DESTROY_VIEW, ON_DESTROY})
    @interface Event {
    }

    void onLifeCycleChanged(KGLifeCycleOwner owner, @Event int event);
}
