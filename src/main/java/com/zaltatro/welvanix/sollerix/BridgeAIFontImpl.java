/*
 * Holds the settings for an on-screen text effect and turns them into a one-row, lyric-style
 * composition that plays in a GL texture view. Callers first create the view with
 * initGLCompositionRenderView. They then set the template path, font file, font size, duration,
 * title, content inset and output size, and call start. start builds the template, KRC and font
 * configs from the stored fields and hands them to the view, and release frees the view. The
 * setters only store values, so each new value takes effect on the next start. Every method first
 * calls SwordProxy and returns its result instead when the proxy reports the call as supported.
 */
package com.zaltatro.welvanix.sollerix;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.TextureView;

import androidx.annotation.IntRange;

import com.zaltatro.android.sv.open.IBridgeAIFont;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.shortvideo.media.effect.compositor.composition.EffectComposition;
import com.zaltatro.shortvideo.media.effect.compositor.renderview.GLCompositionRenderView;
import com.zaltatro.shortvideo.media.effect.compositor.template.EffectMusicParams;
import com.zaltatro.shortvideo.media.effect.compositor.template.EffectTemplateAIPromotConfig;
import com.zaltatro.shortvideo.media.effect.compositor.template.EffectTemplateFontConfig;
import com.zaltatro.shortvideo.media.effect.compositor.template.EffectTemplateParams;
import com.zaltatro.shortvideo.media.effect.compositor.text.KRCResultInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.font.ShareFilePaths;

public class BridgeAIFontImpl implements IBridgeAIFont, PtcBaseEntity {

    /**
     * Created on the first initGLCompositionRenderView call and reused after that; start does
     * nothing while this is still null.
     */
    private GLCompositionRenderView mGLCompositionRenderView = null;
    private String aiFontPath;
    private String templatePath = ShareFilePaths.emptyPath;
    /**
     * Defaults used by start when no setter has run: font size 110, duration 5000 and an output
     * size of 720 by 1080.
     */
    private int aiFontSize = 110;
    private long duration = 5000;
    private String title = "标题";
    /**
     * Stays null unless setAIContentInset is called, and start then leaves the config's own inset
     * untouched.
     */
    private Rect aiContentInset;
    private int width = 720;
    private int height = 1080;

    /**
     * Repeated calls return the same view, so opacity and the loop listener are attached only once
     * and the context passed to later calls is ignored.
     */
    @Override
    public TextureView initGLCompositionRenderView(Context context) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, this, 115375706655254L);
            if (result.isSupported) {
                return (TextureView) result.result;
            }
        }
        if (mGLCompositionRenderView == null) {
            mGLCompositionRenderView = new GLCompositionRenderView(context);
            // Non-opaque so that content behind the texture view shows through, in line with
            // mRenderBackground = false in start.
            mGLCompositionRenderView.setOpaque(false);
            mGLCompositionRenderView.setCompositionListener(new GLCompositionRenderView.GLCompositionRenderViewListener() {

                @Override
                public void onCompositionPlaybackToEnd() {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115942642347026L).isSupported) {
                        return;
                    }
                    // When playback reaches the end, the view rewinds to 0 and plays again, so the
                    // effect loops.
                    mGLCompositionRenderView.seek(0L);
                    mGLCompositionRenderView.play();
                }
            });
        }

        return mGLCompositionRenderView;
    }

    @Override
    public void setTemplatePath(String path) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(path, this, 115380001622551L).isSupported) {
            return;
        }

        templatePath = path;
    }

    @Override
    public void setAIFontPath(String path) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(path, this, 115384296590352L).isSupported) {
            return;
        }

        aiFontPath = path;
    }

    /**
     * The lower bound in IntRange is only an annotation; the size is stored as given and copied
     * into the font config by the next start.
     */
    @Override
    public void setAIFontSize(@IntRange(from = 0) int size) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(size, this, 115388591557649L).isSupported) {
            return;
        }

        aiFontSize = size;
    }

    @Override
    public void setDuration(@IntRange(from = 0) long aiDuration) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(aiDuration, this, 115392886524946L)
            .isSupported) {
            return;
        }

        duration = aiDuration;
    }

    @Override
    public void setTitle(String text) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(text, this, 115397181492243L).isSupported) {
            return;
        }

        title = text;
    }

    /**
     * The Rect is kept by reference, so any change the caller makes to it later is seen by the
     * next start.
     */
    @Override
    public void setAIContentInset(Rect rec) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(rec, this, 115405771426837L).isSupported) {
            return;
        }

        aiContentInset = rec;
    }

    /**
     * Both values feed the AI config output size and the composition output size in start.
     */
    @Override
    public void setViewSize(@IntRange(from = 0) int wid, @IntRange(from = 0) int het) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(wid, het, this,
                115401476459540L)
            .isSupported) {
            return;
        }

        width = wid;
        height = het;
    }


    /**
     * Does nothing until initGLCompositionRenderView has created the view. Each call builds a
     * fresh composition from the current fields, prepares the view with it and plays it.
     */
    @Override
    public void start() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115410066394134L).isSupported) {
            return;
        }

        if (mGLCompositionRenderView == null) {
            return;
        }

        EffectTemplateParams vid_s2_temp_params = new EffectTemplateParams();
        vid_s2_temp_params.mTemplatePath = templatePath;

        // The title becomes one KRC row holding one word, both starting at 0 and lasting the whole
        // duration; with duration 5000, both the row and the word span 0 to 5000. A null title is
        // replaced by a single space so that the words array never holds null.
        KRCResultInfo krc = new KRCResultInfo();
        krc.rowBeginTime = new long[]{0};
        krc.rowDelayTime = new long[]{duration};
        krc.words = new String[][]{{title != null ? title : " "}};
        krc.wordBeginTime = new long[][]{{0}};
        krc.wordDelayTime = new long[][]{{duration}};
        
        // Show time and the KRC filter range are zeroed, and mHasKRC marks the KRC data built
        // above as present.
        EffectMusicParams music = new EffectMusicParams();
        music.mKRCInfo = krc;
        music.mDuration = duration;
        music.mShowTime = 0;
        music.mKRCFilterBeginTime = 0;
        music.mKRCFilterDuration = 0;
        music.mHasKRC = true;

        EffectTemplateAIPromotConfig ai_promots = new EffectTemplateAIPromotConfig();
        //// set mode KRC
        ai_promots.mMode = EffectTemplateAIPromotConfig.ModeKRC;
        // A single font config, matching the single word in the KRC data.
        ai_promots.mFonts = new EffectTemplateFontConfig[1];
        EffectTemplateFontConfig temp_font_config = new EffectTemplateFontConfig();
        // Falls back to the default bold typeface when the path is null, empty or names no
        // existing file; otherwise the font file is loaded again on each start.
        temp_font_config.mTypeFace = !TextUtils.isEmpty(aiFontPath) && FileUtil.isFileExist(aiFontPath
                                                                             ) ? Typeface.createFromFile(aiFontPath) : Typeface.DEFAULT_BOLD;
        temp_font_config.mFontSize = aiFontSize;
        ai_promots.mFonts[0] = temp_font_config;
        if (aiContentInset != null) {
            ai_promots.mContentInset = aiContentInset;
        }
        ai_promots.mDefaultImage = null;
        ai_promots.mOutputSizeWidth = width;
        ai_promots.mOutputSizeHeight = height;
        ai_promots.mRenderBackground = false;

        vid_s2_temp_params.mDynamicConfig = ai_promots;

        // Prepare receives the template and music params first, then the time range is set to the
        // full duration. The view is prepared only after the composition is fully configured, and
        // play comes last.
        EffectComposition st_template = new EffectComposition();
        st_template.Prepare(vid_s2_temp_params, music);
        st_template.SetPlaybackTimeRange(0, duration);
        st_template.SetOutputSize(width, height);
        mGLCompositionRenderView.prepare(st_template);
        mGLCompositionRenderView.play();
    }

    /**
     * Releases the view if one exists. The field is not cleared, so a later
     * initGLCompositionRenderView call returns this same instance.
     */
    public void release() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115414361361431L).isSupported) {
            return;
        }

        if (mGLCompositionRenderView != null) {
            mGLCompositionRenderView.release();
        }
    }
}
