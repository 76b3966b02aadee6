package com.norratra.ad.tmead.core.madmodel

/**
 * An ad service answer: the user it was made for and one PosAdInfo per slot, with the answer's
 * negative-feedback choices, config update times and cache rules (convertToRspBody reads them from
 * the protocol). configResp stamps seq, protocol and the ads after the request.
 */
data class RspBody(
    var type: Int? = null,
    var userInfo: UserInfo? = null,
    var rptMsgPosAdInfo: List<PosAdInfo>? = null,
    var title: String? = null,
    var timestamp: Long? = null,
    var negFeedback: List<NegFeedback>? = null,
    var source: String? = null,
    /** The request's sequence id, echoed as the trace id of its reports. */
    var seq: String? = null,
    var duration: Int? = null,
    var pianoError: Int? = null,
    var url: String? = null,
    var label: String? = null,
    var level: Int? = null,
    var priority: Int? = null,
    var confUpdateTime: List<Long>? = null,
    var flags: Int? = null,
    var adChannelId: Long? = null,
    var name: String? = null,
    var adCache: List<AdCache>? = null,
    var content: String? = null,
    var tag: String? = null
) {
    /** Which protocol the request went by (json or pb). */
    var reqProtocol: Long = 0L
}
