package com.zaltatro.android.app.uiloader.core.assist;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that says where the image loader got a displayed image from (the loadedFrom
 * argument of BitmapDisplayer.display/displayGif and DisplayGifTask).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LoadedFrom {
}
