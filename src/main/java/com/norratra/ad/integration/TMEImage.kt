/*
 * Image size, URL and type, where imageType defaults to 1.
 */
package com.norratra.ad.integration

import com.norratra.ad.annotation.Keep2

@Keep2
data class TMEImage(val width: Int, val height: Int, val imageUrl: String, val imageType: Int = 1)
