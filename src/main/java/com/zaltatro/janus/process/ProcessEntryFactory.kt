/*
 * Picks the IProcessEntry for a process. createOrThrow rejects negative priorities and requires
 * the creator to supply an entry. createWithMerciful falls back in order: the creator's merciful
 * entry, then a DefaultMercifulProcessEntry when the PrivacyConfig allows the identity, then
 * MainProcessEntry if the identity is enabled, and otherwise ExitProcessEntry.
 */
package com.zaltatro.janus.process

import com.zaltatro.janus.privacy.ExitProcessEntry
import com.zaltatro.janus.privacy.MainProcessEntry
import privacy.proxy.DefaultMercifulProcessEntry
import privacy.proxy.PrivacyConfig
import process.ProcessNameProvider

class ProcessEntryFactory {

    interface ICreator {
        fun createEntry(identity: ProcessNameProvider): IProcessEntry?
        fun createMercifulEntry(identity: ProcessNameProvider): IProcessEntry?
    }

    companion object {

        @JvmStatic
        fun createOrThrow(identity: ProcessNameProvider, creator: ICreator?): IProcessEntry {
            if (identity.priority < 0) {
                throw IllegalAccessException("negative process should not come here")
            }

            // A null creator and a null entry both end in NullPointerException.
            return creator?.createEntry(identity) ?: throw NullPointerException("No process entry define for: $identity")
        }

        @JvmStatic
        fun createWithMerciful(identity: ProcessNameProvider, creator: ICreator?, merciful: PrivacyConfig?): IProcessEntry {
            // prefer the creator's entry
            val entry = creator?.createMercifulEntry(identity)

            return when {
                entry != null -> entry
                merciful != null && merciful.allowIdentity(identity) -> DefaultMercifulProcessEntry(identity, merciful)
                // For example, with no creator entry, a null merciful and isEnabled false, the
                // result is ExitProcessEntry, which kills the process on setup.
                identity.isEnabled -> MainProcessEntry(identity)
                else -> ExitProcessEntry(identity)
            }
        }
    }
}
