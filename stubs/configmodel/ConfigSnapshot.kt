// Stand-in for the declarative UI core's page data as package configmodel names it (relocated Kuikly-style core; no
// registry serves it): the platform and OS version of the host a page runs in, read from d51.PageData2. Its readers
// (app.remoteconfig.ConfigGate) send traces through the trace module when isOn, through sendBI when isReady, and
// compare string()'s major version with 26: isOn is Android, isReady is iOS, string() the OS version.
package configmodel

import d51.PageData2

class ConfigSnapshot(private val data: PageData2) {
    /** the host's OS version ("26.1") */
    fun string(): String = data.osVersion

    /** the page runs on Android */
    fun isOn(): Boolean = data.isAndroid()

    /** the page runs on iOS */
    fun isReady(): Boolean = data.isIOS
}
