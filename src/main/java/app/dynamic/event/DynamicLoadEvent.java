/*
 * Adds no members to BaseEvent2, so only the subclass type distinguishes it.
 */
package app.dynamic.event;

import app.event5.BaseEvent2;

public class DynamicLoadEvent extends BaseEvent2 {

}
