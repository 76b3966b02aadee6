package com.zaltatro.android.app.floattask;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int holding a float task's play state (FloatTaskManager sets 1 and 2 on the song entry
 * and forwards the states its tasks report).
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface TaskState {
}
