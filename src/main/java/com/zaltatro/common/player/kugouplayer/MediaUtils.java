package com.zaltatro.common.player.kugouplayer;

/**
 * Pre-caching of a stream through the native kugouplayer library (loaded by LibraryManager): it
 * reads the stream from a start to an end position so the data lands in the cache, and reports
 * progress through OnPreCacheEvent (cache id, event: 1 and 2 = done, error code, position), with
 * the source object given at registration. Without the library nothing is pre-cached and no event
 * comes.
 */
public class MediaUtils {

    public interface OnPreCacheEventListener {
        void OnPreCacheEvent(MediaUtils sender, Object source, int cacheId, int event, int errorCode, long pos);
    }

    private final boolean nativeReady;
    private Object eventSource;
    private OnPreCacheEventListener onPreCacheEventListener;

    public MediaUtils() {
        boolean ready = false;
        if (LibraryManager.loadLibrary()) {
            try {
                native_setup();
                ready = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        nativeReady = ready;
    }

    private native void native_setup();

    private native void native_startPreCacheStreamDataSource(long stream, long startMs, long endMs, int flag, long extra);

    private native void native_stopPreCacheDataSource();

    private native void native_setCacheDownMode(int mode);

    /** source is handed back with every event. */
    public void setOnPreCacheEventListener(Object source, OnPreCacheEventListener listener) {
        this.eventSource = source;
        this.onPreCacheEventListener = listener;
    }

    public void startPreCacheStreamDataSource(long stream, long startMs, long endMs, int flag, long extra) {
        if (nativeReady) {
            native_startPreCacheStreamDataSource(stream, startMs, endMs, flag, extra);
        }
    }

    public void stopPreCacheDataSource() {
        if (nativeReady) {
            native_stopPreCacheDataSource();
        }
    }

    public void setCacheDownMode(int mode) {
        if (nativeReady) {
            native_setCacheDownMode(mode);
        }
    }

    /** Called by the native library. */
    private void postPreCacheEventFromNative(int cacheId, int event, int errorCode, long pos) {
        OnPreCacheEventListener listener = onPreCacheEventListener;
        if (listener != null) {
            listener.OnPreCacheEvent(this, eventSource, cacheId, event, errorCode, pos);
        }
    }
}
