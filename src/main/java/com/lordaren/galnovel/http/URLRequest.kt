/*
 * Holds the URL, method, optional POST body and headers of one request. Values are set only
 * through Builder, which fills a single instance and returns it from build. The method stays
 * METHOD_UNDEFINED unless get or post is called, and the last call wins.
 */
package com.lordaren.galnovel.http

import java.util.HashMap

class URLRequest private constructor() {
     class Builder {
        private val request: URLRequest

         fun url(url: String): Builder {
            request.url = url
            return this
        }

         fun get(): Builder {
            request.method = METHOD_GET
            return this
        }

         /**
          * Calling get after post keeps formBody, because get does not clear it.
          */
         fun post(body: String?): Builder {
            request.method = METHOD_POST
            request.formBody = body
            return this
        }

         fun addHeader(key: String, value: String): Builder {
            request.headers[key] = value
            return this
        }

        fun addHeaders(headers: Map<String, String>): Builder {
            request.headers.putAll(headers)
            return this
        }

         fun build(): URLRequest {
            return request
        }

        init {
            request = URLRequest()
        }
    }

     var url: String? = null
        private set
     var method = METHOD_UNDEFINED
        private set
     var formBody: String? = null
        private set
     /**
      * The map stays mutable after build. Later addHeader or addHeaders calls overwrite earlier
      * values for the same key.
      */
     val headers: HashMap<String, String>

    companion object {
        const val METHOD_UNDEFINED = 0
        const val METHOD_GET = 1
        const val METHOD_POST = 2
    }

    init {
        headers = HashMap()
    }
}
