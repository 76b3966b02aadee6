/*
 * Shows an image button that steps the lyric display language through a list supplied by the
 * caller, and redraws its icon to match. setLanguageList and setLanguage store their state and
 * call updateImages. updateImages picks drawable ids from the list size and the current language,
 * decodes them with loadBitmaps, and sets either a single drawable or a layered one, tinted
 * through getLyricColorFilter. A click advances the language with getNextLanguage, redraws and
 * notifies the listener. Most methods first offer the SwordProxy hook, and when it reports
 * isSupported its result replaces the method body.
 */
package com.zaltatro.android.app.player.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.data.SkinColorHelper;
import com.zaltatro.android.common.widget.AnimatableImageButton;
import com.zaltatro.android.lyric.utils.LyricHelper2;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.lyric.LyricLanguage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class LyricSelectView extends AnimatableImageButton {
    /**
     * The Chinese on and off icons are fixed ids with no setter or attribute.
     */
    private int chineseOffIcon = R.drawable.kg_icon_player_menu_chinese0;
    private int chineseOnIcon = R.drawable.kg_icon_player_menu_chinese1;
    private OnTypeChangeListener typeChangeListener;
    private int themeColor;
    /**
     * This can hold a language that is not in languageList; updateImages and getNextLanguage then
     * treat it as Origin.
     */
    private LyricLanguage language = LyricLanguage.Origin;
    /**
     * Only setThemeColor sets this, so the default themeColor of 0 is never used as a tint.
     */
    private boolean hasThemeColor = false;
    /**
     * When true, getLyricColorFilter uses the theme or preference color instead of the skin widget
     * color, and a single Origin icon gets no default tint.
     */
    private boolean colorByConfig = false;
    /**
     * When false, updateImages neither sets nor clears color filters, so bitmaps are drawn
     * untinted.
     */
    private boolean colorFilterEnabled = true;
    /**
     * These starting ids stay only when the hook handles initAttributes; otherwise the constructor
     * replaces them with XML attribute values or their fallbacks.
     */
    private int lyricMultitypeTranslationEnable = R.drawable.kg_lyric_multitype_translation_enable;
    private int lyricMultitypeEdge = R.drawable.kg_lyric_multitype_translation_edge;
    private int lyricMultitypeTransliterationEnable = R.drawable.kg_lyric_multitype_transliteration_enable;
    private int lyricTypeTranslation = R.drawable.kg_lyric_vertical_type_translation;
    private int lyricTypeTranslationDisable = R.drawable.kg_lyric_vertical_type_translation_disenable;
    private int lyricTypeTransliterationDisable = R.drawable.kg_lyric_type_transliteration_disenable;
    private int lyricTypeTransliteration = R.drawable.kg_lyric_sound_type_transliteration;
    /**
     * These combined icons are used only when the list holds exactly Origin, Transliteration and
     * Chinese.
     */
    private int multitypeChineseOnIcon = R.drawable.kg_icon_player_menu_transliteration0_chinese1;
    private int multitypeOriginIcon = R.drawable.kg_icon_player_menu_transliteration0_chinese0;
    private int multitypeTransliterationIcon = R.drawable.kg_icon_player_menu_transliteration1_chinese0;

    /**
     * The view owns this list: setLanguageList copies entries into it, but getLanguageList hands
     * out the live list, so a caller that mutates it changes what the next redraw sees.
     */
    protected List<LyricLanguage> languageList = new ArrayList();

    public interface OnTypeChangeListener {
        void onLanguageListChanged(List<LyricLanguage> list);

        void onLanguageSelected(LyricLanguage language);

        /**
         * By default this does nothing beyond offering the hook; implementers override it to hear
         * about setLanguage calls, which do not fire onLanguageSelected.
         */
        default void onLanguageSet(LyricLanguage language) {
            if (SwordSwitches.switches1 != null) {
                boolean isSupported = SwordProxy.proxy1Arg(language, this, 95490009314824L).isSupported;
            }
        }
    }

    /**
     * No image is set here; the icon is first drawn when setLanguageList, setLanguage or
     * setThemeColor triggers updateImages. Being clickable is what lets taps reach performClick.
     */
    public LyricSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        setFocusable(true);
        setClickable(true);
    }

    /**
     * Makes two passes: the first counts non-zero ids to size the array, and the second decodes
     * them in order. Ids of 0 are skipped. A null decode leaves a trailing null slot, and an
     * OutOfMemoryError is logged while the partly filled array is returned. Example: ids {a, 0, b}
     * give length 2, and if decoding b runs out of memory the result is [bitmap a, null].
     */
    private Bitmap[] loadBitmaps(int... resIds) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sp = SwordProxy.proxy1Arg(resIds, this, 95580203629069L);
            if (sp.isSupported) {
                return (Bitmap[]) sp.result;
            }
        }
        Bitmap[] bitmaps;
        int len = 0;
        for (int resId : resIds) {
            if (resId != 0) {
                len++;
            }
        }
        int curLen = 0;
        Bitmap[] bitmaps2 = new Bitmap[len];
        try {
            for (int resId2 : resIds) {
                if (resId2 != 0) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId2);
                    // Keeps writes inside the array sized by the first pass.
                    if (bitmap != null && curLen < len) {
                        bitmaps2[curLen] = bitmap;
                        curLen++;
                    }
                }
            }
            bitmaps = bitmaps2;
        } catch (OutOfMemoryError e) {
            DebugLog.reportException(e);
            bitmaps = bitmaps2;
        }
        return bitmaps;
    }

    /**
     * Always returns a one-element array. For any language other than Origin, Translation or
     * Transliteration the element stays 0, which loadBitmaps drops, so the result decodes to an
     * empty bitmap array.
     */
    private int[] getLanguageDrawableIds(LyricLanguage language) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sp = SwordProxy.proxy1Arg(language, this, 95575908661772L);
            if (sp.isSupported) {
                return (int[]) sp.result;
            }
        }
        int[] ids = new int[1];
        switch (language) {
            case Origin:
                ids[0] = getLyricMultitypeEdge();
                break;
            case Translation:
                ids[0] = getLyricMultitypeTranslationEnable();
                break;
            case Transliteration:
                ids[0] = getLyricMultitypeTransliterationEnable();
                break;
            default:
                break;
        }
        return ids;
    }

    private int getChineseIcon(boolean enable) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sp = SwordProxy.proxy1Arg(Boolean.valueOf(enable), this, 95571613694475L);
            if (sp.isSupported) {
                return ((Integer) sp.result).intValue();
            }
        }
        return enable ? this.chineseOnIcon : this.chineseOffIcon;
    }

    /**
     * updateImages passes true when Origin is current and Translation comes next, and false when
     * Translation itself is current.
     */
    private int getTranslationIcon(boolean enable) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sp = SwordProxy.proxy1Arg(Boolean.valueOf(enable), this, 95563023759881L);
            if (sp.isSupported) {
                return ((Integer) sp.result).intValue();
            }
        }
        return enable ? getLyricTypeTranslationDisable() : getLyricTypeTranslation();
    }

    /**
     * updateImages passes true when Origin is current and Transliteration comes next, and false
     * when Transliteration itself is current.
     */
    private int getTransliterationIcon(boolean enable) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sp = SwordProxy.proxy1Arg(Boolean.valueOf(enable), this, 95567318727178L);
            if (sp.isSupported) {
                return ((Integer) sp.result).intValue();
            }
        }
        return enable ? getLyricTypeTransliterationDisable() : getLyricTypeTransliteration();
    }

    /**
     * Reads seven drawable ids, each falling back to a built-in drawable when the attribute is
     * absent. The TypedArray must be recycled once it has been read.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(context, attrs, this, 95520074085903L).isSupported) {
            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.LyricSelectView);
            this.lyricMultitypeTranslationEnable = styledAttrs.getResourceId(R.styleable.LyricSelectView_translation_enable_drawable, R.drawable.ic_play_lyric_soundtranslate_selected_translate);
            this.lyricMultitypeEdge = styledAttrs.getResourceId(R.styleable.LyricSelectView_edge_drawable, R.drawable.ic_play_lyric_soundtranslate_notselected);
            this.lyricMultitypeTransliterationEnable = styledAttrs.getResourceId(R.styleable.LyricSelectView_transliteration_enable_drawable, R.drawable.ic_play_lyric_soundtranslate_selected_sound);
            this.lyricTypeTranslation = styledAttrs.getResourceId(R.styleable.LyricSelectView_translation_drawable, R.drawable.kg_lyric_vertical_type_translation);
            this.lyricTypeTranslationDisable = styledAttrs.getResourceId(R.styleable.LyricSelectView_translation_disable, R.drawable.kg_lyric_vertical_type_translation_disenable);
            this.lyricTypeTransliterationDisable = styledAttrs.getResourceId(R.styleable.LyricSelectView_transliteration_disable, R.drawable.kg_lyric_type_transliteration_disenable);
            this.lyricTypeTransliteration = styledAttrs.getResourceId(R.styleable.LyricSelectView_transliteration_drawable, R.drawable.kg_lyric_sound_type_transliteration);
            styledAttrs.recycle();
        }
    }

    /**
     * Compares as sets after a size check, so order and repeat counts are ignored. Example: a list
     * [A, A, B] against (A, B, B) has size 3 on both sides and each containsAll holds, so the
     * result is true.
     */
    private boolean sameLanguages(LyricLanguage... languages) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sp = SwordProxy.proxy1Arg(languages, this, 95541548922892L);
            if (sp.isSupported) {
                return ((Boolean) sp.result).booleanValue();
            }
        }
        if (this.languageList.size() != languages.length) {
            return false;
        }
        List<LyricLanguage> asList = Arrays.asList(languages);
        if (!this.languageList.containsAll(asList) || !asList.containsAll(this.languageList)) {
            return false;
        }
        return true;
    }

    /**
     * Used only to tint a single Origin icon when colorByConfig is false.
     */
    private int getDefaultColorFilter() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 95554433824783L);
            if (sp.isSupported) {
                return ((Integer) sp.result).intValue();
            }
        }
        return SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 95507189184012L).isSupported) {
            super.drawableStateChanged();
            // Alpha 0.3 marks the pressed, focused or selected state; otherwise the shared factor
            // from PlayerCachePool applies.
            float factor = (isPressed() || isFocused() || isSelected()) ? 0.3f : PlayerCachePool.getAlphaFactor();
            SkinColorHelper.INSTANCE.setViewsAlpha(factor, this);
        }
    }

    public LyricLanguage getLanguage() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 95593088531464L);
            if (sp.isSupported) {
                return (LyricLanguage) sp.result;
            }
        }
        return this.language;
    }

    public List<LyricLanguage> getLanguageList() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 95597383498761L);
            if (sp.isSupported) {
                return (List) sp.result;
            }
        }
        return this.languageList;
    }

    public int getLyricColorFilter() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 95558728792584L);
            if (sp.isSupported) {
                return ((Integer) sp.result).intValue();
            }
        }
        // With colorByConfig true, the theme color wins once set, else the preference lyric front
        // color is used; with it false, the skin common widget color is used.
        return this.colorByConfig ? this.hasThemeColor ? this.themeColor : DefaultPrefs.getInstance().getLyricFrontColor() : SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
    }

    public int getLyricMultitypeEdge() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 95623153302543L);
            if (sp.isSupported) {
                return ((Integer) sp.result).intValue();
            }
        }
        return this.lyricMultitypeEdge;
    }

    public int getLyricMultitypeTranslationEnable() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 95614563367949L);
            if (sp.isSupported) {
                return ((Integer) sp.result).intValue();
            }
        }
        return this.lyricMultitypeTranslationEnable;
    }

    public int getLyricMultitypeTransliterationEnable() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 95631743237641L);
            if (sp.isSupported) {
                return ((Integer) sp.result).intValue();
            }
        }
        return this.lyricMultitypeTransliterationEnable;
    }

    public int getLyricTypeTranslation() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 95640333172235L);
            if (sp.isSupported) {
                return ((Integer) sp.result).intValue();
            }
        }
        return this.lyricTypeTranslation;
    }

    public int getLyricTypeTranslationDisable() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 95648923106829L);
            if (sp.isSupported) {
                return ((Integer) sp.result).intValue();
            }
        }
        return this.lyricTypeTranslationDisable;
    }

    public int getLyricTypeTransliteration() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 95666102976521L);
            if (sp.isSupported) {
                return ((Integer) sp.result).intValue();
            }
        }
        return this.lyricTypeTransliteration;
    }

    public int getLyricTypeTransliterationDisable() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 95657513041423L);
            if (sp.isSupported) {
                return ((Integer) sp.result).intValue();
            }
        }
        return this.lyricTypeTransliterationDisable;
    }

    /**
     * Finds the current language in the list and returns the entry after it, wrapping around at
     * the end. Example: for [Origin, Translation] with Translation current, i = 1 and (1 + 1) % 2
     * = 0, giving Origin. A current language missing from the list counts as Origin. Lists of zero
     * or one entry, or an Origin not present in the list, return that starting language unchanged.
     */
    public LyricLanguage getNextLanguage() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 95584498596366L);
            if (sp.isSupported) {
                return (LyricLanguage) sp.result;
            }
        }
        LyricLanguage curLan = this.language;
        if (!LyricHelper2.containsItem(this.languageList, curLan)) {
            curLan = LyricLanguage.Origin;
        }
        if (this.languageList.size() > 1) {
            for (int i = 0; i < this.languageList.size(); i++) {
                if (this.languageList.get(i) == curLan) {
                    return this.languageList.get((i + 1) % this.languageList.size());
                }
            }
        }
        return curLan;
    }

    public void refreshImages() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 95528664021001L).isSupported) {
            updateImages();
        }
    }

    /**
     * Only lists of two or three entries change the image. Other sizes, including empty, return
     * early and leave the previous drawable in place.
     */
    public void updateImages() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 95545843890189L).isSupported) {
            Drawable[] drawables;
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("dev_lyric", "LyricSelectView setImages");
            }
            int totalNum = this.languageList.size();
            LyricLanguage curLan = this.language;
            if (!LyricHelper2.containsItem(this.languageList, curLan)) {
                curLan = LyricLanguage.Origin;
            }
            boolean isLayer = false;
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("dev_lyric", "totalNum: " + totalNum);
            }
            Bitmap[] bitmaps = null;
            // With two entries, a current Origin shows an icon previewing the next language, while
            // any other current language shows its own icon.
            if (totalNum == 2) {
                isLayer = false;
                switch (curLan) {
                    case Origin:
                        LyricLanguage nextLan = getNextLanguage();
                        if (nextLan != LyricLanguage.Translation) {
                            if (nextLan != LyricLanguage.Transliteration) {
                                if (nextLan == LyricLanguage.Chinese) {
                                    bitmaps = loadBitmaps(getChineseIcon(false));
                                    break;
                                }
                            } else {
                                bitmaps = loadBitmaps(getTransliterationIcon(true));
                                break;
                            }
                        } else {
                            bitmaps = loadBitmaps(getTranslationIcon(true));
                            break;
                        }
                        // A next language other than Translation, Transliteration or Chinese
                        // leaves bitmaps null, so the method returns without changing the image.
                        break;
                    case Translation:
                        bitmaps = loadBitmaps(getTranslationIcon(false));
                        break;
                    case Transliteration:
                        bitmaps = loadBitmaps(getTransliterationIcon(false));
                        break;
                    case Chinese:
                        bitmaps = loadBitmaps(getChineseIcon(true));
                        break;
                    default:
                        break;
                }
            } else if (totalNum != 3) {
                return;
            } else {
                // This exact set gets dedicated combined icons. Any other three-entry set uses the
                // single id for the current language from getLanguageDrawableIds.
                if (sameLanguages(LyricLanguage.Origin, LyricLanguage.Transliteration, LyricLanguage.Chinese)) {
                    switch (curLan) {
                        case Origin:
                            bitmaps = loadBitmaps(this.multitypeOriginIcon);
                            break;
                        case Transliteration:
                            bitmaps = loadBitmaps(this.multitypeTransliterationIcon);
                            break;
                        case Chinese:
                            bitmaps = loadBitmaps(this.multitypeChineseOnIcon);
                            break;
                        default:
                            break;
                    }
                    isLayer = true;
                } else {
                    isLayer = true;
                    int[] ids = getLanguageDrawableIds(curLan);
                    bitmaps = loadBitmaps(ids);
                }
            }
            // Null here means no case matched the current language.
            if (bitmaps == null) {
                return;
            }
            // With the ids chosen above, only an empty array reaches the layer path. Example:
            // Chinese current in [Origin, Translation, Chinese] yields id 0, which gives zero
            // bitmaps and an empty LayerDrawable. An empty array from the two-entry path sets
            // nothing.
            if (bitmaps.length != 1) {
                if (isLayer) {
                    drawables = new Drawable[bitmaps.length];
                    for (int i = 0; i < bitmaps.length; i++) {
                        Bitmap bitmap = bitmaps[i];
                        if (bitmap != null) {
                            BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
                            drawables[i] = bd;
                            if (this.colorFilterEnabled) {
                                // Only the first layer is tinted, and only for a non-Origin
                                // language; clearing the other layers drops any filter set
                                // earlier.
                                if (i == 0 && curLan != LyricLanguage.Origin) {
                                    bd.setColorFilter(getLyricColorFilter(), PorterDuff.Mode.SRC_ATOP);
                                } else {
                                    bd.clearColorFilter();
                                }
                            }
                        }
                    }
                    setImageDrawable(new LayerDrawable(drawables));
                }
            } else {
                // SRC_ATOP keeps the icon's alpha shape but paints it in the filter color.
                // Non-Origin icons get the lyric color. An Origin icon gets the skin secondary
                // text color only when colorByConfig is false, and otherwise keeps its own colors.
                BitmapDrawable bd2 = new BitmapDrawable(getResources(), bitmaps[0]);
                if (this.colorFilterEnabled) {
                    if (curLan != LyricLanguage.Origin) {
                        bd2.setColorFilter(getLyricColorFilter(), PorterDuff.Mode.SRC_ATOP);
                    } else if (!this.colorByConfig) {
                        bd2.setColorFilter(getDefaultColorFilter(), PorterDuff.Mode.SRC_ATOP);
                    }
                }
                setImageDrawable(bd2);
            }
        }
    }

    /**
     * Starts only once the view is laid out with a positive width, is VISIBLE (0) and holds an
     * AnimationDrawable; the isRunning check keeps a running animation from restarting.
     */
    public void startAnimation() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 95494304282121L).isSupported) {
            if (getWidth() > 0 && getVisibility() == 0) {
                Drawable promptBitmap = getDrawable();
                if (promptBitmap != null && (promptBitmap instanceof AnimationDrawable)) {
                    AnimationDrawable ad = (AnimationDrawable) promptBitmap;
                    if (!ad.isRunning()) {
                        ad.start();
                    }
                }
            }
        }
    }

    public void stopAnimation() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 95498599249418L).isSupported) {
            Drawable promptBitmap = getDrawable();
            if (promptBitmap != null && (promptBitmap instanceof AnimationDrawable)) {
                AnimationDrawable ad = (AnimationDrawable) promptBitmap;
                if (ad.isRunning()) {
                    ad.stop();
                }
            }
        }
    }

    /**
     * Starting here may do nothing before layout; onSizeChanged retries once a width is known.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    /**
     * Stops the animation so it does not keep running once the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Attachment usually comes before layout, so this is where the first real start happens.
        if (w > 0) {
            startAnimation();
        }
    }

    @Override
    public void onVisibilityChanged(View v, int visibility) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(v, Integer.valueOf(visibility), this, 95515779118606L).isSupported) {
            super.onVisibilityChanged(v, visibility);
            // 4 and 8 are INVISIBLE and GONE. The startAnimation call that follows only starts
            // when this view's own visibility is VISIBLE, so hiding an ancestor stops the
            // animation without restarting it.
            if (visibility == 4 || visibility == 8) {
                stopAnimation();
            }
            startAnimation();
        }
    }

    /**
     * Advances to the next language, redraws, then reports through onLanguageSelected.
     * super.performClick is not called, so an OnClickListener set on this view is not invoked.
     */
    @Override
    public boolean performClick() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 95524369053704L);
            if (sp.isSupported) {
                return ((Boolean) sp.result).booleanValue();
            }
        }
        this.language = getNextLanguage();
        updateImages();
        OnTypeChangeListener onTypeChangeListener = this.typeChangeListener;
        if (onTypeChangeListener != null) {
            onTypeChangeListener.onLanguageSelected(this.language);
        }
        return true;
    }

    /**
     * Takes effect at the next updateImages; this setter does not redraw.
     */
    public void setColorByConfig(boolean colorByConfig) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(Boolean.valueOf(colorByConfig), this, 95502894216715L).isSupported) {
            return;
        }
        this.colorByConfig = colorByConfig;
    }

    /**
     * Takes effect at the next updateImages; this setter does not redraw.
     */
    public void setColorFilterEnable(boolean enable) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enable), this, 95550138857486L).isSupported) {
            this.colorFilterEnabled = enable;
        }
    }

    /**
     * Membership is not checked: a language outside the list is stored as given but drawn as
     * Origin. The listener hears onLanguageSet before the redraw.
     */
    public void setLanguage(LyricLanguage language) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(language, this, 95588793563663L).isSupported) {
            return;
        }
        this.language = language;
        OnTypeChangeListener onTypeChangeListener = this.typeChangeListener;
        if (onTypeChangeListener != null) {
            onTypeChangeListener.onLanguageSet(language);
        }
        updateImages();
    }

    /**
     * Entries are copied, so later changes to the caller's list do not reach the view, while the
     * listener receives the caller's list object. The current language is kept, and a language no
     * longer in the list is treated as Origin.
     */
    public void setLanguageList(List<LyricLanguage> languageList) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(languageList, this, 95601678466058L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("dev_lyric", "setLanguage size: " + languageList.size());
        }
        ErrorReporter.checkList(languageList);
        this.languageList.clear();
        this.languageList.addAll(languageList);
        OnTypeChangeListener onTypeChangeListener = this.typeChangeListener;
        if (onTypeChangeListener != null) {
            onTypeChangeListener.onLanguageListChanged(languageList);
        }
        updateImages();
    }

    /**
     * Drawable id setters like this one only store the id; call refreshImages afterwards to redraw
     * with it.
     */
    public void setLyricMultitypeEdge(int lyricMultitypeEdge) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(Integer.valueOf(lyricMultitypeEdge), this, 95627448270344L).isSupported) {
            this.lyricMultitypeEdge = lyricMultitypeEdge;
        }
    }

    public void setLyricMultitypeTranslationEnable(int lyricMultitypeTranslationEnable) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(Integer.valueOf(lyricMultitypeTranslationEnable), this, 95618858335246L).isSupported) {
            this.lyricMultitypeTranslationEnable = lyricMultitypeTranslationEnable;
        }
    }

    public void setLyricMultitypeTransliterationEnable(int lyricMultitypeTransliterationEnable) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(Integer.valueOf(lyricMultitypeTransliterationEnable), this, 95636038204938L).isSupported) {
            this.lyricMultitypeTransliterationEnable = lyricMultitypeTransliterationEnable;
        }
    }

    public void setLyricTypeTranslation(int lyricTypeTranslation) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(Integer.valueOf(lyricTypeTranslation), this, 95644628139532L).isSupported) {
            this.lyricTypeTranslation = lyricTypeTranslation;
        }
    }

    public void setLyricTypeTranslationDisable(int lyricTypeTranslationDisable) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(Integer.valueOf(lyricTypeTranslationDisable), this, 95653218074126L).isSupported) {
            this.lyricTypeTranslationDisable = lyricTypeTranslationDisable;
        }
    }

    public void setLyricTypeTransliteration(int lyricTypeTransliteration) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(Integer.valueOf(lyricTypeTransliteration), this, 95670397943818L).isSupported) {
            this.lyricTypeTransliteration = lyricTypeTransliteration;
        }
    }

    public void setLyricTypeTransliterationDisable(int lyricTypeTransliterationDisable) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(Integer.valueOf(lyricTypeTransliterationDisable), this, 95661808009224L).isSupported) {
            this.lyricTypeTransliterationDisable = lyricTypeTransliterationDisable;
        }
    }

    /**
     * Holds a single listener: a new one replaces the old, and null stops all callbacks.
     */
    public void setOnTypeChangeListener(OnTypeChangeListener typeChangeListener) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(typeChangeListener, this, 95532958988298L).isSupported) {
            this.typeChangeListener = typeChangeListener;
        }
    }

    /**
     * The theme color only tints icons when colorByConfig is true, but setting it always triggers
     * a redraw.
     */
    public void setThemeColor(int themeColor) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(Integer.valueOf(themeColor), this, 95605973433355L).isSupported) {
            this.themeColor = themeColor;
            this.hasThemeColor = true;
            refreshImages();
        }
    }
}
