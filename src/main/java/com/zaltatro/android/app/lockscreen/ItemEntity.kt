/*
 * Serializable lock-screen group entry with a URL, display URL, title, subtitle, an
 * ItemChildEntity list and an int type.
 */
package com.zaltatro.android.app.lockscreen

import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import java.io.Serializable

/**
 * child is a mutable list held by reference; type is compared against the TYPE_ constants below.
 */
class ItemEntity(var url: String, var showurl: String, val title: String, val subtitle: String, val child: MutableList<ItemChildEntity>, val type: Int) : PtcBaseEntity, Serializable {
    companion object{
        /** 自定义背景 */
        const val TYPE_CUSTOM_BACKGROUND = 1
        /** 沉浸封面*/
        const val TYPE_IMMERSE_COVER = 2
        /** 歌手写真*/
        const val TYPE_SINGER_PHOTO = 3

        const val TYPE_QIFU = 4

        const val TYPE_APPLE_LIKE = 5

    }
}
