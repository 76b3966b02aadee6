package sdk2

/**
 * The context the data-collect SDK was started with; null until SdkFactory's session client runs
 * init.
 */
object SdkClient {
    @JvmStatic
    var context: Any? = null
}
