/*
 * An empty superclass with no fields or methods, which EventMessage extends.
 */
package app.event5;

public class BaseEvent2 {

}
