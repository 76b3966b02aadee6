/*
 * Appends configured query parameters to a URL according to its activeTab value. The table comes
 * from the remote config key vip_ssr_config_param, read as a JSON object of objects. On first use
 * it is parsed into a map from tab name to parameter map, and that map is kept. appendSsrParams
 * returns the extended URL, or null when the URL is empty, has no activeTab, has no matching
 * entry, or an exception is thrown.
 */
package app.skin

import android.net.Uri
import android.util.Log
import app.realtime.ConfigManager2
import com.zaltatro.android.app.config.KGConfigKeys
import ixvezo.Logger2
import org.json.JSONObject

/**
 * 描述：皮肤SSR参数统一配置
 */
object SkinParameterUtils {


    /**
     * The default lazy is synchronized, so the config is read and parsed once; later changes to
     * the config are not seen.
     */
    private val configMap = lazy {
        buildConfigMap()
    }

    private fun buildConfigMap():HashMap<String, HashMap<String,String>>{
        val skinSSRParameMap = HashMap<String, HashMap<String,String>>()
        val mConfigParam = ConfigManager2.getInstance().getConfig(KGConfigKeys.vip_ssr_config_param)

        // On a parse error the map keeps the entries added before the failing key, so it can be
        // partly filled.
        if (!mConfigParam.isNullOrEmpty()) {
            try {
                val jsonArr = JSONObject(mConfigParam)
                val iterator = jsonArr.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val jsonTemp = jsonArr.getJSONObject(key)
                    val mapParams = HashMap<String, String>()
                    val paramKeyIterator = jsonTemp.keys()
                    while (paramKeyIterator.hasNext()) {
                        val paramKey = paramKeyIterator.next()
                        val param = jsonTemp.getString(paramKey)
                        mapParams[paramKey] =param
                    }

                    skinSSRParameMap[key] = mapParams
                }
            } catch (e: Exception) {
                Logger2.logForce("SkingParameterUtilsLog","configParameMap e:${Log.getStackTraceString(e)}")
            }
        }

        Logger2.logForce("SkingParameterUtilsLog","configParameMap map:${skinSSRParameMap}")
        return skinSSRParameMap
    }

    private fun getConfigMap():HashMap<String, HashMap<String,String>>{
        return configMap.value
    }

    fun appendSsrParams(url: String?): String? {
        if (url.isNullOrEmpty()) {
            Logger2.logForce("SkingParameterUtilsLog","skinAppendSSRParame url is null")
            return null
        }

        try {
            val parseUri = Uri.parse(url)
            val routeName = parseUri.getQueryParameter("activeTab")

            if(routeName.isNullOrEmpty()){
                Logger2.logForce("SkingParameterUtilsLog","skinAppendSSRParame no config url:$url")
                return null
            }

            // For example, with config {"vip":{"a":"1"}} and url page?activeTab=vip the result is
            // page?activeTab=vip&a=1; a tab missing from the map falls through to return null.
            val map  = getConfigMap()[routeName]
            if(map != null){
                val uriBuild = parseUri.buildUpon()
                map.entries.forEach {
                    // appendQueryParameter adds rather than replaces, so a key already present in
                    // the URL appears twice.
                    uriBuild.appendQueryParameter(it.key, it.value)
                }
                val newUrl = uriBuild.toString()
                Logger2.logForce("SkingParameterUtilsLog","skinAppendSSRParame url:$newUrl")
                return newUrl
            }
        } catch (e: Exception) {
            Logger2.logForce("SkingParameterUtilsLog","skinAppendSSRParame e:${Log.getStackTraceString(e)}")
        }

        Logger2.logForce("SkingParameterUtilsLog","skinAppendSSRParame no config url:$url")
        return null
    }
}
