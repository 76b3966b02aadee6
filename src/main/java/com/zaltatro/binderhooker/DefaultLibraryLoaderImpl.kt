package com.zaltatro.binderhooker

/**
 * LibraryLoader's loader until another is set: System.loadLibrary, false when the library cannot
 * be loaded.
 */
object DefaultLibraryLoaderImpl : ILibraryLoader {
    override fun load(libname: String): Boolean {
        return try {
            System.loadLibrary(libname)
            true
        } catch (e: UnsatisfiedLinkError) {
            false
        }
    }
}
