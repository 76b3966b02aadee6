// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the data source of a component inside a card: a page data source over the component's own data, into which the outer
// node links its property values by key (a deep copy for JSON objects/arrays when asked, so the component's changes do not
// reach the parent's value).
package com.tencent.vectorlayout.component;

import com.tencent.vectorlayout.data.data.VLPageDataSource;
import com.tencent.vectorlayout.data.data.VLWeakObserverDataSource;
import com.tencent.vectorlayout.data.input.IVLCardDataInfo;
import com.tencent.vectorlayout.data.keypath.VLKeyPath;
import com.tencent.vectorlayout.data.reactivity.VLReactivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VLComponentPageDataSource extends VLPageDataSource {

    public VLComponentPageDataSource(VLReactivity reactivity, IVLCardDataInfo data,
            VLWeakObserverDataSource bundleDataSource) {
        super(reactivity, data, bundleDataSource);
    }

    /** Sets the parent's value at the top-level key of the component's data. */
    public boolean linkParentData(String key, Object value, boolean deepCopy) {
        if (key == null) {
            return false;
        }
        return updateData(new VLKeyPath(key), deepCopy ? copyOf(value) : value);
    }

    private static Object copyOf(Object value) {
        try {
            if (value instanceof JSONObject) {
                return new JSONObject(value.toString());
            }
            if (value instanceof JSONArray) {
                return new JSONArray(value.toString());
            }
        } catch (JSONException e) {
            return value;
        }
        return value;
    }
}
