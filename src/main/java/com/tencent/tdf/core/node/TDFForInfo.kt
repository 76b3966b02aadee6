/*
 * Holds one loop level: its item and index names, the property whose final value is the iterated
 * array, and curIndex selecting the current element, which starts at -1. Changing the index
 * through setCurIndexWithoutChangeData notifies registered listeners with the old and new index.
 */
package com.tencent.tdf.core.node

import com.tencent.tdf.core.property.TDFPropertyValue
import org.json.JSONArray
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

/**
 * for的上下文信息
 */
@SdkMark(code = 111)
class TDFForInfo(
    private val forItem: String,
    private val forIndex: String,
    private val forProperty: TDFPropertyValue
) {
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    private val indexListener = HashSet<ITDFForInfoListener>()

    private fun notifyForInfoIndexChanged(
        copListener: HashSet<ITDFForInfoListener>,
        oldIndex: Int,
        newIndex: Int
    ) {
        for (listener in copListener) {
            listener.onForInfoIndexChanged(this, oldIndex, newIndex)
        }
    }

    fun addIndexListener(listener: ITDFForInfoListener) {
        indexListener.add(listener)
    }

    fun deepCopy(): TDFForInfo {
        // Carries over the names, the same forProperty and curIndex, but not the listeners.
        return TDFForInfo(forItem, forIndex, forProperty).apply {
            curIndex = this@TDFForInfo.curIndex
        }
    }

    fun getValue(): Any? {
        // Returns null when the final value isn't a JSONArray; otherwise curIndex must name an
        // existing element, since JSONArray.get throws for a missing index such as the initial -1.
        return ((forProperty.finalValue as? JSONArray)?.get(curIndex))
    }

    var curIndex = -1

    fun matchForIndex(indexName: String): Boolean {
        return indexName.equals(forIndex, ignoreCase = true)
    }

    fun matchForItem(itemName: String): Boolean {
        return itemName.equals(forItem, ignoreCase = true)
    }

    fun setCurIndexWithoutChangeData(index: Int) {
        val oldIndex = curIndex
        if (curIndex != index) {
            curIndex = index
            // Listeners iterate over a snapshot, so one that registers listeners while being
            // notified doesn't disturb the loop; setting an unchanged index notifies no one.
            notifyForInfoIndexChanged(HashSet(indexListener), oldIndex, curIndex)
        }
    }
}
