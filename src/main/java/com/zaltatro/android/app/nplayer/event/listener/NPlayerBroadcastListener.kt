/*
 * Player listener for broadcast intents; it declares its actions through getActions and receives
 * each intent with an action string.
 */
package com.zaltatro.android.app.nplayer.event.listener

import android.content.Context
import android.content.Intent

interface NPlayerBroadcastListener : INPlayerListener {

    fun onReceive(context: Context?, intent: Intent?, action: String)

    fun getActions(): Array<String>

}
