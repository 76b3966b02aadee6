package com.zaltatro.common.player.kgplayer;

import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;

/**
 * A converter of audio files (KGCoreConverter over the core's MediaConvert). The base keeps the
 * listeners; setConvertListener takes one listener for all events.
 */
public abstract class KGMediaConvert {

    public interface OnConvertCompletionListener {
        void onCompletion(KGMediaConvert convert);
    }

    public interface OnConvertErrorListener {
        void onError(KGMediaConvert convert, int what, int extra);
    }

    public interface OnConvertPreparedListener {
        void onPrepared(KGMediaConvert convert);
    }

    public interface IKGMediaConvertListener extends OnConvertCompletionListener, OnConvertErrorListener,
            OnConvertPreparedListener {
    }

    protected OnConvertCompletionListener onConvertCompletionListener;
    protected OnConvertErrorListener onConvertErrorListener;
    protected OnConvertPreparedListener onConvertPreparedListener;

    public void setConvertListener(IKGMediaConvertListener listener) {
        onConvertCompletionListener = listener;
        onConvertErrorListener = listener;
        onConvertPreparedListener = listener;
    }

    public abstract boolean addEffect(AudioEffect audioEffect, int index);

    public abstract void start();

    /** Hands over the source and the target file of the conversion. */
    public abstract void startConvert(String source, String target);

    public abstract void stop();
}
