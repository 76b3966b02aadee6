// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// a card's data source as the script data module and the renders use it (the tree's VLDataSource implements it).
package com.tencent.vectorlayout.data.data;

import com.tencent.vectorlayout.data.keypath.VLKeyPath;
import com.tencent.vectorlayout.data.reactivity.VLReactivity;

import org.json.JSONObject;

import java.util.List;
import java.util.Set;

public interface IVLDataSource {
    boolean append(VLKeyPath keyPath, Object... appendValue);

    VLReactivity getReactivity();

    boolean insert(VLKeyPath keyPath, Object data);

    void removeObservableNode(VLKeyPath keyPath);

    boolean remove(VLKeyPath keyPath, int index, int count);

    void replace(JSONObject newData);

    Set<String> rootKeys();

    boolean update(VLKeyPath keyPath, Object value);

    boolean update(VLKeyPath keyPath, Object value, Object extra);

    Object query(VLKeyPath keyPath);

    List<Object> queryArrayValues(VLKeyPath keyPath, int from, int length);
}
