package com.zaltatro.android.app.nplayer.card

/**
 * 独立卡动画策略。
 */
interface NPlayerCardAnimationDelegate
