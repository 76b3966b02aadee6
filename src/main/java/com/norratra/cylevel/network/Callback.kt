/*
 * Generic callback that receives either a result or a typed Throwable.
 */
package com.norratra.cylevel.network

interface Callback<Result, E : Throwable> {
    fun onResult(result: Result)

    fun onError(throwable: E)
}
