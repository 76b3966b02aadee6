package app.bridge.modules

import json.JsonObject2

/** Jalderel 层的回调闭包: receives the native reply of a bridge call. */
typealias JalderelCallback = (JsonObject2?) -> Unit
