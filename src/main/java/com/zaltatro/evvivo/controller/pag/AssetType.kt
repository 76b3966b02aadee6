package com.zaltatro.evvivo.controller.pag

/**
 * Where a PAG asset comes from (AssetModel.type): 1 online (resourceId and url), 2 a local file
 * (localPath), as KSEvvivoPAGPresenter loads them. The page's "type" read as 0 (absent) is the
 * empty type, on which KSEvvivoPAGViewController sets no asset.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class AssetType {
    companion object {
        const val EMPTY = 0
        const val ONLINE = 1
        const val LOCAL = 2

        @JvmStatic
        fun isEmptyType(type: Int): Boolean = type == EMPTY
    }
}
