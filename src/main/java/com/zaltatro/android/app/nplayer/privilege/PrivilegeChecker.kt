/*
 * Decides which player actions are visible. Scene entries are checked one at a time, and
 * visibility objects are built either from a work type and flags or copied from server privileges.
 * Every function is stateless, so call order does not matter.
 */
package com.zaltatro.android.app.nplayer.privilege

import app.evlelio.capsule.RemixSongManager
import com.zaltatro.android.app.nplayer.protocol.NPlayerSceneEntriesProtocol.Entry

internal object PrivilegeChecker {
    /**
     * Only these three creation modes count as soundtracks.
     */
    private fun isSoundtrackWorkType(workType: Int?): Boolean {
        return workType == RemixSongManager.CreationMode.PROMPT_MODE_SOUNDTRACK.value ||
            workType == RemixSongManager.CreationMode.QUEST_MODE_SOUNDTRACK.value ||
            workType == RemixSongManager.CreationMode.PIC2SONG_SOUNDTRACK.value
    }

    /**
     * A null entry is never available.
     */
    fun isEntryAvailable(entry: Entry?): Boolean {
        if (entry == null) return false
        val url = entry.jumpUrl
        // For these two actions only jumpUrl matters and show is ignored. For example, " Null "
        // trims to "Null", matches "null" ignoring case, and makes the entry unavailable. Every
        // other action uses show alone.
        return if (entry.action == "cylevel_make_same" || entry.action == "cylevel_sing_same") {
            !url.isNullOrBlank() && !url.trim().equals("null", ignoreCase = true)
        } else {
            entry.show
        }
    }

    fun buildPrivileges(
        workType: Int?,
        allowEditAndChangeVoice: Boolean,
        supportMv: Boolean
    ): AIGCActionVisibility {
        // Soundtracks lose lyric adapt and change voice even when allowEditAndChangeVoice is true,
        // while MV follows supportMv alone. For example, PIC2SONG_SOUNDTRACK with (true, true)
        // gives (false, false, true).
        val isSoundtrack = isSoundtrackWorkType(workType)
        val supportEdit = !isSoundtrack && allowEditAndChangeVoice
        val supportChangeVoice = !isSoundtrack && allowEditAndChangeVoice
        return AIGCActionVisibility(
            showLyricAdapt = supportEdit,
            showChangeVoice = supportChangeVoice,
            showMv = supportMv
        )
    }

    fun buildSameFlags(
        makeSameUrl: String?,
        singSameUrl: String?
    ): AIGCGuestActionVisibility {
        // Null, empty or whitespace-only URLs turn a flag off. Unlike isEntryAvailable, the
        // literal text "null" counts as present here.
        return AIGCGuestActionVisibility(
            supportMake = !makeSameUrl.isNullOrBlank(),
            supportSing = !singSameUrl.isNullOrBlank()
        )
    }

    /**
     * This is a one-to-one copy of the server privileges into display flags.
     */
    fun fromAccessPrivileges(privileges: AIGCActionPrivileges): AIGCActionVisibility {
        return AIGCActionVisibility(
            showLyricAdapt = privileges.canLyricAdapt,
            showChangeVoice = privileges.canChangeVoice,
            showMv = privileges.canCreateMv
        )
    }
}
