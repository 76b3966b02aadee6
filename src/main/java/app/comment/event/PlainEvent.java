/*
 * An IEvent with no fields, so only its type tells it apart.
 */
package app.comment.event;

import com.zaltatro.modulecmt.impl.ui.shadowfragment.IEvent;

public class PlainEvent implements IEvent {

}
