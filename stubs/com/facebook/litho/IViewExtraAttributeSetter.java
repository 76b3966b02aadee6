// Stand-in for a hook of the forked Litho build the TDF renderer was written for (absent from the served Litho 0.41.1,
// checked with javap): sets extra attributes on the host view a component is mounted in. The served Litho never calls
// it (see the extraAttributeSetter stand-in in com.tencent.tdf.core.node.render.litho.TDFLithoForkHooks).
package com.facebook.litho;

import android.view.View;

public interface IViewExtraAttributeSetter {
    void setExtraAttribute(View view);
}
