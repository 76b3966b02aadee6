/*
 * ProtocolRequest subclass; fetchSingTogetherInfo takes a nullable Callback, an interface
 * declaring no members.
 */
package com.zaltatro.ktv.singtogether

import android.content.Context
import app.filecache.ProtocolRequest

class CCFetchSingTogetherInfoProtocol(context: Context) : ProtocolRequest(context) {
    interface Callback {

    }

    fun fetchSingTogetherInfo(callback: Callback?) {
    }
}
