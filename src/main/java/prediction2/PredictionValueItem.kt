/*
 * Supplies prediction BI data for one row of a view, keyed as viewPathCode_row, e.g. 105 and 2
 * give "105_2".
 */
package prediction2

import com.zaltatro.android.app.prediction.bi.IPredictionBIData

class PredictionValueItem(
    private val viewPathCode: Int,// 控件的id
    private val row: Int,
    private val possibleValue:Float//float型的值
) : IPredictionBIData {

    override fun getKey() = "${viewPathCode}_$row"

    override fun getProbability() = possibleValue
}
