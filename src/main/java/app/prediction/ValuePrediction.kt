/*
 * Represents a prediction for a single page id through IPredictionData, with optional extra data
 * and a timestamp. The value given at construction stays fixed as the percentage, while the weight
 * starts equal to it and can be replaced later through setWeight.
 */
package app.prediction

import com.zaltatro.android.app.prediction.mode.IPredictionData

class ValuePrediction(
    pageId: Int,
    possibleValue: Float,
    private val extraData: Any? = null,
    private val lastTime: Long = 0
) : IPredictionData {

    val pageId: Int

    private val possibleValue: Float

    // Adjustable weight, starts at the initial possible value
    var currentWeight: Float
        private set

    init {
        this.pageId = pageId;
        this.possibleValue = possibleValue;
        this.currentWeight = possibleValue;
    }

    /**
     * The key is the page id alone, so page 12 gives "12".
     */
    override fun getDataKey(): String {
        return this.pageId.toString()
    }

    override fun getPercentage(): Float {
        return possibleValue
    }

    override fun getTimestamp(): Long {
        return lastTime
    }

    override fun matches(data: IPredictionData): Boolean {
        if (data is ValuePrediction) {
            return data.pageId == pageId
        }
        return false
    }

    override fun getWeight(): Float {
        return currentWeight
    }

    override fun setWeight(weight: Float) {
        currentWeight = weight
    }
}
