/*
 * Performs one blocking HTTP GET or POST against a URL the caller gives and returns the Retrofit
 * response with the body as a string. doRequestSync builds a new Retrofit on each call with the
 * target URL as its only base URL. It adds a converter that sends request bodies as text/plain
 * bytes and reads response bodies as strings, then picks the IKuxRequestService method by the
 * method name. Headers and params go in as header and query maps, and data becomes the POST body.
 * Exceptions are logged and the call returns null.
 */
package com.zaltatro.modulekux.helper

import com.zaltatro.common.utils.DebugLog
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import java.lang.reflect.Type

class KuxRequest {
    companion object {
        private const val TAG = "kugou-native"

        @JvmStatic
        fun doRequestSync(url: String,
                          method: String,
                          headers: Map<String, String>?,
                          params: Map<String, String>?,
                          data: Map<String, String>?): Response<String?>? {
            val retrofit = MultiUrlRetrofitBuilder()
                            .name("KuxRequest")
                            .addConverterFactory(object : Converter.Factory() {

                                override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<ByteArray, RequestBody>? {
                                    // Request bodies are sent as text/plain carrying the converted
                                    // bytes unchanged.
                                    return Converter<ByteArray, RequestBody> { bytes: ByteArray -> RequestBody.create(MediaType.get("text/plain"), bytes) }
                                }

                                override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, String>? {
                                    // body.string() reads the whole response into memory as one
                                    // string.
                                    return Converter<ResponseBody, String> { body: ResponseBody -> body.string() }
                                }

                            })
                            .baseUrls(arrayOf<String?>(url))
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .applyDefaults()
                            .build()

            val service = retrofit.create(IKuxRequestService::class.java)

            // execute() blocks the calling thread until the response arrives, so callers must run
            // this off the main thread.
            try {
                // Method names match without regard to case. Any other method, such as PUT, sends
                // nothing and falls through to return null.
                if (method.equals("get", true)) {
                    return service.doGETSync(headers, params).execute()
                } else if (method.equals("post", true)) {
                    return service.doPOSTSync(headers, params, data).execute()
                }
            } catch (e: Exception) {
                DebugLog.logDebugPair(TAG, "exception -> " + e.message)
                e.printStackTrace()
            }

            return null
        }

        /**
         * Issues a GET to the URL with empty header, query and body maps.
         */
        fun doGETSync(url: String): Response<String?>? {
            return doRequestSync(url, "GET", HashMap<String, String>(), HashMap<String, String>(), HashMap<String, String>())
        }
    }

    interface IKuxRequestService {
        @GET
        fun doGETSync(@HeaderMap headers: Map<String, String>?, @QueryMap params: Map<String, String>?): Call<String?>

        @POST
        fun doPOSTSync(@HeaderMap headers: Map<String, String>?,
                       @QueryMap params: Map<String, String>?,
                       @Body data: Map<String, String>?): Call<String?>
    }
}
