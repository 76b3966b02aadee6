package com.zaltatro.modulecmt.impl.ui.shadowfragment;

/**
 * An event passed between the comment page's shadow fragments through their shared bus
 * (app.event2.EventBus2). It carries nothing of its own: handlers tell events apart by class.
 */
public interface IEvent {
}
