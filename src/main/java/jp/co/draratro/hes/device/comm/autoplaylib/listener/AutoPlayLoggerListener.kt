package jp.co.draratro.hes.device.comm.autoplaylib.listener

import autoplaytypes.LogLevel
import sdk.SdkMark

/**
 * AutoPlayLoggerListener
 * 功能：自动播放日志监听器，接收日志输出。
 */
@SdkMark(code = 547)
interface AutoPlayLoggerListener {

    /**
     * 日志输出
     * @param logType 日志类型
     * @param tag 日志标签
     * @param msg 日志内容
     */
    fun log(logType: LogLevel, tag: String, msg: String)
}
