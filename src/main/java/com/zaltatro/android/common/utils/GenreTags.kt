/*
 * Turns genre data into display names. A bit mask is mapped by bit position, and a string tag id
 * is mapped by map lookup. getGenreNamesText joins the mask result with commas.
 */
package com.zaltatro.android.common.utils

object GenreTags {

    /**
     * 根据流派位标记获取流派名称列表
     */
    fun getGenreNames(tagMapGenre0:Int): List<String> {
        // The position of each name is its bit number, from bit 0 for "ACG" to bit 26 for "潮玩".
        // Reordering this list changes how every stored mask is decoded, and bits 27 to 31 are
        // never read.
        val all = listOf(
            "ACG",
            "DJ",
            "R&B",
            "世界音乐",
            "中国特色音乐",
            "乡村音乐",
            "儿童",
            "其它",
            "古典音乐",
            "另类/独立",
            "嘻哈",
            "国风音乐",
            "实验音乐",
            "工业&哥特",
            "布鲁斯",
            "拉丁",
            "摇滚",
            "朋克",
            "民谣",
            "流行",
            "爵士乐",
            "电子",
            "纯音乐",
            "舞曲",
            "金属",
            "雷鬼",
            "潮玩"
        )
        val result = mutableListOf<String>()
        for (i in all.indices) {
            // Example: a mask of 5 (binary 101) sets bits 0 and 2, giving ["ACG", "R&B"] in list
            // order.
            if ((tagMapGenre0 and (1 shl i)) != 0) {result.add(all[i])}
        }
        return result
    }

    /**
     * 获取流派id对应的名称
     */
    fun getGenreName(tagId: String): String? {
        // Ids are matched as exact strings, so "077" or " 77" finds nothing, and any unknown id
        // returns null.
        val map = mapOf(
            "77" to "ACG",
            "961" to "DJ",
            "30" to "R&B",
            "1370" to "世界音乐",
            "1539" to "中国特色音乐",
            "589" to "乡村音乐",
            "585" to "儿童",
            "1522" to "其它",
            "28" to "古典音乐",
            "1978" to "另类/独立",
            "588" to "嘻哈",
            "1621" to "国风音乐",
            "1508" to "实验音乐",
            "1979" to "工业&哥特",
            "94" to "布鲁斯",
            "636" to "拉丁",
            "883" to "摇滚",
            "981" to "朋克",
            "590" to "民谣",
            "882" to "流行",
            "591" to "爵士乐",
            "595" to "电子",
            "960" to "纯音乐",
            "560" to "舞曲",
            "964" to "金属",
            "92" to "雷鬼",
            "3056" to "潮玩"
        )
        return map[tagId]
    }

    /**
     * 流派名称以逗号拼接
     */
    fun getGenreNamesText(tagMapGenre0:Int): String {
        // Names are joined with "," and no space; a mask of 0 gives "".
        return getGenreNames(tagMapGenre0 = tagMapGenre0).joinToString(",")
    }
}
