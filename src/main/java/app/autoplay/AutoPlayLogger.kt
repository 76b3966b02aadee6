/*
 * Process-wide BleLogger shared by the link and every AutoPlayClient. debug and info go to the
 * single registered listener, tagged AutoPlayLib with LogLevel D or I, but only while output is
 * enabled; it stays off until setLogOutput(true) is called.
 */
package app.autoplay

import jp.co.draratro.hes.device.comm.autoplaylib.listener.AutoPlayLoggerListener
import jp.co.draratro.hes.device.comm.bluetoothlib.BleLogger
import sdk.SdkLoadIndicator_547
import sdk.SdkMark
import autoplaytypes.LogLevel

@SdkMark(code = 547)
object AutoPlayLogger : BleLogger {

    init {
        SdkLoadIndicator_547.trigger()
    }

    private var listener: AutoPlayLoggerListener? = null
    private var loggingEnabled = false

    fun setLogOutput(logOutput: Boolean) {
        loggingEnabled = logOutput
    }

    fun setListener(autoPlayLoggerListener: AutoPlayLoggerListener) {
        listener = autoPlayLoggerListener
    }

    /**
     * Without a listener, messages are dropped even when output is enabled.
     */
    private fun log(logType: LogLevel, tag: String, msg: String) {
        listener?.apply {
            log(logType, tag, msg)
        }
    }

    override fun debug(msg: String) {
        if (loggingEnabled) {
            log(LogLevel.D, "AutoPlayLib", msg)
        }
    }

    override fun info(msg: String) {
        if (loggingEnabled) {
            log(LogLevel.I, "AutoPlayLib", msg)
        }
    }
}
