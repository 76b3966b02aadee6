/*
 * Represents a path as a read-only list of segments that are joined with "/" into a string, built
 * once and then cached. convertRelative goes up a number of levels and appends another path's
 * segments, which gives relative resolution.
 */
package com.tencent.vectorlayout.core.url;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class VLFilePath {
    private final List<String> mArrayPath;
    private String mString;

    static {
        SdkLoadIndicator_111.trigger();
    }

    public VLFilePath(List<String> paths) {
        // A read-only view over the caller's list, not a copy.
        mArrayPath = Collections.unmodifiableList(paths);
    }

    public VLFilePath convertRelative(int upLevel, VLFilePath relativeFilePath) {
        // Example: ["a","b","c"] going up 1 with ["d"] gives ["a","b","d"], or "a/b/d". Going up
        // more levels than there are segments keeps none.
        int i = Math.max(mArrayPath.size() - upLevel, 0);
        // The prefix is copied into a new ArrayList because mArrayPath cannot be modified.
        List<String> array = new ArrayList<>(mArrayPath.subList(0, i));
        array.addAll(relativeFilePath.mArrayPath);
        return new VLFilePath(array);
    }

    @Override
    public String toString() {
        // Built on the first call and cached after that; an empty path gives "".
        if (mString == null) {
            StringBuilder sb = new StringBuilder(260);
            int size = mArrayPath.size();
            for (int i = 0; i < size; i++) {
                sb.append(mArrayPath.get(i));
                if (i < (size - 1)) {
                    sb.append("/");
                }
            }
            mString = sb.toString();
        }
        return mString;
    }
}
