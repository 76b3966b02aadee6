package com.zaltatro.common.filemanager.downloadengine.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds the state reported for a seed (0 done, 4 suspended, ...).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SeedReportState {
}
