/*
 * Bundles a capsule layout with five display flags, each of which is false unless the caller sets
 * it.
 */
package com.zaltatro.android.app.nplayer.view

internal data class CapsuleUiConfig(
    val layout: CapsuleLayout,
    val showCard: Boolean = false,
    val showIcon: Boolean = false,
    val showAvatars: Boolean = false,
    val showDismiss: Boolean = false,
    val showMore: Boolean = false
)
