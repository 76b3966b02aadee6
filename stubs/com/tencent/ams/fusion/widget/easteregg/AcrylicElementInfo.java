// Stand-in for the ad SDK (com.tencent.ams, not served by any registry): no ad server or script engine, so an ad shows nothing.
// AcrylicElementInfo: the physics settings and the items of a falling-items easter egg (plain values).
package com.tencent.ams.fusion.widget.easteregg;

import android.graphics.Bitmap;

import java.util.List;

public class AcrylicElementInfo {
    public float friction;
    public float gravity;
    public float gravityAngle;
    public boolean isEnableGravityAngleControlBySensor;
    public float restitution;
    public int fps;
    public boolean isFixedRotation;
    public float xGravityFactor;
    public float yGravityFactor;
    public float zGravityFactor;
    public List<AcrylicElementItem> animationItems;

    public static class AcrylicElementItem {
        /** 1: an image item; 3: a broken item. */
        public int elementType;
        public Bitmap bitmap;
        public Object brokenElement;
        /** Position as fractions of the view size. */
        public float x;
        public float y;
        public float angle;
        public float scale;
        public long animationTime;
        public boolean isBorder;
        public boolean isClickable;

        public static AcrylicElementItem createImageItem(Bitmap bitmap) {
            AcrylicElementItem item = new AcrylicElementItem();
            item.elementType = 1;
            item.bitmap = bitmap;
            return item;
        }

        public void setAnimationTime(long time) {
            this.animationTime = time;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }
    }
}
