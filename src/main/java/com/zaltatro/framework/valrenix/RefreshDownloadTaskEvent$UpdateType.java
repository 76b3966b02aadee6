/*
 * Source-retained int constants naming what a download task refresh updates: a purchase error code
 * (1) or the quality (2).
 */
package com.zaltatro.framework.valrenix;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RefreshDownloadTaskEvent$UpdateType {
    int UPDATE_BUY_ERROR_CODE = 1;
    int UPDATE_QUALITY = 2;
}
