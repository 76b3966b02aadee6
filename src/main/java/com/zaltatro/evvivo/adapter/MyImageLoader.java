package com.zaltatro.evvivo.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mtt.hippy.adapter.image.HippyDrawable;
import com.tencent.mtt.hippy.adapter.image.HippyImageLoader;

/**
 * The app's image loader for evvivo engines: each non-empty source (url, file path, assets:// or
 * inline data) becomes a drawable of that source for the engine to decode; an empty one gives none.
 */
public class MyImageLoader extends HippyImageLoader {
    private final Context context;

    public MyImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public HippyDrawable getImage(String source, Object param) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        HippyDrawable drawable = new HippyDrawable();
        drawable.setData(source);
        return drawable;
    }
}
