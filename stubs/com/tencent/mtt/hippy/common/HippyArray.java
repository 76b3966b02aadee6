// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): a list of JS
// values, over an ArrayList. Members are the ones the app calls.
package com.tencent.mtt.hippy.common;

import java.util.ArrayList;
import java.util.List;

public class HippyArray {
    private final List<Object> data = new ArrayList<>();

    public void pushObject(Object value) { data.add(value); }
    public void pushMap(HippyMap value) { data.add(value); }
    public void pushString(String value) { data.add(value); }

    public int size() { return data.size(); }

    public Object get(int index) { return data.get(index); }

    public String getString(int index) {
        Object value = data.get(index);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(int index) {
        Object value = data.get(index);
        return value instanceof Boolean && (Boolean) value;
    }

    public HippyMap getMap(int index) {
        Object value = data.get(index);
        return value instanceof HippyMap ? (HippyMap) value : null;
    }

    @Override
    public String toString() { return data.toString(); }
}
