package com.norratra.ad.intercept

import com.norratra.ad.callback.VLViewCallback

/**
 * The VL card callback under the name the ad views use; one type, so a listener passed to
 * VLView is the same object the card calls back.
 */
typealias ActivityEventListener = VLViewCallback
