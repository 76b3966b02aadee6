// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// a card's data behind key paths (the tree's VLJsonCardDataInfo implements it), and the outcome of a change.
package com.tencent.vectorlayout.data.input;

import com.tencent.vectorlayout.data.keypath.VLKeyPath;
import com.tencent.vectorlayout.data.reactivity.VLReactivity;

import org.json.JSONObject;

import java.util.List;

public interface IVLCardDataInfo {
    OperResult append(VLKeyPath keyPath, Object... inserts);

    IVLCardDataInfo deepCopy();

    boolean delete(VLKeyPath keyPath);

    JSONObject getRootObject();

    VLReactivity getVLReactivity();

    void setVLReactivity(VLReactivity reactivity);

    OperResult insert(VLKeyPath keyPath, Object object);

    Object query(VLKeyPath keyPath);

    List<Object> queryArrayValues(VLKeyPath keyPath, int from, int length);

    OperResult remove(VLKeyPath keyPath, int index, int length);

    void replace(JSONObject newData);

    boolean update(VLKeyPath keyPath, Object newData);

    /** Outcome of append/insert/remove: success, the first key-path step whose parent had to be made (-1: none), and the appended/removed range. */
    class OperResult {
        public boolean success;
        public int firstCreateParentKeyPathIndex = -1;
        public int appendIndex;
        public int appendCount;
        public int removeIndex;
        public int removeCount;
    }
}
