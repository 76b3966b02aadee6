/*
 * Host callbacks for a segment delegate: supply the lyric callback and arguments, and handle
 * reset, hide and earback-hide events.
 */
package com.zaltatro.segue.listener;

import android.os.Bundle;

import app.ktv.segue.SegueLyricDelegate2;

/**
 * 录音，留声机代理回调
 */
public interface SegueDelegateListener {

    SegueLyricDelegate2 getSegueCallback();

    Bundle getSegueArguments();

    void onSegueReset();


    void onSegueHidden();

    /**
     * 隐藏耳返按钮
     */
    void hideEarbackView();
}
