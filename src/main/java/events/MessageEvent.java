/*
 * Event holding one message string, with no posting helper of its own.
 */
package events;

public class MessageEvent {

    public String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
