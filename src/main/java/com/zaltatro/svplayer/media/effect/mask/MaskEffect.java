/*
 * Applies a mask effect to a video frame's texture in two GL passes: maskProcessor renders the
 * mask over the frame, then fader blends its output using the gradual start and end ratios of the
 * current MaskParam. Calls go init, then updateParam, then processData for each frame; processData
 * does nothing until both earlier steps have happened. updateParam can also start a timed fade on
 * fader, and destroy releases both passes and the sized texture. Every method first checks
 * SwordSwitches.switches6 and returns early, with the proxy's result where there is one, when
 * SwordProxy reports isSupported.
 */
package com.zaltatro.svplayer.media.effect.mask;

import android.util.Log;

import com.zaltatro.svplayer.GlUtils;
import com.zaltatro.svplayer.media.common.FilterState;
import com.zaltatro.svplayer.media.common.VideoFrame;
import com.zaltatro.svplayer.media.effect.BaseEffectFilter;
import com.zaltatro.svplayer.media.effect.FilterParam;
import com.zaltatro.svplayer.media.effect.base.BlendFilter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MaskEffect extends BaseEffectFilter {
    /**
     * Simple class name, used as the log tag and as the prefix of both GL error checks.
     */
    private final String tag = MaskEffect.class.getSimpleName();

    /**
     * 遮罩处理
     */
    private MaskFilter maskProcessor = null;
    /**
     * 渐变效果控制渲染
     */
    private MaskBlendProgram fader = null;
    /**
     * 最终输出state
     */
    private FilterState frameState = new FilterState();

    /**
     * The blend filter goes only to MaskFilter; this class keeps no reference of its own to it.
     */
    public MaskEffect(BlendFilter baseBlendFilter) {
        mFilterType = 4;//滤镜种类
        mBaseParam = new MaskParam();
        maskProcessor = new MaskFilter(baseBlendFilter);
        fader = new MaskBlendProgram();
    }

    /**
     * 每次渲染前重置输出FBO的长宽
     */
    public void updateSize(int videoW, int videoH) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(videoW, videoH, this, 588719758289463L).isSupported) return;
        // The texture is reallocated only when the size changes: two 1280x720 frames create it
        // once, and a later 720x1280 frame deletes it and creates a new one; storing width and
        // height lets the next call compare.
        if (frameState.width != videoW || frameState.height != videoH) {
            // A textureId of -1 means no texture exists yet, so there is nothing to delete.
            if (frameState.textureId != -1) {
                GlUtils.deleteTexture(frameState.textureId);
            }
            frameState.textureId = GlUtils.createTexture(videoW, videoH);
            frameState.width = videoW;
            frameState.height = videoH;
        }
    }

    @Override
    public void destroy() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588715463322166L).isSupported) return;
        // Guarded by mIsInit, so a second destroy, or one before init, releases nothing;
        // afterwards mIsInit is false and processData returns at its first check.
        if (true == mIsInit) {
            maskProcessor.release();
            maskProcessor = null;
            fader.release();
            fader = null;

            if (frameState != null) {
                if (frameState.textureId != -1) {
                    GlUtils.deleteTexture(frameState.textureId);
                }
            }
            frameState = null;

            mIsInit = false;
        }
    }

    @Override
    public FilterParam getParam() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 588706873387572L);
            if (result.isSupported)
                return (FilterParam) result.result;
        }
        // A fresh MaskParam with copied values is returned, so the caller can change it without
        // touching the parameters used for rendering.
        MaskParam param = new MaskParam();
        param.copyValueFrom((MaskParam) mBaseParam);
        return param;
    }

    @Override
    public void init() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588711168354869L).isSupported) return;
        maskProcessor.init();
        fader.init();
        // Set only after both passes are initialised; processData and destroy both depend on it.
        mIsInit = true;
    }

    @Override
    public void processData(VideoFrame frame) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(frame, this, 588724053257264L).isSupported) return;

        // A missing init or a null frame is logged as an error; mParamIsSet is printed only for
        // context.
        if (false == mIsInit || frame == null) {
            Log.e(tag, "processData param is error mIsInit=" + mIsInit + " mParamIsSet=" + mParamIsSet);
            return;
        }
        // Without a prior updateParam there are no ratios to render with, so the frame is left
        // untouched without logging.
        if (false == mParamIsSet) {
            return;
        }
        MaskParam param = (MaskParam) mBaseParam;
        // When both gradual ratios equal 1 the passes are skipped and the frame texture stays as
        // it was; start 1 with end 0.5 still renders.
        if (1 == param.gradualStartRatio && 1 == param.gradualEndRatio) {
            return;
        }

        // The checks before and after bracket both passes, so a GL error logged here carries this
        // effect's tag.
        GlUtils.checkGlError(tag + " processData begin");

        // Brings frameState's texture to this frame's size before the passes run.
        updateSize(frame.width, frame.height);
        // maskProcessor works on the frame texture at frame size; the int it returns is handed to
        // fader as its fourth argument, together with the same frame texture and the two ratios.
        int rtn = maskProcessor.process(frame.textureId, frame.width, frame.height);
        fader.process(frame.textureId, frame.width, frame.height, rtn, param.gradualStartRatio, param.gradualEndRatio);

        GlUtils.checkGlError(tag + " processData end");
    }

    @Override
    public void updateParam(FilterParam param) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(param, this, 588702578420275L).isSupported) return;
        // A null param is ignored and does not mark parameters as set.
        if (null == param) return;
        ((MaskParam) mBaseParam).copyValueFrom((MaskParam) param);
        // Values are copied into mBaseParam instead of keeping the caller's object; each update
        // with isGaussFadeStart set calls startFade with gaussFadeDurationTime.
        if (true == ((MaskParam) mBaseParam).isGaussFadeStart) {
            fader.startFade(((MaskParam) mBaseParam).gaussFadeDurationTime);
        }
        // Set last, so processData starts rendering from the next frame.
        mParamIsSet = true;
    }
}
