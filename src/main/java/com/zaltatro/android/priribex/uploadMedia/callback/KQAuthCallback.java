/*
 * Empty callback interface; it declares no methods to implement.
 */
package com.zaltatro.android.priribex.uploadMedia.callback;

public interface KQAuthCallback {
}
