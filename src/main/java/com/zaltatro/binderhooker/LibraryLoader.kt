/*
 * Delegates each load call to a replaceable loader, initially DefaultLibraryLoaderImpl.
 */
package com.zaltatro.binderhooker

import kotlin.jvm.Volatile

object LibraryLoader : ILibraryLoader {

  /**
   * Volatile so a replacement set on one thread is seen by others.
   */
  @Volatile var loaderImpl: ILibraryLoader

  init {
    loaderImpl = DefaultLibraryLoaderImpl
  }

  override fun load(libname: String): Boolean {
    return loaderImpl.load(libname)
  }
}
