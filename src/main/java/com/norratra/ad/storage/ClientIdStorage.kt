/*
 * Keeps a client id in the key-value store named tme_sdk_app_storage, along with one shared
 * instance of the class. The cid getter checks three places in order: the in-memory field, the
 * stored tmesdk_cid value, and finally a newly built id that it saves. After the first read, later
 * reads on the same instance skip storage.
 */
package com.norratra.ad.storage

import android.os.SystemClock
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.storage2.DeviceInfo2
import com.norratra.ad.storage2.ScreenUtil
import com.norratra.ad.storage3.KvStorageBase

class ClientIdStorage : KvStorageBase("tme_sdk_app_storage") {
    companion object {

        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls get one instance.
         * getInstance and SingletonHolder.getInstance both return this same value.
         */
        val instanceLazy: Lazy<ClientIdStorage> = lazy {
            create()
        }

        fun create() = ClientIdStorage()

        /** The shared instance (instanceLazy). */
        @JvmStatic
        fun getInstance(): ClientIdStorage = instanceLazy.value
    }

    object SingletonHolder {
        fun getInstance(): ClientIdStorage {
            return instanceLazy.value
        }
    }

    /**
     * The backing field doubles as the cache, and only a non-empty value counts as loaded.
     */
    var cid: String = ""
        get() {
            if (field.isNotEmpty()) {
                return field
            }
            field = getString("tmesdk_cid", "")
            // Not stored yet: build an encrypted id from device info and persist it
            if (field.isEmpty()) {
                field = EncryptManager.encrypt(
                    EncryptManager.buildClientId(
                    ScreenUtil.getScreenHeight(SdkEnv.getContext()),
                    ScreenUtil.getScreenWidth(SdkEnv.getContext()),
                    DeviceInfo2.language(),
                    DeviceInfo2.totalStorage(),
                    DeviceInfo2.freeStorage(),
                    DeviceInfo2.zone(),
                    DeviceInfo2.osVersion(),
                    DeviceInfo2.manufacturer(),
                    DeviceInfo2.deviceBrandAndModel(),
                    SystemClock.elapsedRealtime(),
                    AdTimeUtils.getCurrentTime(),
                    DeviceInfo2.sdkVersion(),
                    (Math.random() * 1000).toString()
                )
                )
                // Saving here keeps the id stable across process restarts, because the build
                // inputs include the clocks and a random number and would differ on a rebuild.
                putString("tmesdk_cid", field)
            }
            return field
        }
}
