/*
 * Keeps at most one LikedVideoPageCache per session id, held through weak references so the
 * registry alone never keeps a cache alive. getOrCreate returns a cache whose generation matches,
 * or builds and registers a new one. All three methods synchronize on the same object, so
 * getOrCreate's lookup and replacement happen as one step.
 */
package app.favorite.list

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/** Session 注册表：以弱引用管理所有活跃的 Session */
internal object SessionRegistry {
    private val sessions = ConcurrentHashMap<String, WeakReference<LikedVideoPageCache>>()

    @Synchronized
    fun getOrCreate(sessionId: String, generation: Long): LikedVideoPageCache {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy2Arg(sessionId, generation, this, 125189707073043L)
            if (proxyResult.isSupported) {
                return proxyResult.result as LikedVideoPageCache
            }
        }
        return find(sessionId, generation) ?: register(LikedVideoPageCache(sessionId, generation))
    }

    @Synchronized
    fun register(session: LikedVideoPageCache): LikedVideoPageCache {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(session, this, 125181117138449L)
            if (proxyResult.isSupported) {
                return proxyResult.result as LikedVideoPageCache
            }
        }
        // The map is keyed only by sessionId, so registering a cache for an existing id replaces
        // the previous entry whatever its generation.
        sessions[session.sessionId] = WeakReference(session)
        return session
    }

    @Synchronized
    fun find(sessionId: String, generation: Long): LikedVideoPageCache? {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy2Arg(sessionId, generation, this, 125185412105746L)
            if (proxyResult.isSupported) {
                return proxyResult.result as LikedVideoPageCache?
            }
        }
        val session = sessions[sessionId]?.get()
        if (session != null && session.generation == generation) return session
        // Reached when the entry is absent, its cache was garbage-collected, or its generation
        // differs (for example stored 3, asked 4). The stale entry is dropped so getOrCreate can
        // register a fresh one.
        sessions.remove(sessionId)
        return null
    }
}
