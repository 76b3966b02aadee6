/*
 * Maps a source code onto the HashSource range: 1, 2 and 3 are kept, and every other value becomes
 * 0.
 */
package com.zaltatro.common.filemanager.downloadengine;

public class HashSourceMapper {

    @HashSource
    public static int normalizeSource(int source) {
        if (source == 1) {
            return 1;
        } else if (source == 2) {
            return 2;
        } else if (source == 3) {
            return 3;
        } else {
            return 0;
        }
    }
}
