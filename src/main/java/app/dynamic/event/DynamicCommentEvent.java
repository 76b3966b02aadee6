/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package app.dynamic.event;

public class DynamicCommentEvent {

}
