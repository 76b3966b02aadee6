// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// one card of a bundle (its data, build, validity, destroy).
package com.tencent.vectorlayout;

import org.json.JSONObject;

public interface VLCard {
    interface VLOnManageCardDataCallback {
        void onManageCardData(JSONObject cardData);
    }

    void manageCardData(VLOnManageCardDataCallback callback);

    void build(boolean async);

    boolean isValidCard();

    void destroy();
}
