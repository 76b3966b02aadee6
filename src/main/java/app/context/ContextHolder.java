/*
 * Stores the Android Context handed to its constructor in a final field.
 */
package app.context;

import android.content.Context;

public class ContextHolder {

    private final Context context;

    private static final Object lock = new Object();

    public ContextHolder(Context context) {
        this.context = context;
    }

    public void reset() {

    }
}
