/*
 * Passes null for the optimized directory and the native library search path, so DexClassLoader is
 * given only the dex at dexPath.
 */
package app.jalderel.context

import dalvik.system.DexClassLoader

/**
 * DEX 模式页面代码的类加载器：从页面的 dex 文件（contextCode 为其路径）加载，父加载器为宿主的加载器。
 */
class JalderelClassLoader(dexPath: String, parent: ClassLoader?) : DexClassLoader(dexPath, null, null, parent) {

    companion object {
        @JvmStatic
        fun load(dexPath: String, parent: ClassLoader?): JalderelClassLoader = JalderelClassLoader(dexPath, parent)
    }
}
