/*
 * Keeps the recorded delete entries, each tagged by key, md5 and cursor id, and marks every
 * pending entry of a key as deleted while counting how many were newer than a given cursor.
 */
package com.zaltatro.crash.prot;

import androidx.annotation.IntRange;

import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class DeleteConfig implements INoProguard {
    public List<Bean> mbeans = new ArrayList<>();

    public Bean getTarget(String key, String key2) {

        for (int i = 0; i < mbeans.size(); i++) {
            if (mbeans.get(i).key.equals(key) && mbeans.get(i).md5.equals(key2)) {
                return mbeans.get(i);
            }
        }

        return null;
    }

    /**
     * Marks every pending entry for the key as deleted and counts those whose cursorId is above
     * nowCursorId. For example, pending ids 5 and 2 with nowCursorId 3 give a count of 1, and both
     * entries become deleted.
     */
    public int markDelete(String key, @IntRange(to = Integer.MAX_VALUE) int nowCursorId) {
        int count = 0;
        for (int i = 0; i < mbeans.size(); i++) {
            if (mbeans.get(i).key.equals(key) && !mbeans.get(i).deleted) {
                if (mbeans.get(i).cursorId > nowCursorId) {
                    count++;
                } else {
                    DebugLog.logDebugPair("zgf_catch", "nowCursorId: " + nowCursorId
                            + "\t" + "target" + mbeans.get(i).cursorId);
                }
                mbeans.get(i).deleted = true;
            }
        }

        return count;
    }

    public static class Bean implements INoProguard {
        public String md5 = "";
        public String key = "";
        /**
         * Starts as true, so a plain new Bean counts as already deleted until recordDeletedKey
         * sets this to false.
         */
        public boolean deleted = true;
        public int cursorId = 0;

        public boolean needDelete() {
            return !deleted;
        }
    }
}
