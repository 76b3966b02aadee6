/*
 * Pairs a text with an optional Bundle; the one-argument constructor leaves bundle null.
 */
package app.payload;

import android.os.Bundle;

public class TextBundleHolder {

    public String text;
    public Bundle bundle;

    public TextBundleHolder(String text) {
        this.text = text;
    }

    public TextBundleHolder(String text, Bundle bundle) {
        this.text = text;
        this.bundle = bundle;
    }
}
