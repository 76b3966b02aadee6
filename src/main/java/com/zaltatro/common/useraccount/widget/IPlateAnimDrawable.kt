package com.zaltatro.common.useraccount.widget

/**
 * A price plate drawable shown for a time on the VIP entry: how long it stays shown (ms) and the
 * kind of plate it is.
 */
interface IPlateAnimDrawable {

    val displayTime: Long

    val plateType: Int
}
