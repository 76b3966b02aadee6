package com.zaltatro.android.app.nplayer.card

/**
 * 独立卡渲染器。
 */
interface NPlayerCardRenderer
