// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// ErrorCodes: the codes this stand-in answers with.
package com.qq.e.comm.constants;

public final class ErrorCodes {
    /** No ad to serve. */
    public static final int NO_FILL = 5004;

    private ErrorCodes() {
    }
}
