/*
 * Wraps one boolean flag that is set at construction and can be written publicly afterwards.
 */
package com.zaltatro.android.app.flexowebview;

public class FlagHolder {

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean enabled;
}
