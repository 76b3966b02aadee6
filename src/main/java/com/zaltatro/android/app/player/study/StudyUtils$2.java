/*
 * Gson TypeToken subclass capturing List<StudyUtils$StudyLevel> so the element type survives
 * erasure.
 */
package com.zaltatro.android.app.player.study;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StudyUtils$2 extends TypeToken<List<StudyUtils$StudyLevel>> {
    StudyUtils$2() {
    }
}
