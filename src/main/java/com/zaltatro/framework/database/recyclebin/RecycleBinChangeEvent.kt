/*
 * Tells listeners the recycle bin changed: true for a save, false for a delete.
 */
package com.zaltatro.framework.database.recyclebin

/**
 * 我的回收站歌曲变化事件
 */
class RecycleBinChangeEvent(isInsert: Boolean) {
    private var isInsert = isInsert
}
