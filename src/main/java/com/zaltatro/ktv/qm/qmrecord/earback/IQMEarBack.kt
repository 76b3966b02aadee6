package com.zaltatro.ktv.qm.qmrecord.earback

/**
 * 录音耳返页
 *
 */
interface IQMEarBack {

}
