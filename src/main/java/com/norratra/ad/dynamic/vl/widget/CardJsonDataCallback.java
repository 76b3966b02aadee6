/*
 * Card-data callback that merges a fixed JSON object into the data the card hands it, logging each
 * attempt and reporting failures instead of throwing them.
 */
package com.norratra.ad.dynamic.vl.widget;

import com.tencent.vectorlayout.VLCard;
import com.norratra.ad.hybridcache.ErrorReporter;
import com.norratra.ad.log3.CoreLog;
import com.norratra.ad.report.JsonUtils2Kt;

import org.json.JSONObject;

public final class CardJsonDataCallback implements VLCard.VLOnManageCardDataCallback {

    public final TMEVLCardView cardView;
    public final JSONObject cardData;

    public CardJsonDataCallback(TMEVLCardView cardView, JSONObject cardData) {
        this.cardView = cardView;
        this.cardData = cardData;
    }

    /**
     * Deep-merges a copy of the kept JSON into the card's data (TMEVLCardView.cloneCardData, as
     * its updateCardData does).
     */
    @Override
    public void onManageCardData(JSONObject nativeData) {
        // The identity hash in the tag tells log lines from different card views apart.
        String tag = "TMEVLCardView:" + System.identityHashCode(this.cardView);
        try {
            CoreLog.debug(tag, "updateCardData, start clone, ThreadId = " + Thread.currentThread().getId());
            // Parsing the kept object's text builds a new JSONObject, so the merge never alters
            // cardData and can repeat with the same source.
            JsonUtils2Kt.deepMerge(nativeData, new JSONObject(this.cardData.toString()));
        } catch (Throwable e) {
            // Any Throwable is reported and swallowed, so the caller never sees it.
            ErrorReporter.report(e, new StringBuilder("updateCardData error :"), tag);
        }
    }
}
