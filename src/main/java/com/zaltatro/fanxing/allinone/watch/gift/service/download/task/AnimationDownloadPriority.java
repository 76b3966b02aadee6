package com.zaltatro.fanxing.allinone.watch.gift.service.download.task;

/**
 * Priority of a gift animation download. Declaration order is the ranking: a higher ordinal runs
 * first (BaseGiftDownloadTask.compareTo), DEFAULT is the lowest ("ordinal <= DEFAULT" is an
 * ordinary download that still waits on the QPS and unzip-error checks), and Immediately is the
 * on-demand download that skips them.
 */
public enum AnimationDownloadPriority {
    DEFAULT,
    HIGHT,
    Immediately
}
