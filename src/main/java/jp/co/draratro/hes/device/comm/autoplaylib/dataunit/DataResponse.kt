package jp.co.draratro.hes.device.comm.autoplaylib.dataunit

import sdk.SdkMark

/**
 * DataResponse
 * 功能：数据响应的标记接口。
 */
@SdkMark(code = 547)
interface DataResponse : BaseParser {
}
