/*
 * Short-token implementation for the background process that becomes ready after it hears of a
 * login or a finished server-time sync. On construction it registers one receiver for both
 * broadcasts, then asks for the sync state with a global broadcast. Either broadcast with a
 * positive user id starts the locked calculation for that user. Every handled broadcast then marks
 * the instance ready, even when the id is missing.
 */
package com.zaltatro.common.useraccount.shorttoken

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import app.context2.AppState
import app.broadcast.BroadcastUtils

import com.zaltatro.common.constant.KGIntent
import com.zaltatro.common.exceptionreport.ERM

import kotlin.text.Z0

/**
 * 仅仅后台进程使用
 */
class BackProcessShortTokenImpl : CommonShortTokenImpl() {

    private val tag: String? = AppState.processName?.Z0(".", "")

    override fun getLogTag(): String {
        return "BackShortImpl.$tag"
    }

    private fun querySync() {
        logInfo(getLogTag(), "query sync")
        BroadcastUtils.sendGlobalBroadcast(KGIntent("com.zaltatro.android.query.server.time.sync.state"))
    }

    private val statusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.zaltatro.android.user_x5_login_success" -> {
                    // A missing extra gives -1, which fails the uid > 0 check and goes to the
                    // error branch.
                    val uid = intent.getLongExtra("user_id", -1)
                    logInfo(getLogTag(), "onReceive: ${intent.action} uid: $uid")
                    if(uid > 0){
                        initCalcLocked(uid)
                    } else {
                        logDebug(getLogTag(), "login bc uid err")
                        if(isSampled()){
                            ERM.getInstance().report(11310392, "login bc no uid err")
                        }
                    }
                    //无论是否有err，都认为sync
                    setReady(true)
                }
                "com.zaltatro.android.bc.server.time.sync.complete" ->{
                    // A missing extra gives 0 here, so the calculation is skipped but readiness is
                    // still set.
                    val uid = intent.getLongExtra("user_id", 0L)
                    logInfo(getLogTag(), "onReceive: ${intent.action} uid:$uid")
                    if (uid >0 ) {
                        initCalcLocked(uid)
                    }
                    setReady(true)
                }
                else -> {}
            }
        }
    }

    /**
     * This runs after statusReceiver is initialised because it is declared earlier. Registering
     * before querying means a sync reply cannot arrive before the receiver is listening.
     */
    init {
        registerReceiver()
        querySync()
    }

    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.zaltatro.android.user_x5_login_success")
        filter.addAction("com.zaltatro.android.bc.server.time.sync.complete")
        BroadcastUtils.registerAllReceivers(statusReceiver, filter)
    }
}
