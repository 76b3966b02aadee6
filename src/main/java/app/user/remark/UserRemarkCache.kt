/*
 * Holds one UserRemark store per logged-in user, keyed by GlobalUser's id. Stores sit in an LRU
 * cache, are created on demand and share one background handler thread. getRemarkName,
 * setRemarkName and clearRemarks each reach the current user's store through currentRemark, and do
 * nothing or return null when no user is logged in. Every method first lets SwordProxy handle the
 * call when switches2 is set and the result is supported.
 */
package app.user.remark

import android.os.HandlerThread
import androidx.collection.LruCache
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler
import com.zaltatro.ktv.android.common.user.remark.UserRemark
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.zaltatro.ktv.android.common.global.GlobalUser

object UserRemarkCache {

    /**
     * The thread is started inside apply so its looper can be read for the handler.
     */
    private val handler = SafeHandler(HandlerThread(UserRemarkCache::class.java.name, 0).apply { start() }.looper)
    /**
     * Since sizeOf is not overridden, the capacity of 3 counts entries, so a fourth user's store
     * evicts the least recently used one.
     */
    private val cache: LruCache<Long, UserRemark> = object : LruCache<Long, UserRemark>(3) {
        override fun entryRemoved(evicted: Boolean, key: Long, oldValue: UserRemark, newValue: UserRemark?) {
            if (SwordSwitches.switches2 != null
                && SwordProxy.proxy4Arg(evicted, key, oldValue, newValue, this, 138113263859220L).isSupported
            ) {
                return
            }
            super.entryRemoved(evicted, key, oldValue, newValue)
            // A store that leaves the cache is released after the base hook runs, so it must not
            // be used afterwards.
            oldValue.release()
        }
    }

    private val currentRemark: UserRemark?
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 138151918565397L)
                if (result.isSupported) {
                    return result.result as UserRemark?
                }
            }
            val id = GlobalUser.getUserId()
            // A non-positive id, meaning nobody is logged in, yields null.
            if (id > 0) {
                // A hit also marks the entry as most recently used.
                var remark: UserRemark? = cache.get(id)
                if (remark == null) {
                    remark = UserRemark(id, handler)
                    cache.put(id, remark)
                }
                return remark
            }
            return null
        }

    fun getRemarkName(userId: Long): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy1Arg(userId, this, 138160508499991L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        // The target user's remark is looked up in the logged-in user's store, not in a store for
        // userId.
        return currentRemark?.getRemark(userId)
    }

    fun setRemarkName(userId: Long, remark: String?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(userId, remark, this, 138156213532694L).isSupported) {
            return
        }
        currentRemark?.setRemark(userId, remark)
    }

    fun clearRemarks() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 138164803467792L).isSupported) {
            return
        }
        // Only asks the current store to sync; the cached entries stay in place.
        currentRemark?.requestSync()
    }
}
