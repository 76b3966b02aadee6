package com.zaltatro.android.voicehelper.action;

/**
 * An action that carries a piece of data for its reply (the song it is about).
 */
public interface IWithData<T> {
    T getData();
}
