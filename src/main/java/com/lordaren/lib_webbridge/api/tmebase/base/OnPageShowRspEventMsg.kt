package com.lordaren.lib_webbridge.api.tmebase.base

/** Message of the page show/hide events (tmebaseEventApionPageShow/Hide): carries no fields. */
class OnPageShowRspEventMsg
