// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): the image view of script pages.
package com.tencent.mtt.hippy.views.image;

import android.content.Context;

import com.tencent.mtt.supportui.views.asyncimage.AsyncImageView;

public class HippyImageView extends AsyncImageView {
    public HippyImageView(Context context) {
        super(context);
    }
}
