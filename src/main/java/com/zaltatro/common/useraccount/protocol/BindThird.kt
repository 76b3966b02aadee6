/*
 * Holds binding flags and nicknames for two third-party services; a missing flag keeps its default
 * 0, read as unbound.
 */
package com.zaltatro.common.useraccount.protocol

import com.zaltatro.common.base.INoProguard

class BindThird : INoProguard {
    /**
     *
     * kugou 为1表示已绑定，0或者没有相关字段表示未绑定
     */
    var kugou = 0
    var kugou_name //酷狗昵称，没有绑定情况下送null
            : String? = null
    var qqmusic //为1表示已绑定，0或者没有相关字段表示未绑定
            : Int = 0
    var qqmusic_name //qq音乐昵称，没有绑定情况下送null
            : String? = null
}
