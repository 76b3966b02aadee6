/*
 * Supplies a new DataEvent2 on each call to create.
 */
package com.zaltatro.datacollect.starlink.eventcreator;

import events.DataEvent2;

public interface IEventCreator {
    DataEvent2 create();
}
