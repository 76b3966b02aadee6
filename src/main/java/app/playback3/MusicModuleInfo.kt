package app.playback3

import com.zaltatro.android.common.entity.KGMusic

/**
 * Of the three fields, only newStytle can be reassigned.
 */
class MusicModuleInfo(private val kgMusic: KGMusic?, private val moduleId: Int, private var newStytle: Boolean) {

    // MusicModuleInfo: simple data holder for music module information.
}
