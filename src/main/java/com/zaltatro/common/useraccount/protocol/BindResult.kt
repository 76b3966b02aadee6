/*
 * Holds the bind-phone reply: a status flag, optional binding details and an error code.
 */
package com.zaltatro.common.useraccount.protocol

import com.zaltatro.common.base.INoProguard

/**
 * 绑定手机返回数据
 */
class BindResult : INoProguard {
    //为1表示用户绑定了手机，0表示未绑定
    var status = 0
    var data //参考BindThirdData
            : BindThirdData? = null
    var error_code = 0 //具体错误类型
}
