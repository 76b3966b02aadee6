/*
 * Glide callback target for one notification cover download, bound to the manager and to the cache
 * path the image should be saved to. On success it hands the bitmap to an RxJava chain. The chain
 * saves the bitmap on the IO scheduler through SaveImageFunc, then on the main thread runs
 * ShowNotificationAction to put the path into the notification and post it again. Errors in the
 * chain go to LogErrorAction. A failed load is only logged, so the notification keeps its empty
 * image path.
 */
package ktv.notification;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class ImageTarget extends SimpleTarget<Bitmap> {
    final KtvNotificationManager manager;
    final String filePath;

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(e, errorDrawable, this, 193054486328340L);
            if (result.isSupported) {
                return;
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("KTVNotificationManager", "downloadImage->fail");
        }

    }

    ImageTarget(KtvNotificationManager manager, String filePath) {
        super();
        this.manager = manager;
        this.filePath = filePath;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(bitmap, glideAnimation, this, 193050191361043L);
            if (result.isSupported) {
                return;
            }
        }

        // A null bitmap skips both the save and the repost.
        if (bitmap != null) {
            // The emitted "" only triggers the chain; SaveImageFunc ignores it and does the file
            // write off the main thread.
            Observable.just("").subscribeOn(Schedulers.io()).map(new SaveImageFunc(this, bitmap)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ShowNotificationAction(this), new LogErrorAction(this));
        }

    }
}
