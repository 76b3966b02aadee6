/*
 * An IEvent that carries two Cmt values, set once in the constructor and read back through
 * getFirst and getSecond.
 */
package app.comment.event;

import com.zaltatro.modulecmt.impl.sdk.model.Cmt;
import com.zaltatro.modulecmt.impl.ui.shadowfragment.IEvent;

public class CmtPairEvent implements IEvent {

    private final Cmt first;

    private final Cmt second;

    public CmtPairEvent(Cmt first, Cmt second) {
        this.first = first;
        this.second = second;
    }

    public Cmt getSecond() {
        return second;
    }

    public Cmt getFirst() {
        return first;
    }
}
