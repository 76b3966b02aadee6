package gesture;

/**
 * A double tap on a video item: where it landed (view and raw screen coordinates), when, and where
 * playback stood at that moment. Built by VideoAdapter's view holder, handed to the page's
 * business handler and to the supplement UI (which places its like popup at the tap).
 */
public class DoubleTapEvent {
    public final float x;
    public final float y;
    public final float rawX;
    public final float rawY;
    public final long eventTime;
    public final long playPosition;
    public final long duration;
    public final int position;

    public DoubleTapEvent(float x, float y, float rawX, float rawY, long eventTime, long playPosition, long duration, int position) {
        this.x = x;
        this.y = y;
        this.rawX = rawX;
        this.rawY = rawY;
        this.eventTime = eventTime;
        this.playPosition = playPosition;
        this.duration = duration;
        this.position = position;
    }

    /** The tap point in view coordinates (same as x). */
    public float getTapX() {
        return x;
    }

    /** The tap point in view coordinates (same as y). */
    public float getTapY() {
        return y;
    }
}
