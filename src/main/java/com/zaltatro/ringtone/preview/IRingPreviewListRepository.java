/*
 * Empty repository marker with a nested Callback interface that is also empty.
 */
package com.zaltatro.ringtone.preview;

public interface IRingPreviewListRepository {
    interface Callback {
    }
}
