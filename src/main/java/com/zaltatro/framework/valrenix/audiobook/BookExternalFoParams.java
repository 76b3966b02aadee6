package com.zaltatro.framework.valrenix.audiobook;

import android.text.TextUtils;

/**
 * The parts of an audiobook's external fo value, written as "source#feeSource#subSource" (the web
 * play path writes the page source, "0" and the page's ad params this way). A missing or
 * non-numeric fee source counts as none.
 */
public class BookExternalFoParams {

    public String source = "";
    public String feeSource = "";
    public String subSource = "";

    public BookExternalFoParams(String externalFo) {
        if (TextUtils.isEmpty(externalFo)) {
            return;
        }
        String[] parts = externalFo.split("#", 3);
        source = parts[0];
        if (parts.length > 1) {
            feeSource = parts[1];
        }
        if (parts.length > 2) {
            subSource = parts[2];
        }
    }

    /** The fee source as a number; 0 when none or not a number. */
    public int getFeeSourceNum() {
        if (TextUtils.isEmpty(feeSource)) {
            return 0;
        }
        try {
            return Integer.parseInt(feeSource.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the value carries a fee source (a positive number). */
    public boolean hasFeeSource() {
        return getFeeSourceNum() > 0;
    }
}
