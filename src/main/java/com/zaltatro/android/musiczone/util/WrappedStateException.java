/*
 * An unchecked exception that keeps another exception in a private field.
 */
package com.zaltatro.android.musiczone.util;

public class WrappedStateException extends IllegalStateException {

    private Exception cause;

    public WrappedStateException(Exception ex) {
        cause = ex;
    }
}
