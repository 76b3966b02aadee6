package com.lordaren.lib_webbridge.api.tmebase.ui

/** Message of the window resize event (tmebaseWindowApionWindowResize): the new size in pixels. */
class OnWindowResizeRspEventMsg {
    var windowWidth: Long? = null
    var windowHeight: Long? = null
}
