// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// an opened card bundle (its event bus, a card by id; getCard writes its error code into error[0]).
package com.tencent.vectorlayout;

public interface VLBundle {
    boolean setEventBus(VLEventBus eventBus);

    VLCard getCard(String cardUrl, int[] error);

    /** Told the card a bundle made for a url, with the error code (0 on success). */
    interface IGetCardCallback {
        void onGetCard(VLBundle bundle, String cardUrl, VLCard card, int errorCode);
    }
}
