package prediction2

import com.zaltatro.android.app.prediction.bi.IPredictionBIData

class PredictionPageItem(
    private val pageId: Int,// 页面id
    private val possibleValue: Float//float型的值
) : IPredictionBIData {

    /**
     * The page id as text; equal page ids count as one item.
     */
    override fun getKey() = pageId.toString()

    override fun getProbability() = possibleValue
}
