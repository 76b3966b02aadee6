/*
 * Resolves the file path of a named custom font for the Hippy font adapter. A font is served
 * locally only when its name is in the downloader's font cache and the file at its path exists;
 * otherwise the lookup falls back to the default adapter.
 */
package com.zaltatro.android.evvivo.container;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.tencent.mtt.hippy.adapter.font.DefaultFontScaleAdapter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 字体包
 */
public class KGEvvivoCustomFontAdapter extends DefaultFontScaleAdapter {

    /**
     * A cache hit whose file is missing also falls through to the superclass; for example, a
     * cached name whose file was deleted returns whatever the default adapter gives. fontWeight
     * plays no part in the local lookup and only reaches the superclass.
     */
    @Nullable
    @Override
    public String getCustomFontFilePath(String name, int fontWeight) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(name, fontWeight, this, 104277510997014L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        DebugLog.logDebugPair("jamy-font", " getCustomFontFilePath name: " + name);
        if (!TextUtils.isEmpty(name) && EvvivoCustomFontDownloader.getInstance().getFontCache().containsKey(name)) {
            String fontPath = EvvivoCustomFontDownloader.getFontPath(name);
            if (FileUtil.isFileExist(fontPath)) {
                DebugLog.logDebugPair("jamy-font", " getCustomFontFilePath name: " + name + " exist! ");
                return fontPath;
            }
        }
        return super.getCustomFontFilePath(name, fontWeight);
    }
}
