package dynamic;

import app.event5.BaseEvent2;

/**
 * A change in the KTV dynamic (feed) pages that the main page listens to. Has no fields.
 */
public class DynamicEvent extends BaseEvent2 {

}
