/*
 * Plain album value with an id and a name, both empty by default.
 */
package com.norratra.ad.core.model

import com.norratra.ad.annotation.Keep2

@Keep2
class Album(
    val id: String = "",
    val name: String = "",
)
