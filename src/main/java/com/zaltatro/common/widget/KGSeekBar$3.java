/*
 * Glide bitmap target that, once its bitmap is ready, stores it on seekBar paired with rangeKey
 * and then rebuilds the bar's secondary and progress layers clipped to the current range.
 */
package com.zaltatro.common.widget;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class KGSeekBar$3 extends SimpleTarget<Bitmap> {
    java.lang.String rangeKey;
    com.zaltatro.common.widget.KGSeekBar seekBar;

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(bitmap, glideAnimation, this, 551100139183664L).isSupported) {
            return;
        }
        // The pair is cached before the rebuild, so it is kept even when the bar has no progress
        // drawable to rebuild.
        com.zaltatro.common.widget.KGSeekBar.setSecondaryPair(this.seekBar, new android.util.Pair(this.rangeKey, bitmap));
        com.zaltatro.common.widget.KGSeekBar.applyClipFromBitmap(this.seekBar, bitmap);
    }
}
