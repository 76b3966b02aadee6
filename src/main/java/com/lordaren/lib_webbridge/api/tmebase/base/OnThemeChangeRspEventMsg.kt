package com.lordaren.lib_webbridge.api.tmebase.base

/** Message of the theme change event (tmebaseEventApionThemeChange): theme "dark" or "light". */
class OnThemeChangeRspEventMsg {
    var theme: String? = null
}
