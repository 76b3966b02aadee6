/*
 * Converts a response body to T by reading the whole body as a string and parsing it with the
 * supplied Gson type adapter.
 */
package com.zaltatro.android.common.protocol;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> adapter;
    private final Gson gson;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public T convert(ResponseBody body) throws IOException {
        // string() reads the body to the end and consumes it, so each response can be converted
        // only once.
        String str = body.string();
        return adapter.fromJson(str);
    }

}
