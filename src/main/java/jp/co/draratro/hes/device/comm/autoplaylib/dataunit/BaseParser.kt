package jp.co.draratro.hes.device.comm.autoplaylib.dataunit

import sdk.SdkMark

/**
 * BaseParser
 * 功能：数据单元的基础接口，DataEvent 与 DataResponse 继承自它。
 */
@SdkMark(code = 547)
interface BaseParser {
}
