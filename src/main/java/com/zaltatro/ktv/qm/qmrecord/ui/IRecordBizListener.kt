package com.zaltatro.ktv.qm.qmrecord.ui

import com.zaltatro.ktv.qm.qmrecord.earback.IQMEarBack

/**
 * K歌唱录页的业务接口
 */
interface IRecordBizListener:IQMEarBack {

}
