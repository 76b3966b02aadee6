/*
 * Holds a path string and a JSON object, both empty by default.
 */
package com.zaltatro.fanxing.starcard.utils

import com.zaltatro.fanxing.svcoreplayer.utils.BaseEntity
import org.json.JSONObject

class StarAICardKMAParam(
        var path: String = "",
        var originJson: JSONObject = JSONObject()
) : BaseEntity
