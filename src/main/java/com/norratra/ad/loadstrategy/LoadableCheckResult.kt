package com.norratra.ad.loadstrategy

/**
 * The loadable check of one ad type (1 reward, 2 native) for a hybrid cache request: its error code
 * (0 when it may load) and how many ads it would request online.
 */
public data class LoadableCheckResult(
    public val adType: Int,
    public val errCode: Int,
    public val realOnlineReqCount: Int
)
