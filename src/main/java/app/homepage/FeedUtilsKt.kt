package app.homepage

// ==================== EditorPickCardModel ====================

/** 判断是否为完结分组 (tab_group=1) */
fun EditorPickCardModel.isCompleted() = tabGroup == 1

/** 收集 itemType 为 1 或 4 的条目的歌曲信息 */
fun EditorPickCardModel.collectMusicItems(): List<SongDisplayInfo> {
    // Only itemType 1 and 4 are kept, in their original order; entries of any other type are
    // dropped.
    return editorPickItems.filter { it.itemType == 1 || it.itemType == 4 }.map { it.songInfo }
}

// ==================== FeaturedSongModel ====================

/** 从 FeaturedSongModel 提取歌曲列表 */
fun FeaturedSongModel.mapItems(): List<SongDisplayInfo> = featuredSongItems.map { it.songInfo }

// ==================== WriteForCardModel ====================

/** 判断是否为完结分组 (tab_group=1) */
fun WriteForCardModel.isCompletedCard() = tabGroup == 1
