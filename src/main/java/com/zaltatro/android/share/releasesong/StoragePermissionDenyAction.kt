/*
 * Denial handler for the storage permission request; it takes no action.
 */
package com.zaltatro.android.share.releasesong

import com.zaltatro.common.permission.DenyAction

class StoragePermissionDenyAction internal constructor() : DenyAction<List<String>> {
    override fun onAction(data: List<String>) {
        // 拒绝授权时不做处理
    }
}
