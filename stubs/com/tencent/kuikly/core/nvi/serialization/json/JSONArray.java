// Stand-in for the JSON array of the Kuikly UI framework (com.tencent.kuikly, not served by any registry),
// with the members the app calls, over an org.json.JSONArray; nested objects and arrays come back as this
// package's JSONObject/JSONArray.
package com.tencent.kuikly.core.nvi.serialization.json;

public class JSONArray {
    final org.json.JSONArray json;

    JSONArray(org.json.JSONArray json) {
        this.json = json;
    }

    public int length() {
        return json.length();
    }

    public Object opt(int index) {
        return JSONObject.wrap(json.opt(index));
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
