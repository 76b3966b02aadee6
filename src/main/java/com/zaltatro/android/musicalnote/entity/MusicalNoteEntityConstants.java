/*
 * Declares an empty final class with no members and no values.
 */
package com.zaltatro.android.musicalnote.entity;

public final class MusicalNoteEntityConstants {}
