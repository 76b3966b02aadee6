package com.norratra.ad.dynamic.vl.widget;

import com.tencent.vectorlayout.VLCard;
import com.norratra.ad.report.JsonUtils2Kt;

import org.json.JSONObject;

/**
 * Card data callback bound to the card view it was created for.
 */
public final class CardDataCallback implements VLCard.VLOnManageCardDataCallback {

    public final TMEVLCardView cardView;

    public CardDataCallback(TMEVLCardView cardView) {
        this.cardView = cardView;
    }

    /**
     * Merges the card view's ad data into the card's data (TMEVLCardView.mergeAdData, as its
     * manageCardData call does).
     */
    @Override
    public void onManageCardData(JSONObject cardData) {
        JsonUtils2Kt.mergeJson(cardData, this.cardView.getAdData());
    }
}
