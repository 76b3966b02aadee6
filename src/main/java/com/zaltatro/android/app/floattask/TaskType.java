package com.zaltatro.android.app.floattask;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int holding a float task's type: 1 the song entry, 2..6 the app types parsed from the
 * task id's last digit (FloatTaskManager.parseTaskType), 0 none.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface TaskType {
}
