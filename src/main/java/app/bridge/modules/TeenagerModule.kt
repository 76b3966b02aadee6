/*
 * Registers the KKKgTeenagerModule name and defines no calls of its own.
 */
package app.bridge.modules

import com.tencent.kuikly.core.module.Module

class TeenagerModule : Module() {
    override fun moduleName(): String = "KKKgTeenagerModule"
}
