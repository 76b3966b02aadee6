package com.zaltatro.common.filemanager.downloadengine.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int holding a file's cloud version.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CloudVersion {
}
