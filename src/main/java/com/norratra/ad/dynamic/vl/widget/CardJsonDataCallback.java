package com.norratra.ad.dynamic.vl.widget;

import com.tencent.vectorlayout.VLCard;

import org.json.JSONObject;

/**
 * Card data callback that keeps the card view together with the JSON data to apply to it. The JSON
 * object is held by reference.
 */
public final class CardJsonDataCallback implements VLCard.VLOnManageCardDataCallback {

    public final TMEVLCardView cardView;
    public final JSONObject cardData;

    public CardJsonDataCallback(TMEVLCardView cardView, JSONObject cardData) {
        this.cardView = cardView;
        this.cardData = cardData;
    }

}
