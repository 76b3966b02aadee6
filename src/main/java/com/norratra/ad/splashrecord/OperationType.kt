package com.norratra.ad.splashrecord

/**
 * The two show-count classes of operation splash ads: P0 (priority 0) and every other priority.
 */
enum class OperationType {
    P0,
    OTHER
}
