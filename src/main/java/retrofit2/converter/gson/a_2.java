/*
 * Converter factory that gives Retrofit Gson-backed converters. Request bodies are built by b_2
 * and response bodies are parsed by c_2, each using one shared Gson instance and a TypeAdapter
 * looked up for the target type. Each method first checks the SwordProxy hook: when
 * SwordSwitches.switches6 is non-null and the proxy reports isSupported, the proxy's result is
 * returned and the normal logic is skipped.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A {@linkplain Converter.Factory converter} which uses Gson to convert objects to and from JSON.
 */
public final class a_2 extends Converter.Factory {

    /**
     * Create an instance using a default {@link Gson} instance for conversion. Encoding to JSON
     * uses UTF-8.
     */
    public static a_2 a() {
        // The proxy short-circuits only when both the switch holder is present and isSupported is
        // true. Otherwise the code falls through to the default path.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 568189814308915L);
            if (result.isSupported) {
                return (a_2) result.result;
            }
        }

        // Uses a Gson with default settings. The null check in b is then always passed.
        return b(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion. Encoding to JSON uses UTF-8.
     */
    public static a_2 b(Gson gson) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(gson, null, 568194109276212L);
            if (result.isSupported) {
                return (a_2) result.result;
            }
        }

        // A null Gson fails here at creation time, rather than later when a converter is first
        // used.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new a_2(gson);
    }

    /**
     * Shared by every converter this factory makes, so any custom Gson settings apply to both
     * requests and responses.
     */
    private final Gson a;

    private a_2(Gson gson) {
        this.a = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(type, parameterAnnotations, methodAnnotations, retrofit,
                    this, 568202699210806L);
            if (result.isSupported) {
                return (Converter) result.result;
            }
        }

        // The adapter is looked up for the full generic type through TypeToken, so a type such as
        // List<Foo> gets an element-aware adapter.
        TypeAdapter<?> adapter = a.getAdapter(TypeToken.get(type));
        return new b_2<>(a, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(type, annotations, retrofit, this, 568198404243509L);
            if (result.isSupported) {
                return (Converter) result.result;
            }
        }

        TypeAdapter<?> adapter = a.getAdapter(TypeToken.get(type));
        // Same lookup as for requests, but the adapter is used for reading, through c_2.
        return new c_2<>(a, adapter);
    }
}
