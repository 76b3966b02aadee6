package com.zaltatro.android.app.floattask;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int holding a float task's life stage (0 when the task is created).
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface TaskLife {
}
