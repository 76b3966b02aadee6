package com.zaltatro.svplayer.api;

/** A view that shows a short-video player's picture and tells about its drawing surface. */
public interface IPlayerView {

    /** Told when the view's drawing surface becomes available, is redrawn, or goes away. */
    interface ISurfaceUpdateListener {
        void onSurfaceAvailable();

        void onSurfaceUpdate();

        /** The surface went away; listeners that keep no surface state need not act. */
        default void onSurfaceDestory() {
        }
    }

    void setSurfaceUpdateListener(ISurfaceUpdateListener listener);
}
