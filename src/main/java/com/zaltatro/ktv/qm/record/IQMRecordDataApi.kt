package com.zaltatro.ktv.qm.record

/**
 * data层，处理数据的请求
 */
interface IQMRecordDataApi {

}
