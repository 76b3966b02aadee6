/*
 * Model of an album author whose rank and name are set at construction, with an avatar and a
 * nested Score holding a value that has no reader here.
 */
package com.zaltatro.android.mymusic.model;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AlbumAuthor {
    public AlbumAuthor (int rank , String name) {
        this.rank = rank;
        this.name = name;
    }
    public String avatar;
    public Score score;
    public String name;
    public int rank; //作者排行

    public static class Score {
        private int value;

        public void setValue(@IntRange(from = 0) int value) {
            // When the proxy reports the call supported, value keeps its previous state.
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(value, this, 272631640038428L).isSupported) {
                return;
            }
            this.value = value;
        }
    }
}
