/*
 * Callback interface with a single no-argument onComplete notification.
 */
package com.zaltatro.svplayer.media.player.listener;

public interface OnCompleteListener {
    void onComplete();
}
