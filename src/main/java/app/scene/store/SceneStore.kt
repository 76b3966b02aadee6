/*
 * Offers scene flag, value and key operations with empty bodies, and both getters return a
 * constant regardless of input.
 */
package app.scene.store

import app.startup.StartupException.StartupFailureType

object SceneStore {
    fun putFlag(key: String, value: Boolean) {}
    fun putValue(key: String, value: String) {}
    fun markKey(key: String) {}
    fun removeKey(key: String) {}
    fun reset() {}

    internal fun getTypeLabel(type: StartupFailureType): String = ""
    fun getSceneValue(scene: String): String = ""
}
