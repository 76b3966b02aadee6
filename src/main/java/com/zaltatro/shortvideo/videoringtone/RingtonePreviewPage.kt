package com.zaltatro.shortvideo.videoringtone

/** 预览页类型 */
@Retention(AnnotationRetention.SOURCE)
annotation class RingtonePreviewPage
