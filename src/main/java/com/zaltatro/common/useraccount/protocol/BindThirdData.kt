/*
 * Holds the binding-status reply: third-party bindings, a phone-bound flag and, only when bound, a
 * masked number.
 */
package com.zaltatro.common.useraccount.protocol

import com.zaltatro.common.base.INoProguard

/**
 * 查询绑定状态返回数据
 */
class BindThirdData : INoProguard {
    var bindthird //第三方绑定信息
            : BindThird? = null
    var bindmobile //为1表示用户绑定了手机，0表示未绑定
            = 0
    var star_mobile //用"*"来代替中间四位 绑定了手机送该字段，没绑手机无
            : String? = null
}
