/*
 * Receives player messages through PlayerMsgCallback and re-posts them to a Handler, so the
 * registered listener is called on that handler's looper thread rather than on the caller's
 * thread. onPlayerMsgCallback packs what, arg0, arg1 and data into a Message.
 * EventHandler.handleMessage then routes it by what to one of four listener methods. The listener
 * field is written by setFxPlayerListener and read on the handler thread, and messages handled
 * while no listener is set are dropped.
 */
package com.zaltatro.common.player.fxplayer.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.common.player.fxplayer.PlayerMsgCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FxPlayer implements PlayerMsgCallback {

    private EventHandler mEventHandler;
    private OnFxPlayerListener mOnListener;

    public FxPlayer() {
        // Prefer the main looper, fall back to the shared player thread
        Looper looper = Looper.getMainLooper();
        if (looper == null) {
            looper = FxPlayerLooper.getInstance().getLooper();
        }

        // If no looper is found, mEventHandler stays null and onPlayerMsgCallback discards every
        // message.
        if (looper != null) {
            mEventHandler = new EventHandler(this, looper);
        }
    }

    /**
     * True selects the main looper; false selects the shared background looper from
     * FxPlayerLooper.
     */
    public FxPlayer(boolean isUseMainThreadLooper) {
        Looper looper;
        if (isUseMainThreadLooper) {
            looper = Looper.getMainLooper();
        } else {
            looper = FxPlayerLooper.getInstance().getLooper();
        }
        if (looper != null) {
            mEventHandler = new EventHandler(this, looper);
        }
    }

    @Override
    public void onPlayerMsgCallback(int what, int arg0, int arg1, byte[] data) {
        // When the switch is set and the proxy reports the call as supported, the method returns
        // without posting anything.
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy4Arg(what, arg0, arg1, data, this, 582633789540406L).isSupported) {
            return;
        }

        if (mEventHandler != null) {
            // The byte array rides in msg.obj and is cast back to byte[] only for what 4; for the
            // other codes it is ignored.
            Message msg = mEventHandler.obtainMessage(what, arg0, arg1, data);
            mEventHandler.sendMessage(msg);
        }
    }

    public void setFxPlayerListener(OnFxPlayerListener listener) {
        // Same early return as onPlayerMsgCallback, which leaves the current listener unchanged.
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy1Arg(listener, this, 582629494573109L).isSupported) {
            return;
        }

        mOnListener = listener;
    }

    private class EventHandler extends Handler {
        private FxPlayer mPlayer;

        public EventHandler(FxPlayer player, Looper looper) {
            super(looper);
            mPlayer = player;
        }

        @Override
        public void handleMessage(Message msg) {
            // This is checked per message, so messages posted before a listener is set are lost
            // rather than held back.
            if (mOnListener == null) {
                return;
            }

            // 1 = event, 2 = error, 3 = info, 4 = data
            switch (msg.what) {
                case 1:
                    mOnListener.onEvent(mPlayer, msg.arg1, msg.arg2);
                    break;

                case 2:
                    mOnListener.onError(mPlayer, msg.arg1, msg.arg2);
                    break;

                case 3:
                    mOnListener.onInfo(mPlayer, msg.arg1, msg.arg2);
                    break;

                case 4:
                    mOnListener.onData(mPlayer, msg.arg1, msg.arg2, (byte[]) msg.obj);
                    break;

                // Any code other than 1 to 4 is silently ignored.
                default:
                    break;
            }
        }
    }

    public static interface OnFxPlayerListener {
        public void onEvent(FxPlayer player, int event, int extra);
        public void onError(FxPlayer player, int error, int extra);
        public void onInfo(FxPlayer player, int info, int extra);
        public void onData(FxPlayer player, int cmd, int extra, byte[] data);
    }
}
