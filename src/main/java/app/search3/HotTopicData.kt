/*
 * Holds the hot topic list and the fixed footer height.
 */
package app.search3

import app.jalderel.base.BaseData
import app.search2.HotTopic

class HotTopicData : BaseData() {
    var topics: List<HotTopic> = listOf()
    val itemHeight = 30f
}
