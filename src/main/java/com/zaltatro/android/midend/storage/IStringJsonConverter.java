package com.zaltatro.android.midend.storage;

import org.json.JSONObject;

/**
 * A record that stores itself as a JSON object: toJson writes it, fromJson fills this instance
 * (made through its no-argument constructor) and returns it.
 */
public interface IStringJsonConverter<T> {
    JSONObject toJson();

    T fromJson(JSONObject object);
}
