package com.zaltatro.dto.sing.opus;

/**
 * The answer to adding or removing a bookmark: -1 failed, 1 added, 2 limit reached, 3 already
 * bookmarked.
 */
public class AddOrDelBookmarkResult {
    private int result;

    public int getResult() {
        return result;
    }
}
