/*
 * Wraps one mutable Bundle reference, stored exactly as passed to the constructor.
 */
package app.payload;

import android.os.Bundle;

public class BundleHolder {
    public Bundle bundle;

    public BundleHolder(Bundle bundle) {
        this.bundle = bundle;
    }
}
