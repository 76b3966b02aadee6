package com.zaltatro.android.app.nplayer.card

/**
 * Why a card resolve was started (NPlayerCardCoordinator.beginRequest/resolve); carried into its
 * NPlayerCardResolveResult. No caller in the tree names a reason yet.
 */
enum class NPlayerCardResolveReason
