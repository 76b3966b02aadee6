// Stand-in for the ad SDK (com.tencent.ams, not served by any registry): no ad server or script engine, so an ad shows nothing.
// AnimationItem: one item of a physics animation, its body (position, angle) and the caller's data.
package com.tencent.ams.fusion.widget.animatorplayer;

import android.graphics.Bitmap;

public class AnimationItem {
    private Bitmap bitmap;
    private int width;
    private int height;
    private Object brokenElement;
    private AnimationBody body;
    private Object elementUserData;

    public static AnimationItem createImageItem(Bitmap bitmap, int width, int height) {
        AnimationItem item = new AnimationItem();
        item.bitmap = bitmap;
        item.width = width;
        item.height = height;
        return item;
    }

    public static AnimationItem createBrokenItem(Object brokenElement) {
        AnimationItem item = new AnimationItem();
        item.brokenElement = brokenElement;
        return item;
    }

    public void setBody(AnimationBody body) {
        this.body = body;
    }

    public Object getElementUserData() {
        return elementUserData;
    }

    public void setElementUserData(Object data) {
        this.elementUserData = data;
    }

    public static class AnimationBody {
        public float angle;
        public boolean isBorder;
        public float elementX;
        public float elementY;
        private long animationTime;
        private float scale = 1f;

        public void setAnimationTime(long time) {
            this.animationTime = time;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }
    }
}
