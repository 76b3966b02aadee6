/*
 * A mutable event value: an int event code plus optional type, string parameter, single object and
 * object array payloads, filled by constructors or chained setters. The indexOfObjs overloads read
 * the array payload by position and return null or a default instead of throwing when the index,
 * array or type does not fit.
 */
package app.event5;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

public class EventMessage extends BaseEvent2 {
    public int event;
    public String para;
    public Object obj;
    public Object[] objs;
    public int type;

    public EventMessage(int event) {
        this.event = event;
    }

    public EventMessage(int event, int type, String method) {
        this.type = type;
        this.event = event;
        this.para = method;
    }

    public EventMessage(int event, int type) {
        this.event = event;
        this.type = type;
    }

    public EventMessage(int event, Object obj) {
        this.event = event;
        this.obj = obj;
    }

    public EventMessage(int event, Object[] objs) {
        this.event = event;
        this.objs = objs;
    }

    public EventMessage setObj(Object obj) {
        this.obj = obj;
        return this;
    }

    public EventMessage() {
    }

    public EventMessage setObjs(Object[] objs) {
        this.objs = objs;
        return this;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    @Nullable
    public static Object indexOfObjs(Object[] objs, @IntRange(from = Integer.MIN_VALUE) int i) {
        // Out-of-range or negative indexes and a null array all yield null rather than an
        // exception.
        if (objs != null && i >= 0 && i < objs.length) {
            return objs[i];
        }
        return null;
    }

    public Object indexOfObjs(@IntRange(from = Integer.MIN_VALUE) int i) {
        return indexOfObjs(objs, i);
    }

    public <T> T indexOfObjs(@IntRange(from = Integer.MIN_VALUE) int index,
                             @Nullable final Class<T> typ,
                             @Nullable final T defaultVal) {
        // With no array payload, the single obj is wrapped so index 0 returns it and every other
        // index returns null.
        Object[] mObjs = objs != null ? objs : new Object[]{obj};
        Object ret = indexOfObjs(mObjs, index);

        if (typ == null) {
            // With no type given the cast is unchecked, so a mismatch surfaces only where the
            // caller uses the value.
            return (T) ret;
        }

        // isInstance is false for null, so a missing element also yields defaultVal.
        if (typ.isInstance(ret) == false) {
            return defaultVal;
        }

        return (T) ret;
    }

    public void callBack(Object... objs) {
    }

    public void setType(int type) {
        this.type = type;
    }
}
