/*
 * Holds per-request session values, each starting as false or an empty string until a caller
 * assigns it.
 */
package com.lordaren.galnovel.session

class GalnoVelSessionRequestData {
    /***
     * GalnoVel 预加载标识
     */
    var sonicPreload = false

    /***
     * cookie 信息
     */
    var cookie = ""

    var userAgent = ""

    /***
     * 模板标识
     */
    var eTag = ""

    /***
     * 当前模板的模板标识
     */
    var templateTag = ""

    /**
     * 数据请求接口域名的IP地址
     */
    var dnsPrefetchAddress = ""
}
