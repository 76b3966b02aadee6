// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: the error of loading a
// card, with a numeric reason code.
package com.tencent.tdf.common;

public class TDFLoadCardException extends Exception {
    private final int code;

    public TDFLoadCardException(String message, int code) {
        super(message);
        this.code = code;
    }

    /** The numeric reason code the card load failed with. */
    public int getErrorCode() {
        return code;
    }
}
