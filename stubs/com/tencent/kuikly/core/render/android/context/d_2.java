// Stand-in for the extended core execute mode of the Kuikly UI framework's render side (com.tencent.kuikly,
// shrunk name d_2; no registry serves it): the execute mode (c_2) a page's code runs in, as the engine reports it.
package com.tencent.kuikly.core.render.android.context;

public class d_2 {
    private final c_2 mode;

    public d_2(c_2 mode) {
        this.mode = mode;
    }

    public c_2 getMode() {
        return mode;
    }

    @Override
    public String toString() {
        return String.valueOf(mode);
    }
}
