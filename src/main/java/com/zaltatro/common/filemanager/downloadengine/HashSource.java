package com.zaltatro.common.filemanager.downloadengine;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Where a file's hash came from: 0 unknown, 1 to 3 the known sources (HashSourceMapper.normalizeSource
 * maps any other value to 0).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface HashSource {
}
