/*
 * Logging sink with info and debug levels, implemented by callers.
 */
package jp.co.draratro.hes.device.comm.bluetoothlib

import sdk.SdkMark

@SdkMark(code = 548)
interface BleLogger {

    fun info(msg: String)
    fun debug(msg: String)
}
