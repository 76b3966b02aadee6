/*
 * Reports storage space for the loader's context: the internal files directory and the app's
 * external files directory. It also checks the external storage state.
 */
package com.tencent.kg.hippy.loader.util

import android.os.Environment
import com.tencent.kg.hippy.loader.EvvivoLoader

class StorageUtil {

    companion object {
        fun getExternalInfo(): StorageInfo? {
            var sdCard: StorageInfo? = null
            try {
                //检查外存是否可读，获取应用外部文件目录的存储信息
                if (hasExternalReadable() || EvvivoLoader.context.getExternalFilesDir(null) == null) {
                    sdCard = StorageInfo.fromFile(EvvivoLoader.context.getExternalFilesDir(null)!!)


                }
            } catch (e: Exception) {
            }

            return sdCard
        }

        fun getInnerInfo(): StorageInfo {
            //获取内部存储空间大小
            return StorageInfo.fromFile(EvvivoLoader.context.filesDir)
        }

        /**
         * Only a fully mounted state counts here, while hasExternalReadable also accepts a
         * read-only mount.
         */
        fun hasExternal(): Boolean {
            try {
                //判断用户设备外存是否已挂载
                return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            } catch (e: Exception) {
                return false
            }

        }

        fun hasExternalReadable(): Boolean {
            try {
                val state = Environment.getExternalStorageState()
                return Environment.MEDIA_MOUNTED == state || Environment.MEDIA_MOUNTED_READ_ONLY == state
            } catch (e: Exception) {
                return false
            }

        }

    }
}
