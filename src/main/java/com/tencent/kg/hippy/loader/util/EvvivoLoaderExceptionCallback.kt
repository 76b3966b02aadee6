package com.tencent.kg.hippy.loader.util

/** Receives the loader's exceptions that EvvivoLoaderExceptionReporter reports. */
interface EvvivoLoaderExceptionCallback {
    fun onException(e: Exception, message: String?)
}
