/*
 * Wraps Retrofit GET and POST calls against a list of base URLs, returning either RxJava
 * Observables or Retrofit Calls of raw ResponseBody. Each public method builds a fresh Retrofit
 * instance through createRetrofit, makes a GetRequestable or PostRequestable proxy from it, and
 * calls the matching endpoint with query parameters, optional headers and an optional body. The
 * …As variants chain parseResponse to turn the body into an object of the requested class with
 * Gson. Each method first checks a SwordProxy hook and returns that hook's result instead when the
 * hook reports the call as supported.
 */
package com.zaltatro.android.musiczone.util;

import retrofit2.MultiUrlRetrofitBuilder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RetrofitHttpRequest {
    public static final Map<String, Object> headerCache;
    public static final Map<String, Object> paramCache;

    static {
        headerCache = new HashMap(0);
        paramCache = new HashMap(0);
    }

    /**
     * Moves downstream work to the io scheduler, then reads the whole body as a string and parses
     * it with a new Gson into resultType. The body is consumed by this read and cannot be read
     * again.
     */
    private static <R> Observable<R> parseResponse(Observable<ResponseBody> observable, final Class<R> resultType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(observable, resultType, null, 277360399101977L);
            if (proxy.isSupported) {
                return (Observable) proxy.result;
            }
        }
        return (Observable) observable.observeOn(Schedulers.io()).map(new Func1<ResponseBody, Object>() {
            @Override
            public Object call(final ResponseBody responseBody) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy1Arg(responseBody, this, 277557967600159L);
                    if (proxy.isSupported) {
                        return proxy.result;
                    }
                }
                final Gson gson = new Gson();
                try {
                    final String jsonStr = responseBody.string();
                    return gson.fromJson(jsonStr, resultType);
                } catch (IOException ex) {
                    // IOException is checked and cannot leave Func1.call, so it is wrapped in the
                    // unchecked WrappedStateException, which the map operator delivers to
                    // subscribers through onError.
                    throw new WrappedStateException(ex);
                }
            }
        });
    }

    /**
     * Shorthand for createRetrofit with useSecondaryClient set to false.
     */
    private static Retrofit retrofitFor(final String[] baseUrls, final String defKey) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(baseUrls, defKey, null, 277368989036571L);
            if (proxy.isSupported) {
                return (Retrofit) proxy.result;
            }
        }
        return createRetrofit(baseUrls, defKey, false);
    }

    /**
     * Builds a new Retrofit on every call, with nothing cached. The builder takes the base URLs,
     * then the RxJava call adapter and the Gson converter, then applyDefaults and the client
     * choice. defKey is set as the builder name only when it is non-empty.
     */
    private static Retrofit createRetrofit(final String[] baseUrls, final String defKey, final boolean useSecondaryClient) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(baseUrls, defKey, useSecondaryClient, null, 277373284003868L);
            if (proxy.isSupported) {
                return (Retrofit) proxy.result;
            }
        }
        final MultiUrlRetrofitBuilder builder = new MultiUrlRetrofitBuilder();
        builder.baseUrls(baseUrls);
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        // Objects passed as @Body to the POST methods are serialized by this converter.
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.applyDefaults();
        builder.useSecondaryClient(useSecondaryClient);
        if (!TextUtils.isEmpty(defKey)) {
            builder.name(defKey);
        }
        return builder.build();
    }

    /**
     * Nothing is sent until the returned Observable is subscribed; params become query parameters.
     */
    public static Observable<ResponseBody> getObservable(final String[] baseUrls, final Map<String, Object> params, final String defKey) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(baseUrls, params, defKey, null, 277278794721822L);
            if (proxy.isSupported) {
                return (Observable) proxy.result;
            }
        }
        return retrofitFor(baseUrls, defKey).create(GetRequestable.class).request(params);
    }

    /**
     * Same GET, with the ResponseBody parsed into resultType on the io scheduler.
     */
    public static <R> Observable<R> getObservableAs(final String[] baseUrls, final Map<String, Object> params, final String defKey, final Class<R> resultType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy4Arg(baseUrls, params, defKey, resultType, null, 277265909819931L);
            if (proxy.isSupported) {
                return (Observable) proxy.result;
            }
        }
        return parseResponse(getObservable(baseUrls, params, defKey), resultType);
    }

    /**
     * Returns a Call that has not been run; the caller runs it with execute() or enqueue().
     */
    public static Call<ResponseBody> getSync2(final String[] baseUrls, final Map<String, Object> params, final String defKey) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(baseUrls, params, defKey, null, 277291679624217L);
            if (proxy.isSupported) {
                return (Call) proxy.result;
            }
        }
        return retrofitFor(baseUrls, defKey).create(GetRequestable.class).requestSync(params);
    }

    public static Call<ResponseBody> getSyncWithHeaders(final String[] baseUrls, final Map<String, Object> params, final Map<String, String> headers, final String defKey) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy4Arg(baseUrls, params, headers, defKey, null, 277295974591514L);
            if (proxy.isSupported) {
                return (Call) proxy.result;
            }
        }
        // Headers go to the @HeaderMap overload of requestSync.
        return retrofitFor(baseUrls, defKey).create(GetRequestable.class).requestSync(headers, params);
    }

    /**
     * params go into the query string, while body goes through the Gson converter as the request
     * body.
     */
    public static Observable<ResponseBody> postObservable(final String[] baseUrls, final Map<String, Object> params, final Object body, final String defKey) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy4Arg(baseUrls, params, body, defKey, null, 277321744395800L);
            if (proxy.isSupported) {
                return (Observable) proxy.result;
            }
        }
        return retrofitFor(baseUrls, defKey).create(PostRequestable.class).request(params, body);
    }

    public static <R> Observable<R> postObservableAs(final String[] baseUrls, final Map<String, Object> params, final Object body, final String defKey, final Class<R> resultType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy5Arg(baseUrls, params, body, defKey, resultType, null, 277308859493405L);
            if (proxy.isSupported) {
                return (Observable) proxy.result;
            }
        }
        // Same POST, with the ResponseBody parsed into resultType on the io scheduler.
        return parseResponse(postObservable(baseUrls, params, body, defKey), resultType);
    }

    public static Observable<ResponseBody> postObservableWithHeaders(final String[] baseUrls, final Map<String, String> headers, final Map<String, Object> params, final Object body, final String defKey) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy5Arg(baseUrls, headers, params, body, defKey, null, 277326039363097L);
            if (proxy.isSupported) {
                return (Observable) proxy.result;
            }
        }
        return retrofitFor(baseUrls, defKey).create(PostRequestable.class).request(headers, params, body);
    }

    public static Call<ResponseBody> postSync2(final String[] baseUrls, final Map<String, Object> params, final Object body, final String defKey) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy4Arg(baseUrls, params, body, defKey, null, 277343219232285L);
            if (proxy.isSupported) {
                return (Call) proxy.result;
            }
        }
        return retrofitFor(baseUrls, defKey).create(PostRequestable.class).requestSync(params, body);
    }

    /**
     * The only method that passes useSecondaryClient through; it calls createRetrofit directly
     * rather than retrofitFor.
     */
    public static Call<ResponseBody> postSyncWithHeaders(final String[] baseUrls, final Map<String, String> headers, final Map<String, Object> params, final Object body, final String defKey, final boolean useSecondaryClient) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy6Arg(baseUrls, headers, params, body, defKey, useSecondaryClient, null, 277356104134680L);
            if (proxy.isSupported) {
                return (Call) proxy.result;
            }
        }
        return createRetrofit(baseUrls, defKey, useSecondaryClient).create(PostRequestable.class).requestSync(headers, params, body);
    }

    private interface GetRequestable {
        @GET
        Observable<ResponseBody> request(@QueryMap final Map<String, Object> map);

        @GET
        Observable<ResponseBody> request(@HeaderMap final Map<String, Object> map, @QueryMap final Map<String, Object> map2);

        @GET
        Call<ResponseBody> requestStringSync(@QueryMap final Map<String, String> map);

        @GET
        Call<ResponseBody> requestSync(@QueryMap final Map<String, Object> map);

        @GET
        Call<ResponseBody> requestSync(@HeaderMap final Map<String, String> map, @QueryMap final Map<String, Object> map2);
    }

    private interface PostRequestable {
        @POST
        Observable<ResponseBody> request(@QueryMap final Map<String, Object> map, @Body final Object obj);

        @POST
        Observable<ResponseBody> request(@HeaderMap final Map<String, String> map, @QueryMap final Map<String, Object> map2, @Body final Object obj);

        @POST
        Call<ResponseBody> requestSync(@QueryMap final Map<String, Object> map, @Body final Object obj);

        @POST
        Call<ResponseBody> requestSync(@HeaderMap final Map<String, String> map, @QueryMap final Map<String, Object> map2, @Body final Object obj);

        @FormUrlEncoded
        @POST
        Call<ResponseBody> requestSyncFormMap(@QueryMap final Map<String, Object> map, @FieldMap final Map<String, Object> map2);
    }
}
