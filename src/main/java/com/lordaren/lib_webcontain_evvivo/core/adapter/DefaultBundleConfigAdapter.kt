/*
 * Stores each project's bundle version in a private SharedPreferences file. The key joins the
 * loader's bundle cache path to the project name. URL storage and clearing all versions accept
 * their calls but keep nothing, so getProjectUrl always returns null. Both lazy fields read
 * EvvivoLoader on first use, so EvvivoLoader must be ready before any version call.
 */
package com.lordaren.lib_webcontain_evvivo.core.adapter

import android.content.Context
import com.tencent.kg.hippy.loader.EvvivoLoader
import com.tencent.kg.hippy.loader.adapter.IBundleConfigAdapter

class DefaultBundleConfigAdapter : IBundleConfigAdapter {

    companion object {
        private const val EVVIVO_LOADER_VERSION_SP = "evvivo_loader_version_sp"
        private const val CACHE_PROJECT_NAME_PREFIX = "_cache_evvivo_version_pre_"
    }

    private val savePath by lazy {
        EvvivoLoader.evvivoBundleCachePath
    }
    private val cacheSP by lazy {
        EvvivoLoader.context.getSharedPreferences(EVVIVO_LOADER_VERSION_SP, Context.MODE_PRIVATE)
    }

    /**
     * The cache path prefix keeps versions from different bundle cache paths apart. For example,
     * path "/c/" and project "foo" give "/c/_cache_evvivo_version_pre_foo".
     */
    private fun getKey(project: String): String {
        return if (savePath.isNullOrEmpty()) {
            "$CACHE_PROJECT_NAME_PREFIX$project"
        } else {
            "$savePath$CACHE_PROJECT_NAME_PREFIX$project"
        }
    }

    override fun getProjectVersion(project: String): String? {
        // A project with no stored version yields the empty-string default rather than null.
        return cacheSP.getString(getKey(project), "")
    }

    override fun setProjectVersion(project: String, version: String) {
        // commit writes synchronously, so the version is persisted when this returns;
        // removeProjectVersion uses apply, which writes in the background.
        cacheSP.edit().putString(getKey(project), version).commit()
    }

    override fun getProjectUrl(project: String): String? {
        return null
    }

    override fun setProjectUrl(project: String, url: String) {

    }

    override fun clearAllVersion(sync: Boolean) {

    }

    override fun removeProjectVersion(project: String) {
        cacheSP.edit().remove(getKey(project)).apply()
    }

    override fun removeProjectUrl(project: String) {

    }
}
