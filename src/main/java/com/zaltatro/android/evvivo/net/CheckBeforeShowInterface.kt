/*
 * Declares a show check whose default implementation always returns false.
 */
package com.zaltatro.android.evvivo.net

interface CheckBeforeShowInterface {
    fun canShow(): Boolean = false
}
