package com.zaltatro.modulekux.bean

/**
 * Base of the call data a kux module parses from a page's module call (KuxModule.getModuleBean):
 * the id of the call, which the module's callbacks to the page are named by.
 */
open class ModuleBean {
    var id: String? = null
}
