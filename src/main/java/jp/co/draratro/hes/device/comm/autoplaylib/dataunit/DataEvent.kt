package jp.co.draratro.hes.device.comm.autoplaylib.dataunit

import sdk.SdkMark

/**
 * DataEvent
 * 功能：数据事件的标记接口。
 */
@SdkMark(code = 547)
interface DataEvent : BaseParser {
}
