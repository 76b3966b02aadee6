package com.lordaren.lib_webbridge.core

/** One bridge call from the page: its request, and rspBack to send the response (or an error) back. */
class BridgeAction<Req, Rsp>(val req: Req, val rspBack: ProxyCallback<Rsp>)
