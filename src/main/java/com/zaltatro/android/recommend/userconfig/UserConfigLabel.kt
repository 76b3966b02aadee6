/*
 * A selectable preference label: isActive() means value is above zero. updatePreference sends the
 * ids and values of active labels. The companion exposes 10 as the default active value.
 */
package com.zaltatro.android.recommend.userconfig

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

class UserConfigLabel(val name: String, val id: String, value: Int = 0, originValue: Int = 0) :
    PtcBaseEntity {
    var value = value
        set
    var originValue = originValue
        set

    fun isActive(): Boolean {
        return value > 0
    }

    companion object {
        private const val DEFAULT_ACTIVE_VALUE = 10

        fun getDefaultActiveValue(): Int {
            return DEFAULT_ACTIVE_VALUE;
        }
    }
}
