/*
 * Wraps a loader's EvvivoBusinessBundleInfo together with a report map of strings and exposes the
 * bundle's project name, URL, version and ssrOn flag. mReport is a var, so holders can change the
 * map or replace it entirely.
 */
package com.tencent.karaoke.module.evvivo.entity

import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo

/**
 * 基础的bundle信息
 */
class KaraEvvivoBundleInfo(val evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo, var mReport: MutableMap<String, String>) {

    companion object {
        const val TAG = "EvvivoBundleInfo"
    }

    /**
     * These getters read through to evvivoBusinessBundleInfo on every call and keep no copy.
     */
    fun getProjectName(): String {
        return evvivoBusinessBundleInfo.projectName
    }

    fun getURL(): String {
        return evvivoBusinessBundleInfo.url
    }

    fun getVersion(): String {
        return evvivoBusinessBundleInfo.version
    }

    /**
     * The ssrOn flag comes directly from the wrapped bundle info.
     */
    fun getSSROn(): Boolean {
        return evvivoBusinessBundleInfo.ssrOn
    }

}
