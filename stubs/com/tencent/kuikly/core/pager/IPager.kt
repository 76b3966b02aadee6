// Stand-in for the Kuikly UI framework's page interface (com.tencent.kuikly.core.pager; no registry serves it):
// a page holds the modules it registered, found by module name.
package com.tencent.kuikly.core.pager

import com.tencent.kuikly.core.module.Module

interface IPager {
    /** The module this page registered under [name], null when none. */
    fun getModule(name: String): Module?

    /** The page's data (size, platform, parameters). */
    fun getPageData(): d51.PageData2
}
