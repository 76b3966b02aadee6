/*
 * Glide bitmap target that, once its bitmap is ready, stores it on seekBar paired with progressKey
 * and then rebuilds that bar's background layer as a nine-patch of the bitmap.
 */
package com.zaltatro.common.widget;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class KGSeekBar$2 extends SimpleTarget<Bitmap> {
    java.lang.String progressKey;
    com.zaltatro.common.widget.KGSeekBar seekBar;

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(bitmap, glideAnimation, this, 557714388917812L).isSupported) {
            return;
        }
        // The pair is cached before the rebuild, so it is kept even when the bar has no progress
        // drawable to rebuild.
        com.zaltatro.common.widget.KGSeekBar.setProgressPair(this.seekBar, new android.util.Pair(this.progressKey, bitmap));
        com.zaltatro.common.widget.KGSeekBar.applyNinePatchFromBitmap(this.seekBar, bitmap);
    }
}
