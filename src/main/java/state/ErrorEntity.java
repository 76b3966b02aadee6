/*
 * Subclass of BaseEvent2 that adds no fields or behaviour of its own.
 */
package state;

import app.event5.BaseEvent2;

public class ErrorEntity extends BaseEvent2 {

}
