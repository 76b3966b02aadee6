/*
 * Caches decryption keys for encrypted audio files in a multi-process key-value store, keyed by
 * the lowercased file hash. Keys come from GetMggKeyProtocol along two paths: queryMggKey fires
 * the request and leaves MggKeySubscriber to decrypt and store the reply later, while
 * queryMggKeyBlocked waits for the reply and returns the decrypted key itself. getMggKey only
 * reads the cache. Each public method first offers the call to SwordProxy and returns its result
 * when the proxy reports it supported.
 */
package com.zaltatro.framework.service.util

import android.text.TextUtils
import com.zaltatro.android.mymusic.localmusic.protocol.GetMggKeyProtocol
import com.zaltatro.common.entity.AudioQuality
import com.zaltatro.common.filemanager.protocol.EkeyDecryptor
import com.zaltatro.common.preferences.KeyValueStore
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import prefs.PreferencesProvider
import plugin2.StorageUtils
import java.util.Locale
import java.util.concurrent.TimeUnit

object MggKeyManager {
    /**
     * Reads and writes both lowercase the hash with Locale.ROOT, so "ABC" and "abc" map to one
     * entry.
     */
    private val preferences: KeyValueStore = PreferencesProvider.get("mggkey_multi_process")

    fun getMggKey(fileHash: String?): String? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(fileHash, this, 165386306595346L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        // A null or empty hash returns an empty string without touching the store, and a hash with
        // no stored entry also yields an empty string.
        if (TextUtils.isEmpty(fileHash)) {
            return ""
        }
        return preferences.getString(fileHash?.lowercase(Locale.ROOT), "")
    }

    fun queryMggKey(mixId: Long, mggHash: String?, quality: String?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(mixId, mggHash, quality, this, 165394896529940L).isSupported) {
            return
        }
        DebugLog.logDebugPair("MggKeyManger", "queryMggKey start $mixId")
        // With an empty hash or quality no request is made.
        if (!TextUtils.isEmpty(mggHash) && !TextUtils.isEmpty(quality)) {
            // Quality is parsed as an integer, falling back to -1 when it is not a number, before
            // it is mapped to AudioQuality. The reply is handled asynchronously by
            // MggKeySubscriber, so this method returns before any key is saved.
            GetMggKeyProtocol.fetchMggKey(GetMggKeyProtocol.Resource(mixId, mggHash, AudioQuality.fromValue(StorageUtils.parseIntOrDefault(quality, -1)))).subscribe(MggKeySubscriber())
        }
    }

    fun queryMggKeyBlocked(mixId: Long, mggHash: String?, quality: String?): String? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy3Arg(mixId, mggHash, quality, this, 165399191497237L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("MggKeyManger", "queryMggKeyBlocked start $mixId")
        }
        var mggKey: String = ""
        if (!TextUtils.isEmpty(mggHash) && !TextUtils.isEmpty(quality)) {
            try {
                // Blocks the calling thread for at most two seconds. A timeout or request error
                // throws, is logged below, and leaves the result empty.
                val responseDataSingle = GetMggKeyProtocol.fetchMggKey(GetMggKeyProtocol.Resource(mixId, mggHash, AudioQuality.fromValue(StorageUtils.parseIntOrDefault(quality, -1)))).timeout(2, TimeUnit.SECONDS).toBlocking().first() as GetMggKeyProtocol.ResponseDataSingle?
                val dataBean = if (responseDataSingle != null && responseDataSingle.status == 1) responseDataSingle.data else null
                if (dataBean != null) {
                    val decrypt: String = EkeyDecryptor.decrypt(dataBean.en_ekey)
                    mggKey = decrypt
                    try {
                        // Stores the key under en_hash from the reply, not the mggHash argument.
                        // If saving throws, mggKey already holds the decrypted key, so the return
                        // after end2 still returns it.
                        saveMggKey(dataBean.en_hash, decrypt)
                        if (DebugLog.isDebug) {
                            DebugLog.logDebugPair("MggKeyManger", "queryMggKeyBlocked end1")
                        }
                        return mggKey
                    } catch (e: Exception) {
                        DebugLog.logException("MggKeyManger", e)
                    }
                }
            } catch (e: Exception) {
                DebugLog.logException("MggKeyManger", e)
            }
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("MggKeyManger", "queryMggKeyBlocked end2")
            }
            return mggKey
        }
        // Reached when the hash or quality is empty, returning the empty string.
        return mggKey
    }

    fun saveMggKey(mggHash: String?, mggKey: String?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(mggHash, mggKey, this, 165382011628049L).isSupported) {
            return
        }
        // Nothing is stored when either value is empty, so an empty decryption result never
        // replaces a stored key.
        if (!TextUtils.isEmpty(mggHash) && !TextUtils.isEmpty(mggKey)) {
            preferences.putString(mggHash?.lowercase(Locale.ROOT), mggKey).commit()
        }
    }

    fun saveMggKeys(dataList: List<GetMggKeyProtocol.DataBean?>?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(dataList, this, 165390601562643L).isSupported) {
            return
        }
        if (dataList != null) {
            dataList.forEach {
                preferences.putString(it?.en_hash?.lowercase(Locale.ROOT) ?: "",EkeyDecryptor.decrypt(it?.en_ekey) ?: "")
            }
            // All entries are put first and committed once, and a null list does nothing.
            preferences.commit()
        }
    }
}
