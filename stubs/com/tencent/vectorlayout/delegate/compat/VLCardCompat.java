// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout.delegate.compat, no registry serves it) that the
// tree does not hold: the card behind a VLCard, which the TDF-backed TDFCardInternal implements. Here it is itself the
// VLCard (the SDK's VLCard is a facade over it; the tree's VLCard is an interface), so its compat card is itself.
// Interface only, members as TDFCardInternal overrides them.
package com.tencent.vectorlayout.delegate.compat;

import com.tencent.tdf.card.ILifecycleListener;
import com.tencent.vectorlayout.VLBundle;
import com.tencent.vectorlayout.VLCard;
import com.tencent.vectorlayout.VLCardConfigurations;
import com.tencent.vectorlayout.core.page.IVLCardBusinessDelegate;
import com.tencent.vectorlayout.core.root.IVLSurface;
import com.tencent.vectorlayout.core.url.VLCardUrl;

import org.json.JSONObject;

public interface VLCardCompat extends VLCard {
    @Override
    default VLCardCompat getVLCardCompat() {
        return this;
    }

    VLCardUrl getCardUrl();

    VLCard.Data getData();

    void updateData(VLCard.Data data);

    void updateData(String keyPath, Object value);

    void attachSurface(IVLSurface surface);

    void detachSurface(IVLSurface surface);

    void build();

    JSONObject dumpBoundsRectTree();

    String getCardId();

    void setCardId(String cardId);

    String getCardType();

    void setCardType(String cardType);

    VLBundle getVLBundle();

    boolean isDestroyed();

    void setBusinessDelegate(IVLCardBusinessDelegate delegate);

    void setLifecycleListener(ILifecycleListener lifecycleListener);

    void triggerRender(boolean allowAsync, boolean forceUpdate);

    void updateCardConfigurations(VLCardConfigurations configurations);
}
