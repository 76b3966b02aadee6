/*
 * Positions and scales the pages of a card menu while they scroll. A page at pos 0 is full size;
 * pages up to one step away shrink toward minScale and are pulled toward the centre so they
 * overlap it; pages beyond one step fade out. setOffset shrinks the width used for that pull.
 */
package com.zaltatro.common.base;

import android.annotation.TargetApi;
import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CardPageTransformer implements MenuCard.Transformer{
    /**
     * Extra fraction of the width added to each pull, so a page at pos ±1 moves 1.15 widths.
     */
    private static float overlapRatio = 0.15f;  //遮盖部分比例

    private static float minScale = 0.8f;  //最小缩放比例

    private float offset = 0;  //放左边或者右边的偏移量

    @TargetApi(11)
    @Override
    public void transformPage(View view, float pos) {
        if (SwordSwitches.switches6 != null && SwordProxy
                        .proxy2Arg(view, pos, this, 578003814726704L).isSupported) {
            return;
        }
        // Effective width: a view width of 100 with offset 20 gives 80.
        int width = (int) (view.getWidth() - offset);


        if (pos < -1) {  //离开左边
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
            view.setAlpha(0);
        } else if (pos > 1) {  //离开右边
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
            view.setAlpha(0);
        } else {
            view.setAlpha(1);  //在可见范围内
            // Scale runs linearly from 1.0 at pos 0 down to minScale at |pos| 1, so pos -0.5 gives
            // 0.9.
            float scaleFactor = minScale + (1 - minScale) * (1 - Math.abs(pos));
            if (pos <= 0) {
                // Both branches shift the page toward the centre by |pos| * 1.15 * width. With
                // width 80 and pos -0.5, the shift is +46.
                view.setTranslationX(-pos * (width + width * overlapRatio));
            } else {
                view.setTranslationX(pos * ( - width - width * overlapRatio));
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Only a pos of exactly 1 reaches here, and it resets to no translation and full
            // scale.
            if (pos >= 1) {
                view.setTranslationX(0);
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }
        }
    }

    public void setOffset(float offset) {
        if (SwordSwitches.switches6 != null && SwordProxy
                        .proxy1Arg(offset, this, 577999519758903L).isSupported) {
            return;
        }
        this.offset = offset;
    }
}
