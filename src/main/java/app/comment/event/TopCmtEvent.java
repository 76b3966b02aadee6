/*
 * An IEvent that carries one Cmt, set at construction and returned as is by getCmt.
 */
package app.comment.event;

import com.zaltatro.modulecmt.impl.sdk.model.Cmt;
import com.zaltatro.modulecmt.impl.ui.shadowfragment.IEvent;

public class TopCmtEvent implements IEvent {

    private final Cmt cmt;

    public TopCmtEvent(Cmt cmt) {
        this.cmt = cmt;
    }

    public Cmt getCmt() {
        return cmt;
    }
}
