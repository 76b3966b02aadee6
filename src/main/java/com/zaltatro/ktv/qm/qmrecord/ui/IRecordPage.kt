package com.zaltatro.ktv.qm.qmrecord.ui

/**
 * 录音页面
 */

interface IRecordPage :IRecordBizListener {

}
