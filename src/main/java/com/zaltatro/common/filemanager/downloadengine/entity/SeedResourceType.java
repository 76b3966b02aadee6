package com.zaltatro.common.filemanager.downloadengine.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds the seed resource type of a job (0 when never set).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SeedResourceType {
}
