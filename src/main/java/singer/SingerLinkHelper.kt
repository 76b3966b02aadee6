package singer

import com.zaltatro.android.common.delegate.DelegateFragment
import org.json.JSONObject

/**
 * The "fo" (where-from) value a page link carries: the source path of the page that opens it.
 */
object SingerLinkHelper {

    /** The opening page's source path, "" when there is no page. */
    @JvmStatic
    fun buildFoParam(fragment: DelegateFragment?): String = fragment?.sourcePath ?: ""

    /**
     * Adds "fo" (the opening page's source path) to the JSON link params unless they carry one
     * already; params that are no JSON object come back unchanged.
     */
    @JvmStatic
    fun appendParams(params: String?, fragment: DelegateFragment?): String? {
        if (params.isNullOrEmpty()) return params
        return try {
            val obj = JSONObject(params)
            if (!obj.has("fo")) {
                obj.put("fo", buildFoParam(fragment))
            }
            obj.toString()
        } catch (e: Exception) {
            params
        }
    }
}
