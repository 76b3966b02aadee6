// Stand-in for the VectorLayout SDK's pair value (com.tencent.vectorlayout.vnutil.Pair; no registry serves it): two final values, first and second.
package com.tencent.vectorlayout.vnutil;

public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
