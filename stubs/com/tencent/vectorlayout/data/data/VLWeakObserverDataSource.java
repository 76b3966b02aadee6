// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the bundle-wide data source shared by a bundle's cards (the cards observe it through the shared reactivity, whose
// effects hold no strong reference to them beyond their own lifetime): a VLDataSource over its own card data.
package com.tencent.vectorlayout.data.data;

import com.tencent.vectorlayout.data.input.IVLCardDataInfo;
import com.tencent.vectorlayout.data.reactivity.VLReactivity;

public class VLWeakObserverDataSource extends VLDataSource {
    public VLWeakObserverDataSource(VLReactivity reactivity, IVLCardDataInfo data) {
        super(reactivity, data);
    }
}
