/*
 * Base type for effect filters that holds shared state: the init flag, filter type, parameter
 * object, framebuffer and texture id arrays, and texture size. Each public method first checks
 * SwordSwitches.switches6. When that is non-null and the SwordProxy call reports isSupported, the
 * method returns at once, or getters return the proxy's result, instead of running its own body.
 */
package com.zaltatro.svplayer.media.effect;

import com.zaltatro.svplayer.media.common.VideoFrame;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BaseEffectFilter {

    /**
     * destroy clears this flag and getIsInit reads it; nothing in this class sets it to true.
     */
    protected boolean mIsInit = false;
    protected FilterParam mBaseParam = null;

    /**
     * -1 means no filter type has been assigned; getFilterType falls back to this value when the
     * proxy does not answer.
     */
    protected int mFilterType = -1;
    protected int[] mFramebuffers = null;
    protected int[] mFramebufferTextures = null;
    protected int mFBOLen = -1;

    protected boolean mParamIsSet = false;

    protected int mTextureWidth = -1;
    protected int mTextureHeight = -1;

    public void init() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588925916722743L).isSupported) {
            return ;
        }
    }
    public void updateParam(FilterParam param) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(param, this, 588913031820852L).isSupported) {
            return ;
        }
    }

    public void processData(VideoFrame videoframe) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(videoframe, this, 588938801625138L).isSupported) {
            return ;
        }
    }

    public void destroy() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588930211690544L).isSupported) {
            return ;
        }
        // Past the guard, this flag is the only state destroy resets; the framebuffer arrays and
        // texture size keep their values.
        mIsInit = false;
    }

    public int getFilterType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 588934506657841L);
            if (result.isSupported) {
                // The proxy's result is cast from Object to int, so it must hold an Integer or the
                // cast throws ClassCastException.
                return (int) result.result;
            }
        }
        return mFilterType;
    }

    public FilterParam getParam() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 588917326788149L);
            if (result.isSupported) {
                return (FilterParam) result.result;
            }
        }
        return null;
    }

    public boolean getIsInit() {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 588921621755446L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return mIsInit;
    }
}
