/*
 * Serializable lock-screen child entry with several URL strings, a title, and a mutable seturl and
 * isSelect.
 */
package com.zaltatro.android.app.lockscreen

import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import java.io.Serializable

class ItemChildEntity(val url: String, val showurl: String, val screenurl: String, var seturl: String, val title: String, var isSelect: Boolean) : PtcBaseEntity, Serializable {

}
