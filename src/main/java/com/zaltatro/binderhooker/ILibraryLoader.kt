package com.zaltatro.binderhooker

/**
 * Loads a native library by its short name; true when it is loaded.
 */
interface ILibraryLoader {
    fun load(libname: String): Boolean
}
