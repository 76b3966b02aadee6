package com.zaltatro.android.app.nplayer.card

/**
 * NPlayer 卡片布局策略。
 *
 * 描述卡片的尺寸模式、最大高度、背景与入场动画策略。
 */
data class NPlayerCardLayoutPolicy(
    val sizingMode: SizeMode = SizeMode.WRAP_CONTENT,
    val maxHeightPolicy: MaxHeightPolicy = MaxHeightPolicy.SHRINK_CONTENT,
    val backgroundPolicy: BackgroundPolicy = BackgroundPolicy.USE_COVER_MAIN_COLOR,
    val enterAnimationPolicy: EnterAnimationPolicy = EnterAnimationPolicy.DEFAULT
)
