/*
 * Collects per-key replacement content for an SVGA animation. It holds bitmaps and texts in two
 * maps keyed by a local key, plus an optional IMultiResourceIndexProcessor. The add methods fill
 * the maps, and the getters return the maps themselves, so callers see and can change the live
 * contents. Each method first offers the call to SwordProxy. When SwordSwitches.switches6 is set
 * and the proxy reports isSupported, the proxy's result is used and the body is skipped.
 */
package com.zaltatro.fanxing.allinone.base.animationrender.service.fasvga.bean;

import android.graphics.Bitmap;

import com.zaltatro.fanxing.allinone.base.animationrender.core.config.roll.IMultiResourceIndexProcessor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicData {

    /**
     * Created lazily on the first addDynamicImageData, so getDynamicImageDatas returns null until
     * an image has been added.
     */
    private Map<String, Bitmap> imageDataMap;
    /**
     * Same lazy rule as imageDataMap: it stays null until addDynamicTextData first runs.
     */
    private Map<String, String> textDataMap;
    private IMultiResourceIndexProcessor multiCarramIndex;

    public SVGADynamicData() {
    }

    public void addDynamicImageData(String localKey, Bitmap bitmap) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(localKey, bitmap, this, 599689104927281L).isSupported) {
            return;
        }
        // HashMap.put replaces any bitmap already stored under the same key, and a null key or
        // bitmap is accepted.
        if (imageDataMap == null) {
            imageDataMap = new HashMap<>();
        }
        imageDataMap.put(localKey, bitmap);
    }

    public void addDynamicTextData(String localKey, String text) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(localKey, text, this, 599680514992183L).isSupported) {
            return;
        }
        if (textDataMap == null) {
            textDataMap = new HashMap<>();
        }
        textDataMap.put(localKey, text);
    }

    /**
     * Returns the stored map itself, not a copy, or null when nothing was added.
     */
    public Map<String, Bitmap> getDynamicImageDatas() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy0Arg(this, 599693399894578L);
            if (swordProxy.isSupported) {
                return (Map) swordProxy.result;
            }
        }
        return imageDataMap;
    }

    public Map<String, String> getDynamicTextDatas() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy0Arg(this, 599684809959984L);
            if (swordProxy.isSupported) {
                return (Map) swordProxy.result;
            }
        }
        return textDataMap;
    }

    public IMultiResourceIndexProcessor getMultiCarramIndex() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy0Arg(this, 599697694861875L);
            if (swordProxy.isSupported) {
                return (IMultiResourceIndexProcessor) swordProxy.result;
            }
        }
        return multiCarramIndex;
    }

    public void setMultiCarramIndex(IMultiResourceIndexProcessor multiCarramIndex) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy1Arg(multiCarramIndex, this, 599701989829172L).isSupported) {
            return;
        }
        this.multiCarramIndex = multiCarramIndex;
    }
}
