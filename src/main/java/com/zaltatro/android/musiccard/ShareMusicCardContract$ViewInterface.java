/*
 * Declares what the share presenter can ask of its screen: the host activity, an initiator, list
 * setup from card templates, picture saving, QR code results and visibility.
 */
package com.zaltatro.android.musiccard;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.musiccard.CardLayout;

import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.common.player.manager.Initiator;

import java.util.List;

public interface ShareMusicCardContract$ViewInterface {
    DelegateActivity getActivity();
    Initiator createInitiator();
    void initShareMusicCardList(List<CardLayout> data);
    void savePic(String path);
    ImageView getXhsShareView();
    boolean getUserVisibleHint();
    void setQRCoderBitmap(Bitmap bitmap);
    void qrcoderCallback(boolean isSuccess,String url,String tag);

    /**
     * The QR short path is stored and read back through this setter and getter pair.
     */
    void setQRShortPath(String path);
    String getQRShortPath();
}
