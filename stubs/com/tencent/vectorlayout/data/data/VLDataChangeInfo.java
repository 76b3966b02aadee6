// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout.data, no registry serves it)
// that the tree does not hold: what changed in a reactive array (added, removed or updated items, from
// an index, how many).
package com.tencent.vectorlayout.data.data;

public final class VLDataChangeInfo {
    public enum Type {
        ADD,
        REMOVE,
        UPDATE
    }

    public final Type changeType;
    public final int index;
    public final int count;

    public VLDataChangeInfo(Type changeType, int index, int count) {
        this.changeType = changeType;
        this.index = index;
        this.count = count;
    }
}
