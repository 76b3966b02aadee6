package com.norratra.ad.imageload;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Hears how one image load for a view goes: started, finished with its bitmap, failed with a code
 * and message, or cancelled.
 */
public interface ImageLoadListener {

    void onLoadStarted(String url, String cacheKey);

    void onLoadComplete(String url, View view, Bitmap bitmap);

    void onLoadFailed(String url, View view, int errorCode, String errorMsg);

    void onLoadCancelled(String url, boolean interrupted);
}
