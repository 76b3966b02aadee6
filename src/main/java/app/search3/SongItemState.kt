package app.search3

import d51.b0_2

/**
 * 歌曲项状态数据类
 * 封装歌曲项组件的数据
 */
internal class SongItemState : b0_2() {
    // MARK: - 歌曲数据
    var text: String = ""
    var id: String = ""
    /**
     * Kept as a string, and the view compares it with the literal "0".
     */
    var songCount: String = ""
    var avatarUrl: String = ""
    
    // MARK: - UI 状态
    var keyword: String = ""  // 搜索关键词（用于高亮）
}
