/*
 * Reads the listtype parameter of the TMEAB0ktab0listtype experiment once, keeps it in the object,
 * and answers whether it equals 2 or 3; any other value, including the default 1, makes both
 * checks false.
 */
package app.abtest2

import com.zaltatro.android.app.abtest.TmeABTestEntity
import com.zaltatro.android.app.abtest.TmeABTestManager

/**
 * 读取并缓存 TMEAB0ktab0listtype 实验的 listtype 参数（默认 1）
 */
object ListTypeAbTest {
    /**
     * -1 means not read yet, so if the experiment itself returns -1 it is read again on every
     * call.
     */
    private var cachedListType = -1

    /**
     * 读取整型参数的A/B实验值
     */
    private fun readAbTestInt(abTestKey: String, paramKey: String, defaultType: Int): Int {
        var result = defaultType

        val params: TmeABTestEntity.AbTestParams? =
            TmeABTestManager.getTestValue(abTestKey)

        if (params == null || params.isEmpty) {
            return result
        }

        val mapParams = params.getMapParams()
        if (mapParams != null) {
            result = mapParams.optInt(paramKey, defaultType)
        }
        return result
    }

    private fun getListType(): Int {
        if (cachedListType == -1) {
            cachedListType = readAbTestInt("TMEAB0ktab0listtype", "listtype", 1)
        }
        return cachedListType
    }

    fun isListTypeTwo(): Boolean {
        return getListType() == 2
    }

    fun isListTypeThree(): Boolean {
        val listType = getListType()
        return listType == 3
    }
}
