package com.norratra.ad.tmead.core.madmodel

/**
 * The landing-page part of an ad: where a click leads (page url, universal link, app to invoke or
 * download) and the page's title, images and app facts, in the order buildLandingPageInfo reads
 * them from the protocol.
 */
data class LandingPageInfo(
    /** Page kind, numbered from 1. */
    var type: Int? = null,
    var title: String? = null,
    var description: String? = null,
    var icon: String? = null,
    var img: String? = null,
    var imgtype: Int? = null,
    var refer: String? = null,
    var image: String? = null,
    var imageBigMode: Int? = null,
    var imgcount: Int? = null,
    var source: String? = null,
    var stars: Int? = null,
    var downloadCount: Long? = null,
    var micTag: String? = null,
    var size: Long? = null,
    var channel: String? = null,
    var author: String? = null,
    var comment: String? = null,
    var videoInlineMode: Int? = null
) {
    /** Prompt lines shown on the page; set only when the server sends some. */
    var promptInfoList: List<PromptInfo>? = null

    /** The landing page's url. */
    var landingPage: String? = null
    var unviersalLink: String? = null
    var pkgName: String? = null
    var destType: Int? = null
    var customizedInvokeUrl: String? = null
}
