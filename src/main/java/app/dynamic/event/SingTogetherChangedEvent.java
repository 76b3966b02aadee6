package app.dynamic.event;

import app.event5.BaseEvent2;

/**
 * Posted when the sing-together level card of the KTV center is shown or hidden. Has no fields.
 */
public class SingTogetherChangedEvent extends BaseEvent2 {

}
