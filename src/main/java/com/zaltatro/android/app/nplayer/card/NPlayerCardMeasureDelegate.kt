package com.zaltatro.android.app.nplayer.card

/**
 * 独立卡尺寸策略。
 */
interface NPlayerCardMeasureDelegate
