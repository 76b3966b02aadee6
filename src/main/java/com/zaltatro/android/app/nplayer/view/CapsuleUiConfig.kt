package com.zaltatro.android.app.nplayer.view

/**
 * Only layout is required; every display flag defaults to off.
 */
internal data class CapsuleUiConfig(
    val layout: CapsuleLayout,
    val transparent: Boolean = false,
    val showArrow: Boolean = false,
    val showLikeIcon: Boolean = false,
    val showAvatars: Boolean = false,
    val showEditButton: Boolean = false
)
