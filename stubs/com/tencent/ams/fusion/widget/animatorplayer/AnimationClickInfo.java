// Stand-in for the ad SDK (com.tencent.ams, not served by any registry): no ad server or script engine, so an ad shows nothing.
// AnimationClickInfo: a tap on a physics animation: the item hit (null for the background) and where.
package com.tencent.ams.fusion.widget.animatorplayer;

public class AnimationClickInfo {
    public final AnimationItem item;
    public final float x;
    public final float y;

    public AnimationClickInfo(AnimationItem item, float x, float y) {
        this.item = item;
        this.x = x;
        this.y = y;
    }
}
