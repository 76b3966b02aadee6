/*
 * Holds a mode and three flags; each constructor sets one combination and leaves the other fields
 * false or 0.
 */
package com.zaltatro.android.app.miniapp.proxy;

public class ProxyArgs {

    public boolean trailingFlag;
    public boolean leadingFlag;
    public boolean soleFlag;

    public int mode;

    public ProxyArgs(int mode) {
        this.mode = mode;
    }

    public ProxyArgs(int mode, boolean trailingFlag) {
        this.mode = mode;
        this.trailingFlag = trailingFlag;
    }

    public ProxyArgs(boolean leadingFlag, int mode) {
        this.mode = mode;
        this.leadingFlag = leadingFlag;
    }

    /**
     * This constructor leaves mode at 0.
     */
    public ProxyArgs(boolean soleFlag) {
        this.soleFlag = soleFlag;
    }
}
