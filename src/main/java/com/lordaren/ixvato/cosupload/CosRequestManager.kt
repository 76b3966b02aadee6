/*
 * upload builds the request, gets a client from ChainPlatform and enqueues the call. Both the
 * success and the failure callback reach the request's listener through onResponse.
 */
package com.lordaren.ixvato.cosupload

import android.content.Context
import com.lordaren.ixvato.cosupload.chainlib.Call
import com.lordaren.ixvato.cosupload.chainlib.Callback
import com.lordaren.ixvato.cosupload.chainlib.ChainPlatform
import com.lordaren.ixvato.cosupload.chainlib.Response
import com.lordaren.ixvato.cosupload.internal.CosRequest

class CosRequestManager(context: Context) : CosRequestBuilder<CosRequestManager>(context) {

    fun upload() {
        executeRequest(build())
    }

    private fun executeRequest(request: CosRequest) {
        // When CosUpload has been initialised, the factory it installs makes this client CosUpload
        // itself.
        val client = ChainPlatform.get().client(CosRequest::class.java, CosResponse::class.java)
        client.newCall(request).enqueue(object : Callback<CosRequest, CosResponse> {
            override fun onResponse(call: Call<CosRequest, CosResponse>, response: Response) {
                // A success response is cast to CosResponse. A failure is wrapped in a CosResponse
                // carrying the exception, so isSuccess is false there.
                request.listener?.onResponse(response as CosResponse)
            }

            override fun onFailure(call: Call<CosRequest, CosResponse>, ex: Exception) {
                request.listener?.onResponse(
                    CosResponse.Builder()
                        .error(ex)
                        .build()
                )
            }
        })
    }
}
