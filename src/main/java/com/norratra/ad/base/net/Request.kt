/*
 * Describes one HTTP request of the ad SDK: a Builder collects the url, method, headers, body and
 * transport options, and build() copies them into a Request with read-only properties. Unset
 * values default to GET on the IO executor, timeouts of 0, and direct IP connect, gzip, scheduling
 * and pb all off.
 */
package com.norratra.ad.base.net

import com.norratra.ad.network.JsonRequestBody
import com.norratra.ad.thread.ExecutorType

/**
 * 广告SDK的一次HTTP请求，由 [Builder] 构建
 */
class Request private constructor(builder: Builder) {

    val url: String = builder.url
    val method: String = builder.method
    /**
     * Copied into a new map at construction, in the builder's order, so later edits to the
     * builder's headers do not reach this request.
     */
    val headers: MutableMap<String, String> = LinkedHashMap(builder.headers)
    val requestBody: JsonRequestBody? = builder.body
    val executorType: ExecutorType = builder.executorType
    val tag: String? = builder.tag

    /** 连接超时（毫秒），0为默认 */
    val connectionTimeout: Int = builder.connectionTimeout

    /** 读超时（毫秒），0为默认 */
    val readTimeout: Int = builder.readTimeout

    /** 直接连接 [ip]，原域名放在Host头中 */
    val useIpConnect: Boolean = builder.useIpConnect
    val ip: String? = builder.ip
    val connectKey: String? = builder.connectKey

    /** pb请求使用压缩接口 */
    val pbGzip: Boolean = builder.pbGzip

    /** 放入执行队列稍后发送（enqueue），而非在调用线程立即发送 */
    val isScheduled: Boolean = builder.isScheduled

    /** Ad position the request is for (reported with its performance) */
    val posId: String? = builder.posId

    /** body is a pb message (WNS path /maproxy/getPbAd), else json (/maproxy/getAd) */
    val requestByPb: Boolean = builder.requestByPb

    /**
     * Only method, url and tag are printed; headers and body are left out.
     */
    override fun toString(): String = "Request(method=$method, url=$url, tag=$tag)"

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }

    /**
     * Options without a chained method (timeouts, IP connect, ip, connectKey, pbGzip, posId,
     * requestByPb) are set through these public vars before build().
     */
    class Builder {
        var url: String = ""
        var method: String = "GET"
        val headers: MutableMap<String, String> = LinkedHashMap()
        var body: JsonRequestBody? = null
        var executorType: ExecutorType = ExecutorType.IO
        var tag: String? = null
        var connectionTimeout: Int = 0
        var readTimeout: Int = 0
        var useIpConnect: Boolean = false
        var ip: String? = null
        var connectKey: String? = null
        var pbGzip: Boolean = false
        var isScheduled: Boolean = false
        var posId: String? = null
        var requestByPb: Boolean = false

        fun url(url: String): Builder = apply { this.url = url }

        fun method(method: String): Builder = apply { this.method = method }

        fun body(body: JsonRequestBody?): Builder = apply { this.body = body }

        fun executor(type: ExecutorType): Builder = apply { executorType = type }

        fun tag(tag: String?): Builder = apply { this.tag = tag }

        /**
         * A repeated name replaces the earlier value and keeps its first position.
         */
        fun addHeader(name: String, value: String): Builder = apply { headers[name] = value }

        /** A report request: queued and sent later (isScheduled), as the Atta batch reports are */
        fun asReportRequest(): Builder = apply { isScheduled = true }

        /**
         * Each call makes a new Request from the builder's current values, so one builder can
         * build several requests.
         */
        fun build(): Request = Request(this)
    }
}
