package com.zaltatro.ktv.qm.record

/**
 * preview和录音等相关参数的回传处理
 */
interface IQMRecBizApi {

}
