/*
 * Holds the DIY player's component type table and the local storage for theme data, all inside a
 * companion object. getSortedComponentTypes, getSortOrder, getClassName and getTypeCode map each
 * numeric class id to a display order, a JSON key and a code. ClassIdComparator uses getSortOrder
 * to order the table. Reads look for a file under GlobalEnv.diyPlayerDir first and fall back to an
 * ACache store under the root directory. Each save writes the same JSON to both places, so the two
 * stay aligned when saves go through this class.
 */
package app.diy.theme

import android.text.TextUtils
import kotlin.Triple as CircleTriple
import kotlin.lazy
import com.zaltatro.android.app.player.diy.ComponentEntity
import com.zaltatro.common.constant.GlobalEnv
import com.zaltatro.common.utils.ACache
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.ListUtil
import com.zaltatro.common.utils.PathFile
import ixvezo.Logger2
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import app.user.CommonEnvManager

class DiyThemeManager2 {
    companion object {
        /**
         * Built on first use by getSortedComponentTypes and then reused. Each entry holds a class
         * id, a JSON key and a display label.
         */
        private var componentTypes: List<CircleTriple<Int, String, String>>? = null
        private var baseDir: String? = ""
        /**
         * The directory is created on the first access to value. The resulting ACache store is
         * then reused for every read and write in this class.
         */
        val cacheLazy = lazy {
            (GlobalEnv.getRootDirectory() + "/kugou/diy/").apply {
                FileUtil.ensureDirectory(this)
            }.let {
                ACache.get(PathFile(it, "diy_player"))
            }
        }

        /**
         * ClassIdComparator sorts the list as background, cover, pendant, play, progress_bar,
         * feature_icon, animation, title_bar, navigation, floater. Background comes first because
         * getSortOrder maps class id 1 to 0.
         */
        fun getSortedComponentTypes(): List<CircleTriple<Int, String, String>> {
            if (componentTypes == null) {
                componentTypes = listOf(
                    CircleTriple(1, "background", "背景"),
                    CircleTriple(2, "cover", "封面"),
                    CircleTriple(9, "pendant", "挂件"),
                    CircleTriple(3, "title_bar", "顶部按钮"),
                    CircleTriple(10, "feature_icon", "功能按钮"),
                    CircleTriple(4, "progress_bar", "进度条"),
                    CircleTriple(5, "play", "播放按钮"),
                    CircleTriple(6, "navigation", "底部导航"),
                    CircleTriple(7, "floater", "漂浮物"),
                    CircleTriple(8, "animation", "收藏动效")
                ).apply {
                    Collections.sort(this, ClassIdComparator())
                }
            }
            return componentTypes ?: emptyList()
        }

        fun getComponentsJson(): JSONObject? {
            // A user-specific file, named with the current user id appended, takes precedence. The
            // shared diy_components data is read only when that lookup yields null.
            var dataJson = readJsonObject("diy_components${CommonEnvManager.getUserId()}")
            return dataJson ?: readJsonObject("diy_components")
        }

        fun getLocalComponentDetails(): HashMap<Int, ComponentEntity> {
            // Reads what saveComponentDetails writes. Keys are looked up by each type's second
            // field, which matches getClassName for the same id.
            var dataJson = readJsonObject("diy_components_detail")
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("youth_dbg", "getLocalDetailMap: ${dataJson?.toString()}")
            }
            Logger2.logForce("diySkinModeLog", "getLocalDetailMap: ${dataJson?.toString()}")
            var maps = HashMap<Int, ComponentEntity>()
            if (dataJson != null) {
                // The result is keyed by the slot's class id even if the stored class_id differs.
                // Types absent from the JSON are left out, so an empty or unreadable file returns
                // an empty map.
                for (type in getSortedComponentTypes()) {
                    val contentJson = dataJson.optJSONObject(type.second)
                    if (contentJson != null) {
                        val shortThumbImg = contentJson.optString("thumb_img") ?: ""
                        val contentObj = contentJson.optJSONObject("content") ?: JSONObject()
                        val componentEntity = ComponentEntity(
                            contentJson.optInt("store_id"),
                            contentJson.optInt("class_id", type.first),
                            shortThumbImg,
                            contentObj,
                            contentJson.optJSONObject("param"),
                            contentJson.optBoolean("is_default_theme", false),
                            contentJson.optInt("is_free"),
                            contentJson.optInt("can_use")
                        )
                        componentEntity.isSubDiyItem = contentJson.optBoolean("isSubDiyItem", false)
                        // Only a background component (class id 1) that carries minimal_content
                        // gets a nested component list, parsed by
                        // DiyThemeRepository.parseComponents.
                        if (componentEntity.classId == 1 && contentJson.has("minimal_content")) {
                            val componentList: ArrayList<ComponentEntity> = ArrayList()
                            val minimal_content = contentJson.optJSONObject("minimal_content")
                            DiyThemeRepository.parseComponents(
                                minimal_content,
                                componentList,
                                contentJson.optInt("theme_id"),
                                componentEntity.thumbUrl, false
                            )
                            // Both fields are set only when the nested object exists and parsing
                            // produced at least one component. Otherwise they keep whatever value
                            // ComponentEntity starts with.
                            if (minimal_content != null && ListUtil.isNotEmpty(componentList)) {
                                componentEntity.minimalContentComponentList = componentList
                                componentEntity.minimalContentJSONObject = minimal_content
                            }
                        }
                        maps.put(type.first, componentEntity)
                    }
                }
            }

            return maps
        }

        fun getBackgroundUrl(userId: Long): String {
            val json = readJsonObject("diy_background")
            // Missing data gives an empty string, and optString also returns an empty string for a
            // missing key.
            return json?.optString(userId.toString()) ?: ""
        }

        fun getSlideShowUrls(userId: Long): List<String> {
            val json = readJsonObject("diy_slide_show")
            // A missing file or key gives an empty list. Otherwise each array item is copied in
            // index order through optString.
            return json?.optJSONArray(userId.toString())?.let { opts ->
                ArrayList<String>().apply {
                    repeat(opts.length()) {
                        add(opts.optString(it))
                    }
                }
            } ?: emptyList()
        }

        private fun readJsonObject(fileName: String): JSONObject? {
            val data = FileUtil.readFileAsString(getFilePath(fileName), "utf-8")
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("DiyPlayerThemeManager", "getJsonObject: $data")
            }
            // An empty or missing file falls back to the ACache entry of the same name. File
            // content that is non-empty but cannot be parsed returns null without consulting the
            // cache.
            var json: JSONObject? = if (TextUtils.isEmpty(data)) {
                cacheLazy.value.getAsJSONObject(fileName)
            } else {
                try {
                    JSONObject(data)
                } catch (e: Exception) {
                    null
                }
            }
            return json
        }

        fun saveBackground(userId: Long, pic: String) {
            // The JSON holds only this user's entry, so saving replaces any entry stored earlier
            // for another user id.
            val json = JSONObject().apply {
                put(userId.toString(), pic)
            }
            cacheLazy.value.put("diy_background", json)
            FileUtil.writeBytesToFile(getFilePath("diy_background"), json.toString().toByteArray())
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("youth_dbg", "saveDiyBackground: $json")
            }
            Logger2.logForce("diySkinModeLog", "saveDiyBackground: $json")
        }

        fun saveSlideShow(userId: Long, urls: List<String>) {
            // As in saveBackground, the stored object is rebuilt with only this user's array,
            // which replaces earlier data for every user id.
            val json = JSONObject().apply {
                put(userId.toString(), JSONArray().apply {
                    urls.forEach {
                        put(it)
                    }
                })
            }
            cacheLazy.value.put("diy_slide_show", json)
            FileUtil.writeBytesToFile(getFilePath("diy_slide_show"), json.toString().toByteArray())
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("youth_dbg", "saveDiyBackground: $json")
            }
            Logger2.logForce("diySkinModeLog", "saveDiyBackground: $json")
        }

        fun saveComponentDetails(maps: Map<Int, ComponentEntity>) {
            // Keys come from getClassName, so a class id it does not know is stored under an empty
            // key. A later entry with an unknown id overwrites an earlier one under that key.
            val json = JSONObject().apply {
                for (map in maps) {
                    put(getClassName(map.key), map.value.toJSONObject())
                }
            }
            if (DebugLog.anyLogEnabled) {
                val stack = DebugLog.currentStackTrace()
                DebugLog.logDebugPair("youth_dbg", "saveDiyComponentDetail: $json\n$stack")
            }
            Logger2.logForce("diySkinModeLog", "saveDiyComponentDetail: $json")
            // Written to the cache before the file. getLocalComponentDetails reads the file first
            // and uses the cache only when the file is empty.
            cacheLazy.value.put("diy_components_detail", json)
            FileUtil.writeBytesToFile(getFilePath("diy_components_detail"), json.toString().toByteArray())
        }

        /**
         * Display rank used by ClassIdComparator, where a lower rank sorts earlier. Every id not
         * listed, including background (1), ranks 0 and sorts first.
         */
        fun getSortOrder(classId: Int): Int {
            return when (classId) {
                2 -> 1
                9 -> 2
                5 -> 3
                4 -> 4
                8 -> 6
                3 -> 7
                10 -> 5
                6 -> 8
                7 -> 9
                else -> 0
            }
        }

        /**
         * These names are the JSON keys read by DefaultThemeFetcher and written by
         * saveComponentDetails. Unknown ids give an empty string.
         */
        fun getClassName(classId: Int): String {
            return when (classId) {
                1 -> "background"
                2 -> "cover"
                9 -> "pendant"
                5 -> "play"
                4 -> "progress_bar"
                8 -> "animation"
                3 -> "title_bar"
                10 -> "feature_icon"
                6 -> "navigation"
                7 -> "floater"
                0 -> "theme"
                else -> ""
            }
        }

        /**
         * DefaultThemeFetcher passes this value as the first field of placeholder components.
         * Unknown ids give 0.
         */
        fun getTypeCode(classId: Int): Int {
            return when (classId) {
                1 -> 4
                2 -> 5
                9 -> 12
                5 -> 8
                4 -> 7
                8 -> 11
                3 -> 6
                10 -> 13
                6 -> 9
                7 -> 10
                else -> 0
            }
        }

        private fun getFilePath(fileName: String): String {
            // Plain string concatenation, with no separator inserted between the directory and the
            // file name.
            return GlobalEnv.diyPlayerDir + fileName
        }
    }

    /**
     * Orders type triples by the getSortOrder rank of their class id, placing null first.
     */
    class ClassIdComparator : Comparator<CircleTriple<Int, String, String>?> {
        override fun compare(
            left: CircleTriple<Int, String, String>?,
            right: CircleTriple<Int, String, String>?
        ): Int {
            // Equal triples, including two nulls, compare as 0.
            if (left == right) {
                return 0
            }
            if (left == null) {
                return -1
            }
            if (right == null) {
                return 1
            }
            // The difference is reduced to -1, 0 or 1. For example, cover (rank 1) against
            // title_bar (rank 7) gives -6, which is returned as -1, and two ids of equal rank give
            // 0.
            val result = getSortOrder(left.first) - getSortOrder(right.first)
            return if (result != 0) if (result > 0) 1 else -1 else 0
        }
    }
}
