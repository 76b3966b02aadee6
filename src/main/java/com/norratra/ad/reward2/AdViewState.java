/*
 * Mutable holder of one ad view's data and runtime state: text, media URLs, sizes, flags,
 * listeners and views. All of it sits in public fields that callers read and write directly, and
 * only a few getters and setters exist. Nearly every field is nullable, with null meaning not set.
 * The constructor presets isReady to TRUE and creates the ad list; playMode starts at 1 and
 * isLoaded at false.
 */
package com.norratra.ad.reward2;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.norratra.ad.intercept.AdParams;
import com.norratra.ad.tmead.core.madmodel.AdInfo;
import com.norratra.ad.tmead.core.madmodel.RewardInfo;
import com.norratra.ad.vectorlayout.VectorLayoutRenderMgr;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class AdViewState {

    @Nullable
    public String adDesc;

    @Nullable
    public String adTitle;

    @Nullable
    public CharSequence adTag;

    @Nullable
    public AdParams adMaterial;

    @Nullable
    public Integer width;

    @Nullable
    public Integer sortIndex;

    @Nullable
    public Integer maxCount;

    @Nullable
    public Integer height;

    @Nullable
    public Integer duration;

    @Nullable
    public String videoUrl;

    @Nullable
    public String imageUrl;

    @Nullable
    public String iconUrl;

    @Nullable
    public String schemaUrl;

    @Nullable
    public String landingUrl;

    @Nullable
    public String buttonText;

    @Nullable
    public String deeplinkUrl;

    @Nullable
    public String templateId;

    @Nullable
    public String packageName;

    @Nullable
    public String sourceName;

    @Nullable
    public String subtitle;

    @Nullable
    public CharSequence titleText;

    /**
     * Starts as Boolean.TRUE from the constructor rather than null; it is boxed, so callers can
     * still store null.
     */
    @Nullable
    public Boolean isReady;

    @Nullable
    public Boolean isVertical;

    @Nullable
    public JSONArray extraArray;

    @Nullable
    public JSONObject extraJson;

    @Nullable
    public JSONObject extParams;

    @Nullable
    public String posId;

    @Nullable
    public String posType;

    @Nullable
    public Long startTime;

    @Nullable
    public Boolean showSkip;

    @Nullable
    public Boolean autoPlay;

    /**
     * Primitive flags such as this one start false and cannot be null, unlike the boxed Boolean
     * fields.
     */
    public boolean isPaused;

    @Nullable
    public Boolean isClickable;

    @Nullable
    public CharSequence descText;

    @Nullable
    public String tag;

    @Nullable
    public View skipButton;

    @Nullable
    public View closeButton;

    @Nullable
    public RewardListener template;

    /**
     * A SoftReference may be cleared by the garbage collector under memory pressure, so get() can
     * return null even when this field is set.
     */
    @Nullable
    public SoftReference<RewardAdController> contextRef;

    @Nullable
    public View containerView;
    public boolean hasStarted;
    public boolean hasCompleted;
    public boolean hasExposed;

    /**
     * Created once in the constructor and final, so it is never null; callers fill and clear this
     * same list.
     */
    @NotNull
    public final ArrayList<AdInfo> adInfoList;

    @Nullable
    public String category;

    @Nullable
    public ArrayList<RewardInfo> rewardList;

    @Nullable
    public String brand;

    @Nullable
    public View mediaView;
    public boolean hasError;
    public int renderMode;

    @Nullable
    public String appName;

    @Nullable
    public VectorLayoutRenderMgr downloader;

    @Nullable
    public Integer[] sizes;

    @Nullable
    public ValueCallback<Boolean> permissionCallback;

    @Nullable
    public ViewGroup.LayoutParams layoutParams;

    @Nullable
    public String errorMsg;
    /**
     * These initial values apply to every instance; renderMode, by contrast, starts at 0 until
     * setRenderMode runs.
     */
    public int playMode = 1;
    public boolean isLoaded = false;

    public AdViewState() {
        this.isReady = Boolean.TRUE;
        this.adInfoList = new ArrayList<>();
    }

    @NotNull
    public final ArrayList<AdInfo> getAdInfoList() {
        return this.adInfoList;
    }

    @Nullable
    public final AdParams getAdMaterial() {
        return this.adMaterial;
    }

    @Nullable
    public final String getAdDesc() {
        return this.adDesc;
    }

    @Nullable
    public final String getAdTitle() {
        return this.adTitle;
    }

    @Nullable
    public final Integer getMaxCount() {
        return this.maxCount;
    }

    @Nullable
    public final JSONObject getExtParams() {
        return this.extParams;
    }

    @Nullable
    public final String getPosId() {
        return this.posId;
    }

    @Nullable
    public final Boolean getVertical() {
        // Returns isVertical as stored; it is null when never set, so unboxing the result directly
        // would throw.
        return this.isVertical;
    }

    @Nullable
    public final RewardListener getTemplate() {
        return this.template;
    }

    @Nullable
    public final String getTemplateId() {
        return this.templateId;
    }

    @Nullable
    public final Integer getWidth() {
        return this.width;
    }

    public final void setExtParams(@Nullable JSONObject extParams) {
        this.extParams = extParams;
    }

    public final void setPosId(@Nullable String posId) {
        this.posId = posId;
    }

    public final void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }
}
