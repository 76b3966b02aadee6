/*
 * Maps a process's priority to the entry object that starts that process, as the creator used by
 * ProcessEntryFactory. The values 0, 1, 4 and 101 each get their own entry class, any other value
 * above 100 gets SpecialProcessEntry, and all remaining values get BaseProcessEntry2.
 */
package com.zaltatro.android.app.boot.process

import com.zaltatro.janus.process.IProcessEntry
import com.zaltatro.janus.process.ProcessEntryFactory
import process.ProcessNameProvider

/**
 * 根据传入的优先级创建对应进程的进程入口。
 *
 */
class ProcessEntryCreator : ProcessEntryFactory.ICreator {
    override fun createEntry(identity: ProcessNameProvider): IProcessEntry {
        val priority = identity.priority
        return when (priority) {
            0 -> {
                SupportProcessEntry(identity)
            }
            1 -> {
                ArkProcessEntry(identity)
            }
            4 -> {
                RemoteProcessEntry(identity)
            }
            // 101 is matched before the else branch, so it gets CrashProcessEntry even though it
            // is above 100, while 150 reaches SpecialProcessEntry.
            101 -> {
                CrashProcessEntry(identity)
            }
            else -> {
                // 优先级大于 100 的进程使用特殊进程入口
                if (priority > 100) {
                    SpecialProcessEntry(identity)
                } else {
                    BaseProcessEntry2(identity)
                }
            }
        }
    }

    /**
     * Always returns null.
     */
    override fun createMercifulEntry(identity: ProcessNameProvider): IProcessEntry? {
        return null
    }

}
