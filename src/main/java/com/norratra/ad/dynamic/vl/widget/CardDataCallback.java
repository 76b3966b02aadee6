package com.norratra.ad.dynamic.vl.widget;

import com.tencent.vectorlayout.VLCard;

/**
 * Card data callback bound to the card view it was created for.
 */
public final class CardDataCallback implements VLCard.VLOnManageCardDataCallback {

    public final TMEVLCardView cardView;

    public CardDataCallback(TMEVLCardView cardView) {
        this.cardView = cardView;
    }
}
