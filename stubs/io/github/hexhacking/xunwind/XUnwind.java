package io.github.hexhacking.xunwind;

/**
 * Stand-in for the xunwind native stack unwinder (io.github.hexhacking:xunwind, not among the
 * served artifacts). Only init() is called (by fd_core's FDUtil before ByteHook): like the
 * library's, it loads the native library, which this build does not ship, so it throws
 * UnsatisfiedLinkError and the caller's fd monitor stays off.
 */
public final class XUnwind {
    private XUnwind() {
    }

    public static void init() {
        System.loadLibrary("xunwind");
    }
}
