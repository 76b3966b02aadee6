/*
 * Wraps an AlphaFilterGroup chain and a BlendFilter behind IEffectWrapper. init builds both once,
 * for positive dimensions only, drops the filter IDs in enabledEffects from the chain, then pushes
 * size, fit mode and scale values into it through applyParams. While initialized with a chain,
 * later calls route to the chain: frames go through processFrame, size changes through
 * onSurfaceChanged, and effects through addCustomEffect and setEffectFilterParam. release tears
 * both down and clears the flag so init can run again. Every method first asks
 * SwordSwitches/SwordProxy and returns early when the proxy reports the call as supported.
 */
package com.zaltatro.svplayer.media.effect;

import com.zaltatro.svplayer.api.IEffectWrapper;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.common.VideoFrame;
import com.zaltatro.svplayer.media.effect.base.BlendFilter;
import com.zaltatro.svplayer.media.effect.base.EffectFilterParam;
import com.zaltatro.svplayer.media.effect.shader.MatrixEffectParam;
import com.zaltatro.svplayer.media.effect.shader.MatrixHolder;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EffectFilter implements IEffectWrapper {
    private final String tag = EffectFilter.class.getSimpleName();

    /**
     * Null before a successful init and after release; most public methods check it together with
     * initialized before touching the chain.
     */
    private AlphaFilterGroup chain = null;
    /**
     * Blocks a second init from rebuilding the chain and filter, and is cleared by release so a
     * later init can rebuild them.
     */
    private boolean initialized = false;

    private BlendFilter filter = null;
    private int width;
    private int height;
    /**
     * Filter IDs removed from the chain on each init, right after the chain is built and before
     * any parameters are pushed.
     */
    private final int[] enabledEffects = {4, 6};

    public void init(int videoWidth, int videoHeight, int mode, float videoScale, float viewScale, boolean needAlpha, @AlphaVideoType int alphaVideoType) {
        // When the switch array exists and the proxy reports the call as supported, the method
        // body is skipped entirely; the same pattern opens every method here.
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy7Arg(videoWidth, videoHeight, mode, videoScale, viewScale, needAlpha, alphaVideoType, this, 588874377114675L).isSupported) {
            return;
        }
        // A width or height of 0 or less leaves the object uninitialized, so every guarded call
        // stays a no-op until an init with a positive size.
        if (!initialized && (videoWidth > 0) && (videoHeight > 0)) {
            width = videoWidth;
            height = videoHeight;
            filter = new BlendFilter();
            filter.init();
            chain = new AlphaFilterGroup();
            chain.init(needAlpha, alphaVideoType);


            for (int i = 0; i < enabledEffects.length; ++i) {
                chain.removeFilter(enabledEffects[i]);
            }

            // Runs before initialized is set; applyParams checks no flag and relies only on chain
            // having just been created.
            applyParams(videoWidth, videoHeight, mode, videoScale, viewScale);
            initialized = true;
        }
    }

    public void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588882967049269L).isSupported) {
            return;
        }
        // A second release, or one before init, does nothing.
        if (true == initialized) {

            if (chain != null) {
                chain.destroy();
                chain = null;
            }
            if (filter != null) {
                filter.release();
                filter = null;
            }
            initialized = false;

            PlayerLog.i(tag, "destroy");
        }
    }

    public void render() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588895851951664L).isSupported) {
            return;
        }
        // Only resets the chain's secondary state; no drawing happens here.
        if ((chain != null) && (true == initialized)) {
            chain.resetSecondary();
        }
    }

    public void onSurfaceChanged(int width, int height, int mode, float videoScale, float viewScale) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy5Arg(width, height, mode, videoScale, viewScale, this, 588887262016566L).isSupported) {
            return;
        }
        if ((chain != null) && (true == initialized)) {
            // Non-positive sizes are ignored, so the chain keeps the last applied parameters.
            if ((width > 0) && (height > 0)) {
                applyParams(width, height, mode, videoScale, viewScale);
            }
        }
    }

    public void processFrame(VideoFrame videoFrame) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(videoFrame, this, 588891556983863L).isSupported) {
            return;
        }
        if ((chain != null) && (true == initialized)) {
            chain.processData(videoFrame);
        }
    }

    /**
     * Stores the size, then builds one OESFilterParam carrying size, fit mode and both scales and
     * passes the same object to slots 3 and 1. A second, size-only param goes to slot 2, so its
     * fitMode and scales keep the OESFilterParam defaults. Slot 5 is updated only if it already
     * holds a param. The caller must have created chain.
     */
    private void applyParams(int videoWidth, int videoHeight, int mode, float videoScale, float viewScale) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy5Arg(videoWidth, videoHeight, mode, videoScale, viewScale, this, 588878672081972L).isSupported) {
            return;
        }
        width = videoWidth;
        height = videoHeight;

        final OESFilterParam videoRatio = new OESFilterParam();
        videoRatio.surfaceWidth = videoWidth;
        videoRatio.surfaceHeight = videoHeight;
        videoRatio.fitMode = mode;
        videoRatio.scaleX = videoScale;
        videoRatio.scaleY = viewScale;
        chain.updateParam(3, videoRatio);
        chain.updateParam(1, videoRatio);

        final OESFilterParam viewRatio = new OESFilterParam();
        viewRatio.surfaceWidth = videoWidth;
        viewRatio.surfaceHeight = videoHeight;
        chain.updateParam(2, viewRatio);

        final int filterIndex = 5;
        final AlphaVideoParam oldParam = (AlphaVideoParam) chain.getParam(filterIndex);
        if (null != oldParam) {
            // Same object as oldParam: it is changed in place and then handed back to the chain.
            final AlphaVideoParam newParam = oldParam;
            newParam.mSurfaceWidth = videoWidth;
            newParam.mSurfaceHeight = videoHeight;
            chain.updateParam(filterIndex, newParam);
        }
    }

    /**
     * Goes to slot 3, the slot that also receives the sized OESFilterParam from applyParams.
     */
    public void addCustomEffect(MatrixHolder matrix, int strength) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(matrix, strength, this, 588900146918961L).isSupported) {
            return;
        }
        if ((chain != null) && (true == initialized)) {
            final MatrixEffectParam param = new MatrixEffectParam(matrix,
                    strength);
            chain.updateParam(3, param);
        }
    }

    public void setColor(int name, int color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(name, color, this, 588908736853555L).isSupported) {
            return;
        }
        // Only name 0 is handled; it changes the colour of the existing slot 5 param and leaves
        // every other field as it was. Other names fall through to default and change nothing.
        switch (name) {
            case 0:
                final AlphaVideoParam param = (AlphaVideoParam) chain.getParam(5);
                if (null != param) {
                    param.mColor = color;
                    chain.updateParam(5, param);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void setEffectFilterParam(EffectFilterParam param) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(param, this, 588904441886258L).isSupported) {
            return;
        }
        // The param applies itself using the chain, the last stored size and the blend filter.
        if ((chain != null) && (true == initialized) && (null != param)) {
            param.apply(chain, width, height, filter);
        }
    }
}
