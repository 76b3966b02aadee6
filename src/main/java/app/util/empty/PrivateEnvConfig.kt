/*
 * Holds a process-wide flag that selects the private or the non-private environment. The flag is
 * persisted as the string "true" or "false" under isPrivateEnv in a multi-process MMKV store.
 * loadPrivateEnv must run to pick up the stored value; until then the flag is false, and getAppId
 * and getCylevelHost return the non-private values. setPrivateEnv updates memory and storage
 * together. Each method first offers the call to SwordProxy.
 */
package app.util.empty

import com.tencent.mmkv.MMKV
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 集中管理环境配置与环境切换状态。
 */
object PrivateEnvConfig {

    private var store: MMKV? = null
    
    private var privateEnabled = false

    init {
        try {
            // If opening fails, store stays null: reads give the non-private environment and
            // setPrivateEnv changes only memory.
            store = MMKV.mmkvWithID("jalderel_mmkv_plugin", MMKV.MULTI_PROCESS_MODE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 从存储中读取内部环境开关 **/
    @JvmStatic
    fun loadPrivateEnv() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(null, 192556270114832L).isSupported) {
                return
            }
        }
        // Anything other than exactly "true", including a missing key, selects the non-private
        // environment. Routing through setPrivateEnv writes the value back, so a missing key is
        // stored as "false".
        val enabled = store?.getString("isPrivateEnv", "") == "true"
        setPrivateEnv(enabled)
    }

    /** 当前环境对应的 appId。 **/
    @JvmStatic
    fun getAppId(): String {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy0Arg(null, 192569155016723L).takeIf { it.isSupported }
                ?.let { return it.result as String }
        }
        return if (privateEnabled) "<PRIVATE_ENV_APP_ID>" else "<APP_ID>"
    }

    /** 当前环境对应的 Cylevel 域名。 **/
    @JvmStatic
    fun getCylevelHost(): String {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy0Arg(null, 192560565082129L).takeIf { it.isSupported }
                ?.let { return it.result as String }
        }
        return if (privateEnabled) "api-test.example" else "api.example"
    }

    /** 当前是否处于内部环境。 **/
    @JvmStatic
    fun isPrivateEnv(): Boolean {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy0Arg(null, 192547680179734L).takeIf { it.isSupported }
                ?.let { return it.result as Boolean }
        }
        return privateEnabled
    }

    /** 持久化环境开关状态。 **/
    @JvmStatic
    fun setPrivateEnv(enabled: Boolean) {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy1Arg(enabled, null, 192551975147031L).takeIf { it.isSupported }
                ?.let { return }
        }
        privateEnabled = enabled
        store?.putString("isPrivateEnv", enabled.toString())
    }
}
