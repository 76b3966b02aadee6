/*
 * Source-only marker for int parameters or fields holding the flag that names which feature is
 * turning dialect mode off. Its values match the numbers DialectUtils.closeDialect tests.
 */
package com.zaltatro.android.app.eq.playerstrategy

@kotlin.annotation.Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.SOURCE)
private annotation class CloseFlag {
    companion object {
        const val FLAG_AI_SONG = 1
        const val FLAG_ACCOMPANY = 2 //伴唱

        const val FLAG_MULTI_TRACK = 5

        const val FLAG_DJ_FLASH = 6

        const val FLAG_AI_VOICE = 7//AI换音
    }
}
