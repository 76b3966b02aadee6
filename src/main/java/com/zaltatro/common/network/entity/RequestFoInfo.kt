package com.zaltatro.common.network.entity

/**
 * One URL requested on a page (fo) and how many times it was requested there; RequestFoManager
 * reports the repeated ones as JSON.
 */
class RequestFoInfo {
    var url: String? = null
    var count: Int = 0
}
