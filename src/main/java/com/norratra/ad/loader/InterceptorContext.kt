package com.norratra.ad.loader

//request and response over interceptor chain
class InterceptorContext(@JvmField val request: AdRequest) {
    /**
     * This stays null until a loading step stores a response. LoadCallback treats null at the end
     * as an error.
     */
    @JvmField
    var response: AdResponse? = null
}
