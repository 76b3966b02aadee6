/*
 * Retrofit converter factory that sends request bodies as ready-made JSON strings and parses
 * responses with Gson. Request values are not serialised by Gson: the caller's string is wrapped
 * unchanged under a JSON media type with a UTF-8 charset. For responses, the factory looks up a
 * Gson adapter for the declared return type and wraps it in a GsonResponseBodyConverter.
 */
package com.zaltatro.android.common.protocol;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    public static GsonConverterFactory createDefault() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        // A null Gson is rejected here, so the mistake fails when the factory is created instead
        // of at the first response.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new GsonConverterFactory(gson);
    }

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<String, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {

        return new Converter<String, RequestBody>() {
            @Nullable
            @Override
            public RequestBody convert(String value) throws IOException {
                return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), value);
            }
        };
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }
}
