// Stand-in for the short-video media engine (native camera recorder/renderer, not rebuilt here): the recorder controller handed to the record listeners; its listener interfaces.
package com.zaltatro.shortvideo.media.record;

public class MVController {

    public interface OnStartRecordListener {
        void onPrepareRecord(MVController mvController);

        void onStartRecord(MVController mvController);
    }

    public interface OnStopRecordListener {
        void onStopRecord(MVController mvController);
    }

    public interface OnPreparedListener {
        void onPrepared(MVController mvController, int what, int extra);
    }

    public interface OnInfoListener {
        void onInfo(MVController mvController, int what, int extra, String msg);
    }
}
