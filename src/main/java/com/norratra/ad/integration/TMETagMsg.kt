/*
 * Tag logo, text and colour strings, each of which may be null.
 */
package com.norratra.ad.integration

import com.norratra.ad.annotation.Keep2

@Keep2
data class TMETagMsg(val tagLogo: String?, val tagText: String?, val tagColor: String?)
