/*
 * Holds one rule's type, threshold and weight as read-only values and delegates handle creation to
 * a stored handler function.
 */
package prediction

import com.zaltatro.android.app.prediction.PredictionResultHandle

class PredictionRule {

    private var type = 0
    private var threshold = 0f

    private lateinit var handler: (PredictionInfo) -> PredictionResultHandle?


    private var weight = 0f


    /**
     * Returns whatever the handler yields, possibly null; calling before handler is set throws
     * UninitializedPropertyAccessException.
     */
    fun createHandle(info: PredictionInfo): PredictionResultHandle? {
        return handler.invoke(info)
    }

    val weightValue: Float
        get() = weight
    val thresholdValue: Float
        get() = threshold
    val typeValue: Int
        get() = type
}
