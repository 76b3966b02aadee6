/*
 * Callback notified when a free-entrance element has been exposed.
 */
package com.zaltatro.android.ads;

public interface ITingMainFreeEntranceDelegate {

    void onEntranceExposed();
}
