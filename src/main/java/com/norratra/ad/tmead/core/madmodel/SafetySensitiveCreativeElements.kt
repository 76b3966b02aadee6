package com.norratra.ad.tmead.core.madmodel

import com.norratra.ad.storage2.JsonUtils2

/**
 * 安全敏感创意元素：按卡片顺序分组，每组可替换卡片的图片、视频，并带破图（brokenInfos）配置。
 * Parsed from ui.safetySensitiveCreativeElements (parseSafetySensitiveCreativeElements); the
 * JSON keys are the property names, as for SliderCardMaterialInfo.
 */
data class SafetySensitiveCreativeElements(
    var groupList: List<CreativeElementGroupItem>? = null
) {
    /** One card's elements. */
    data class CreativeElementGroupItem(
        var image: CreativeElement? = null,
        var video: CreativeElement? = null,
        var config: CreativeElementConfig? = null
    )

    /** A media file of the group. */
    data class CreativeElement(
        var fileUrl: String? = null
    )

    data class CreativeElementConfig(
        var brokenInfos: List<BrokenInfo>? = null
    )

    /** An image shown at a place of the card, the place given by positionType (1, 2 or 3). */
    data class BrokenInfo(
        var positionType: Int? = null,
        var imageUrl: String? = null
    )
}

/**
 * Returns null when the ui carries no sensitive creative elements or the JSON does not parse.
 */
fun UiInfo.parseSafetySensitiveCreativeElements(): SafetySensitiveCreativeElements? {
    val json = safetySensitiveCreativeElements ?: return null
    return JsonUtils2.fromJson(json, SafetySensitiveCreativeElements::class.java)
}
