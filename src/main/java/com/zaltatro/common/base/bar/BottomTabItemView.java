/*
 * Builds one bottom-navigation tab, with a still icon under an animated one, a hidden title, a
 * hidden custom slot and a hidden badge, either inflated from a subclass layout or built in code.
 * The constructor runs initView, which creates the views, binds them by id and sets the content
 * description. The tab keeps its own selected flag and hands icon looks to a SkinMode. That
 * SkinMode stays null until updateSkin installs one, so until then selection and skin calls only
 * change fields. Most methods first offer the call to SwordProxy, and a supported result replaces
 * the method body.
 */
package com.zaltatro.common.base.bar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import typeface.TypefaceCache;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import ui.bottomtab.LottieTabIcon;

/**
 * No (Context, AttributeSet) constructor exists, so the view can't be inflated from XML and the
 * lint check for that is suppressed.
 */
@SuppressLint("ViewConstructor")
public class BottomTabItemView extends BaseBottomTabItemView implements ISkinViewUpdate, ItemTabViewInterface {

    /**
     * Pixel width and height for the still icon; buildLayout uses them in place of the 32dp
     * default.
     */
    public static class IconSize {
        public int width;
        public int height;
    }

    protected ImageView defaultIconView;
    /**
     * Read by isSelected and refreshSelectedSkin; written by setSelected and setSelectedWithSkin.
     */
    private boolean selected;
    protected LottieAnimationView lottieIconView;
    /**
     * Null until updateSkin runs; every skin call checks it before use.
     */
    public SkinMode skinMode = null;
    protected boolean enableSkin = true;
    /**
     * Only stored here; setTabGravity also re-lays the skin mode when one exists.
     */
    private int tabGravity = Gravity.BOTTOM;
    /**
     * Read only inside buildLayout, which runs in the constructor, so it must be set before
     * initView; the second constructor does this.
     */
    private IconSize viewInfo = null;//图标大小

    private final int defaultIconRes;
    private final int selectIconRes;
    /**
     * Cache behind getSkinMode, so repeated calls return one instance.
     */
    private LottieTabIcon defaultSkinMode = null;
    private String describeText;
    private final String animationResPath;
    /**
     * Both elder ids are parsed as integers by the private getElder...Drawable methods and used as
     * keys to SkinManager by the public drawable getters.
     */
    private final String elderSelectedResId;
    private final String elderUnselectedResId;
    protected TextView titleView;
    protected ViewGroup tabContainer;

    /** The tab's title view (subclasses read it as describe). */
    protected TextView getDescribe() {
        return titleView;
    }

    /** The tab's still icon view. */
    protected ImageView getDefaultIcon() {
        return defaultIconView;
    }

    /** The tab's animated icon view. */
    protected LottieAnimationView getLottieIcon() {
        return lottieIconView;
    }

    /**
     * Returns this, so callers of the interface get the tab view itself.
     */
    @Override
    public BottomTabItemView getRootView() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 420765061212718L);
            if (result.isSupported) {
                return (BottomTabItemView) result.result;
            }
        }
        return this;
    }

    /**
     * Fields are stored before initView because buildLayout and bindViews run inside it, and
     * setContentDescription reads describeText.
     */
    public BottomTabItemView(Context context, String describeText, int defaultIconRes, int selectIconRes, String elderSelectedResId, String elderUnselectedResId, String lottieResPath) {
        super(context);
        this.describeText = describeText;
        this.defaultIconRes = defaultIconRes;
        this.selectIconRes = selectIconRes;
        this.animationResPath = lottieResPath;
        this.elderSelectedResId = elderSelectedResId;
        this.elderUnselectedResId = elderUnselectedResId;
        initView(context);
    }

    /**
     * Same as the first constructor but sets viewInfo before initView, so buildLayout sizes the
     * still icon from it.
     */
    public BottomTabItemView(Context context, String describeText, int defaultIconRes, int selectIconRes, String elderSelectedResId, String elderUnselectedResId, String lottieResPath, IconSize viewInfo) {
        super(context);
        this.describeText = describeText;
        this.defaultIconRes = defaultIconRes;
        this.selectIconRes = selectIconRes;
        this.animationResPath = lottieResPath;
        this.elderSelectedResId = elderSelectedResId;
        this.elderUnselectedResId = elderUnselectedResId;
        this.viewInfo = viewInfo;
        initView(context);
    }

    /**
     * Parses the stored id string; a null or non-numeric string makes Integer.parseInt throw
     * NumberFormatException, as in getElderSelectedDrawable.
     */
    private Drawable getElderUnselectedDrawable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 420730701473838L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        return getResources().getDrawable(Integer.parseInt(elderUnselectedResId));
    }

    private Drawable getElderSelectedDrawable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 420726406506541L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        return getResources().getDrawable(Integer.parseInt(elderSelectedResId));
    }

    /**
     * Called from the constructors, so a subclass's getLayoutId override runs before that
     * subclass's own fields are initialised.
     */
    private void initView(Context context) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(context, this, 420692046767661L).isSupported) {
            return;
        }
        setClipChildren(false);
        // A non-zero id is inflated into this view; the base returns 0, so the layout is built in
        // code. Either path must supply the ids that bindViews looks up.
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        } else {
            buildLayout();
        }
        bindViews();
        setContentDescription(describeText);
        prepareSkin();
    }

    @Override
    public String getAnimationResPath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 420777946115113L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return animationResPath;
    }

    /**
     * Base tabs have no animation URL, so this is null unless the proxy supplies one.
     */
    public String getAnimationUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 420782241082410L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return null;
    }

    @Override
    public int getDefaultIconRes() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 420734996441135L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return defaultIconRes;
    }

    @Override
    public String getDescribeText() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 420752176310827L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return describeText;
    }

    /**
     * 0 selects buildLayout; subclasses return a layout resource to inflate instead.
     */
    public int getLayoutId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 420704931670056L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    @Override
    public int getSelectIconRes() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 420739291408936L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return selectIconRes;
    }

    /**
     * Looks up the elder selected key in SkinManager with defaultIconRes as the fallback argument;
     * getUnselectedDrawable does the same with the unselected key.
     */
    public Drawable getSelectedDrawable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 420743586376233L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        return SkinManager.getInstance().getDrawable(elderSelectedResId, defaultIconRes);
    }

    /**
     * Lazily creates one LottieTabIcon with skin disabled and returns that same instance on later
     * calls; updateSkin installs it as skinMode.
     */
    public SkinMode getSkinMode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 420760766245421L);
            if (result.isSupported) {
                return (SkinMode) result.result;
            }
        }
        if (defaultSkinMode == null) {
            defaultSkinMode = new LottieTabIcon(this);
            defaultSkinMode.setSkinEnabled(false);
        }
        return defaultSkinMode;
    }

    public int getTabGravity() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 420795125984301L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return tabGravity;
    }

    public Drawable getUnselectedDrawable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 420747881343530L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        return SkinManager.getInstance().getDrawable(elderUnselectedResId, defaultIconRes);
    }

    /**
     * Overrides View.isSelected with the local flag, which setSelected writes without calling
     * View's own implementation.
     */
    @Override
    public boolean isSelected() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 420769356180015L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return selected;
    }

    /**
     * Tree: this holds tabLy (icon frame above the title), plus a hidden custom slot and a hidden
     * badge container placed relative to tabLy by its id.
     */
    public void buildLayout() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420700636702255L).isSupported) {
            return;
        }
        LinearLayout tabLy = new LinearLayout(getContext());
        tabLy.setOrientation(LinearLayout.VERTICAL);
        tabLy.setGravity(Gravity.CENTER_HORIZONTAL);
        tabLy.setId(R.id.bottom_tab_ly);
        tabLy.setClipChildren(false);

        FrameLayout iconLy = new FrameLayout(getContext());
        tabLy.addView(iconLy, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Example: with viewInfo 60x40 the still icon is 60x40 px, while the Lottie icon below
        // stays 32dp square.
        int size = SystemUtils.dipToPx(32.0F);
        int width = size;
        int height = size;
        if (viewInfo != null) {
            width = viewInfo.width;
            height = viewInfo.height;
        }

        // default view
        ImageView defaultIconView = new ImageView(getContext());
        defaultIconView.setId(R.id.bottom_tab_icon_default);
        defaultIconView.setContentDescription("底部导航");
        defaultIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        iconLy.addView(defaultIconView, width, height);

        // text view
        TextView tvTabText = new TextView(getContext());
        tvTabText.setId(R.id.bottom_tab_tv);
        tvTabText.setEllipsize(TextUtils.TruncateAt.END);
        tvTabText.setLines(1);
        tvTabText.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        tvTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dipToPx(9.0F));
        tvTabText.setPadding(SystemUtils.dipToPx(5.0F), 0, SystemUtils.dipToPx(5.0F), 0);
        tabLy.addView(tvTabText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // skin view
        LottieAnimationView iconView = new LottieAnimationView(getContext());
        iconView.setId(R.id.bottom_tab_icon);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconLy.addView(iconView, size, size);

        // tabLy is centred horizontally, 8dp below the top of this view.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = SystemUtils.dipToPx(8.0F);
        addView(tabLy, layoutParams);

        // custom view
        FrameLayout customLy = new FrameLayout(getContext());
        customLy.setId(R.id.bottom_custom_ly);
        customLy.setVisibility(GONE);
        RelativeLayout.LayoutParams customLyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // ALIGN_BOTTOM depends on the id given to tabLy above, so the custom slot's bottom lines
        // up with the tab's.
        customLyParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.bottom_tab_ly);
        customLyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(customLy, customLyParams);
        
        FrameLayout flyRedDotContainer = new FrameLayout(getContext());
        flyRedDotContainer.setId(R.id.tt_bottom_tab_red_dot_fly);
        //默认不显示
        flyRedDotContainer.setVisibility(View.GONE);
        Typeface typeface = TypefaceCache.getInstance(getContext()).getTypeface(3);
        ImageView ivRedDotIcon = new ImageView(getContext());
        ivRedDotIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ivRedDotIcon.setId(R.id.tab_short_video_red_dot_icon_iv);
        FrameLayout.LayoutParams redDotIconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        redDotIconParams.gravity = Gravity.CENTER;
        flyRedDotContainer.addView(ivRedDotIcon, redDotIconParams);
        
        TextView tvRedDotCount = new TextView(getContext());
        tvRedDotCount.setGravity(Gravity.CENTER);
        tvRedDotCount.setIncludeFontPadding(false);
        tvRedDotCount.setLines(1);
        tvRedDotCount.setTextColor(Color.WHITE);
        tvRedDotCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dipToPx(8.0F));
        tvRedDotCount.setId(R.id.tab_short_video_count_tv);
        tvRedDotCount.setTypeface(typeface);
        FrameLayout.LayoutParams redDotCountParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        redDotCountParams.gravity = Gravity.CENTER;
        flyRedDotContainer.addView(tvRedDotCount, redDotCountParams);
        
        RelativeLayout.LayoutParams paramsRedDotContainer = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The badge is aligned to tabLy's top-end corner, and the -7dp right margin pushes it past
        // that edge.
        paramsRedDotContainer.addRule(RelativeLayout.ALIGN_TOP, R.id.bottom_tab_ly);
        paramsRedDotContainer.addRule(RelativeLayout.ALIGN_END, R.id.bottom_tab_ly);
        paramsRedDotContainer.rightMargin = SystemUtils.dipToPx(-7.0F);
        addView(flyRedDotContainer, paramsRedDotContainer);
    }

    /**
     * Looks views up by id, so it works for inflated and built layouts alike; a missing id leaves
     * that field null. The title is hidden here whichever path built it.
     */
    public void bindViews() {
        tabContainer = findViewById(R.id.bottom_tab_ly);
        defaultIconView = findViewById(R.id.bottom_tab_icon_default);
        lottieIconView = findViewById(R.id.bottom_tab_icon);
        titleView = findViewById(R.id.bottom_tab_tv);
        ViewUtils.setGone(titleView);
    }

    /**
     * Does nothing until updateSkin has set skinMode; selecting may animate, while deselecting
     * always resets without an animation flag.
     */
    public void updateSkinSelection(boolean select, boolean animation) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(select, animation, this, 420717816571947L).isSupported) {
            return;
        }
        if (skinMode == null) {
            return;
        }

        if (select) {
            skinMode.select(animation);
        } else {
            skinMode.resetUnselected();
        }
    }

    /**
     * Replays the intro only for a selected tab that has a skin mode; unselected tabs are left
     * alone.
     */
    public void refreshSelectedSkin() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420722111539244L).isSupported) {
            return;
        }
        if (this.skinMode == null) {
            return;
        }
        if (selected) {
            skinMode.playIntro();
        }
    }

    /**
     * Has no body beyond the proxy hook; it runs from initView and at the start of updateSkin, so
     * subclasses can override it.
     */
    public void prepareSkin() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420709226637353L).isSupported) {
            return;
        }
    }

    /**
     * Stores the flag first, then drives the skin mode; use this instead of setSelected when the
     * icon must change too.
     */
    public void setSelectedWithSkin(boolean value, boolean withAnimation) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(value, withAnimation, this, 420713521604650L).isSupported) {
            return;
        }
        selected = value;
        updateSkinSelection(value, withAnimation);
    }

    /**
     * Keeps the field, the accessibility description and the visible title in step; titleView can
     * be null if an inflated layout lacks its id.
     */
    public void setDescribeText(String describeText) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(describeText, this, 420786536049707L).isSupported) {
            return;
        }
        this.describeText = describeText;
        setContentDescription(describeText);
        if (titleView != null) {
            titleView.setText(this.describeText);
        }
    }

    public void setEnableSkin(boolean enableSkin) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(enableSkin, this, 420756471278124L).isSupported) {
            return;
        }
        // An unchanged value returns early, which avoids a needless relayout of the skin mode.
        if (this.enableSkin == enableSkin) {
            return;
        }

        this.enableSkin = enableSkin;
        if (skinMode != null) {
            skinMode.setSkinEnabled(enableSkin);
            skinMode.layoutViews();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(selected, this, 420773651147816L).isSupported) {
            return;
        }
        // Only the flag changes; the skin mode is not told, unlike setSelectedWithSkin.
        this.selected = selected;
    }

    public void setTabGravity(int gravity) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(gravity, this, 420790831017004L).isSupported) {
            return;
        }
        // After storing the gravity it re-applies the skin flag and re-lays the skin mode; before
        // updateSkin only the field changes.
        this.tabGravity = gravity;
        if (skinMode != null) {
            skinMode.setSkinEnabled(enableSkin);
            skinMode.layoutViews();
        }
    }

    /**
     * 设置图标大小
     */
    public void setViewInfo(IconSize viewInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(viewInfo, this, 420696341734958L).isSupported) {
            return;
        }
        // Only stores the value; buildLayout has already run in the constructor, so existing icon
        // views keep their size.
        this.viewInfo = viewInfo;
    }

    @Override
    public void updateSkin() {
        // Carries the old mode's isSkinDefault result into the new mode (true when there was no
        // mode yet), after applying the enable flag and dropping the old Lottie listener. With the
        // base getSkinMode, old and new are the same cached instance after the first call, so the
        // flag set here carries over; on the first call the mode stays disabled.
        prepareSkin();
        boolean defaultSkin = true;
        if (skinMode != null) {
            defaultSkin = skinMode.isSkinDefault();
            skinMode.setSkinEnabled(enableSkin);
            if (skinMode instanceof LottieTabIcon) {
                ((LottieTabIcon) skinMode).removeListener();
            }
        }
        skinMode = getSkinMode();
        skinMode.layoutViews();
        skinMode.applyDefaultSkin(defaultSkin);
    }
}
