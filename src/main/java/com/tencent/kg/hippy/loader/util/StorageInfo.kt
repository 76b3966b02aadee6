/*
 * Holds a path's total and available bytes, computed from the block counts StatFs reports
 * multiplied by the block size.
 */
package com.tencent.kg.hippy.loader.util

import android.os.StatFs
import java.io.File

class StorageInfo(
    var rootPath: File? = null,//根目录
    var totalSize: Long = 0,//总大小
    var availableSize: Long = 0//可用空间
) {

    companion object{
        fun fromFile(filePath: File): StorageInfo {
            val info = StorageInfo()
            info.rootPath = filePath
            // Any failure, such as a path StatFs cannot read, leaves both sizes at 0 instead of
            // throwing.
            try {
                val sf = StatFs(filePath.absolutePath)
                val blockSize = sf.blockSize.toLong()
                val blockCount = sf.blockCount.toLong()
                val availableBlock = sf.availableBlocks.toLong()
                // Values are widened to Long before multiplying, so 1000 available blocks of 4096
                // bytes give 4,096,000 bytes.
                info.availableSize = availableBlock * blockSize
                info.totalSize = blockCount * blockSize
            } catch (e: Exception) {
                info.availableSize = 0
                info.totalSize = 0
            }
            return info
        }
    }

}
