package app.telrimex

/**
 * The bind states the account pages learn in this run: a bound mobile (isBindMobile), a bound
 * WeChat (isBindMobileGuideOn) and a bound QQ/third account (isExchangeSwitchOn). The bind flows
 * (EvleNiaBindAcc) set them on success; AccountBridgeHandler and WelviTiaWebHandler read them.
 * Each starts false until a bind succeeds.
 */
object UserBindMobileChangeManager {

    @JvmStatic
    var isBindMobile: Boolean = false

    @JvmStatic
    var isBindMobileGuideOn: Boolean = false

    @JvmStatic
    var isExchangeSwitchOn: Boolean = false

    /** Whether the bind-phone page was entered from a bind-mobile prompt; the pages clear it on destroy. */
    var isFromBindMobile: Boolean = false

    @Volatile
    private var registered: Boolean = false

    @JvmStatic
    fun getInstance(): UserBindMobileChangeManager = this

    @JvmStatic
    fun setBindMobileGuide(bound: Boolean) {
        isBindMobileGuideOn = bound
    }

    @JvmStatic
    fun setExchangeSwitch(bound: Boolean) {
        isExchangeSwitchOn = bound
    }

    /** Called once from the idle start task; later calls do nothing. */
    fun register() {
        if (registered) return
        registered = true
    }
}
