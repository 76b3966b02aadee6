/*
 * Holds one item sent through ReplayDispatcher: either a value with an index, marked with mode
 * modeInit, or an error with code, message and CommentListError, marked with modeLeave. When
 * SwordSwitches.switches3 is set, each getter first asks SwordProxy and returns its result instead
 * of the field if that result is supported.
 */
package app.valtezo;

import app.filecache.CommentListError;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Envelope<T> {

    /**
     * The mode markers are mutable statics: modeInit and modeEnter both start at 1 and modeLeave
     * at 0, so mode alone cannot tell init from enter.
     */
    public static int counter;
    public static int modeInit = 1;
    public static int modeEnter = 1;
    public static int modeLeave;
    private T value;
    private String msg;
    private CommentListError error;
    private int code;
    private int index;
    private int mode;

    /**
     * Leaves mode at 0, the same as modeLeave's default.
     */
    public Envelope() {
    }

    public Envelope(T value, int index) {
        this.mode = modeInit;
        this.value = value;
        this.index = index;
    }

    public Envelope(int code, String msg, CommentListError error) {
        this.mode = modeLeave;
        this.code = code;
        this.msg = msg;
        this.error = error;
    }

    public T getValue() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 217741957177880L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        return value;
    }

    /**
     * Returns the message, which only the error constructor sets, so value envelopes give null.
     */
    public String getLabel() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 217767726981662L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return msg;
    }

    public int getIndex() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 217750547112474L);
            if (result.isSupported) {
                // A supported proxy result must be an Integer, since it is unboxed here.
                return (Integer) result.result;
            }
        }
        return index;
    }

    public int getMode() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 217733367242782L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return mode;
    }
}
