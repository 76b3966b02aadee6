package com.zaltatro.common.filemanager.downloadengine;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Speed priority level handed to the download engine for a holder or file key, 0 (lowest) to 3.
 */
@IntDef({0, 1, 2, 3})
@Retention(RetentionPolicy.SOURCE)
public @interface DownloadSpeedPriority {
}
