/*
 * Player widget size codes as strings; runtime retention keeps this annotation visible to
 * reflection.
 */
package com.zaltatro.android.appwidget

@Retention(AnnotationRetention.RUNTIME)
annotation class PlayerWidgetStyle {

    companion object {
        /**小尺寸*/
        const val SMALL = "0"

        /**中尺寸*/
        const val MID = "1"

        /**大尺寸*/
        const val LARGE = "2"
    }

}
