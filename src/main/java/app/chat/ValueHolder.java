/*
 * Pairs a public object with a public duration, which defaults to 100 when only the object is
 * given.
 */
package app.chat;

public class ValueHolder {

    public Object value;
    public long duration;

    public ValueHolder(Object obj) {
        this(obj, 100L);
    }

    public ValueHolder(Object obj, long duration) {
        this.value = obj;
        this.duration = duration;
    }
}
