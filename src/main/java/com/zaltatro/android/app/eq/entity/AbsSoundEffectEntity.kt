/*
 * Makes each implementing sound effect expose a non-null String name.
 */
package com.zaltatro.android.app.eq.entity

interface AbsSoundEffectEntity {
    fun getEffectName(): String
}
