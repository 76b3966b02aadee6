/*
 * Groups constants in two nested objects: Report holds numbered codes plus one action string, and
 * Status holds the display-state codes.
 */
package com.norratra.ad.integration.olympic.maskpendant.constant

import com.norratra.ad.annotation.Keep2

@Keep2
object MaskPendantConstant {

    @Keep2
    object Report {
        /**
         * The Int codes cover 1 to 9 with no gaps or repeats, although they are declared out of
         * numeric order.
         */
        const val DISPLAY_INTERVAL_NOT_MET = 7
        const val HOT_START_SPLASH_READY_OR_SHOWING = 5
        const val LAST_OLYMPIC_OVERLAY_REQUESTING_OR_SHOWING = 6
        const val NO_MODAL_POPUP_READY_OR_SHOWING = 1
        const val ONESHOT_READY_OR_SHOWING = 4
        const val OVERLAY_BANNER_SHOWING = 2
        const val PAGE_NOT_ELIGIBLE = 9
        const val PLAYLIST_POPUP_SHOWING = 3
        const val SPOT_SERVICE_EXPIRED = 8
        /**
         * The only String in Report; the other entries are Ints.
         */
        const val ACTION_AMS_POINT_SERVICE_LOSS = "ams_point_service_loss"
    }

    @Keep2
    object Status {
        const val BIG_PENDANT_SHOW = 2
        /**
         * 0 means no display, and 1 to 3 are the card and the two pendant sizes.
         */
        const val DEFAULT = 0
        const val DIALOG_CARD_SHOW = 1
        const val SMALL_PENDANT_SHOW = 3
    }
}
