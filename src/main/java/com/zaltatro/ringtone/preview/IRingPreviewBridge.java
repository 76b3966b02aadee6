/*
 * Empty marker interface that declares no methods or constants.
 */
package com.zaltatro.ringtone.preview;

public interface IRingPreviewBridge {
}
