/*
 * Empty interface; implementers take on no methods or properties.
 */
package com.zaltatro.ktv.qm.qmrecord.ui

interface IApiCallBack{

}
