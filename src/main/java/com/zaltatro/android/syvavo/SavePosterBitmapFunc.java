/*
 * Runs on the IO thread: it writes the poster bitmap to the target path as a JPEG and adds that
 * path to the adapter's cachedPaths once, so later binds treat the poster as being on disk.
 */
package com.zaltatro.android.syvavo;

import android.graphics.Bitmap;

import com.zaltatro.common.utils.ImageUtil;

import rx.functions.Func1;

/**
 * 将下载的海报图片保存到本地并记录其路径
 */
class SavePosterBitmapFunc implements Func1<Bitmap, Object> {
    final PosterImageTarget target;
    final Bitmap bitmap;

    SavePosterBitmapFunc(PosterImageTarget posterImageTarget, Bitmap bitmap) {
        this.target = posterImageTarget;
        this.bitmap = bitmap;
    }

    @Override
    public Object call(Bitmap value) {
        // Uses the stored bitmap; the value argument is that same bitmap, emitted by
        // Observable.just.
        ImageUtil.saveBitmap(this.bitmap, this.target.path, Bitmap.CompressFormat.JPEG);
        if (!SharePosterAdapter.getCachedPaths(this.target.adapter).contains(this.target.path)) {
            SharePosterAdapter.getCachedPaths(this.target.adapter).add(this.target.path);
        }
        return null;
    }
}
