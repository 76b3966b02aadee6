package com.zaltatro.common.datacollect.util;

/**
 * One completed gesture seen by TouchDetector: its kind, where it started and ended, and when.
 */
public class TouchEvent {
    /** The finger moved beyond the touch slop. */
    public static final int TYPE_SWIPE = 1;
    /** The finger stayed down, without moving, for the long-press time. */
    public static final int TYPE_LONG_PRESS = 2;
    /** A short touch without movement. */
    public static final int TYPE_TAP = 5;

    private final int type;
    private final float startX;
    private final float startY;
    private final float endX;
    private final float endY;
    private final long downTime;
    private final long upTime;

    public TouchEvent(int type, float startX, float startY, float endX, float endY, long downTime, long upTime) {
        this.type = type;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.downTime = downTime;
        this.upTime = upTime;
    }

    public int getType() {
        return type;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public float getEndX() {
        return endX;
    }

    public float getEndY() {
        return endY;
    }

    public long getDownTime() {
        return downTime;
    }

    public long getUpTime() {
        return upTime;
    }

    public long getDuration() {
        return upTime - downTime;
    }

    /** The same gesture seen twice (same kind, points and down time). */
    public boolean isSameAs(TouchEvent other) {
        return other != null && type == other.type && downTime == other.downTime
                && startX == other.startX && startY == other.startY
                && endX == other.endX && endY == other.endY;
    }

    @Override
    public String toString() {
        return "TouchEvent{type=" + type + ", start=(" + startX + "," + startY + "), end=(" + endX + "," + endY
                + "), duration=" + getDuration() + "}";
    }
}
