/*
 * Two send methods reporting a Boolean; one also takes a time.
 */
package com.lordaren.ixvanex.lib.base

//有两个独立的发送能力
interface Sender {
    fun send(t: Any?, callback: (Boolean) -> Unit)
    fun sendWithTime(t: Any?, lastSendFirstTime: Int, callback: (Boolean) -> Unit)
}
