/*
 * Implements ProcessEntryFactory.ICreator by forwarding createEntry and createMercifulEntry to
 * another creator that is resolved lazily and cached. Each method first checks
 * SwordSwitches.switches1, and when a SwordProxy result isSupported, that result replaces the
 * normal body. The delegate comes from MassifFeatureHolder.createProcessEntryCreator(), or else
 * from a class loaded by name. Both entry methods return null when no delegate exists.
 */
package app.process4

import com.zaltatro.janus.process.IProcessEntry
import com.zaltatro.janus.process.ProcessEntryFactory
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.massif.MassifFeatureHolder
import process.ProcessNameProvider

class ProcessEntryCreator : ProcessEntryFactory.ICreator {

    /**
     * The delegate is resolved once and cached under lazy's default lock, including a null result,
     * which is never retried.
     */
    private val lazyCreator by lazy { resolveDefaultCreator(this) }

    override fun createEntry(identity: ProcessNameProvider): IProcessEntry? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(identity, this, 51539608075L)
            if (result.isSupported) {
                return result.result as IProcessEntry?
            }
        }
        val creator = resolveCreator()
        return creator?.createEntry(identity)
    }

    override fun createMercifulEntry(identity: ProcessNameProvider): IProcessEntry? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(identity, this, 47244640778L)
            if (result.isSupported) {
                return result.result as IProcessEntry?
            }
        }
        val creator = resolveCreator()
        return creator?.createMercifulEntry(identity)
    }

    /**
     * The proxy is consulted on every call, before the cached delegate.
     */
    private fun resolveCreator(): ProcessEntryFactory.ICreator? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 42949673481L)
            if (result.isSupported) {
                return result.result as ProcessEntryFactory.ICreator?
            }
        }
        return lazyCreator
    }

    private fun createFallbackCreator(): ProcessEntryFactory.ICreator? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 55834575372L)
            if (result.isSupported) {
                return result.result as ProcessEntryFactory.ICreator?
            }
        }
        return try {
            // A missing class, a missing no-arg constructor or any other Throwable gives null.
            // `as?` also gives null if the loaded object is not an ICreator.
            val creator = Class.forName("com.zaltatro.android.app.boot.process.ProcessEntryCreator").getDeclaredConstructor().newInstance()
            creator as? ProcessEntryFactory.ICreator
        } catch (_: Throwable) {
            null
        }
    }

    companion object {
        /**
         * Receives the owner explicitly so the lazy initializer can call its private fallback.
         */
        private fun resolveDefaultCreator(owner: ProcessEntryCreator): ProcessEntryFactory.ICreator? {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy1Arg(owner, null, 60129542669L)
                if (result.isSupported) {
                    return result.result as ProcessEntryFactory.ICreator?
                }
            }
            // The reflective lookup runs only when the feature holder returns null.
            return MassifFeatureHolder.createProcessEntryCreator() ?: owner.createFallbackCreator()
        }
    }
}
