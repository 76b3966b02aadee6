/*
 * Callback that receives android.os.Message objects through a single onMessage method.
 */
package jp.co.draratro.hes.device.comm.bluetoothlib

import android.os.Message
import sdk.SdkMark

@SdkMark(code = 548)
interface MessageCallBack {

    fun onMessage(message: Message)
}
