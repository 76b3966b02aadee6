/*
 * Exposes one process-wide JSONObject for shared key-value data, and getInstance returns that same
 * object on every call.
 */
package com.zaltatro.modulekux.helper

import org.json.JSONObject

class KuxStore {
    companion object {
        private val store: JSONObject = JSONObject()

        @JvmStatic
        fun getInstance(): JSONObject {
            return store
        }
    }

}
