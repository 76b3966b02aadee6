// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout.data.keypath, no registry
// serves it) that the tree does not hold: one step of a data key path, an object key or an array
// index. optKey gives the key (null for an index), optIndex the index (-1 for a key); equalsLoose
// compares the steps' text only, so index 0 and key "0" match.
package com.tencent.vectorlayout.data.keypath;

public final class VLKeyPathElement {
    public enum Type {
        KEY,
        INDEX
    }

    private final Type type;
    private final Object value;

    public VLKeyPathElement(Type type, Object value) {
        this.type = type;
        this.value = value;
    }

    public boolean isKey() {
        return type == Type.KEY;
    }

    public boolean isIndex() {
        return type == Type.INDEX;
    }

    public String optKey() {
        return isKey() ? (String) value : null;
    }

    public int optIndex() {
        return isIndex() ? (Integer) value : -1;
    }

    public Object getValue() {
        return value;
    }

    public boolean equalsLoose(VLKeyPathElement other) {
        return other != null && String.valueOf(value).equals(String.valueOf(other.value));
    }
}
