/*
 * Gson TypeToken subclass capturing Set<StudyUtils$StudyLevel> so the element type survives
 * erasure.
 */
package com.zaltatro.android.app.player.study;

import com.google.gson.reflect.TypeToken;

import java.util.Set;

class StudyUtils$1 extends TypeToken<Set<StudyUtils$StudyLevel>> {
    StudyUtils$1() {
    }
}
