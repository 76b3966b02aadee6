/*
 * Declares an empty interface with no methods or constants.
 */
package com.zaltatro.common.module.ringtone.torberio.activity;

public interface IVideoPreviewActivity {
}
