package com.zaltatro.android.app.nplayer.card

/**
 * 独立卡 View 工厂。
 */
interface NPlayerIndependentCardViewFactory
