/*
 * Maps a cache source code to a label; any other code gets a fallback label.
 */
package cache3

fun getSourceLabel(cacheSource: Int): String = when (cacheSource) {
    1 -> "推荐缓存"
    2 -> "用户点击缓存"
    3 -> "当前歌曲缓存"
    4 -> "下一首预加载缓存"
    else -> "来源未知"
}
