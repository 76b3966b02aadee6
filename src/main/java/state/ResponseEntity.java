/*
 * BaseEvent2 subclass that declares nothing beyond what it inherits.
 */
package state;

import app.event5.BaseEvent2;

public class ResponseEntity extends BaseEvent2 {

}
