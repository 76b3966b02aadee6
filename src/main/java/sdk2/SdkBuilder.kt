/*
 * Each setter overwrites one private field and returns Unit, so the calls cannot be chained.
 * SdkFactory applies the configure lambda to a fresh instance, so a value set twice keeps the last
 * one.
 */
package sdk2

/**
 * The app's identity for the data-collect SDK, filled once by IxvaNexHelper.configureBuilder
 * before the SDK starts.
 */
class SdkBuilder {
    private var appKey: String? = null
    private var secretKey: String? = null
    private var channel: String? = null
    private var mid: String? = null
    private var uuid: String? = null
    /**
     * Unset values keep these defaults: the strings stay null, userId stays 0 and debug stays
     * false.
     */
    private var userId = 0L
    private var token: String? = null
    private var q36: String? = null
    private var debug = false

    fun setAppKey(appKey: String?) { this.appKey = appKey }
    fun setSecretKey(secretKey: String?) { this.secretKey = secretKey }
    fun setChannel(channel: String?) { this.channel = channel }
    fun setMid(mid: String?) { this.mid = mid }
    fun setUuid(uuid: String?) { this.uuid = uuid }
    fun setUserId(userId: Long) { this.userId = userId }
    fun setToken(token: String?) { this.token = token }
    fun setQ36(q36: String?) { this.q36 = q36 }
    fun setDebug(debug: Boolean) { this.debug = debug }
}
