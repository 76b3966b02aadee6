/*
 * Wraps a single object reference, set once by the constructor.
 */
package app.chat;

public class ObjectWrapper {

    private Object value;

    public ObjectWrapper(Object obj) {
        this.value = obj;
    }
}
