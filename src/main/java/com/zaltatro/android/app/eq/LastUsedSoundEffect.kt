/*
 * Record of the last sound effect used: its id, type and time.
 */
package com.zaltatro.android.app.eq

data class LastUsedSoundEffect(val eqId: String, val eqType: Int, val time: Long)
