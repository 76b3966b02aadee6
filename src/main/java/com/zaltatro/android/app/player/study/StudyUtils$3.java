/*
 * Captures Set<StudyUtils$StudyLevel> for Gson, the same type that StudyUtils$1 captures.
 */
package com.zaltatro.android.app.player.study;

import com.google.gson.reflect.TypeToken;

import java.util.Set;

class StudyUtils$3 extends TypeToken<Set<StudyUtils$StudyLevel>> {
    StudyUtils$3() {
    }
}
