// Stand-in for the declarative UI core's page (relocated Kuikly-style core; members under the shrunk names the
// app calls; no registry serves it): the root node of a page. It holds the page id and page data, registers the
// modules the page declares when created, and looks them up by name. Without a renderer nobody creates a page:
// no lifecycle call comes from outside, sizes stay 0.
package com.tencent.kuikly.core.pager

import com.tencent.kuikly.core.base.IPagerId
import com.tencent.kuikly.core.module.Module
import d51.b1_2
import d51.c0_2
import d51.f0_2
import d51.PageData2
import json.JsonObject2

@Suppress("DEPRECATION")
abstract class Pager : b1_2<f0_2, c0_2>(), IPager, IPagerId {
    private var id: String = ""
    private val data = PageData2()
    private val modules = HashMap<String, Module>()

    override fun u0(): f0_2 = f0_2()
    override fun v0(): c0_2 = c0_2()

    override val pagerId: String get() = id

    /** the page's body */
    open fun a2(): b1_2<*, *>.() -> Unit = {}

    /** the page is created on [pagerId] with [params]: its data is set and its modules are registered */
    open fun h0(pagerId: String, params: JsonObject2) {
        id = pagerId
        data.params = params
        b2()
        a2().invoke(this)
    }

    /** created: registers the modules the page declares */
    open fun b2() {
        // the core's built-in notify module is there on every page, as the page's own modules are
        modules["KRNotifyModule"] = com.tencent.kuikly.core.module.NotifyModule()
        y2()?.let { modules.putAll(it) }
    }

    /** the page is destroyed */
    open fun b3() {}

    /** the page was hidden (the native side's viewDidDisappear; without a renderer nothing sends it) */
    open fun pageDidDisappear() {}

    /** whether the page is debugged in the UI inspector */
    open fun Y(): Boolean = false

    /** the page data was updated */
    open fun j3(data: JsonObject2) {}

    /** an event from the native side reached the page */
    open fun onReceivePagerEvent(pagerEvent: String, eventData: JsonObject2) {}

    /** the modules this page registers, by name */
    open fun y2(): Map<String, Module>? = null

    /** the module registered under [name] (other shrunk accessor) */
    fun O(name: String): Module? = modules[name]

    override fun getModule(name: String): Module? = modules[name]

    /** the module registered under [name], as the type the caller expects (throws when there is none) */
    @Suppress("UNCHECKED_CAST")
    fun <T : Module> module(name: String): T = modules[name] as T

    /** the module registered under [name] (readable name of [module]) */
    fun <T : Module> acquireModule(name: String): T = module(name)

    /** the page data */
    fun n(): PageData2 = data
    /** the page data (readable name) */
    val pagerData: PageData2 get() = data

    override fun getPageData(): PageData2 = data
    /** the page data (readable name; its getter is named apart from getPageData on the JVM) */
    @get:JvmName("pageDataProperty")
    val pageData: PageData2 get() = data

    override fun o(): Any? = this
    override fun s0(): PageData2 = data
}
