// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the card's data script module backend (data.get/set/has/ownKeys/toJSON on key paths, watch, replace).
package com.tencent.vectorlayout.scriptplugin;

import com.tencent.vectorlayout.scripting.ScriptValue;

import org.json.JSONObject;

public interface IData {
    Object get(String key);

    void set(String key, Object value);

    boolean has(String key);

    Object ownKeys();

    Object toJSON();

    void release();

    void replace(JSONObject origin);

    ScriptValue watch(ScriptValue closure, ScriptValue function);
}
