// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// one card of a bundle (its data, build, validity, destroy).
package com.tencent.vectorlayout;

import org.json.JSONObject;

public interface VLCard {
    interface VLOnManageCardDataCallback {
        void onManageCardData(JSONObject cardData);
    }

    /** A card's data as a whole (the JSON object the card is updated with). */
    class Data {
        public JSONObject mData;

        public Data(JSONObject data) {
            this.mData = data;
        }
    }

    /** The compat card behind this card, when it is backed by one (else null). */
    default Object getVLCardCompat() {
        return null;
    }

    void manageCardData(VLOnManageCardDataCallback callback);

    void build(boolean async);

    boolean isValidCard();

    void destroy();
}
