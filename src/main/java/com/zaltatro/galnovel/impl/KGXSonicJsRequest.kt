/*
 * Performs GalnoVel JS network requests through Retrofit. request copies the headers, builds a new
 * Retrofit instance whose base URL is the request URL, chooses POST or GET, and enqueues the call
 * asynchronously. RequestCallback then turns either outcome into a single
 * OnResultListener.onResult call with a code, body text and message, and uses code -1 with no body
 * for failures.
 */
package com.zaltatro.galnovel.impl

import com.lordaren.galnovel.http.OnResultListener
import com.lordaren.galnovel.http.URLRequest
import com.lordaren.galnovel.js.GalnoVelJsRequest
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

class KGXSonicJsRequest : GalnoVelJsRequest()  {

    private interface JSRequestInterface {
        @GET
        fun getRequest(@HeaderMap headers: MutableMap<String, String>?): Call<ResponseBody>?

        @POST
        fun postRequest(@HeaderMap headers: MutableMap<String, String>?, @Body body: RequestBody): Call<ResponseBody>?
    }

    private class RequestCallback(private val listener: OnResultListener) : Callback<ResponseBody> {
        override fun onFailure(call: Call<ResponseBody>, e: Throwable) {
            listener.onResult(-1, null, e.message)
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            // Retrofit's body() is null for non-2xx responses, so in that case the listener
            // receives the code and message with a null body.
            listener.onResult(response.code(), response.body()?.string(), response.message())
        }

    }

    override fun request(requestData: URLRequest, listener: OnResultListener) {
        val headers: MutableMap<String, String> = HashMap(requestData.headers)

        val callback = RequestCallback(listener)

        val builder = Retrofit.Builder()
        val call: Call<ResponseBody>? = builder.baseUrl(requestData.url ?: "")
            .build().create(JSRequestInterface::class.java).let {
                // A method value of 2 selects POST with an untyped body built from formBody, which
                // is empty when formBody is null. Any other value sends a GET.
                if (requestData.method == 2) it.postRequest(headers, RequestBody.create(null, requestData.formBody ?: "")) else it.getRequest(headers)}

        call?.enqueue(callback)
    }
}
