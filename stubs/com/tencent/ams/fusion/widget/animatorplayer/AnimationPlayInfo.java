// Stand-in for the ad SDK (com.tencent.ams, not served by any registry): no ad server or script engine, so an ad shows nothing.
// AnimationPlayInfo: what a physics animation plays: its items, forces and pile-up area (plain values).
package com.tencent.ams.fusion.widget.animatorplayer;

import java.util.List;

public class AnimationPlayInfo {
    public float gravity;
    public float xGravityFactor;
    public float yGravityFactor;
    public float zGravityFactor;
    public float gravityAngle;
    public float friction;
    public float restitution;
    public int fps;
    public int pileUpAreaLeft;
    public int pileUpAreaRight;
    public int pileUpAreaY;
    private int animationType;
    private List<AnimationItem> animationItems;
    private boolean enableGravityAngleControlBySensor;
    private boolean fixedRotation;
    private boolean stackable;

    public void setAnimationType(int type) {
        this.animationType = type;
    }

    public void setAnimationItems(List<AnimationItem> items) {
        this.animationItems = items;
    }

    public void setEnableGravityAngleControlBySensor(boolean enable) {
        this.enableGravityAngleControlBySensor = enable;
    }

    public void setFixedRotation(boolean fixed) {
        this.fixedRotation = fixed;
    }

    public void setStackable(boolean stackable) {
        this.stackable = stackable;
    }
}
