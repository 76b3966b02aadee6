package com.zaltatro.android.syvavo;

import android.graphics.Bitmap;

import com.zaltatro.common.player.manager.Initiator;

/**
 * Contract of the share-lyric poster screen. The presenter side stands as SyvaVoContract$Presenter;
 * this holds the view side the presenter calls back: the hosting activity, saving a poster, the QR
 * code bitmap and the result of making it, and the initiator of the share.
 */
public class SyvaVoContract {

    public interface ViewInterface {
        SyvaVoActivity getLyricActivity();

        void savePic(String fileName);

        void setQRCoderBitmap(Bitmap bitmap);

        void qrcoderCallback(boolean success, String msg, String originalUrl);

        Initiator createInitiator();
    }
}
