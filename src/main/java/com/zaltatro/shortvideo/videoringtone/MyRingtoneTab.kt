package com.zaltatro.shortvideo.videoringtone

/**
 * 我的tab
 */
@Retention(AnnotationRetention.SOURCE)
annotation class MyRingtoneTab
