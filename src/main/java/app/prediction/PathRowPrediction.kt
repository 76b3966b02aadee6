/*
 * Represents a prediction for one path and row pair through IPredictionData, identified by the two
 * ids. The value given at construction stays fixed as the percentage, while the weight starts
 * equal to it and can be replaced later through setWeight.
 */
package app.prediction

import com.zaltatro.android.app.prediction.mode.IPredictionData

class PathRowPrediction(
    path: Int,
    row: Int,
    possibleValue: Float,
    private val lastTime: Long = 0
) : IPredictionData {

    val pathId: Int
    val rowId: Int

    private val possibleValue: Float

    // Adjustable weight, starts at the initial possible value
    var currentWeight: Float
        private set

    init {
        this.pathId = path;
        this.rowId = row;
        this.possibleValue = possibleValue;
        this.currentWeight = possibleValue;
    }

    /**
     * Joins the ids with an underscore, so path 3 and row 7 give "3_7".
     */
    override fun getDataKey(): String {
        return this.pathId.toString() + "_" + this.rowId
    }

    override fun getPercentage(): Float {
        return possibleValue
    }

    override fun getTimestamp(): Long {
        return lastTime
    }

    /**
     * Compares only the two ids; values and weights play no part.
     */
    override fun matches(data: IPredictionData): Boolean {
        if (data is PathRowPrediction) {
            return data.pathId == this.pathId && data.rowId == this.rowId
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
