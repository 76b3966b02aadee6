// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// an opened card bundle (its event bus, a card by id; getCard writes its error code into error[0]).
package com.tencent.vectorlayout;

public interface VLBundle {
    boolean setEventBus(VLEventBus eventBus);

    VLCard getCard(String cardUrl, int[] error);
}
