/*
 * Wraps the native library's pre-cache, segment merge, one-key-fix and voice-extraction work
 * behind Java methods that each call native code only when the constructor's native_setup
 * succeeded; otherwise every call returns without doing anything. Native code reports back through
 * two private callbacks, postPreCacheEventFromNative and postMergeEventFromNative, which forward
 * to the listener fields along with this instance. Events that arrive while a listener field is
 * null are dropped, so register listeners before starting work.
 */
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

    /** Progress and completion of the merge, trim, one-key-fix and voice-extraction work (event type, one value). */
    public interface OnMergeEventListener {
        void OnMergeEvent(MediaUtils mediaUtils, int eventType, int arg);
    }

    /**
     * Only one merge listener is held per instance, kept apart from the pre-cache listener;
     * setting a new one replaces the old.
     */
    private OnMergeEventListener onMergeEventListener;

    /**
     * Fixed at construction. It is false when the library does not load or native_setup throws,
     * and every wrapper below then becomes a no-op.
     */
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

    private native void native_mergeSegmentFile(String recordMvPath, java.util.ArrayList<FileSegment> segments, String outputPath, java.util.List<RecordController.Interval> intervals);

    private native void native_stopMergeSegmentFile();

    private native void native_startOneKeyFix(String accpath, String fixpath, String originvoice, String targetpath, String commentStr, String emptymvPath, String userphoto, String userfeature, int type);

    private native void native_startOneKeyFixNew(String accpath, String fixpath, String originvoice, String targetpath, String commentStr, String emptymvPath, String userphoto, String userfeature, int type);

    private native void native_startMergeOnekeyFix(OnekeyMergeInfo info);

    private native void native_stopMergeOnekeyFix();

    private native void native_extractVoiceFile(String srcFile, String dstFile);

    /** source is handed back with every event. */
    public void setOnPreCacheEventListener(Object source, OnPreCacheEventListener listener) {
        // The source is stored as given and passed back unchanged with every pre-cache event. A
        // null listener makes later events be dropped.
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
        // The field is read once into a local, so a listener cleared on another thread between the
        // null check and the call cannot cause a NullPointerException.
        OnPreCacheEventListener listener = onPreCacheEventListener;
        if (listener != null) {
            listener.OnPreCacheEvent(this, eventSource, cacheId, event, errorCode, pos);
        }
    }

    public void setOnMergeEventListener(OnMergeEventListener listener) {
        this.onMergeEventListener = listener;
    }

    /**
     * There is no return value; progress and results come only through the merge listener. When
     * native code is not ready, no event follows.
     */
    public void mergeSegmentFile(String recordMvPath, java.util.ArrayList<FileSegment> segments, String outputPath, java.util.List<RecordController.Interval> intervals) {
        if (nativeReady) {
            native_mergeSegmentFile(recordMvPath, segments, outputPath, intervals);
        }
    }

    public void stopMergeSegmentFile() {
        if (nativeReady) {
            native_stopMergeSegmentFile();
        }
    }

    /**
     * Takes the same arguments as startOneKeyFixNew and differs only in which native entry it
     * calls.
     */
    public void startOneKeyFix(String accpath, String fixpath, String originvoice, String targetpath, String commentStr, String emptymvPath, String userphoto, String userfeature, int type) {
        if (nativeReady) {
            native_startOneKeyFix(accpath, fixpath, originvoice, targetpath, commentStr, emptymvPath, userphoto, userfeature, type);
        }
    }

    public void startOneKeyFixNew(String accpath, String fixpath, String originvoice, String targetpath, String commentStr, String emptymvPath, String userphoto, String userfeature, int type) {
        if (nativeReady) {
            native_startOneKeyFixNew(accpath, fixpath, originvoice, targetpath, commentStr, emptymvPath, userphoto, userfeature, type);
        }
    }

    /**
     * The info fields are read by native code, so fill them in before calling;
     * MediaMerge.startMergeOnekeyFix is the code that fills them.
     */
    public void startMergeOnekeyFix(OnekeyMergeInfo info) {
        if (nativeReady) {
            native_startMergeOnekeyFix(info);
        }
    }

    public void stopMergeOnekeyFix() {
        if (nativeReady) {
            native_stopMergeOnekeyFix();
        }
    }

    /**
     * Like the merge work, this reports only through the merge listener, if it reports at all.
     */
    public void extractVoiceFile(String srcFile, String dstFile) {
        if (nativeReady) {
            native_extractVoiceFile(srcFile, dstFile);
        }
    }

    /** Called by the native library with each merge event. */
    private void postMergeEventFromNative(int eventType, int arg) {
        // Copied to a local for the same reason as in the pre-cache callback.
        OnMergeEventListener listener = onMergeEventListener;
        if (listener != null) {
            listener.OnMergeEvent(this, eventType, arg);
        }
    }
}
