/*
 * Holds a type code and an open flag, both private; nothing in the class exposes them.
 */
package com.zaltatro.android.musicalnote.entity

class MusicalNoteState(private val type: Int, private val isOpen: Boolean) {
    companion object {

    }
}
