package ktvevent;

/**
 * Posted on EventBus when a KTV segue page goes away, so the pages opened with it can close too.
 * Only {@link #TYPE_FINISH} asks a receiving page to finish; {@link #TYPE_NOTIFY} only tells it.
 */
public class FinishEvent {
    public static final int TYPE_NOTIFY = 1;
    public static final int TYPE_FINISH = 2;

    public final int type;

    public FinishEvent(int type) {
        this.type = type;
    }

    /** finish true: receivers close themselves (type 2); false: notice only (type 1). */
    public static FinishEvent of(boolean finish) {
        return new FinishEvent(finish ? TYPE_FINISH : TYPE_NOTIFY);
    }

    /** Same as {@link #of(boolean)}. */
    public static FinishEvent create(boolean finish) {
        return of(finish);
    }
}
