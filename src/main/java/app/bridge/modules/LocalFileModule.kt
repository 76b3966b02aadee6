/*
 * Registers the KKLocalFileModule name and defines no calls of its own.
 */
package app.bridge.modules

import com.tencent.kuikly.core.module.Module

class LocalFileModule : Module() {
    companion object {}
    override fun moduleName(): String = "KKLocalFileModule"
}
