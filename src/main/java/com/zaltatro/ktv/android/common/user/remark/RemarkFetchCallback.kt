/*
 * Turns the callback of the batch-remarks request into values a waiting thread can read. The
 * caller supplies a CountDownLatch and a two-slot array. onSuccess writes true and the remark text
 * into slots 0 and 1. Each callback then counts the latch down.
 */
package com.zaltatro.ktv.android.common.user.remark

import app.filecache.CommentListError
import com.zaltatro.ktv.android.protocol.user.BatchGetRemarksProtocol
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.CountDownLatch

/**
 * Description: 备注获取回调 <br></br>
 */
internal class RemarkFetchCallback(private val latch: CountDownLatch,
                                  private val result: Array<Any?>) : BatchGetRemarksProtocol.StringCallback {
    override fun onFailure(errorCode: Int, msg: String?, type: CommentListError?) {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy3Arg(errorCode, msg, type, this, 138143328630803L)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // The array is left untouched here, so the waiter reads the initial values the caller
        // placed in it.
        latch.countDown()
    }

    override fun onSuccess(remarks: String?) {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy1Arg(remarks, this, 138147623598100L)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        result[0] = true
        result[1] = remarks
        latch.countDown()
    }
}
