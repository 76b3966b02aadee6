/*
 * Builds Retrofit converters that send request objects as plain UTF-8 JSON through Gson, and that
 * turn response bodies into strings by AES-decrypting their bytes with the key and IV given at
 * creation. The static create and of methods build the factory, which holds the Gson instance, key
 * and IV; Retrofit then asks it for a request converter per declared type and for a response
 * converter that carries the same key and IV. Each method first checks SwordSwitches.switches4,
 * and when it is non-null and SwordProxy reports the call as supported, it returns the proxy's
 * result instead of running its own body.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import crypto2.AesCrypto;

import okio.Buffer;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * aes-gson转换工厂
 */
public class AesGsonConverterFactory extends Converter.Factory {

    /**
     * Uses a fresh default Gson and passes the key and IV on without checking them.
     */
    public static AesGsonConverterFactory create(String key, String iv) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(key, iv, null, 321194834441767L);
            if (proxyResult.isSupported) {
                return (AesGsonConverterFactory) proxyResult.result;
            }
        }
        return of(new Gson(), key, iv);
    }

    public static AesGsonConverterFactory of(Gson gson, String key, String iv) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(gson, key, iv, null, 321199129409568L);
            if (proxyResult.isSupported) {
                return (AesGsonConverterFactory) proxyResult.result;
            }
        }
        // Only gson is checked here, because both converter methods call gson.getAdapter and would
        // fail later on a null.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new AesGsonConverterFactory(gson, key, iv);
    }

    private final Gson gson;
    /**
     * Never reassigned after construction; every response converter this factory creates receives
     * these same references.
     */
    private String key;
    private String iv;

    private AesGsonConverterFactory(Gson gson, String key, String iv) {
        this.gson = gson;
        this.key = key;
        this.iv = iv;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(type, parameterAnnotations, methodAnnotations, retrofit, this, 321207719344162L);
            if (proxyResult.isSupported) {
                return (Converter) proxyResult.result;
            }
        }
        // The adapter is resolved from the declared parameter type, so the request is written by
        // Gson as that type describes, without encryption.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(type, annotations, retrofit, this, 321203424376865L);
            if (proxyResult.isSupported) {
                return (Converter) proxyResult.result;
            }
        }
        // Whatever response type the service method declares, the converter built here yields the
        // decrypted String, so that declared type has to accept a String.
        TypeAdapter<String> adapter = (TypeAdapter<String>) gson.getAdapter(TypeToken.get(type));

        return new AesResponseBodyConverter<>(adapter, key, iv);
    }

    /**
     * Writes the value with the resolved type adapter into an in-memory okio Buffer and wraps the
     * resulting bytes as a JSON request body.
     */
    private static class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
        private static final MediaType mediaType = MediaType.get("application/json; charset=UTF-8");
        private static final Charset utf8Charset = Charset.forName("UTF-8");

        private final Gson gson;
        private final TypeAdapter<T> adapter;

        GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(@NonNull T t) throws IOException {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(t, this, 319897754299425L);
                if (proxyResult.isSupported) {
                    return (RequestBody) proxyResult.result;
                }
            }

            final Buffer bs = new Buffer();
            // The writer encodes as UTF-8 to match the charset announced in the media type.
            Writer writer = new OutputStreamWriter(bs.outputStream(), utf8Charset);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, t);
            // Closing the JsonWriter closes and flushes the OutputStreamWriter into the buffer;
            // reading the bytes before this could miss characters still held in the writer.
            jsonWriter.close();
            return RequestBody.create(mediaType, bs.readByteArray());
        }
    }

    /**
     * Decrypts the whole response body into a String, and returns null when decryption throws or
     * yields an empty string.
     */
    private static class AesResponseBodyConverter<T> implements Converter<ResponseBody, String> {
        private final TypeAdapter<String> adapter;
        private String key;
        private String iv;

        AesResponseBodyConverter(TypeAdapter<String> adapter, String key, String iv) {
            this.adapter = adapter;
            this.key = key;
            this.iv = iv;
        }

        @Override
        public String convert(@NonNull ResponseBody value) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, 321212014311459L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            String result = null;
            try {
                // Reads the entire body into memory and decrypts it with the stored key and IV,
                // passing the charset name utf-8.
                String temp = AesCrypto.decryptToString(value.bytes(), "utf-8", key, iv);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("zhpu_aes", "aes gson converter decode str : " + temp);
                }
                // An empty decrypt result leaves result null, so callers see the same null as on
                // failure.
                if (!TextUtils.isEmpty(temp)) {
                    result = temp;
                }
            } catch (Exception exception) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("lmr", "convert response body by aes and gson fail with " + exception.toString());
                }
            } finally {
                // The body is closed on every path, so the response stream is released even when
                // decryption fails.
                value.close();
            }
            return result;
        }
    }
}
