// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// packs an element's report policy into the int the report data carries. The SDK's bit layout is not in the tree and no
// reader of the int is either (it goes to the host's reporter). Here (GUESS): exposure (0 none, 1 first only, 2 every) in
// bits 0-1, end exposure (0/1) in bit 2, click (0/1) in bit 3, so "none" is 0 and every combination stays distinct.
package com.tencent.vectorlayout.css.report;

public final class VLElementReportPolicy {
    private VLElementReportPolicy() {
    }

    public static int makePolicy(int exposure, int endExposure, int click) {
        return (exposure & 0x3) | ((endExposure & 0x1) << 2) | ((click & 0x1) << 3);
    }
}
