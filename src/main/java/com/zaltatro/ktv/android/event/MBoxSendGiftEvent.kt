/*
 * Event that carries only whether sending a gift succeeded.
 */
package com.zaltatro.ktv.android.event

import com.zaltatro.common.base.INoProguard

data class MBoxSendGiftEvent(
    val success: Boolean
) : INoProguard
