/*
 * Acts as the singleton client and entry point, where with(context) returns a CosRequestManager to
 * configure and start an upload. Initialising this object registers a ChainPlatform factory that
 * returns CosUpload for any request and response types. interceptors supplies the chain as clear,
 * traffic, config, then XML upload, in list order.
 */
package com.lordaren.ixvato.cosupload

import android.content.Context
import androidx.annotation.Keep
import com.lordaren.ixvato.cosupload.chainlib.Client
import com.lordaren.ixvato.cosupload.chainlib.ChainPlatform
import com.lordaren.ixvato.cosupload.chainlib.Interceptor
import com.lordaren.ixvato.cosupload.chainlib.Request
import com.lordaren.ixvato.cosupload.chainlib.Response
import com.lordaren.ixvato.cosupload.chainlib.internal.RealClient
import com.lordaren.ixvato.cosupload.internal.CosRequest
import com.lordaren.ixvato.cosupload.internal.interceptor.ClearInterceptor
import com.lordaren.ixvato.cosupload.internal.interceptor.ConfigInterceptor
import com.lordaren.ixvato.cosupload.internal.interceptor.TrafficInterceptor
import com.lordaren.ixvato.cosupload.internal.interceptor.XmlUploadInterceptor

@Keep
object CosUpload : RealClient<CosRequest, CosResponse>() {

    /**
     * cachedConfig is read once, when the object initialises, while getConfig fetches the config
     * again on every call.
     */
    private val cachedConfig = com.lordaren.ixvato.lib.base.cosupload.CosUpload.getConfig()

    init {
        ChainPlatform.get().setup(object : ChainPlatform.ClientFactory {
            override fun <REQ : Request, RESP : Response> client(
                classOfReq: Class<out REQ>,
                classOfResp: Class<out RESP>
            ): Client<REQ, RESP> {
                // The factory ignores both class arguments and always returns this object, so only
                // CosRequest and CosResponse types fit the cast.
                @Suppress("UNCHECKED_CAST")
                return this@CosUpload as Client<REQ, RESP>
            }
        })
    }

    @JvmStatic
    fun getConfig(): com.lordaren.ixvato.lib.base.cosupload.CosUpload.Config {
        return com.lordaren.ixvato.lib.base.cosupload.CosUpload.getConfig()
    }

    override fun interceptors(): List<Interceptor<CosRequest, CosResponse>> {
        // Builds a new list on each call, in a fixed order.
        return ArrayList<Interceptor<CosRequest, CosResponse>>().apply {
            add(ClearInterceptor())
            add(TrafficInterceptor())
            add(ConfigInterceptor())
            add(XmlUploadInterceptor())
        }
    }

    @JvmStatic
    fun with(context: Context): CosRequestManager {
        return CosRequestManager(context)
    }

}
