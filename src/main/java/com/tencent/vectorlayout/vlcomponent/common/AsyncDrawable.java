/*
 * Wraps a drawable whose content is fetched by URL through the configured image getter and swapped
 * in once ready. Callers set the URL, density and optional image data, then call request, which
 * snapshots those values so later setters do not affect a request in flight. A stretchable
 * image-data entry makes a nine-patch from cap insets, a bitmap carrying its own nine-patch chunk
 * becomes a NinePatchDrawable, and any other bitmap a BitmapDrawable. A failed fetch or a recycled
 * bitmap leaves the current drawable in place.
 */
package com.tencent.vectorlayout.vlcomponent.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.vectorlayout.core.config.VLMediaConfig;
import com.tencent.vectorlayout.core.image.IVLImageGetListener;
import com.tencent.vectorlayout.css.attri.data.VLImageData;
import com.tencent.vectorlayout.vnutil.DrawableWrapper;
import com.tencent.vectorlayout.vnutil.tool.NinePatchBitmapFactory;
import com.tencent.vectorlayout.vnutil.tool.VLThreadManager;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class AsyncDrawable extends DrawableWrapper {

    /**
     * Used to build every content drawable created from fetched bitmaps.
     */
    private final Resources resources;

    private String imageUrl;
    /**
     * Scale used for stretch insets; set together with the URL.
     */
    private int imageDensity;
    /**
     * Optional stretch description; read only when request is called.
     */
    private VLImageData imageData;

    static {
        SdkLoadIndicator_111.trigger();
    }

    public AsyncDrawable(@NonNull Resources resources) {
        // Starts with no wrapped drawable until a fetch succeeds.
        this(resources, null);
    }

    public AsyncDrawable(@NonNull Resources resources, @Nullable Drawable initial) {
        super(initial);
        this.resources = resources;
    }

    public void setUrl(String url) {
        // Defaults the density to 1, so stretch insets are used unscaled.
        setUrl(url, 1);
    }

    public void setUrl(String url, int density) {
        this.imageUrl = url;
        this.imageDensity = density;
    }

    public void request() {
        // All inputs are copied to locals so the listener works from the values current at request
        // time.
        final String url = this.imageUrl;
        final int density = this.imageDensity;
        final Resources res = this.resources;
        final VLImageData imgData = this.imageData;
        VLMediaConfig.getImageGetter().getBitmap(url, new IVLImageGetListener() {
            @Override
            public void onSucc(Bitmap bitmap) {
                onBitmapReceived(bitmap, density);
            }

            @Override
            public void onFail() {
                // Failure is routed through the same path with a null bitmap, which returns early
                // and keeps the old drawable.
                onBitmapReceived(null, density);
            }

            private void onBitmapReceived(final Bitmap bitmap, int density) {
                final int tempDensity = density;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Checked inside the task because the bitmap may have been recycled before
                        // this runnable runs.
                        if (bitmap == null || bitmap.isRecycled()) {
                            return;
                        }
                        final Drawable contentDrawable;
                        if (imgData != null && imgData.isStretchable()) {
                            // Density is clamped to at least 1: 0 or -2 becomes 1, while 3 stays
                            // 3.
                            int stretchDensity = Math.max(tempDensity, 1);
                            int xOrigin = imgData.getStretchXStart(stretchDensity);
                            int yOrigin = imgData.getStretchYStart(stretchDensity);
                            // Ends are start plus length: an x start of 10 and length of 5 give an
                            // x end of 15.
                            int xEnd = xOrigin + imgData.getStretchXLength(stretchDensity);
                            int yEnd = yOrigin + imgData.getStretchYLength(stretchDensity);
                            contentDrawable = NinePatchBitmapFactory.createNinePatchWithCapInsets(
                                    res, bitmap, xOrigin, xEnd, yOrigin, yEnd, "");
                        } else if (NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk())) {
                            // Uses the nine-patch chunk embedded in the bitmap itself, with empty
                            // padding.
                            contentDrawable = new NinePatchDrawable(res, bitmap, bitmap.getNinePatchChunk(), new Rect(), "");
                        } else {
                            contentDrawable = new BitmapDrawable(res, bitmap);
                        }
                        // Only the swap is posted to the main thread; building the drawable stays
                        // in the task run through execTask.
                        VLThreadManager.getInstance().postMain(new Runnable() {
                            @Override
                            public void run() {
                                setDrawable(contentDrawable);
                            }
                        });
                    }
                };
                VLThreadManager.getInstance().execTask(runnable);
            }
        });
    }

    /**
     * Must be set before request, because request snapshots it.
     */
    public void setImageData(VLImageData data) {
        this.imageData = data;
    }
}
