/*
 * Runs each video frame through a fixed chain of GL filters wrapped around the keyed filters
 * inherited from FilterGroup. init builds the dedicated filters: the third filter only when alpha
 * is enabled, and the alpha video filter only for alpha video types 1 and 2. updateParam and
 * getParam route a filter type to one of these filters or fall back to the keyed map. processData
 * hands the same VideoFrame to each filter in turn, so each one reads the texture and size the
 * previous one left in it. init must run before processData, and destroy releases every filter and
 * leaves the keyed map null.
 */
package com.zaltatro.svplayer.media.effect;

import com.zaltatro.svplayer.GlUtils;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.common.VideoFrame;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class AlphaFilterGroup extends FilterGroup {
    private ThirdFilter thirdFilter;
    private OESTextureTransformFilter oesFilter = null;
    private SecondaryFilter secondaryFilter = null;
    private AlphaVideoFilter alphaVideoFilter = null;
    private final String className = AlphaFilterGroup.class.getSimpleName();
    /**
     * Set by init; processData runs the third filter only when this is true and the frame is not
     * alpha video.
     */
    private boolean alphaEnabled = false;
    @AlphaVideoType
    private int alphaVideoType = 0;

    @Override
    public void destroy() {
        // When the proxy switch is set and the proxy reports the call as supported, the body is
        // skipped; the same guard opens every method in these files.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588681103583286L).isSupported) {
            return;
        }
        GlUtils.checkGlError(this.className + " destroy begin");
        LinkedHashMap<Integer, BaseEffectFilter> linkedHashMap = this.filters;
        if (linkedHashMap != null) {
            for (Map.Entry<Integer, BaseEffectFilter> entry : linkedHashMap.entrySet()) {
                BaseEffectFilter filter = entry.getValue();
                // Only filters that report themselves initialised are destroyed; slots emptied by
                // removeFilter hold null and are skipped.
                if (filter != null && true == filter.getIsInit()) {
                    filter.destroy();
                }
            }
            this.filters.clear();
            // The map is dropped rather than left empty, so afterwards the inherited updateParam
            // and getParam log an error instead of finding filters.
            this.filters = null;
        }
        // The dedicated filters live outside the map, so each is destroyed and nulled on its own;
        // a later init sees null and builds them again.
        ThirdFilter thirdFilter = this.thirdFilter;
        if (thirdFilter != null) {
            thirdFilter.destroy();
            this.thirdFilter = null;
        }
        OESTextureTransformFilter oESTextureTransformFilter = this.oesFilter;
        if (oESTextureTransformFilter != null) {
            oESTextureTransformFilter.destroy();
            this.oesFilter = null;
        }
        SecondaryFilter secondaryFilter = this.secondaryFilter;
        if (secondaryFilter != null) {
            secondaryFilter.destroy();
            this.secondaryFilter = null;
        }
        AlphaVideoFilter alphaVideoFilter = this.alphaVideoFilter;
        if (alphaVideoFilter != null) {
            alphaVideoFilter.destroy();
            this.alphaVideoFilter = null;
        }
        GlUtils.checkGlError(this.className + " destroy end");
        PlayerLog.i(this.className, "destroy");
    }

    @Override
    public boolean updateParam(int type, FilterParam filterParam) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(type, filterParam, this, 588685398550583L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Types 3, 1 and 2 go to the third, OES and secondary filters, and type 5 goes to the
        // alpha video filter, each returning true. Any other type, or a type whose filter has not
        // been built, falls through to the keyed map lookup in FilterGroup.
        if (3 == type && this.thirdFilter != null) {
            this.thirdFilter.updateParam(filterParam);
            return true;
        } else if (1 == type && this.oesFilter != null) {
            this.oesFilter.updateParam(filterParam);
            return true;
        } else if (2 == type && this.secondaryFilter != null) {
            this.secondaryFilter.updateParam(filterParam);
            return true;
        } else if (5 != type || this.alphaVideoFilter == null) {
            return super.updateParam(type, filterParam);
        } else {
            this.alphaVideoFilter.updateParam(filterParam);
            return true;
        }
    }

    @Override
    public FilterParam getParam(int type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(type, this, 588689693518384L);
            if (proxyResult.isSupported) {
                return (FilterParam) proxyResult.result;
            }
        }
        // Only type 5 has its own route here; types 1, 2 and 3 are looked up in the keyed map
        // rather than in the dedicated fields.
        return (5 != type || this.alphaVideoFilter == null) ? super.getParam(type) : this.alphaVideoFilter.getParam();
    }

    public void init(boolean alphaEnabled, @AlphaVideoType int alphaVideoType) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(alphaEnabled, alphaVideoType, this, 588672513648692L).isSupported) {
            return;
        }
        GlUtils.checkGlError(this.className + " init begin");
        this.alphaEnabled = alphaEnabled;
        this.alphaVideoType = alphaVideoType;
        // The third filter is built only when alpha is enabled; on a repeated init it is reused
        // and initialised again, as are the OES and secondary filters below.
        if (alphaEnabled) {
            if (this.thirdFilter == null) {
                this.thirdFilter = new ThirdFilter();
            }
            this.thirdFilter.init();
        }
        if (this.oesFilter == null) {
            this.oesFilter = new OESTextureTransformFilter();
        }
        this.oesFilter.init();
        if (this.secondaryFilter == null) {
            this.secondaryFilter = new SecondaryFilter();
        }
        this.secondaryFilter.init();
        // The alpha video filter is created and initialised only once; if it already exists, a
        // later init does not hand it the new alpha video type.
        if (isAlphaVideoType() && this.alphaVideoFilter == null) {
            this.alphaVideoFilter = new AlphaVideoFilter();
            this.alphaVideoFilter.setAlphaVideoType(alphaVideoType);
            this.alphaVideoFilter.init();
        }
        GlUtils.checkGlError(this.className + " init end");
        PlayerLog.i(this.className, "init");
    }

    @Override
    public boolean processData(VideoFrame videoFrame) {
        AlphaVideoFilter alphaVideoFilter;
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(videoFrame, this, 588693988485681L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        GlUtils.checkGlError(this.className + " processData begin");
        if (videoFrame != null) {
            // Alpha video frames are drawn only by the alpha video filter and return at once, so
            // the rest of the chain never sees them.
            if (isAlphaVideoType() && (alphaVideoFilter = this.alphaVideoFilter) != null) {
                alphaVideoFilter.processData(videoFrame);
                return false;
            }
            // Order matters: third filter, then the OES filter, which redraws into a surface-sized
            // texture and rewrites the frame's width and height, then the keyed filters in
            // insertion order, then the secondary filter.
            if (this.alphaEnabled && this.thirdFilter != null) {
                this.thirdFilter.processData(videoFrame);
            }
            OESTextureTransformFilter oESTextureTransformFilter = this.oesFilter;
            if (oESTextureTransformFilter != null) {
                oESTextureTransformFilter.processData(videoFrame);
            }
            Iterator<Map.Entry<Integer, BaseEffectFilter>> it = this.filters.entrySet().iterator();
            while (it.hasNext()) {
                BaseEffectFilter filter = it.next().getValue();
                if (filter != null) {
                    filter.processData(videoFrame);
                }
            }
            SecondaryFilter secondaryFilter = this.secondaryFilter;
            if (secondaryFilter != null) {
                secondaryFilter.processData(videoFrame);
            }
        } else {
            PlayerLog.e(this.className, "processData error mFilterList is null");
        }
        // False on every path, so the result cannot tell a caller whether a frame was drawn.
        return false;
    }

    private boolean isAlphaVideoType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 588676808615989L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Only 1 and 2 count as alpha video; the default 0 and any other value use the normal
        // chain.
        return 1 == this.alphaVideoType || 2 == this.alphaVideoType;
    }

    public void resetSecondary() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 588698283452978L).isSupported) {
            SecondaryFilter secondaryFilter = this.secondaryFilter;
            if (secondaryFilter != null) {
                secondaryFilter.clear();
            }
        }
    }
}
