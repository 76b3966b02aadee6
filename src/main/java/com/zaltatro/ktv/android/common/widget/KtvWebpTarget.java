/*
 * Glide target for WebP drawables that keeps the last drawable it receives, starts it when the
 * view is user-visible, and defers the base class's WebP start to a shared Runnable. Each override
 * first asks SwordProxy about the call and returns early when switches3 is set and the proxy
 * reports support.
 */
package com.zaltatro.ktv.android.common.widget;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.resource.webp.WebpDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.l_2;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvWebpTarget extends l_2 {
    /**
     * Set only in onResourceReady, so it stays null until a resource arrives.
     */
    private WebpDrawable mWebpDrawable;

    public KtvWebpTarget(ImageView view, Fragment fragment) {
        super(view, fragment);
    }

    @Override
    public boolean isRecycled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 230364866248731L);
            // A supported proxy call supplies the boxed return value in place of the local logic.
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (mWebpDrawable != null) {
            mWebpDrawable.k();
        }
        // Outside the proxy path, this override reports false in every case.
        return false;
    }

    @Override
    public void onStop() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 230360571281434L).isSupported) {
            return;
        }
        // A pending start task is dropped before the base onStop runs.
        ThreadUtils2.postOnMainThread(mStartWebpTask);
        super.onStop();
    }

    @Override
    public void startWebp() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 230351981346840L).isSupported) {
            return;
        }
        // The recycled check happens when the task runs, not when it is posted.
        ThreadUtils2.runOnBackgroundThread(mStartWebpTask);
    }

    private final Runnable mStartWebpTask = new Runnable() {
        @Override
        public void run() {
            // Calls the base implementation directly, bypassing this class's override of
            // isRecycled.
            if (KtvWebpTarget.super.isRecycled()) {
                return;
            }

            KtvWebpTarget.super.startWebp();
        }
    };

    @Override
    public void onResourceReady(WebpDrawable drawable, GlideAnimation<? super WebpDrawable> current) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(drawable, current, this, 230356276314137L).isSupported) {
            return;
        }
        super.onResourceReady(drawable, current);

        mWebpDrawable = drawable;
        // A drawable delivered while the view is hidden is kept but not started.
        if (mWebpDrawable != null && isUserVisible()) {
            mWebpDrawable.start();
        }
    }
}
