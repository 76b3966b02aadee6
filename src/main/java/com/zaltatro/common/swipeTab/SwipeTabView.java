package com.zaltatro.common.swipeTab;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.context2.AppState;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.widget.SkinTabNumHintTv;
import com.zaltatro.annotation.DontCheck;
import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.font.KGFontManager;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.ColorUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.realtime.ConfigManager2;

import skinbackground.SkinColorSet;

import app.skin2.SkinColorUtil;

import skin.custom.SkinManager;

import skin.ImageCacheType;
import skincolor.SkinColorKey;

import nightmode.NightModeUtils;

public class SwipeTabView extends LinearLayout implements ISkinViewUpdate {

    /**
     * Log tag for most DebugLog calls in this class; a few calls use their own tag literals such
     * as "tabLog" and "tabAnimation".
     */
    public static String TAG = "SwipeTabView";

    /**
     * Extra per-frame logging in drawRoundBlock and onViewPagerPageChanged runs only when this
     * flag and DebugLog.getReportLogEnabled() are both true, since those paths run on every draw
     * or scroll step.
     */
    public static boolean DRAW_DEBUG = false;
    /**
     * Starting value of mDefaultTitleTextSize, which setTabItemSize and setTabItemStyle later
     * overwrite.
     */
    public static final int DEFAULT_TAB_TEXT_SIZE = 15;
    /**
     * Starting values of selectedTabSize and unSelectedTabSize; updateAllItemTab applies them with
     * setTextSize(1, ...), which is the dip unit.
     */
    private static final float DEFAULT_SELECT_SIZE = 16.0F;
    private static final float DEFAULT_UNSELECT_SIZE = 15.0F;

    /**
     * Factor for the AccelerateInterpolator (left edge) and DecelerateInterpolator (right edge)
     * built in init. With factor 1 at fraction 0.5 the left edge is at 0.25 and the right edge at
     * 0.75 of the way; initView swaps in 0.7 for exactly three tabs and 0.65 for two, where the
     * left edge becomes about 0.5^1.3 = 0.41 and the right about 0.59, so the indicator stretches
     * less mid-swipe.
     */
    private static float INDICATOR_INTERPOLATION_FACTOR = 1.0f;
    private static float INDICATOR_INTERPOLATION_FACTOR_FOR_THREE = 0.7f;
    private static float INDICATOR_INTERPOLATION_FACTOR_FOR_TWO = 0.65f;

    /**
     * Model for one tab. index is written into the view tags by addTabReturnView and read back as
     * the clicked position, text feeds the tab_title view, icon is a left drawable resource and
     * rightIcon a right one; equals and hashCode look only at index, icon and text.
     */
    public static class TabItem {
        /**
         * Click handling turns this value into mCurrentSelected, while updateTabView highlights by
         * child position, so it should match the item's position in mTabItemList for the clicked
         * tab to be the highlighted one.
         */
        public int index;
        public CharSequence text;

        //左边图标
        public int icon;
        public String imgUrl;

        public boolean isAD;
        public Object extra;//其他扩展参数
        //右边图标
        public int rightIcon;

        /**
         * Passes icon 0, which addTabReturnView reads as "no left drawable".
         */
        public TabItem(int index, CharSequence text) {
            this(index, text, 0);
        }

        public TabItem(int index, CharSequence text, int icon) {
            this.index = index;
            this.text = text;
            this.icon = icon;
        }

        /**
         * icon stays 0 here, so no left drawable is set for items built through this constructor.
         */
        public TabItem(int index, CharSequence text, String imgUrl) {
            this.index = index;
            this.text = text;
            this.imgUrl = imgUrl;
        }

        public int getIndex() {
            // When SwordSwitches.switches4 is set and SwordProxy reports isSupported, the proxy's
            // result is returned instead of the field; the same guard opens most methods in this
            // class, returning early for void methods.
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 397920131360807L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.index;
        }

        public CharSequence getText2() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 397928721295905L);
                if (result.isSupported) {
                    return (CharSequence) result.result;
                }
            }
            return this.text;
        }

        public void setText2(CharSequence text2) {
            // Updates only the model; callers such as updateItemTab set the TextView text
            // themselves.
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(text2, this, 397933016263202L).isSupported) {
                return;
            }
            this.text = text2;
        }

        @Override
        public boolean equals(Object o) {
            // Two items are equal when they share class, index and icon and their texts are both
            // null or equal by CharSequence.equals; a String text does not equal a SpannableString
            // with the same characters, since String.equals only accepts Strings.
            return (this == o || (o != null && getClass() == o.getClass() && this.index == ((TabItem) o).index && this.icon == ((TabItem) o).icon && (this.text != null ? this.text.equals(((TabItem) o).text) : ((TabItem) o).text == null)));
        }

        @Override
        public int hashCode() {
            int result;
            // Combines index, text and icon, the same fields equals compares, so equal items hash
            // equally; for index 2, null text and icon 0 the result is (0 + 62) * 31 + 0 = 1922.
            int i = this.index * 31;
            if (this.text != null) {
                result = this.text.hashCode();
            } else {
                result = 0;
            }
            return ((result + i) * 31) + this.icon;
        }

        @Override
        public String toString() {
            // Includes imgUrl and isAD but leaves out extra and rightIcon.
            return "TabItem{index=" + this.index + ", text=" + this.text + ", icon=" + this.icon + ", imgUrl='" + this.imgUrl + '\'' + ", isAD=" + this.isAD + '}';
        }
    }

    /**
     * Source-only annotation that groups the UI type constants; the rest of the class compares
     * currentUiType against the raw literals 0 to 3, which match these names in order.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UITYPE {
        //下划线指示器样式
        int UI_TYPE_UNDERLINE = 0;
        //文字背景色块样式
        int UI_TYPE_COLOR_BLOCK = 1;
        //圆角色块指示器样式
        int UI_TYPE_COLOR_BLOCK_KG12 = 2;
        //选中态文字变色样式
        int UI_TYPE_COLOR_BLOCK_SELECT = 3;
    }

    /**
     * Backing list for the children of mTabContent; many methods index both with the same position
     * and assume child i belongs to item i, as initView builds them. setTabItemList and
     * setTabArray replace the list object, setTabArrays clears it in place and
     * setTabArraysInString appends to it.
     */
    public List<TabItem> mTabItemList = new ArrayList<>();
    /**
     * Last known window location as {x, y}; -1 until showBackground or onLayout stores a value,
     * and showSubMainDrawable borrows its y when the current x is not 0.
     */
    private int[] mLastLocation = {-1, -1};
    /**
     * Looked up by id in init, which the constructor calls, so it is set before any public method
     * can run; most methods here dereference it without a null check.
     */
    public LinearLayout mTabContent;
    /**
     * Both drawables are rebuilt on every call to getmSelectBgDrawable or getmNormalBgDrawable;
     * while mSelectBgDrawable is null, startTabChangedAnimation does nothing.
     */
    protected GradientDrawable mSelectBgDrawable;
    protected GradientDrawable mNormalBgDrawable;
    /**
     * While true, setNormalTextColor and setSelectedTextColor ignore their arguments and
     * updateSkinForKG12 reloads the colours from the skin.
     */
    public boolean mUseDefaultMode = true;//是否使用默认tab，如果为是会去更换皮肤字体颜色
    protected int normalTextColor;          //正常状态下tab文字的颜色
    /**
     * Width in pixels of the underline indicator for UI type 0; getTabIndicatorLeft and
     * getTabIndicatorRight centre this width inside the tab, and 0 makes them fall back to
     * INDICATOR_WIDTH_V11.
     */
    protected int mIndicatorWidthX;
    /**
     * 0 draws an underline in onDraw, 1 gives each title a pill background, 2 draws a rounded
     * block through drawRoundBlock, 3 only recolours titles; read from the ui_type attribute and
     * changed by setCurrentUiType.
     */
    protected int currentUiType = UITYPE.UI_TYPE_UNDERLINE;
    /**
     * Read from stv_default_item; the value -1 makes init hide the indicator.
     */
    protected int mCurrentSelected = 0;  //当前选中的tab
    /**
     * Consulted by updateSkin, updateBackgroundDrawable and onLayout when choosing whether the
     * view gets a skin background.
     */
    protected boolean mAutoSetBg = true; //是否设置头部背景
    /**
     * When true, updateItemView splits trailing digits off each title and shows them in the
     * separate number view.
     */
    protected boolean isAutoSplitNum = true; //是否自动分离数字，默认是true。
    /**
     * When above 0, tuneUpTabMarginLayoutForKG12 uses it in place of the measured parent width.
     */
    protected int maxWidth;
    public View mBottomLine; //底部分割线
    private boolean mBottomLineVisible = false;//是否显示底部分割线
    protected boolean mIndicatorVisible = true;//是否显示底部指示器
    protected boolean mHideIndicator = false;//是否隐藏底部指示器

    protected int selectedTextColor;

    /**
     * Page index reported by the pager; onDraw and drawRoundBlock start the indicator at this
     * child.
     */
    protected int mSelectedPosition;//滑动位置
    /**
     * Fraction from 0 to 1 of the way from mSelectedPosition toward the next tab.
     */
    protected float mSelectionOffset;//滑动偏移量
    /**
     * Last page at which the pager settled with offset 0; onViewPagerPageChanged compares against
     * it to spot a finished page change.
     */
    protected int mLastPosition;
    /**
     * Tab slot width computed in onMeasure; setIndicatorWidth is overwritten whenever onMeasure
     * computes a different value.
     */
    protected int mIndicatorWidth;

    /**
     * Horizontal shift in pixels added to both edges of the underline indicator rectangle in
     * onDraw.
     */
    protected int mIndicatorPaddingleft;
    /**
     * Reused by onDraw and drawRoundBlock so drawing does not allocate a rectangle per frame.
     */
    protected final RectF mIndicatorRectF = new RectF();
    protected final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mIndicatorConerRadius;//指示器圆角
    protected int mIndicatorColor;// 底部横线颜色
    protected int mIndicatorHeight;//指示器高度
    protected int mIndicatorPaddingBottom;//指示器的底部边距
    /**
     * When true, onDraw moves the underline's two edges with different easing so it stretches
     * during a swipe; otherwise both edges move linearly.
     */
    protected boolean mIsDrag; //拖动
    /**
     * When set, onDraw draws this bitmap instead of the rounded underline.
     */
    protected Bitmap mIndicatorBitmap;

    public float mDefaultTitleTextSize = DEFAULT_TAB_TEXT_SIZE;

    /**
     * drawRoundBlock compares it with mSelectedPosition to decide which of the two blended tabs
     * fades toward the selected colour.
     */
    protected int mLastSelectedPosition;//记录选中的上一个item
    /**
     * When false, updateAllItemTab leaves bold and text size alone and only updates selection
     * state and descriptions.
     */
    protected boolean modifyTxtStyle = true;//是否处理文字样式
    protected boolean isForbiddenSetBackground = false; //禁止设置背景，禁止后不会做背景变换
    protected boolean isMsgCenterStyle = false; //消息中心样式
    protected boolean isPlayerRightSlideStyle = false;
    protected boolean isSearchHotTabStyle = false;
    protected boolean isLastTabHalfExposed = false;

    /**
     * Set only by setV20Type; updateSkin then reloads the selected and normal colours from the
     * skin.
     */
    private boolean isV20Type;

    public boolean isMsgCenterMode = true;

    /**
     * With wrapWidth, setTabLayout gives new items WRAP_CONTENT width instead of equal weights,
     * and updateItemTab(int, CharSequence) resizes an item after its text changes.
     */
    protected boolean wrapWidth;//是否根据Text 内容反向计算
    protected boolean wrapPadding;//wrapWidth时是否用padding代替宽度

    protected boolean seleFakeBold = true;

    /**
     * Extra width added around the text when wrapWidth is on; for a 100 px text at density 3 the
     * item becomes 100 + 78 = 178 px wide, or, with wrapPadding, gets 39 px padding on each side.
     */
    protected int wrapExtraWidth = SystemUtils.dipToPx(26.0F);
    /**
     * When true and the parent is a HorizontalScrollView, tuneUpTabMarginLayoutForKG12 lets three
     * or fewer tabs wrap their content width.
     */
    protected boolean mAdjustLess4TabWidth = false;
    private boolean mLessTabCenterShow = true;//少于4个tab时是否居中显示
    /**
     * Applied to mTabContent by setTabContentGravity, updateItemView and
     * tuneUpTabMarginLayoutForKG12.
     */
    protected int tabContentGravity = Gravity.CENTER;//tab容器 所处的位置
    /**
     * When true, tuneUpTabMarginLayoutForKG12 skips the inner margins between tabs and keeps only
     * the outer edge margins.
     */
    private boolean mLessTabStartShow = false;//tab较少时，靠边界对齐
    /**
     * When false, updateTabContentLayout adds edge margins for one or two tabs; when true,
     * tuneUpTabMarginLayoutForKG12 centres mTabContent instead.
     */
    protected boolean mTabCenterShow = true;
    protected float selectedTabSize = SwipeTabView.DEFAULT_SELECT_SIZE;
    protected float unSelectedTabSize = SwipeTabView.DEFAULT_UNSELECT_SIZE;
    /**
     * When true, updateItemView gives unselected type 2 items the normal pill background and
     * clears it on the selected item.
     */
    private boolean isSetNormalBackgroundOnUnSelect = false;
    /**
     * Margin in pixels given to each side between tabs once tuneUpTabMarginLayoutForKG12 decides
     * the row scrolls.
     */
    private int hScrollTabChildMargin = 0;//可滑动的childMargin
    /**
     * When false, updateSkin does nothing and setSkinEnable fixes the colours.
     */
    private boolean skinEnable = true;//是否响应换肤

    /**
     * 是否有数字提示
     */
    protected boolean hasTitleNumHint;

    /**
     * Single listener called by handleSwipeTabClick before the listeners in mTabSelectedListeners.
     */
    protected OnTabSelectedListener mTabSelectedListener;
    protected List<OnTabSelectedListener> mTabSelectedListeners = new ArrayList<>();
    protected OnTabDoubleClickListener mTabDoubleClickListener;
    /**
     * Consulted only when the already selected tab is clicked and no double-click listener is set.
     */
    protected OnTabRepeatClickListener mTabRepeatClickListener;

    private OnBeforeTabClickListener mOnBeforeTabClickListener;

    private OnLayoutTouchListener mOnLayoutTouchListener = null;

    /**
     * Background built by showSubMainDrawable from the window position; updateSkin and
     * removeSubMainDrawable drop it so the next call rebuilds it.
     */
    public SkinColorSet mCustomBg;

    /**
     * Tracks whether a shown background is wanted; showBackground, hideBackground and
     * changeBgState set it, and updateBackgroundDrawable clears the background while it is true.
     */
    protected boolean isShowBg = false;
    /**
     * Last isShow value passed to changeBgState; updateSkin chooses its background path from it.
     */
    protected boolean isShow = true;
    /**
     * For UI type 2, updateAllItemTab also runs its bold and text size loop only when this is
     * true.
     */
    protected boolean updateTextSizeOnSelectForKg12 = false;
    /**
     * For UI type 2 this makes initAttrs use 13 for all text sizes and makes setTabItemSize do
     * nothing; field initialisers run before the constructor body, so it is already true when
     * initAttrs reads it.
     */
    protected boolean isUseCustomAttrForKg12 = true;
    /**
     * In dp; tuneUpTabMarginLayoutForKG12 places it between the two tabs of a one- or two-tab row.
     */
    protected float horizontalMarginForKg12 = 25;
    /**
     * When true for UI type 2, setTabLayout removes the left padding of the first item added and
     * pins its title container to the left, vertically centred.
     */
    protected boolean firstItemNoLeftPaddingForKg12 = false;
    protected boolean lastItemNoRightPaddingForKg12 = false;
    /**
     * Layout width for UI type 2 items, either a pixel size or WRAP_CONTENT (-2) by default.
     */
    protected int mKg12TabItemLayoutWidth = LayoutParams.WRAP_CONTENT;
    /**
     * Gap in pixels between the top of mTabContent and the top of the type 2 block indicator; the
     * bottom inset works the same from below.
     */
    protected int mKg12BlockIndicatorInsetTopPx;
    protected int mKg12BlockIndicatorInsetBottomPx;
    /**
     * Set when a positive panel height came from XML or setSwipeTabPanelHeightPx;
     * applySwipeTabPanelHeightFromXml acts only then.
     */
    protected boolean mSwipeTabPanelHeightSet = false;
    protected int mSwipeTabPanelHeightPx;
    /**
     * -1 means getKg12TabItemLayoutHeightPx falls back to 27 dp.
     */
    protected int mKg12TabItemLayoutHeightPx = -1;
    /**
     * Pixel values computed once when the class loads, from the density SystemUtils reports then.
     */
    protected static final int INDICATOR_WIDTH_V11 = SystemUtils.dipToPx(5.0F);
    protected static final int INDICATOR_WIDTH_V9 = SystemUtils.dipToPx(9.0F);

    private static final float DEFAULT_KG12_TAB_ITEM_HEIGHT_DP = 27F;

    /**
     * Makes tuneUpTabMarginLayoutForKG12 treat the row as scrolling regardless of width, and with
     * two or fewer tabs sends them through the three-tab margin path.
     */
    protected boolean forceScroll = false;
    /**
     * Picks the scrolling item layout in getItemView and WRAP_CONTENT widths in setTabLayout;
     * tuneUpTabMarginLayoutForKG12 overwrites it for rows of four or more tabs.
     */
    protected boolean isHScrollTab = false;
    /**
     * Together with isHScrollTab or isLastTabShow, lets onLayout stretch the tabs to fill the
     * parent through checkTabsMatchParent.
     */
    private boolean tabNeedMatchParent = true;
    private boolean isLastTabShow = false;
    /**
     * Times from SystemClock.elapsedRealtime used by handleSwipeTabDoubleClick; 0 lies far in the
     * past, so the first click only records its time.
     */
    private long mLastSameTabClickTime = 0;
    private long mLastDoubleClickTime = 0;

    /**
     * With a value above 0, setTabLayout sizes items from this width instead of equal weights;
     * onMeasure also uses it as the indicator width under an unspecified width.
     */
    public int mCutomWidth = 0;
    /**
     * 0 means items get MATCH_PARENT (-1) height in setTabLayout.
     */
    protected int mCutomHeight = 0;

    /**
     * Replaced by init, initView and setIndicatorInterpolationFactor; getLeftEdge and getRightEdge
     * read them while dragging.
     */
    private Interpolator mLeftEdgeInterpolator;
    private Interpolator mRightEdgeInterpolator;

    // 是否由点击触发
    private boolean isFromClick;

    /**
     * Cache for getScreenWidth; 0 forces a fresh read, and updateSkin resets it.
     */
    int mScreenWidth = 0;
    /**
     * Bounds from the previous onLayout, used to run the type 2 margin pass when the left or right
     * edge moves.
     */
    int lastL = 0;
    int lastR = 0;

    /**
     * Set by updateItemView when a type 2 title or number text changes or a child is still
     * unmeasured; notifyDataSetChanged clears it first and reruns the margin pass only if it was
     * set.
     */
    boolean hasChanged = false;

    /**
     * Rebuilds every child and restores the selection; with an empty list nothing happens.
     */
    public void reload() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 397439095016487L).isSupported) {
            return;
        }
        if (this.mTabItemList != null && !this.mTabItemList.isEmpty()) {
            // Read before initView so the selection can be reapplied after the children are
            // replaced.
            int item = getCurrentItem();
            initView();
            notifyDataSetChanged();
            // setCurrentItem also resets mLastPosition and mLastSelectedPosition and reapplies
            // text styles to the new children.
            setCurrentItem(item);
        }
    }

    public interface OnTabDoubleClickListener {
        void onTabDoubleClick(int i);
    }

    public interface OnTabRepeatClickListener {
        /**
         * Return true to consume a click on the already selected tab; false lets
         * handleSwipeTabClick run as for a new selection.
         */
        boolean onTabRepeatClick(int i, View view);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int i);
    }

    public interface OnLayoutTouchListener {
        /**
         * Return true to consume the event in dispatchTouchEvent before it reaches the tabs.
         */
        boolean onLayoutTouch(MotionEvent event);
    }

    @FunctionalInterface
    public interface OnBeforeTabClickListener {
        /**
         * Return true to cancel the selection for position i; handleSwipeTabClick then changes
         * nothing.
         */
        boolean onBeforeTabClick(int i);
    }

    public SwipeTabView(Context context) {
        this(context, null);
    }

    public SwipeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttrs must run before init, because init reads the XML values it sets: the default item,
     * bottom line visibility, panel height and the UI type used by resetIndicatorStyle.
     */
    public SwipeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init();
    }

    public void initMainLayout() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 396816324749350L).isSupported) {
            return;
        }
        // Inflates with this view as root, so the layout's views become its children; init then
        // looks up tab_content, tab_bottom_line and tab_layout among them.
        LayoutInflater.from(getContext()).inflate(R.layout.common_swipe_tabview_layout, this);
    }

    public View getItemView() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 397121267431973L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // UI type 2 gets the kg12 item layout, a scrolling row gets the program item layout, and
        // any other case the default item; each is inflated without a parent, so setTabLayout
        // supplies its LayoutParams.
        return this.currentUiType == 2 ? LayoutInflater.from(getContext()).inflate(R.layout.common_swipe_tabview_item_kg12, null) : (this.isHScrollTab ? LayoutInflater.from(getContext()).inflate(R.layout.common_program_swipe_tabview_item, null) : LayoutInflater.from(getContext()).inflate(R.layout.common_swipe_tabview_item, null));
    }

    /**
     * Same as addTabReturnView, discarding the created view.
     */
    public void addTab(TabItem _data) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(_data, this, 397056842921510L).isSupported) {
            return;
        }
        addTabReturnView(_data);
    }

    /**
     * Builds one item view and appends it to mTabContent; _data must be non-null, since its text
     * and index are read without a check.
     */
    public View addTabReturnView(TabItem _data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(_data, this, 397061137888807L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        View item = getItemView();
        TextView tab_item = item.findViewById(R.id.tab_title);
        // Every item shares mTabClickListener, which reads the Integer tag set below to know which
        // tab was clicked.
        item.setOnClickListener(this.mTabClickListener);
        // An icon of 0 leaves the title without a left drawable.
        if (!(_data == null || _data.icon == 0)) {
            tab_item.setCompoundDrawablesWithIntrinsicBounds(_data.icon, 0, 0, 0);
        }
        tab_item.setText(_data.text);
        // The tag goes on both views: the click listener reads the item's tag and the
        // accessibility delegate reads the title's.
        tab_item.setTag(Integer.valueOf(_data.getIndex()));
        item.setTag(Integer.valueOf(_data.getIndex()));
        // Pill style: 13 dp text given in pixels (unit 0), fixed padding and the normal pill
        // background.
        if (this.currentUiType == 1) {
            tab_item.setTextSize(0, (float) SystemUtils.dipToPx(13.0F));
            tab_item.setPadding(SystemUtils.dipToPx(9.0F), SystemUtils.dipToPx(3.0F), SystemUtils.dipToPx(9.0F), SystemUtils.dipToPx(4.0F));
            tab_item.setBackgroundDrawable(getmNormalBgDrawable());
        }
        // Type 2 items are appended by setTabLayout(View) first, so childCount - 1 is the index of
        // this new item when updateItemView styles it.
        if (this.currentUiType == 2) {
            tab_item.setTextSize(1, this.unSelectedTabSize);
            setTabLayout(item);
            updateItemView(this.mTabContent.getChildCount() - 1);
        } else {
            // The two-argument overload returns at once for type 2, so only the other types are
            // appended there.
            setTabLayout(item, tab_item);
        }
        // On TYPE_VIEW_SELECTED the delegate rewrites the title's content description: its text
        // plus the selected suffix when its tag equals getCurrentItem(), otherwise the text alone.
        tab_item.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                if (SwordSwitches.switches4 != null
                        && SwordProxy.proxy2Arg(host, eventType, this, 396335288405030L).isSupported) {
                    return;
                }
                // Events of other types, or hosts that are not TextViews, pass through with the
                // description unchanged.
                if (!(host == null || !(host instanceof TextView) || eventType != AccessibilityEvent.TYPE_VIEW_SELECTED)) {
                    if (host.getTag() == null || !(host.getTag() instanceof Integer) || ((Integer) host.getTag()).intValue() != SwipeTabView.this.getCurrentItem()) {
                        host.setContentDescription("" + ((Object) ((TextView) host).getText()));
                    } else {
                        host.setContentDescription(((Object) ((TextView) host).getText()) + "已选中");
                    }
                }
                super.sendAccessibilityEvent(host, eventType);
            }
        });
        return item;
    }

    /**
     * Appends a type 2 item with its padding and centring adjusted, or another item with the width
     * rule chosen by mCutomWidth, isHScrollTab, isLastTabShow and wrapWidth.
     */
    public void setTabLayout(View item) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(item, this, 397065432856608L).isSupported) {
            return;
        }
        // An item fresh from inflation has not been measured, so this is 0 and width equals
        // mCutomWidth.
        int measuredWidth = item.getMeasuredWidth();
        int width = Math.max(measuredWidth, this.mCutomWidth);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "setTabLayout  measuredWidth:" + measuredWidth + "  mCutomWidth:" + this.mCutomWidth + "  width:" + width);
            DebugLog.logDebugPair(TAG, "setTabLayout  isLastTabShow:" + this.isLastTabShow + "  currentUiType:" + this.currentUiType + "  isHScrollTab:" + this.isHScrollTab + "  wrapWidth:" + this.wrapWidth);
        }
        if (this.currentUiType == 2) {
            if (this.firstItemNoLeftPaddingForKg12) {
                View rl_tab_view_item = item.findViewById(R.id.rl_tab_view_item);
                if (rl_tab_view_item != null) {
                    // The new item is added only at the end of this method, so a child count of 0
                    // means it will be the first child.
                    if (this.mTabContent != null && this.mTabContent.getChildCount() == 0) {
                        rl_tab_view_item.setPadding(0, rl_tab_view_item.getPaddingTop(), rl_tab_view_item.getPaddingRight(), rl_tab_view_item.getPaddingBottom());
                    }
                    View view = rl_tab_view_item.findViewById(R.id.tab_title_layout_container);
                    if (view != null && (view.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        // Drops CENTER_IN_PARENT (value 0 removes the rule) and sets
                        // CENTER_VERTICAL, so the title sits against the left edge; gravity 16 is
                        // Gravity.CENTER_VERTICAL.
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                        lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                        if (view instanceof LinearLayout) {
                            ((LinearLayout) view).setGravity(16);
                        }
                    }
                }
            }
            if (this.lastItemNoRightPaddingForKg12) {
                View rl_tab_view_item2 = item.findViewById(R.id.rl_tab_view_item);
                if (rl_tab_view_item2 != null) {
                    // Child count equals size - 1 only for the last item; with three items the
                    // third sees a count of 2 and loses its right padding.
                    if (this.mTabContent != null && this.mTabContent.getChildCount() == this.mTabItemList.size() - 1) {
                        rl_tab_view_item2.setPadding(rl_tab_view_item2.getPaddingLeft(), rl_tab_view_item2.getPaddingTop(), 0, rl_tab_view_item2.getPaddingBottom());
                    }
                    View view2 = rl_tab_view_item2.findViewById(R.id.tab_title_layout_container);
                    if (view2 != null && (view2.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view2.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                        if (view2 instanceof LinearLayout) {
                            ((LinearLayout) view2).setGravity(16);
                        }
                    }
                }
            }
            // Type 2 items use the configured kg12 width and height instead of the weight rules
            // below.
            this.mTabContent.addView(item, new LinearLayout.LayoutParams(this.mKg12TabItemLayoutWidth, getKg12TabItemLayoutHeightPx()));
            this.mTabContent.setGravity(16);
        } else if (this.mCutomWidth > 0) {
            if (this.currentUiType == 1) {
                this.mTabContent.addView(item, new LinearLayout.LayoutParams(width, this.mCutomHeight == 0 ? -1 : this.mCutomHeight));
            }
        } else if (!(this.isHScrollTab || this.isLastTabShow || this.wrapWidth)) {
            this.mTabContent.addView(item, new LinearLayout.LayoutParams(0, this.mCutomHeight == 0 ? -1 : this.mCutomHeight, 1.0f));
        } else {
            // Scrolling, last-tab or wrap mode: WRAP_CONTENT (-2) width so each item is as wide as
            // its content.
            this.mTabContent.addView(item, new LinearLayout.LayoutParams(-2, this.mCutomHeight == 0 ? -1 : this.mCutomHeight));
        }
    }

    /**
     * Appends a non-type-2 item; with a custom width, pill items are sized from their text, and
     * other items take the custom width.
     */
    public void setTabLayout(View item, TextView tab_item) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(item, tab_item, this, 397074022791202L).isSupported) {
            return;
        }
        // Type 2 items are appended by setTabLayout(View), so this overload ignores them.
        if (this.currentUiType == 2) {
            return;
        }
        // As in the other overload the item is unmeasured here, so width comes out as mCutomWidth.
        int width = Math.max(item.getMeasuredWidth(), this.mCutomWidth);
        if (this.currentUiType == 2) {
            this.mTabContent.addView(item, new LinearLayout.LayoutParams(this.mKg12TabItemLayoutWidth, getKg12TabItemLayoutHeightPx()));
            this.mTabContent.setGravity(16);
        } else {
            if (this.mCutomWidth > 0) {
                if (this.currentUiType == 1) {
                    // Pill width is the painted text width plus 30 dp; a 120 px text at density 3
                    // gives 120 + 90 = 210 px.
                    int textWidth = ((int) tab_item.getPaint().measureText(tab_item.getText().toString())) + SystemUtils.dipToPx(30.0F);
                    this.mTabContent.addView(item, new LinearLayout.LayoutParams(textWidth, this.mCutomHeight == 0 ? -1 : this.mCutomHeight));
                } else {
                    this.mTabContent.addView(item, new LinearLayout.LayoutParams(width, this.mCutomHeight == 0 ? -1 : this.mCutomHeight));
                }
            } else if (!(this.isHScrollTab || this.isLastTabShow || this.wrapWidth)) {
                this.mTabContent.addView(item, new LinearLayout.LayoutParams(0, this.mCutomHeight == 0 ? -1 : this.mCutomHeight, 1.0f));
            } else {
                this.mTabContent.addView(item, new LinearLayout.LayoutParams(-2, this.mCutomHeight == 0 ? -1 : this.mCutomHeight));
            }
        }
    }

    /**
     * Reapplies skin colours and background; with skinEnable false nothing changes.
     */
    @Override
    public void updateSkin() {
        if (this.skinEnable) {
            // Type 2 in default mode only reloads its colours and restyles the items through
            // updateSkinForKG12.
            if (this.currentUiType == 2 && this.mUseDefaultMode && this.skinEnable) {
                updateSkinForKG12();
                return;
            }
            // V20 tabs take their colours from the skin on each skin change; the setters only
            // accept them because setV20Type has left default mode.
            if (this.isV20Type) {
                setSelectedTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
                setNormalTextColor(SkinColorUtil.hybridAlphaColor(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR), 0.5f));
            }
            // Makes getScreenWidth read the screen width again.
            this.mScreenWidth = 0;
            // A forbidden background with default mode off clears the background and skips every
            // other background step.
            if (this.isForbiddenSetBackground && !this.mUseDefaultMode) {
                setBackgroundDrawable(null);
            } else {
                setTabIndicatorColor(this.mIndicatorColor);
                this.mCustomBg = null;
                this.isShowBg = false;
                invalidate();
                // When isShow is false or auto background is off, an image skin without the
                // background switch gets no background, and other skins go through
                // updateBackgroundDrawable.
                if (!this.isShow || !this.mAutoSetBg) {
                    if (NightModeUtils.isImageSkin() && !CommonSettingPrefs.getInstance().isSkinBgSwitchOn()) {
                        setBackgroundDrawable(null);
                    }
                    if (!NightModeUtils.isImageSkin()) {
                        updateBackgroundDrawable();
                    }
                } else {
                    // With a wanted, auto-set background, the old one is cleared and
                    // showBackground decides what to draw.
                    setBackgroundDrawable(null);
                    showBackground();
                }
            }
            if (this.currentUiType == 1) {
                // Dropping both pill drawables makes the posted updateTabView build them again
                // from the new skin colours; until then startTabChangedAnimation has nothing to
                // fade.
                this.mSelectBgDrawable = null;
                this.mNormalBgDrawable = null;
                // Posted, so updateTabView runs from the UI thread's queue after updateSkin
                // returns.
                post(new Runnable() {
                    @Override
                    public void run() {
                        SwipeTabView.this.updateTabView(SwipeTabView.this.mCurrentSelected);
                    }
                });
            }
            if (this.hasTitleNumHint) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        SwipeTabView.this.updateTabView(SwipeTabView.this.mCurrentSelected);
                    }
                });
            }
            // Reached for type 2 only when default mode is off, since default mode returned above.
            if (this.currentUiType == 2) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        SwipeTabView.this.updateTabView(SwipeTabView.this.mCurrentSelected);
                    }
                });
            }
        }
    }

    /**
     * Clears the background unless it is forbidden; the clearing branch runs when auto background
     * is on, a background is wanted, the skin is not an image skin, or the skin background switch
     * is on.
     */
    public void updateBackgroundDrawable() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 396829209651745L).isSupported) {
            return;
        }
        if (!this.isForbiddenSetBackground) {
            // NightModeUtils.refreshSkinState runs before the background is cleared.
            if (this.mAutoSetBg || this.isShowBg || !NightModeUtils.isImageSkin() || CommonSettingPrefs.getInstance().isSkinBgSwitchOn()) {
                NightModeUtils.refreshSkinState();
                setBackgroundDrawable(null);
                return;
            }
            if (this.mAutoSetBg) {
                showSubMainDrawable();
            }
        }
    }

    /**
     * Shows the wanted background: an image skin without the background switch gets the positioned
     * SkinColorSet, any other skin ends with its background cleared through
     * updateBackgroundDrawable.
     */
    public void showBackground() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 397280181224482L).isSupported) {
            return;
        }
        if (NightModeUtils.isImageSkin() && !CommonSettingPrefs.getInstance().isSkinBgSwitchOn()) {
            this.isShowBg = false;
            showSubMainDrawable();
            return;
        }
        // The window position is stored only when x is 0, so showSubMainDrawable later reuses a y
        // taken at the left edge.
        int[] location = new int[2];
        getLocationInWindow(location);
        if (location[0] == 0) {
            this.mLastLocation = location;
        }
        // isShowBg is set before updateBackgroundDrawable runs, which makes that method take its
        // clearing branch.
        if (!this.isShowBg) {
            this.isShowBg = true;
            updateBackgroundDrawable();
        }
    }

    /**
     * Marks the background as unwanted; only an image skin without the background switch has its
     * background cleared here.
     */
    public void hideBackground() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 397293066126373L).isSupported) {
            return;
        }
        this.isShowBg = false;
        if (NightModeUtils.isImageSkin() && !CommonSettingPrefs.getInstance().isSkinBgSwitchOn()) {
            setBackgroundDrawable(null);
        }
    }

    /**
     * Sets a SkinColorSet background cut to where this view sits in the window, scaled into the
     * main skin bitmap's pixels.
     */
    public void showSubMainDrawable() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 397288771159076L).isSupported) {
            return;
        }
        if (this.isForbiddenSetBackground) {
            return;
        }
        // Type 2 in default mode goes through updateBackgroundDrawable instead of the positioned
        // background.
        if (getCurrentUiType() == 2 && this.mUseDefaultMode) {
            updateBackgroundDrawable();
            return;
        }
        int[] location = new int[2];
        getLocationInWindow(location);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logErrorPair("tabLog", "location Y :" + location[1] + "---locationX:" + location[0] + "---- last Location Y :" + this.mLastLocation[1]);
        }
        int lastLocationY;
        // If the view is not at x 0 (for example on a page scrolled in from the side) the last
        // stored y is reused with x 0; with no stored y there is no usable position and nothing
        // changes.
        if (location[0] != 0 && (lastLocationY = this.mLastLocation[1]) > 0) {
            location[0] = 0;
            location[1] = lastLocationY;
        } else if (location[0] != 0) {
            return;
        }
        // The y used here is kept for later calls made away from the left edge.
        this.mLastLocation[1] = location[1];
        int toolBarHeight = SystemUtils.getToolBarHeight(AppState.getContext());
        // Below API 19 the toolbar height is taken off y when y lies below the toolbar.
        if (SystemUtils.getSdkInt() < 19 && location[1] > toolBarHeight) {
            location[1] = location[1] - toolBarHeight;
        }
        int titleHeight = SystemUtils.getTitleHeight();
        int scrHeight = SkinManager.getInstance().getBitmap(ImageCacheType.MAIN).getHeight();
        int[] wh = SystemUtils.getScreenSize(AppState.getContext());
        float scaledHeight = scrHeight * 1.0f;
        // Maps screen pixels into bitmap pixels by bitmapHeight / screenHeight; with a 1280 px
        // bitmap, a 2560 px screen and y 400, y becomes 200 and a 150 px title height becomes 75.
        location[1] = (int) (((float) location[1]) * (scaledHeight / wh[1]));
        titleHeight = (int) (((float) titleHeight) * (scaledHeight / wh[1]));
        SkinColorSet customBg = this.mCustomBg;
        // The existing SkinColorSet is updated in place, so repeated calls do not build a new
        // drawable.
        if (customBg == null) {
            this.mCustomBg = new SkinColorSet(location, titleHeight);
        } else {
            customBg.updateLocation(location[0], location[1], titleHeight);
        }
        setBackgroundDrawable(this.mCustomBg);
    }

    /**
     * Same as showSubMainDrawable.
     */
    public void showSubLocationDrawable() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 397284476191779L).isSupported) {
            return;
        }
        showSubMainDrawable();
    }

    /**
     * Forgets the positioned background state without touching the current background;
     * resetBackground pairs it with setBackgroundDrawable(null).
     */
    public void removeSubMainDrawable() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 397134152334368L).isSupported) {
            return;
        }
        this.isShowBg = false;
        this.mCustomBg = null;
    }

    /**
     * For an image skin without the background switch, drops the positioned background and clears
     * it; for other skins, defers to updateBackgroundDrawable.
     */
    public void resetBackground() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 397138447301665L).isSupported) {
            return;
        }
        if (NightModeUtils.isImageSkin() && !CommonSettingPrefs.getInstance().isSkinBgSwitchOn()) {
            removeSubMainDrawable();
            setBackgroundDrawable(null);
        } else {
            updateBackgroundDrawable();
        }
    }

    /**
     * Replaces the left icon of one tab in both the model and its title; the bounds check uses the
     * list size and assumes a child exists at the same index.
     */
    public void updateItemTab(@IntRange(from = 0L) int item, @DontCheck int icon) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(item, icon, this, 396975238541859L).isSupported) {
            return;
        }
        if (item < this.mTabItemList.size() && item > -1) {
            SwipeTabView.TabItem data = this.mTabItemList.get(item);
            if (data != null) {
                data.icon = icon;
                ((TextView) this.mTabContent.getChildAt(item).findViewById(R.id.tab_title)).setCompoundDrawablesWithIntrinsicBounds(data.icon, 0, 0, 0);
            }
        }
    }

    /**
     * Sets a new text and a right drawable with the given padding; setCompoundDrawables keeps the
     * drawable's own bounds, so the caller must have called setBounds on it or it will not show.
     */
    public void updateItemTab(int item, int drawablePadding, Drawable drawable, String str) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy4Arg(item, drawablePadding, drawable, str, this, 397031073117728L).isSupported) {
            return;
        }
        if (item < this.mTabItemList.size() && item > -1) {
            SwipeTabView.TabItem data = this.mTabItemList.get(item);
            if (data != null) {
                data.setText2(str);
                TextView title = (TextView) this.mTabContent.getChildAt(item).findViewById(R.id.tab_title);
                title.setText(str);
                title.setCompoundDrawablePadding(drawablePadding);
                // The left, top and bottom drawables are cleared to null.
                title.setCompoundDrawables(null, null, drawable, null);
                updateTextViewContentDescription(title);
            }
        }
    }

    /**
     * A String argument reaches this overload rather than the CharSequence one, since Java picks
     * the most specific type.
     */
    public void updateItemTab(int item, String str) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(item, str, this, 396970943574562L).isSupported) {
            return;
        }
        // For type 2 only the model changes; the title shows the new text once updateItemView or
        // notifyDataSetChanged runs.
        if (this.currentUiType == 2) {
            if (item < this.mTabItemList.size() && item > -1) {
                SwipeTabView.TabItem data = this.mTabItemList.get(item);
                if (data != null) {
                    data.setText2(str);
                }
            }
        } else if (item < this.mTabItemList.size() && item > -1) {
            SwipeTabView.TabItem data = this.mTabItemList.get(item);
            if (data != null) {
                data.setText2(str);
                TextView title = (TextView) this.mTabContent.getChildAt(item).findViewById(R.id.tab_title);
                title.setText(str);
                updateTextViewContentDescription(title);
            }
        }
    }

    /**
     * Sets the text and, for type 2 or wrap mode, resizes the item for it; a missing child leaves
     * only the model changed.
     */
    public void updateItemTab(@IntRange(from = -2147483648L) int item, CharSequence str) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(item, str, this, 396988123443750L).isSupported) {
            return;
        }
        if (item < this.mTabItemList.size() && item > -1) {
            SwipeTabView.TabItem data = this.mTabItemList.get(item);
            if (data != null) {
                View v = this.mTabContent.getChildAt(item);
                data.setText2(str);
                if (v != null) {
                    TextView title = (TextView) v.findViewById(R.id.tab_title);
                    title.setText(str);
                    // Type 2 items switch to WRAP_CONTENT (-2) so they follow the new text width.
                    if (this.currentUiType == 2) {
                        v.getLayoutParams().width = -2;
                    } else if (this.wrapWidth) {
                        if (this.wrapPadding) {
                            v.setPadding(this.wrapExtraWidth / 2, 0, this.wrapExtraWidth / 2, 0);
                        } else {
                            // Width becomes the painted text width plus wrapExtraWidth; a 100 px
                            // text with a 78 px extra gives 178 px.
                            v.getLayoutParams().width = (int) (this.wrapExtraWidth + title.getPaint().measureText(str.toString()));
                        }
                    }
                    updateTextViewContentDescription(title);
                }
            }
        }
    }

    /**
     * Calls updateItemTab(i, String) for each string in order; strings beyond the number of tabs
     * are dropped by that method's bounds check.
     */
    @Deprecated
    public void updateItemTabWithNum(List<String> strings) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(strings, this, 397018188215333L).isSupported) {
            return;
        }
        if (strings != null && strings.size() != 0) {
            int size = strings.size();
            for (int i = 0; i < size; i++) {
                updateItemTab(i, strings.get(i));
            }
        }
    }

    /**
     * Called by updateTabView once per title; it has no body of its own beyond the proxy call.
     */
    public void onUpdateTabTv(TextView tab) {
        if (SwordSwitches.switches4 != null) {
            SwordProxy.proxy1Arg(tab, this, 397232936583207L);
        }
    }

    /**
     * Returns the title TextView of a tab, or null for an out-of-range index, a null item or a
     * missing child.
     */
    public TextView getIndexTabItem(int index) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 397035368085025L);
            if (result.isSupported) {
                return (TextView) result.result;
            }
        }
        if (this.mTabContent == null || this.mTabItemList == null || index >= this.mTabItemList.size() || index <= -1) {
            return null;
        }
        SwipeTabView.TabItem data = this.mTabItemList.get(index);
        if (data == null) {
            return null;
        }
        View v = this.mTabContent.getChildAt(index);
        if (v != null) {
            return (TextView) v.findViewById(R.id.tab_title);
        }
        return null;
    }

    /**
     * Like getIndexTabItem but returns the whole item view, with an added check against the real
     * child count.
     */
    @Nullable
    public View getIndexTabItemGroup(@IntRange(from = -2147483648L, to = 2147483647L) int index) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 397039663052322L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        if (this.mTabContent == null || this.mTabItemList == null || index >= this.mTabItemList.size() || index <= -1) {
            return null;
        }
        SwipeTabView.TabItem data = this.mTabItemList.get(index);
        if (data == null) {
            return null;
        }
        if (index >= this.mTabContent.getChildCount()) {
            return null;
        }
        View v = this.mTabContent.getChildAt(index);
        return v;
    }

    /**
     * Bounds are checked against the children, not against mTabItemList.
     */
    public View getChildView(int index) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 397245821485602L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        if (index >= 0 && index < this.mTabContent.getChildCount()) {
            return this.mTabContent.getChildAt(index);
        }
        return null;
    }

    /**
     * Switches onDraw between eased and linear edges and redraws at once.
     */
    public void isDrag(boolean isDrag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isDrag, this, 396799144880162L).isSupported) {
            return;
        }
        this.mIsDrag = isDrag;
        invalidate();
    }

    /**
     * Takes effect on the next draw; a non-null bitmap replaces the rounded underline for UI type
     * 0.
     */
    public void setIndicatorBitmap(Bitmap bitmap_down) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(bitmap_down, this, 396842094553636L).isSupported) {
            return;
        }
        this.mIndicatorBitmap = bitmap_down;
    }

    /**
     * This and the following indicator setters do not redraw; the values apply at the next draw,
     * and resetIndicatorStyle overwrites height, corner radius, width and bottom padding for types
     * other than 2.
     */
    public void setIndicatorHeight(int indicatorHeightPx) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(indicatorHeightPx, this, 396872159325219L).isSupported) {
            return;
        }
        this.mIndicatorHeight = indicatorHeightPx;
    }

    public void setIndicatorConerRadius(int mIndicatorConerRadius) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mIndicatorConerRadius, this, 396867864357922L).isSupported) {
            return;
        }
        this.mIndicatorConerRadius = mIndicatorConerRadius;
    }

    /**
     * Shifts both edges of the underline by this many pixels.
     */
    public void setIndicatorPaddingLeft(int margLeftPx) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(margLeftPx, this, 397082612725796L).isSupported) {
            return;
        }
        this.mIndicatorPaddingleft = margLeftPx;
    }

    public void setIndicatorPaddingBottom(int bottomPx) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(bottomPx, this, 397078317758499L).isSupported) {
            return;
        }
        this.mIndicatorPaddingBottom = bottomPx;
    }

    /**
     * onMeasure recomputes this value whenever the tab count or measured width changes it,
     * replacing what was set here.
     */
    public void setIndicatorWidth(int indicatorWidthPx) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(indicatorWidthPx, this, 396846389520933L).isSupported) {
            return;
        }
        this.mIndicatorWidth = indicatorWidthPx;
    }

    public void setIndicatorWidthX(int indicatorWidthX) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(indicatorWidthX, this, 396850684488230L).isSupported) {
            return;
        }
        this.mIndicatorWidthX = indicatorWidthX;
    }

    /**
     * initView replaces these interpolators again for two or three tabs, so a custom factor should
     * be set after the tabs are loaded.
     */
    public void setIndicatorInterpolationFactor(float factor) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(factor, this, 397344605734945L).isSupported) {
            return;
        }
        this.mLeftEdgeInterpolator = new AccelerateInterpolator(factor);
        this.mRightEdgeInterpolator = new DecelerateInterpolator(factor);
    }

    /**
     * The layout request is delayed 200 ms rather than made during the configuration change
     * itself.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(newConfig, this, 397129857366567L).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                SwipeTabView.this.requestLayout();
            }
        }, 200);
    }

    /**
     * Inflates the shell layout, finds its parts and sets the starting indicator style; the
     * attribute fields must already be read.
     */
    public void init() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 396807734814756L).isSupported) {
            return;
        }
        // Vertical orientation stacks the inflated panel and bottom line.
        setOrientation(LinearLayout.VERTICAL);
        initMainLayout();
        // Runs before mTabContent is looked up, since only the background of this view is touched.
        updateBackgroundDrawable();
        this.mTabContent = (LinearLayout) findViewById(R.id.tab_content);
        this.mBottomLine = findViewById(R.id.tab_bottom_line);
        if (this.mBottomLine != null) {
            this.mBottomLine.setVisibility(this.mBottomLineVisible ? View.VISIBLE : View.GONE);
        }
        // Applies a panel height given in XML now that tab_layout exists.
        applySwipeTabPanelHeightFromXml();
        // A default item of -1 starts with no visible indicator.
        if (this.mCurrentSelected == -1) {
            setTabIndicatorVisible(false);
        }
        this.mLeftEdgeInterpolator = new AccelerateInterpolator(INDICATOR_INTERPOLATION_FACTOR);
        this.mRightEdgeInterpolator = new DecelerateInterpolator(INDICATOR_INTERPOLATION_FACTOR);
        // For types other than 2 this sets the underline height, corner radius, width and bottom
        // padding to their fixed dp values.
        resetIndicatorStyle();
        // A LinearLayout without a background skips onDraw by default, so this is needed for the
        // indicator to be drawn.
        setWillNotDraw(false);
    }

    /**
     * Eased fraction for the left edge; with factor 1, AccelerateInterpolator returns fraction
     * squared, so 0.5 gives 0.25.
     */
    public float getLeftEdge(float fraction) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fraction, this, 397348900702242L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return this.mLeftEdgeInterpolator.getInterpolation(fraction);
    }

    /**
     * Eased fraction for the right edge; with factor 1, DecelerateInterpolator returns 1 - (1 -
     * fraction)^2, so 0.5 gives 0.75.
     */
    public float getRightEdge(float fraction) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fraction, this, 397353195669539L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return this.mRightEdgeInterpolator.getInterpolation(fraction);
    }

    /**
     * Resets the underline geometry for types other than 2: 5 dp height, 5 dp corner radius, 5 dp
     * width and 3 dp bottom gap.
     */
    public void resetIndicatorStyle() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 396812029782053L).isSupported) {
            return;
        }
        // Type 2 draws its block from the inset fields, so its values stay as they are.
        if (this.currentUiType != 2) {
            this.mIndicatorHeight = SystemUtils.dipToPxWith(getContext(), 5.0f);
            this.mIndicatorConerRadius = SystemUtils.dipToPxWith(getContext(), 5.0f);
            this.mIndicatorWidthX = INDICATOR_WIDTH_V11;
            this.mIndicatorPaddingBottom = SystemUtils.dipToPxWith(getContext(), 3.0f);
        }
    }

    /**
     * Draws the type 2 rounded block behind the tab at mSelectedPosition, moved and resized toward
     * the next tab by mSelectionOffset, and blends the title colours of those two tabs.
     */
    public void drawRoundBlock(Canvas canvas) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(canvas, this, 397310245996065L).isSupported) {
            return;
        }
        int tabCount = this.mTabContent.getChildCount();
        if (tabCount > 0) {
            // getChildAt returns null for an index outside the children, so a stale position draws
            // nothing.
            View selectedChild = this.mTabContent.getChildAt(this.mSelectedPosition);
            if (selectedChild != null) {
                View selectedChildLayout = selectedChild.findViewById(R.id.rl_tab_view_item);
                // At the last tab there is no next child, and the interpolation below falls back
                // to the current tab's own width and left edge.
                View nextChild = this.mSelectedPosition + 1 < tabCount ? this.mTabContent.getChildAt(this.mSelectedPosition + 1) : null;
                View nextChildView = nextChild != null ? nextChild.findViewById(R.id.rl_tab_view_item) : null;
                int selectedChildItemLayoutWidth = selectedChild.getWidth();
                if (selectedChildLayout != null) {
                    selectedChildItemLayoutWidth = selectedChildLayout.getWidth();
                }
                // Block width is the narrower of the item and its inner rl_tab_view_item layout.
                int oldIndicatorWidth = Math.min(selectedChild.getWidth(), selectedChildItemLayoutWidth);
                int oldMargin = Math.max(0, (oldIndicatorWidth - selectedChildItemLayoutWidth) / 2);
                // Width moves linearly from the current width to the next tab's; current 100 px,
                // next 80 px and offset 0.5 give 100 + (80 - 100) * 0.5 = 90 px.
                int newIndicatorWidth = (int) (oldIndicatorWidth + (Math.min(nextChild != null ? nextChild.getWidth() : oldIndicatorWidth, nextChildView != null ? nextChildView.getWidth() : selectedChildItemLayoutWidth) - oldIndicatorWidth) * this.mSelectionOffset);
                int oldLeft = selectedChild.getLeft() + ((selectedChild.getWidth() - oldIndicatorWidth) / 2);
                // Left edge moves linearly toward the next tab's left; current left 0, next left
                // 120 and offset 0.5 give 60, so the block spans 60 to 150.
                int newLeft = (int) (oldLeft - oldMargin + ((nextChild != null ? nextChild.getLeft() : oldLeft) - oldLeft) * this.mSelectionOffset);
                this.mIndicatorPaint.setColor(this.mIndicatorColor);
                this.mIndicatorPaint.setStyle(Paint.Style.FILL);
                // Uses the real height once laid out, and the measured height before that.
                int viewH = this.mTabContent.getMeasuredHeight();
                if (this.mTabContent.getHeight() > 0) {
                    viewH = this.mTabContent.getHeight();
                }
                // The block fills the content height minus the top and bottom kg12 insets.
                this.mIndicatorRectF.set((float) newLeft, (float) this.mKg12BlockIndicatorInsetTopPx, (float) (newLeft + newIndicatorWidth), (float) (viewH - this.mKg12BlockIndicatorInsetBottomPx));
                // Corner radius is half the smaller side, which rounds the short ends fully into a
                // pill; a negative height counts as 0.
                float nr = Math.min(this.mIndicatorRectF.width() / 2.0f, Math.max(0.0f, this.mIndicatorRectF.height() / 2.0f));
                canvas.drawRoundRect(this.mIndicatorRectF, nr, nr, this.mIndicatorPaint);
                if (DebugLog.getReportLogEnabled() && DRAW_DEBUG) {
                    DebugLog.logDebugPair(TAG, "drawRoundBlock : mSelectedPosition:" + this.mSelectedPosition + ", mSelectionOffset:" + this.mSelectionOffset + ",mLastSelectedPosition:" + this.mLastSelectedPosition);
                }
                // Every tab is first reset to the normal colour and secondary number colour, then
                // only the two tabs involved in the swipe are blended.
                int start = this.normalTextColor;
                int startNumColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
                int end = this.selectedTextColor;
                // Resets every title before blending so a tab that left the swipe pair does not
                // keep a half-blended colour.
                for (int i = 0; i < this.mTabContent.getChildCount(); i++) {
                    setTabColorForGradient(i, start, startNumColor);
                }
                // eval(f, start, end) moves from start at f = 0 to end at f = 1, so the first
                // value goes normal to selected as the offset grows and the second goes selected
                // to normal.
                int primaryToWhite = eval(this.mSelectionOffset, start, end);
                int whiteToPrimary = eval(1.0f - this.mSelectionOffset, start, end);
                int numPrimaryToWhite = eval(this.mSelectionOffset, startNumColor, end);
                int numWhiteToPrimary = eval(1.0f - this.mSelectionOffset, startNumColor, end);
                // In the first two branches the tab at mSelectedPosition starts at the selected
                // colour and fades to normal as the offset grows, while its right neighbour does
                // the reverse; the last branch swaps the two and sets only the title colour of the
                // current tab, not its number colour.
                if (this.mSelectedPosition < this.mLastSelectedPosition) {
                    setTabColorForGradient(this.mSelectedPosition, whiteToPrimary, numWhiteToPrimary);
                    if (this.mSelectedPosition + 1 >= 0) {
                        setTabColorForGradient(this.mSelectedPosition + 1, primaryToWhite, numPrimaryToWhite);
                    }
                    if (DebugLog.getReportLogEnabled() && DRAW_DEBUG) {
                        DebugLog.logDebugPair(TAG, "drawRoundBlock 3: mSelectedPosition:" + this.mSelectedPosition + ", whiteToPrimary:" + whiteToPrimary + ",primaryToWhite:" + primaryToWhite);
                    }
                } else if (this.mSelectedPosition == this.mLastSelectedPosition) {
                    setTabColorForGradient(this.mSelectedPosition, whiteToPrimary, numWhiteToPrimary);
                    if (this.mSelectedPosition + 1 <= this.mTabContent.getChildCount() - 1) {
                        setTabColorForGradient(this.mSelectedPosition + 1, primaryToWhite, numPrimaryToWhite);
                    }
                    if (DebugLog.getReportLogEnabled() && DRAW_DEBUG) {
                        DebugLog.logDebugPair(TAG, "drawRoundBlock 1: mSelectedPosition:" + this.mSelectedPosition + ", whiteToPrimary:" + whiteToPrimary + ",primaryToWhite:" + primaryToWhite);
                    }
                } else {
                    ((TextView) this.mTabContent.getChildAt(this.mSelectedPosition).findViewById(R.id.tab_title)).setTextColor(primaryToWhite);
                    if (this.mSelectedPosition + 1 <= this.mTabContent.getChildCount() - 1) {
                        setTabColorForGradient(this.mSelectedPosition + 1, whiteToPrimary, numWhiteToPrimary);
                    }
                    if (DebugLog.getReportLogEnabled() && DRAW_DEBUG) {
                        DebugLog.logDebugPair(TAG, "drawRoundBlock 2: mSelectedPosition:" + this.mSelectedPosition + ", whiteToPrimary:" + whiteToPrimary + ",primaryToWhite:" + primaryToWhite);
                    }
                }
            }
        }
    }

    /**
     * Horizontal middle of a tab in its parent's coordinates; a null tab gives 0.
     */
    public int getTabCenter(View tab) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tab, this, 397305951028768L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (tab == null) {
            return 0;
        }
        int center = (tab.getLeft() + tab.getRight()) / 2;
        return center;
    }

    /**
     * Left edge of an indicator of width mIndicatorWidthX centred in the tab; a tab at left 200
     * and 120 px wide with width 15 gives shift (120 - 15) / 2 = 52 and left 252.
     */
    public int getTabIndicatorLeft(View tab) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tab, this, 397297361093670L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (tab == null) {
            return 0;
        }
        int viewWidth = tab.getWidth();
        // Integer division rounds the shift down, so the drawn indicator can be 1 px wider than
        // mIndicatorWidthX.
        int shiftLen = (viewWidth - (this.mIndicatorWidthX == 0 ? SystemUtils.dipToPxWith(getContext(), INDICATOR_WIDTH_V11) : this.mIndicatorWidthX)) / 2;
        return tab.getLeft() + shiftLen;
    }

    /**
     * Right edge of the same centred indicator; the tab above gives 320 - 52 = 268, a 16 px
     * indicator for width 15.
     */
    public int getTabIndicatorRight(View tab) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tab, this, 397301656060967L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (tab == null) {
            return 0;
        }
        int viewWidth = tab.getWidth();
        int shiftLen = (viewWidth - (this.mIndicatorWidthX == 0 ? SystemUtils.dipToPxWith(getContext(), INDICATOR_WIDTH_V11) : this.mIndicatorWidthX)) / 2;
        return tab.getRight() - shiftLen;
    }

    /**
     * Records the pager position and offset and redraws; a settle on a new page also records where
     * it came from and starts the pill fade.
     */
    public void onViewPagerPageChanged(int position, float positionOffset) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(position, positionOffset, this, 397323130897956L).isSupported) {
            return;
        }
        this.mSelectedPosition = position;
        this.mSelectionOffset = positionOffset;
        // An offset of exactly 0 means the pager has settled; only then does mLastSelectedPosition
        // move to the previous page.
        if (positionOffset == 0.0f && this.mLastPosition != position) {
            this.mLastSelectedPosition = this.mLastPosition;
            this.mLastPosition = position;
            startTabChangedAnimation();
        }
        if (DebugLog.getReportLogEnabled() && DRAW_DEBUG) {
            DebugLog.logDebugPair(TAG, "drawRoundBlock : mSelectedPosition:" + this.mSelectedPosition + ", mSelectionOffset:" + this.mSelectionOffset + ",mLastSelectedPosition:" + this.mLastSelectedPosition);
        }
        // Both onDraw and drawRoundBlock read the stored position and offset, so a redraw is all
        // that is needed.
        invalidate();
    }

    /**
     * Called by onMeasure when the tab slot width changes; it has no body of its own beyond the
     * proxy call.
     */
    public void updateIndicator() {
        if (SwordSwitches.switches4 != null) {
            SwordProxy.proxy0Arg(this, 397052547954213L);
        }
    }

    /**
     * Forwards with syncScrollContainer false.
     */
    public void updateIndicatorByCoordinate(int position, float positionOffset, int positionOffsetPixels) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(position, positionOffset, positionOffsetPixels, this, 397237231551008L).isSupported) {
            return;
        }
        updateIndicatorByCoordinate(position, positionOffset, positionOffsetPixels, false);
    }

    public void updateIndicatorByCoordinate(int position, float positionOffset, int positionOffsetPixels, boolean syncScrollContainer) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy4Arg(position, positionOffset, positionOffsetPixels, syncScrollContainer, this, 397241526518305L).isSupported) {
            return;
        }
        // With no tabs the pager update is ignored, so drawing never looks up children for an
        // empty row.
        if (this.mTabItemList.size() > 0) {
            onViewPagerPageChanged(position, positionOffset);
        }
    }

    /**
     * Selects a tab without notifying the tab listeners; mSelectedPosition, which onDraw reads, is
     * left for onViewPagerPageChanged or setSelectedPosition to move.
     */
    public void setCurrentItem(int selectedItem) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(selectedItem, this, 397043958019619L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logErrorPair("tabAnimation", "mLastSelectedPosition:" + this.mLastSelectedPosition + " ** positon :" + selectedItem + " *mCurrentSelected:" + this.mCurrentSelected);
        }
        // Only the pill style animates, and only when the new item differs from
        // mLastSelectedPosition.
        boolean change = false;
        if (this.currentUiType == 1 && this.mLastSelectedPosition != selectedItem) {
            change = true;
        }
        // All three positions are set to the same value, so drawRoundBlock takes its
        // equal-position branch afterwards.
        this.mCurrentSelected = selectedItem;
        this.mLastPosition = selectedItem;
        this.mLastSelectedPosition = selectedItem;
        // updateTabView sets selection state and colours; updateAllItemTab then sets bold and text
        // sizes.
        updateTabView(selectedItem);
        updateAllItemTab(this.mCurrentSelected);
        if (change) {
            startTabChangedAnimation();
        }
    }

    /**
     * Stores the selection without touching any view or listener; updateTabView or a rebuild shows
     * it.
     */
    public void setDefaultSelect(int item) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(item, this, 396953763704870L).isSupported) {
            return;
        }
        this.mLastSelectedPosition = this.mCurrentSelected;
        this.mCurrentSelected = item;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener _listener) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(_listener, this, 397155627170853L).isSupported) {
            return;
        }
        this.mTabSelectedListener = _listener;
    }

    /**
     * Listeners are kept in order and called after mTabSelectedListener; adding the same one twice
     * makes it run twice.
     */
    public void addOnTabSelectedListener(OnTabSelectedListener _listener) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(_listener, this, 397164217105447L).isSupported) {
            return;
        }
        this.mTabSelectedListeners.add(_listener);
    }

    /**
     * Called before each click selection; see OnBeforeTabClickListener for the meaning of its
     * result.
     */
    public void setOnBeforeTabClickListener(OnBeforeTabClickListener onBeforeTabClickListener) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(onBeforeTabClickListener, this, 397185691942436L).isSupported) {
            return;
        }
        this.mOnBeforeTabClickListener = onBeforeTabClickListener;
    }

    /**
     * Marks the tab at selectedItem as selected and restyles every child for the current UI type.
     */
    public void updateTabView(int selectedItem) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(selectedItem, this, 397202871812128L).isSupported) {
            return;
        }
        // The checks here only choose what to log.
        if (ListUtil.isEmpty(this.mTabItemList)) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(TAG, "updateTabView selectedItem: " + selectedItem);
            }
        } else if (DebugLog.getReportLogEnabled() && selectedItem >= 0 && selectedItem < this.mTabItemList.size()) {
            DebugLog.logInfoWithStack(TAG, "updateTabView selectedItem: " + selectedItem + ",tab:  " + this.mTabItemList.get(selectedItem));
        }
        // Type 2 is restyled by updateItemView per child; setTabIndicatorVisible ignores type 2,
        // so the indicator flag does not change on this path.
        if (this.currentUiType == 2) {
            for (int i2 = 0; i2 < this.mTabContent.getChildCount(); i2++) {
                updateItemView(i2);
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(TAG, "selectedItem: " + selectedItem);
            }
            if (selectedItem > -1) {
                setTabIndicatorVisible(this.mIndicatorVisible);
            }
            requestLayout();
            return;
        }
        // Assumes every child has a tab_title view.
        for (int i = 0; i < this.mTabContent.getChildCount(); i++) {
            TextView tabTitle = (TextView) this.mTabContent.getChildAt(i).findViewById(R.id.tab_title);
            // Selected tab gets its text plus the selected suffix as content description, others
            // just their text.
            tabTitle.setContentDescription(i == selectedItem ? tabTitle.getText().toString() + "已选中" : tabTitle.getText().toString());
            tabTitle.setSelected(i == selectedItem);
            if (this.currentUiType == 1) {
                // Pill style: unselected tabs use the skin's primary text colour, the selected one
                // -1 (opaque white), with the matching pill background.
                tabTitle.setTextColor(i != selectedItem ? SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT) : -1);
                tabTitle.setBackgroundDrawable(i == selectedItem ? getmSelectBgDrawable() : getmNormalBgDrawable());
            } else if (this.currentUiType == 3) {
                tabTitle.setTextColor(i == selectedItem ? this.selectedTextColor : this.normalTextColor);
            }
            // The number view is refreshed from the skin, then marked selected through
            // SkinTabNumHintTv.setSelect or plain setSelected.
            if (this.hasTitleNumHint) {
                View view = this.mTabContent.getChildAt(i).findViewById(R.id.kg_tab_title_num_tv);
                if (view instanceof ISkinViewUpdate) {
                    ((ISkinViewUpdate) view).updateSkin();
                    if (view instanceof SkinTabNumHintTv) {
                        ((SkinTabNumHintTv) view).setSelect(i == selectedItem);
                    } else {
                        view.setSelected(i == selectedItem);
                    }
                }
            }
            // Runs once per title after its styling.
            onUpdateTabTv(tabTitle);
        }
        // A valid selection makes the indicator visible; -1 leaves the visibility as it was.
        if (selectedItem > -1) {
            setTabIndicatorVisible(true);
        }
    }

    /**
     * In default mode reloads the type 2 colours from the skin, selected text as -1 (opaque
     * white), then restyles every item through notifyDataSetChanged.
     */
    private void updateSkinForKG12() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 397125562399270L).isSupported) {
            return;
        }
        if (this.mUseDefaultMode) {
            this.normalTextColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
            this.selectedTextColor = -1;
            this.mIndicatorColor = SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR);
        }
        notifyDataSetChanged();
    }

    /**
     * Restyles one item: selection state and description for any type, and for type 2 its colours,
     * bold, title and number split and background. position must be a valid child index; only an
     * empty list is caught.
     */
    public void updateItemView(@IntRange(from = 0L) int position) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(position, this, 397220051681316L).isSupported) {
            return;
        }
        if (ListUtil.isEmpty(this.mTabItemList)) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(TAG, "updateItemView position: " + this.mCurrentSelected + ",mTabItemList: 为空");
            }
            return;
        }

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, "updateItemView position: " + position + ", mCurrentSelected:" + this.mCurrentSelected);
        }

        // Looked up once here; for type 2 the number view is looked up or inflated again further
        // down.
        TextView tab_item = mTabContent.getChildAt(position).findViewById(R.id.tab_title);
        TextView tab_item_num = mTabContent.getChildAt(position).findViewById(R.id.kg_tab_title_num_tv);
        // The description uses the text shown before any type 2 split below.
        tab_item.setContentDescription(position == mCurrentSelected ? tab_item.getText().toString() + "已选中" : tab_item.getText().toString());
        tab_item.setSelected(position == mCurrentSelected);
        if (currentUiType == 2) {
            // A right icon set by updateItemTabRightIcon is retinted with the normal or selected
            // colour on each restyle; mutate keeps the tint off other users of the same drawable.
            if (mTabItemList.get(position).rightIcon != 0) {
                for (Drawable drawable : tab_item.getCompoundDrawables()) {
                    if (drawable != null) {
                        drawable.mutate();
                        drawable.setColorFilter(new PorterDuffColorFilter((position != mCurrentSelected) ? normalTextColor : selectedTextColor, PorterDuff.Mode.SRC_ATOP));
                    }
                }
            }

            // Colour follows mCurrentSelected; drawRoundBlock overwrites it during a swipe.
            tab_item.setTextColor((position != mCurrentSelected) ? normalTextColor : selectedTextColor);

            // The text is taken from the model, not from the TextView, so the original string is
            // split each time.
            String text = mTabItemList.get(position).text.toString();
            List<String> splits;
            // Splitting turns "Fans/128" into "Fans" for the title and "128" for the number view;
            // with splitting off the whole text stays in the title.
            if (isAutoSplitNum) {
                splits = getTabNameSplits(text);
            } else {
                splits = Collections.singletonList(text);
            }

            // Selected title is drawn fake-bold, others regular.
            if (mCurrentSelected == position) {
                tab_item.getPaint().setFakeBoldText(true);
            } else {
                tab_item.getPaint().setFakeBoldText(false);
            }
            // Flags a layout pass when the shown title will change or the item has no measured
            // width yet; once set in a notifyDataSetChanged round it stays set.
            if ((!hasChanged && !TextUtils.equals(tab_item.getText().toString(), splits.get(0))) || mTabContent.getChildAt(position).getMeasuredWidth() <= 0) {
                hasChanged = true;
            }
            // The title shows only the name part; the trailing digits go to the number view.
            tab_item.setText(splits.get(0));

            if (tab_item_num == null) {
                tab_item_num = mTabContent.getChildAt(position).findViewById(R.id.kg_tab_title_num_tv);
            }

            // ViewStub.inflate replaces the stub in the hierarchy, so a later call finds
            // kg_tab_title_num_tv directly and the stub lookup returns null.
            if (tab_item_num == null) {
                ViewStub viewStub = mTabContent.getChildAt(position).findViewById(R.id.tab_title_num_hint_viewstub);
                if (viewStub != null) {
                    tab_item_num = viewStub.inflate().findViewById(R.id.kg_tab_title_num_tv);
                }
            }

            // No digits, or a count of "0" after trimming, hides the number view.
            if (splits.size() < 2 || TextUtils.equals(splits.get(1).trim(), "0")) {
                if (tab_item_num != null) {
                    tab_item_num.setVisibility(View.GONE);
                }
            } else {
                if (tab_item_num != null) {
                    tab_item_num.setVisibility(View.VISIBLE);
                    tab_item_num.setTypeface(KGFontManager.getInstance().getTypeface(2));
                    if ((!hasChanged && !TextUtils.equals(tab_item_num.getText().toString(), splits.get(1)))) {
                        hasChanged = true;
                    }
                    tab_item_num.setText(splits.get(1));
                }
            }

            // Pill background on unselected items only, cleared from the selected one.
            if (isSetNormalBackgroundOnUnSelect) {
                if (mCurrentSelected != position) {
                    mTabContent.getChildAt(position).setBackgroundDrawable(getmNormalBgDrawable());
                } else {
                    mTabContent.getChildAt(position).setBackgroundDrawable(null);
                }
            }

            mTabContent.setGravity(tabContentGravity);
            mTabContent.requestLayout();
        }
        // Runs for every UI type: inflates the number view if it is still a stub and colours it
        // like the title.
        if (tab_item_num == null) {
            ViewStub viewStub = mTabContent.getChildAt(position).findViewById(R.id.tab_title_num_hint_viewstub);
            if (viewStub != null) {
                tab_item_num = viewStub.inflate().findViewById(R.id.kg_tab_title_num_tv);
            }
        }
        if (tab_item_num != null) {
            tab_item_num.setTextColor((position != mCurrentSelected) ? normalTextColor : selectedTextColor);
        }
    }

    /**
     * Applies selection state, bold and text size per tab; type 2 is restyled by updateItemView
     * and only goes on to this loop when updateTextSizeOnSelectForKg12 is set.
     */
    public void updateAllItemTab(int position) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(position, this, 396992418411047L).isSupported) {
            return;
        }
        if (this.currentUiType == 2) {
            for (int i = 0; i < this.mTabContent.getChildCount(); i++) {
                updateItemView(i);
            }
            requestLayout();
            // setV20Type turns this flag on, which gives V20 tabs the size and bold rules below.
            if (!this.updateTextSizeOnSelectForKg12) {
                return;
            }
        }
        for (int i = 0; i < this.mTabContent.getChildCount(); i++) {
            TextView tab_item = this.mTabContent.getChildAt(i).findViewById(R.id.tab_title);
            // A child without tab_title ends the loop, leaving later children unstyled.
            if (tab_item == null) {
                return;
            }
            tab_item.setContentDescription(i == position ? tab_item.getText().toString() + "已选中" : tab_item.getText().toString());
            tab_item.setSelected(i == position);
            // Selected tab is bold (if seleFakeBold) at selectedTabSize, others regular at
            // unSelectedTabSize, both in dp.
            if (this.modifyTxtStyle) {
                if (position == i) {
                    if (this.seleFakeBold) {
                        tab_item.getPaint().setFakeBoldText(true);
                    }
                    tab_item.setTextSize(1, this.selectedTabSize);
                } else {
                    tab_item.getPaint().setFakeBoldText(false);
                    tab_item.setTextSize(1, this.unSelectedTabSize);
                }
            }
        }
    }

    /**
     * Description follows the view's own selected state: text plus the selected suffix when
     * selected.
     */
    public void updateTextViewContentDescription(TextView tab_item) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(tab_item, this, 397383260441122L).isSupported) {
            return;
        }
        tab_item.setContentDescription(tab_item.isSelected() ? tab_item.getText().toString() + "已选中" : tab_item.getText().toString());
    }

    /**
     * Restyles every item and, if a title or count changed, reruns the type 2 margin pass; it has
     * no proxy guard.
     */
    public void notifyDataSetChanged() {
        if (!ListUtil.isEmpty(this.mTabItemList)) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(TAG, "notifyDataSetChange selectedItem: " + this.mCurrentSelected + ",tab:  " + this.mTabItemList);
            }
        } else if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, "notifyDataSetChange selectedItem: " + this.mCurrentSelected);
        }
        // Cleared first so updateItemView sets it only for changes found in this round.
        this.hasChanged = false;
        for (int i = 0; i < this.mTabContent.getChildCount(); i++) {
            updateItemView(i);
        }
        // tuneUpTabMarginLayoutForKG12 returns at once for types other than 2.
        if (this.hasChanged) {
            tuneUpTabMarginLayoutForKG12();
        } else if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, "notifyDataSetChange hasChanged = false, do not refresh layout");
        }
    }

    /**
     * Loads titles from string resources and rebuilds the children; a null or empty array keeps
     * the current tabs.
     */
    public void setTabArrays(int... array) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(array, this, 396949468737573L).isSupported) {
            return;
        }
        if (array != null && array.length != 0) {
            // The list is cleared in place, so a caller holding mTabItemList sees the change.
            this.mTabItemList.clear();
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "setTabArrays: " + array);
            }
            for (int i = 0; i < array.length; i++) {
                this.mTabItemList.add(new TabItem(i, getContext().getString(array[i])));
            }
            // Unlike setTabItemList and setTabArray, no notifyDataSetChanged follows the rebuild.
            initView();
        }
    }

    /**
     * Same as the array version, with one resource replaced by a remote config title and null text
     * turned into an empty string.
     */
    public void setTabArrays(List<Integer> array) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(array, this, 396945173770276L).isSupported) {
            return;
        }
        if (CollectionUtil.isEmpty(array)) {
            return;
        }
        this.mTabItemList.clear();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "setTabArrays: " + array);
        }
        int i = 0;
        for (Integer resId : array) {
            String text = getContext().getString(resId.intValue());
            // This resource's title comes from ConfigManager2; an empty value falls back to the
            // built-in literal.
            if (resId.intValue() == R.string.kg_search_tab_mini_app) {
                text = ConfigManager2.getInstance().getString(KGConfigKeys.searchMiniAppTabTitle);
                if (TextUtils.isEmpty(text)) {
                    text = "\u97f3\u4e50\u5e94\u7528";
                }
            }
            // A null title becomes "" so the TextView and later splitting get a string.
            if (text == null) {
                text = "";
            }
            this.mTabItemList.add(new TabItem(i, text));
            i++;
        }
        initView();
    }

    /**
     * Replaces the tabs with a copy of the given list and rebuilds; a null or empty list keeps the
     * current tabs.
     */
    public void setTabItemList(List<SwipeTabView.TabItem> tabItemList) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(tabItemList, this, 396962353639968L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "setTabItemList: " + tabItemList);
        }
        if (!CollectionUtil.isEmpty(tabItemList)) {
            // A new ArrayList holds the same TabItem objects, so later changes to the caller's
            // list do not add or remove tabs here.
            this.mTabItemList = new ArrayList<>();
            this.mTabItemList.addAll(tabItemList);
            initView();
            notifyDataSetChanged();
        }
    }

    /**
     * Builds items numbered 0 upward from the given texts, then rebuilds and restyles.
     */
    public void setTabArray(List<? extends CharSequence> _tabList) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(_tabList, this, 396958058672167L).isSupported) {
            return;
        }
        if (!CollectionUtil.isEmpty(_tabList)) {
            this.mTabItemList = new ArrayList<>();
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "setTabArrays: " + _tabList);
            }
            int i = 0;
            for (CharSequence str : _tabList) {
                this.mTabItemList.add(new TabItem(i, str));
                i++;
            }
            initView();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to mTabItemList rather than replacing it and numbers the new items from 0, then
     * rebuilds every child.
     */
    public void setTabArraysInString(List<String> _tabList) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(_tabList, this, 396940878802979L).isSupported) {
            return;
        }
        if (!CollectionUtil.isEmpty(_tabList)) {
            int i = 0;
            for (String text : _tabList) {
                if (TextUtils.isEmpty(text)) {
                    text = "";
                }
                // Empty or null texts become "".
                this.mTabItemList.add(new TabItem(i, text));
                i++;
            }
            initView();
        }
    }

    /**
     * Type 2 items take their colours from updateItemView, so this and the next colour setters
     * skip them.
     */
    public void setTabItemColor(ColorStateList colorStateList) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(colorStateList, this, 396910814031396L).isSupported) {
            return;
        }
        // Loops over the list size and assumes a child exists for each item.
        if (this.currentUiType != 2) {
            int tabSize = this.mTabItemList.size();
            for (int i = 0; i < tabSize; i++) {
                SwipeTabView.TabItem data = this.mTabItemList.get(i);
                if (data != null) {
                    ((TextView) this.mTabContent.getChildAt(i).findViewById(R.id.tab_title)).setTextColor(colorStateList);
                }
            }
        }
    }

    /**
     * The int is passed to TextView.setTextColor as a colour value.
     */
    public void setTabItemColor(int colorStateList) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(colorStateList, this, 396919403965990L).isSupported) {
            return;
        }
        if (this.currentUiType != 2) {
            int tabSize = this.mTabItemList.size();
            for (int i = 0; i < tabSize; i++) {
                if (this.mTabItemList.get(i) != null) {
                    ((TextView) this.mTabContent.getChildAt(i).findViewById(R.id.tab_title)).setTextColor(colorStateList);
                }
            }
        }
    }

    /**
     * Same behaviour as setTabItemColor(ColorStateList).
     */
    public void setTabItemTextStyle(ColorStateList colorStateList) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(colorStateList, this, 396906519064099L).isSupported) {
            return;
        }
        if (this.currentUiType != 2) {
            int tabSize = this.mTabItemList.size();
            for (int i = 0; i < tabSize; i++) {
                SwipeTabView.TabItem data = this.mTabItemList.get(i);
                if (data != null) {
                    ((TextView) this.mTabContent.getChildAt(i).findViewById(R.id.tab_title)).setTextColor(colorStateList);
                }
            }
        }
    }

    /**
     * Resolves a colour state list resource and applies it to every non-type-2 title; initView
     * calls it with the skin's text colour resource.
     */
    public void setTabItemTextStyle(int local_ltc_text) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(local_ltc_text, this, 396902224096802L).isSupported) {
            return;
        }
        if (this.currentUiType != 2) {
            int tabSize = this.mTabItemList.size();
            for (int i = 0; i < tabSize; i++) {
                SwipeTabView.TabItem data = this.mTabItemList.get(i);
                if (data != null) {
                    TextView tab_item = (TextView) this.mTabContent.getChildAt(i).findViewById(R.id.tab_title);
                    tab_item.setTextColor(getResources().getColorStateList(local_ltc_text));
                }
            }
        }
    }

    /**
     * Same as the three-argument form with text size 0, which keeps the current size.
     */
    @Deprecated
    public void setTabItemStyle(int tabBackground, int ltc_text_color) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(tabBackground, ltc_text_color, this, 396897929129505L).isSupported) {
            return;
        }
        setTabItemStyle(tabBackground, ltc_text_color, 0);
    }

    /**
     * Sets each item's background colour, title colour list and, when above 0, text size;
     * non-type-2 only.
     */
    public void setTabItemStyle(int tabBackground, int ltc_text_color, int mDefaultTitleTextSize) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(tabBackground, ltc_text_color, mDefaultTitleTextSize, this, 396893634162208L).isSupported) {
            return;
        }
        if (this.currentUiType != 2) {
            int tabSize = this.mTabItemList.size();
            for (int i = 0; i < tabSize; i++) {
                SwipeTabView.TabItem data = this.mTabItemList.get(i);
                if (data != null) {
                    // Assumes each item layout contains an rl_tab_view_item RelativeLayout.
                    RelativeLayout item = (RelativeLayout) this.mTabContent.getChildAt(i).findViewById(R.id.rl_tab_view_item);
                    TextView tab_item = (TextView) this.mTabContent.getChildAt(i).findViewById(R.id.tab_title);
                    item.setBackgroundColor(getResources().getColor(tabBackground));
                    tab_item.setTextColor(getResources().getColorStateList(ltc_text_color));
                    // The size goes through setTextSize(float), which uses sp, and is kept in
                    // mDefaultTitleTextSize.
                    if (mDefaultTitleTextSize > 0) {
                        this.mDefaultTitleTextSize = (float) mDefaultTitleTextSize;
                        tab_item.setTextSize(this.mDefaultTitleTextSize);
                    }
                }
            }
        }
    }

    /**
     * Sets fixed item widths from the screen width minus margin, either equal shares or text width
     * plus 26 dp, and spreads unused width evenly; type 2 is left alone.
     */
    public void resetItemWidth(boolean splitWidth, int margin) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(splitWidth, margin, this, 396747605271590L).isSupported) {
            return;
        }
        if (this.currentUiType != 2) {
            // A 1080 px screen with margin 60 leaves 1020 px, and four tabs give 255 px equal
            // shares.
            int screenWidth = getScreenWidth() - margin;
            int preWidth = screenWidth / this.mTabItemList.size();
            int totalWidth = 0;
            int[] childWidth = new int[this.mTabItemList.size()];
            for (int i = 0; i < this.mTabItemList.size(); i++) {
                if (this.mTabItemList.get(i) != null) {
                    View v = this.mTabContent.getChildAt(i);
                    // Equal shares use preWidth; otherwise width is text width plus 26 dp.
                    if (splitWidth) {
                        childWidth[i] = preWidth;
                        totalWidth += preWidth;
                    } else {
                        TextView tab_item = (TextView) v.findViewById(R.id.tab_title);
                        childWidth[i] = (int) (SystemUtils.dipToPx(26.0F) + tab_item.getPaint().measureText(tab_item.getText().toString()));
                        totalWidth += childWidth[i];
                    }
                }
            }
            // Leftover width is shared per item: four text-sized items totalling 800 px in 1020 px
            // get (1020 - 800) / 4 = 55 px more each.
            int defaultMargin = 0;
            if (totalWidth < screenWidth) {
                defaultMargin = (screenWidth - totalWidth) / this.mTabItemList.size();
            }
            for (int i2 = 0; i2 < this.mTabItemList.size(); i2++) {
                if (this.mTabItemList.get(i2) != null) {
                    ((LinearLayout.LayoutParams) this.mTabContent.getChildAt(i2).getLayoutParams()).width = childWidth[i2] + defaultMargin;
                }
            }
            // Width changes are made on the existing LayoutParams objects, so this layout request
            // is what applies them.
            this.mTabContent.requestLayout();
        }
    }

    /**
     * Switches to the V20 settings and restyles every item.
     */
    public void resetToNormal() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 397207166779425L).isSupported) {
            return;
        }
        setV20Type();
        for (int i = 0; i < this.mTabContent.getChildCount(); i++) {
            updateItemView(i);
        }
    }

    /**
     * Colours two caller-chosen views in every non-type-2 item; both ids must exist in each item.
     */
    public void setMyFriendTabItemColor(ColorStateList colorStateList, int needShowR, int rename) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(colorStateList, needShowR, rename, this, 396915108998693L).isSupported) {
            return;
        }
        if (this.currentUiType != 2) {
            int tabSize = this.mTabItemList.size();
            for (int i = 0; i < tabSize; i++) {
                SwipeTabView.TabItem data = this.mTabItemList.get(i);
                if (data != null) {
                    TextView tab_item = (TextView) this.mTabContent.getChildAt(i).findViewById(needShowR);
                    TextView tab_itemRename = (TextView) this.mTabContent.getChildAt(i).findViewById(rename);
                    tab_item.setTextColor(colorStateList);
                    tab_itemRename.setTextColor(colorStateList);
                }
            }
        }
    }

    /**
     * Sets one size for every title through setTextSize(float), in sp; skipped for type 2 when
     * isUseCustomAttrForKg12 is set.
     */
    public void setTabItemSize(float mDefaultTenxtSize) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mDefaultTenxtSize, this, 396923698933287L).isSupported) {
            return;
        }
        // Type 2 keeps the sizes from its own attributes.
        if (this.currentUiType == 2 && this.isUseCustomAttrForKg12) {
            return;
        }
        int tabSize = this.mTabItemList.size();
        for (int i = 0; i < tabSize; i++) {
            SwipeTabView.TabItem data = this.mTabItemList.get(i);
            if (data != null) {
                ((TextView) this.mTabContent.getChildAt(i).findViewById(R.id.tab_title)).setTextSize(this.mDefaultTitleTextSize = mDefaultTenxtSize);
            }
        }
    }

    /**
     * Rebuilds the children with the new type; indicator style and text sizes from initAttrs are
     * not recomputed.
     */
    public void setCurrentUiType(int type) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(type, this, 396876454292516L).isSupported) {
            return;
        }
        this.currentUiType = type;
        initView();
    }

    /**
     * Replaces every child with a fresh item from mTabItemList, then restyles; there is no proxy
     * guard.
     */
    public void initView() {
        // Old children and their listeners go; state kept on them, such as red tips or changed
        // texts, is lost.
        this.mTabContent.removeAllViews();
        int tabSize = 0;
        tabSize = this.mTabItemList.size();
        for (int i = 0; i < tabSize; i++) {
            addTab(this.mTabItemList.get(i));
        }
        // The skin supplies the text colour resource id, with the built-in skin_ltc_text as
        // fallback.
        setTabItemTextStyle(SkinManager.getInstance().getResId("skin_ltc_text", R.drawable.skin_ltc_text));
        // mCurrentSelected is unchanged by a rebuild, so the same index is reselected.
        updateTabView(this.mCurrentSelected);
        // Hook that has no body of its own beyond the proxy call.
        fixTabLocation();
        // Two- and three-tab rows get flatter easing; for other counts the current interpolators
        // stay.
        if (this.mTabItemList.size() == 3) {
            this.mLeftEdgeInterpolator = new AccelerateInterpolator(INDICATOR_INTERPOLATION_FACTOR_FOR_THREE);
            this.mRightEdgeInterpolator = new DecelerateInterpolator(INDICATOR_INTERPOLATION_FACTOR_FOR_THREE);
        } else if (this.mTabItemList.size() == 2) {
            this.mLeftEdgeInterpolator = new AccelerateInterpolator(INDICATOR_INTERPOLATION_FACTOR_FOR_TWO);
            this.mRightEdgeInterpolator = new DecelerateInterpolator(INDICATOR_INTERPOLATION_FACTOR_FOR_TWO);
        }
    }

    public void fixTabLocation() {
        if (SwordSwitches.switches4 != null) {
            SwordProxy.proxy0Arg(this, 396966648607265L);
        }
    }

    /**
     * No proxy check.
     */
    public int getItemCount() {
        return this.mTabItemList.size();
    }

    /**
     * Returns mCurrentSelected, the clicked or set item, not the pager position used for drawing.
     */
    public int getCurrentItem() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 397048252986916L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.mCurrentSelected;
    }

    /**
     * Linear blend of two ARGB colours channel by channel, each truncated toward zero.
     */
    public static int eval(float fraction, int startValue, int endValue) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(fraction, startValue, endValue, null, 397314540963362L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Channels are unpacked as 0 to 255 values from bits 24, 16, 8 and 0.
        int startA = (startValue >> 24) & 255;
        int startR = (startValue >> 16) & 255;
        int startG = (startValue >> 8) & 255;
        int startB = startValue & 255;
        // Each channel is start + (int)((end - start) * fraction); for 0xFF000000 to 0xFFFFFFFF at
        // 0.5 the colour channels become 127, giving 0xFF7F7F7F.
        return ((startA + (int) ((((endValue >> 24) & 255) - startA) * fraction)) << 24)
                | ((startR + (int) ((((endValue >> 16) & 255) - startR) * fraction)) << 16)
                | ((startG + (int) ((((endValue >> 8) & 255) - startG) * fraction)) << 8)
                | (startB + (int) (fraction * ((endValue & 255) - startB)));
    }

    /**
     * Sets one tab's title colour and number colour, inflating the number view if it is still a
     * stub.
     */
    public void setTabColorForGradient(int position, int textColor, int textNumColor) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(position, textColor, textNumColor, this, 397318835930659L).isSupported) {
            return;
        }
        // No content, no children or no child at this position logs and returns.
        if (this.mTabContent == null || this.mTabContent.getChildCount() <= 0 || this.mTabContent.getChildAt(position) == null) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "child no found");
            }
            return;
        }
        View v = this.mTabContent.getChildAt(position);
        TextView tab_item = (TextView) v.findViewById(R.id.tab_title);
        tab_item.setTextColor(textColor);
        TextView tab_item_num = (TextView) v.findViewById(R.id.kg_tab_title_num_tv);
        if (tab_item_num == null) {
            ViewStub viewStub = (ViewStub) this.mTabContent.getChildAt(position).findViewById(R.id.tab_title_num_hint_viewstub);
            if (viewStub != null) {
                tab_item_num = (TextView) viewStub.inflate().findViewById(R.id.kg_tab_title_num_tv);
            }
        }
        if (tab_item_num != null) {
            tab_item_num.setTextColor(textNumColor);
        }
    }

    /**
     * Applies the mode at once by running updateSkin.
     */
    public void setUseDefaultMode(boolean useDefaultMode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(useDefaultMode, this, 396786259977767L).isSupported) {
            return;
        }
        this.mUseDefaultMode = useDefaultMode;
        updateSkin();
    }

    public boolean getIndicatorVisible() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 396932288868385L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.mIndicatorVisible;
    }

    /**
     * Type 2 keeps its indicator flag; the log line is written whether or not report logging is
     * on.
     */
    public void setTabIndicatorVisible(boolean visible) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(visible, this, 396927993901088L).isSupported) {
            return;
        }
        if (this.currentUiType == 2) {
            return;
        }
        DebugLog.logDebugPair(TAG, "setTabIndicatorVisible: " + visible);
        this.mIndicatorVisible = visible;
    }

    /**
     * Takes effect at the next draw; updateSkin calls this with the current colour.
     */
    public void setTabIndicatorColor(int color) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(color, this, 396854979455527L).isSupported) {
            return;
        }
        this.mIndicatorColor = color;
    }

    /**
     * Turns on the V20 preset: hidden indicator, no automatic background, fixed skin colours, 16
     * dp text and no left padding on the first type 2 item.
     */
    public void setV20Type() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 396790554945568L).isSupported) {
            return;
        }
        // Set first so the updateSkin run inside setUseDefaultMode already applies the V20
        // colours.
        this.isV20Type = true;
        setHideIndicator(true);
        setAutoSetBg(false);
        // Must come before the colour setters, which ignore their arguments in default mode.
        setUseDefaultMode(false);
        setSelectedTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        setNormalTextColor(SkinColorUtil.hybridAlphaColor(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR), 0.5f));
        setSelectedTabSize(16.0f);
        setUnSelectedTabSize(16.0f);
        setUpdateTextSizeOnSelectForKg12(true);
        setFirstItemNoLeftPaddingForKg12(true);
    }

    /**
     * When true, onDraw draws no indicator of any type.
     */
    public void setHideIndicator(boolean hideIndicator) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(hideIndicator, this, 396936583835682L).isSupported) {
            return;
        }
        this.mHideIndicator = hideIndicator;
    }

    public void setAutoSetBg(boolean autoSetBg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(autoSetBg, this, 396833504619042L).isSupported) {
            return;
        }
        this.mAutoSetBg = autoSetBg;
    }

    public void setAutoSplitNum(boolean autoSplitNum) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(autoSplitNum, this, 396837799586339L).isSupported) {
            return;
        }
        this.isAutoSplitNum = autoSplitNum;
    }

    public void setModifyTxtStyle(boolean modifyTxtStyle) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(modifyTxtStyle, this, 396859274423328L).isSupported) {
            return;
        }
        this.modifyTxtStyle = modifyTxtStyle;
    }

    public void setForbiddenSetBackground(boolean forbiddenSetBackground) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(forbiddenSetBackground, this, 396863569390625L).isSupported) {
            return;
        }
        this.isForbiddenSetBackground = forbiddenSetBackground;
    }

    public int getCurrentUiType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 396880749259813L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.currentUiType;
    }

    public void setLessTabCenterShow(boolean lessTabCenterShow) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(lessTabCenterShow, this, 396696065663522L).isSupported) {
            return;
        }
        this.mLessTabCenterShow = lessTabCenterShow;
    }

    public void setLessTabStartShow(boolean lessTabStartShow) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(lessTabStartShow, this, 396700360630819L).isSupported) {
            return;
        }
        this.mLessTabStartShow = lessTabStartShow;
    }

    /**
     * Ignored while mUseDefaultMode is true; no view is refreshed here.
     */
    public void setNormalTextColor(@ColorInt int color) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(color, this, 396751900238887L).isSupported) {
            return;
        }
        if (this.mUseDefaultMode) {
            return;
        }
        this.normalTextColor = color;
    }

    public void setSelectedTextColor(@ColorInt int color) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(color, this, 396756195206688L).isSupported) {
            return;
        }
        if (this.mUseDefaultMode) {
            return;
        }
        this.selectedTextColor = color;
    }

    /**
     * Applied to both mTabContent and this view at once.
     */
    public void setTabContentGravity(@IntRange(from = -2147483648L) int tabContentGravity) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(tabContentGravity, this, 397069727823905L).isSupported) {
            return;
        }
        this.tabContentGravity = tabContentGravity;
        this.mTabContent.setGravity(this.tabContentGravity);
        setGravity(this.tabContentGravity);
    }

    /**
     * Leaves default mode, so skin changes stop resetting these colours, and restyles every item
     * with them.
     */
    public void setFixColor(@IntRange(from = -2147483648L) int normalColor, @IntRange(from = -2147483648L) int selectedColor) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(normalColor, selectedColor, this, 397211461746722L).isSupported) {
            return;
        }
        this.mUseDefaultMode = false;
        this.normalTextColor = normalColor;
        this.selectedTextColor = selectedColor;
        for (int i = 0; i < this.mTabContent.getChildCount(); i++) {
            updateItemView(i);
        }
    }

    /**
     * Stores the colours even in default mode and refreshes nothing; updateSkinForKG12 can
     * overwrite them while default mode stays on.
     */
    public void setFixColorWithoutCheckMode(@IntRange(from = -2147483648L) int normalColor, @IntRange(from = -2147483648L) int selectedColor) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(normalColor, selectedColor, this, 397215756714019L).isSupported) {
            return;
        }
        this.normalTextColor = normalColor;
        this.selectedTextColor = selectedColor;
    }

    /**
     * Type 2 keeps its own width handling; the flag affects items added later and
     * updateItemTab(int, CharSequence).
     */
    public void setWrapWidth(boolean enable) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enable, this, 396713245532710L).isSupported) {
            return;
        }
        if (this.currentUiType == 2) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "setWrapWidth  wrapWidth:" + enable);
            }
            return;
        }
        this.wrapWidth = enable;
        DebugLog.logDebugPair(TAG, "setWrapWidth  wrapWidth:" + enable);
    }

    public void setWrapPadding(boolean wrapPadding) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapPadding, this, 396739015336996L).isSupported) {
            return;
        }
        this.wrapPadding = wrapPadding;
    }

    /**
     * Runs the type 2 margin pass at once with the new setting.
     */
    public void setAdjustLess4TabWidth(boolean adjustLess4TabWidth) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(adjustLess4TabWidth, this, 396708950565413L).isSupported) {
            return;
        }
        this.mAdjustLess4TabWidth = adjustLess4TabWidth;
        tuneUpTabMarginLayoutForKG12();
    }

    public void setWrapExtraWidth(@IntRange(from = 0) int wrapExtraWidth) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapExtraWidth, this, 396743310304293L).isSupported) {
            return;
        }
        this.wrapExtraWidth = wrapExtraWidth;
    }

    /**
     * Takes effect at the next tuneUpTabMarginLayoutForKG12 run.
     */
    public void setMaxWidth(int maxWidth) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(maxWidth, this, 397378965473825L).isSupported) {
            return;
        }
        this.maxWidth = maxWidth;
    }

    private boolean lessTabCenterShow() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 397224346648613L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.mLessTabCenterShow;
    }

    /**
     * Adds edge margins for a one- or two-tab row when mTabCenterShow is off: 15 dp at the outer
     * edges and 9 dp between tabs unless mLessTabStartShow is set.
     */
    private void updateTabContentLayout(@IntRange(from = 0) int i, @IntRange(from = 0) int childCount, LinearLayout.LayoutParams layoutParams) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(i, childCount, layoutParams, this, 397400440310310L).isSupported) {
            return;
        }
        if (!this.mTabCenterShow) {
            if (i == 0) {
                layoutParams.leftMargin = SystemUtils.dipToPx(15.0F);
                if (!this.mLessTabStartShow) {
                    layoutParams.rightMargin = SystemUtils.dipToPx(9.0F);
                }
            } else if (i == childCount - 1) {
                if (!this.mLessTabStartShow) {
                    layoutParams.leftMargin = SystemUtils.dipToPx(9.0F);
                }
                layoutParams.rightMargin = SystemUtils.dipToPx(15.0F);
            }
        }
    }

    /**
     * Fades or toggles the background by scroll progress y out of range k when the image skin and
     * background switch are both on; otherwise it simply shows or hides the background.
     */
    public void changeBgState(int y, int k, boolean isShow) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(y, k, isShow, this, 397142742268962L).isSupported) {
            return;
        }
        if (NightModeUtils.isImageSkin() && CommonSettingPrefs.getInstance().isSkinBgSwitchOn()) {
            this.isShow = isShow;
            // A k of 0 or less, or y at or beyond k, counts as fully scrolled: full alpha, then
            // show or hide by isShow.
            if (k <= 0 || y >= k) {
                if (getBackground() != null) {
                    getBackground().mutate().setAlpha(255);
                }
                if (isShow) {
                    showBackground();
                } else {
                    hideBackground();
                }
            } else {
                // Alpha follows y / k; y 30 of k 120 gives 0.25 and alpha 63.
                float t = ((float) y) * 1.0f / k;
                if (t > 1.0f) {
                    t = 1.0f;
                }
                // Without a bitmap background there is nothing to fade, so one is requested first
                // through showBackground.
                if (getBackground() == null || !(getBackground() instanceof BitmapDrawable)) {
                    this.isShowBg = false;
                    showBackground();
                }
                if (getBackground() != null) {
                    getBackground().mutate().setAlpha((int) (t * 255.0f));
                }
            }
        } else if (isShow) {
            showBackground();
        } else {
            hideBackground();
        }
    }

    /**
     * Used by setTabLayout for items added after this call, and by onMeasure.
     */
    public void setCustomWidth(int customWidth) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(customWidth, this, 397095497627687L).isSupported) {
            return;
        }
        this.mCutomWidth = customWidth;
    }

    public void setCustomHeight(int customHeight) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(customHeight, this, 397116972464676L).isSupported) {
            return;
        }
        this.mCutomHeight = customHeight;
    }

    /**
     * Both sizes are applied by updateAllItemTab in dp.
     */
    public void setSelectedTabSize(float selectedTabSize) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(selectedTabSize, this, 397001008346145L).isSupported) {
            return;
        }
        this.selectedTabSize = selectedTabSize;
    }

    public void setUnSelectedTabSize(float unSelectedTabSize) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(unSelectedTabSize, this, 397009598280739L).isSupported) {
            return;
        }
        this.unSelectedTabSize = unSelectedTabSize;
    }

    public float getSelectedTabSize() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 396996713378848L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return this.selectedTabSize;
    }

    public float getUnSelectedTabSize() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 397005303313442L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return this.unSelectedTabSize;
    }

    /**
     * Read by updateItemView for type 2 items.
     */
    public void setSetNormalBackgroundOnUnSelect(boolean localNormalBackgroundOnUnSelect) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(localNormalBackgroundOnUnSelect, this, 396730425402402L).isSupported) {
            return;
        }
        this.isSetNormalBackgroundOnUnSelect = localNormalBackgroundOnUnSelect;
    }

    public boolean isSetNormalBackgroundOnUnSelect() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 396726130435105L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.isSetNormalBackgroundOnUnSelect;
    }

    /**
     * Read at the next tuneUpTabMarginLayoutForKG12 run.
     */
    public void setForceScroll(boolean forceScroll) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(forceScroll, this, 396764785141282L).isSupported) {
            return;
        }
        this.forceScroll = forceScroll;
    }

    public boolean isForceScroll() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 396760490173985L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.forceScroll;
    }

    public int gethScrollTabChildMargin() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 396717540500007L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.hScrollTabChildMargin;
    }

    /**
     * In pixels; used only when the margin pass decides the row scrolls.
     */
    public void sethScrollTabChildMargin(int hScrollTabChildMargin) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(hScrollTabChildMargin, this, 396721835467808L).isSupported) {
            return;
        }
        this.hScrollTabChildMargin = hScrollTabChildMargin;
    }

    /**
     * Read by updateTabView and updateSkin; no refresh is made here.
     */
    public void setHasTitleNumHint(boolean hasTitleNumHint) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(hasTitleNumHint, this, 396885044227110L).isSupported) {
            return;
        }
        this.hasTitleNumHint = hasTitleNumHint;
    }

    public void setTabNeedMatchParent(boolean tabNeedMatchParent) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(tabNeedMatchParent, this, 397104087562785L).isSupported) {
            return;
        }
        this.tabNeedMatchParent = tabNeedMatchParent;
    }

    public void setLastTabShow(boolean lastTabShow) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(lastTabShow, this, 397108382530082L).isSupported) {
            return;
        }
        this.isLastTabShow = lastTabShow;
    }

    public boolean isLastTabShow() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 397112677497379L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.isLastTabShow;
    }

    public boolean isV20Type() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 396734720369699L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.isV20Type;
    }

    /**
     * Affects items created after this call through getItemView and setTabLayout.
     */
    public void setHScrollTab(boolean hScrollTab) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(hScrollTab, this, 397099792595488L).isSupported) {
            return;
        }
        this.isHScrollTab = hScrollTab;
    }

    public void setShowBg(boolean isShowBg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isShowBg, this, 396773375075876L).isSupported) {
            return;
        }
        this.isShowBg = isShowBg;
    }

    public boolean isShowBg() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 396769080108579L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.isShowBg;
    }

    /**
     * Reapplies the skin at once.
     */
    public void setMsgCenterMode(boolean isMsgCenterMode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isMsgCenterMode, this, 396794849912865L).isSupported) {
            return;
        }
        this.isMsgCenterMode = isMsgCenterMode;
        updateSkin();
    }

    /**
     * Turning skin handling off also fixes the normal, selected (-1) and indicator colours to set
     * literals; they stay until code sets them again.
     */
    public void setSkinEnable(boolean skinEnable) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(skinEnable, this, 396777670043173L).isSupported) {
            return;
        }
        this.skinEnable = skinEnable;
        if (!skinEnable) {
            this.normalTextColor = ColorUtils2.parseColorOrZero("#FF000000");
            this.selectedTextColor = -1;
            this.mIndicatorColor = ColorUtils2.parseColorOrZero("#FF0000FF");
        }
    }

    /**
     * Shows or hides the tab_title_skin_red view of one tab, then restyles every item.
     */
    public void setTabRedTip(int pos, boolean show) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(pos, show, this, 397254411420196L).isSupported) {
            return;
        }
        // An invalid pos skips the tip, but notifyDataSetChanged still runs.
        if (pos >= 0 && pos < this.mTabContent.getChildCount()) {
            View view = this.mTabContent.getChildAt(pos).findViewById(R.id.tab_title_skin_red);
            if (view != null) {
                if (show) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Shows a count badge on one tab; both comm_title_skin_count and comm_title_skin_image must
     * exist in a valid item, as they are used without a null check.
     */
    public void setTabRedTip(int pos, boolean show, int count) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(pos, show, count, this, 397263001354790L).isSupported) {
            return;
        }
        if (pos >= 0 && pos < this.mTabContent.getChildCount()) {
            TextView tvRed = (TextView) this.mTabContent.getChildAt(pos).findViewById(R.id.comm_title_skin_count);
            ImageView imgView = (ImageView) this.mTabContent.getChildAt(pos).findViewById(R.id.comm_title_skin_image);
            if (show) {
                tvRed.setVisibility(View.VISIBLE);
                imgView.setVisibility(View.VISIBLE);
                // Counts above 99 show an overflow text, whose form and background depend on
                // isMsgCenterStyle.
                if (count > 99) {
                    if (this.isMsgCenterStyle) {
                        tvRed.setText("\u00b7\u00b7\u00b7");
                        tvRed.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        imgView.setBackgroundResource(R.drawable.msg_center_red_dot_three_number);
                    } else {
                        tvRed.setText("99+");
                        imgView.setBackgroundResource(R.drawable.kg_red_dot_three_new_number);
                    }
                } else if (count > 9) {
                    tvRed.setText(String.valueOf(count));
                    if (this.isMsgCenterStyle) {
                        imgView.setBackgroundResource(R.drawable.msg_center_red_dot_two_number);
                    } else {
                        imgView.setBackgroundResource(R.drawable.msg_red_dot_two_number);
                    }
                } else if (count > 0) {
                    if (this.isMsgCenterStyle) {
                        imgView.setBackgroundResource(R.drawable.msg_center_red_dot_one_number);
                    } else {
                        imgView.setBackgroundResource(R.drawable.msg_red_dot_single_number);
                    }
                    tvRed.setText(String.valueOf(count));
                } else if (count == 0) {
                    imgView.setVisibility(View.VISIBLE);
                    imgView.setBackgroundResource(R.drawable.kg_message_center_tab_reddot);
                    tvRed.setVisibility(View.GONE);
                    tvRed.setText("");
                } else {
                    tvRed.setVisibility(View.GONE);
                    imgView.setVisibility(View.GONE);
                }
            } else {
                tvRed.setVisibility(View.GONE);
                imgView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Visibility of the tab's red tip view, or GONE when pos or the view is missing.
     */
    public int getTabRedTipVisibility(int pos) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pos, this, 397250116452899L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (pos >= 0 && pos < this.mTabContent.getChildCount()) {
            View view = this.mTabContent.getChildAt(pos).findViewById(R.id.tab_title_skin_red);
            if (view != null) {
                return view.getVisibility();
            }
        }
        return View.GONE;
    }

    /**
     * True when the count view exists and the badge image is VISIBLE; a missing view or invalid
     * pos gives false.
     */
    public boolean isTabRedShowing(int pos) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pos, this, 397258706387493L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!(pos < 0 || pos >= this.mTabContent.getChildCount() || ((TextView) this.mTabContent.getChildAt(pos).findViewById(R.id.comm_title_skin_count)) == null)) {
            View imgView = this.mTabContent.getChildAt(pos).findViewById(R.id.comm_title_skin_image);
            if (imgView != null && imgView.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Builds a new pill drawable each call and stores it in mNormalBgDrawable.
     */
    public GradientDrawable getmNormalBgDrawable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 397331720832550L);
            if (result.isSupported) {
                return (GradientDrawable) result.result;
            }
        }
        // A 45 dp corner radius exceeds half the height of these items, so their ends are fully
        // rounded.
        this.mNormalBgDrawable = new GradientDrawable();
        this.mNormalBgDrawable.setCornerRadius((float) SystemUtils.dipToPx(45.0F));
        // Light mode gets the primary text colour with factor 0.06, night mode or a dark skin
        // 0.04.
        boolean z = !NightModeUtils.isNightMode() && !NightModeUtils.isDarkSkin();
        this.mNormalBgDrawable.setColor(SkinColorUtil.hybridAlphaColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT), z ? 0.06f : 0.04f));
        return this.mNormalBgDrawable;
    }

    /**
     * Builds a new left-to-right gradient pill each call and stores it, so
     * startTabChangedAnimation fades the latest one.
     */
    public GradientDrawable getmSelectBgDrawable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 397327425865253L);
            if (result.isSupported) {
                return (GradientDrawable) result.result;
            }
        }
        this.mSelectBgDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET), SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR)});
        // Gradient type 0 is the linear gradient.
        this.mSelectBgDrawable.setGradientType(0);
        this.mSelectBgDrawable.setCornerRadius((float) SystemUtils.dipToPx(45.0F));
        return this.mSelectBgDrawable;
    }

    /**
     * When set, a click on the selected tab goes to handleSwipeTabDoubleClick instead of the
     * repeat-click listener.
     */
    public void setOnTabDoubleClickListener(OnTabDoubleClickListener tabDoubleClickListener) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(tabDoubleClickListener, this, 397168512073248L).isSupported) {
            return;
        }
        this.mTabDoubleClickListener = tabDoubleClickListener;
    }

    public OnTabDoubleClickListener getOnTabDoubleClickListener() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 397172807040545L);
            if (result.isSupported) {
                return (OnTabDoubleClickListener) result.result;
            }
        }
        return this.mTabDoubleClickListener;
    }

    public void setOnTabRepeatClickListener(OnTabRepeatClickListener tabRepeatClickListener) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(tabRepeatClickListener, this, 397177102007842L).isSupported) {
            return;
        }
        this.mTabRepeatClickListener = tabRepeatClickListener;
    }

    public OnTabRepeatClickListener getOnTabRepeatClickListener() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 397181396975139L);
            if (result.isSupported) {
                return (OnTabRepeatClickListener) result.result;
            }
        }
        return this.mTabRepeatClickListener;
    }

    public OnTabSelectedListener getOnTabSelectedListener() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 397159922138150L);
            if (result.isSupported) {
                return (OnTabSelectedListener) result.result;
            }
        }
        return this.mTabSelectedListener;
    }

    /**
     * Replaces the title text of every tab whose text equals oldText; the model keeps the old
     * text, so a rebuild or updateItemView shows it again.
     */
    public void changeText(String oldText, String newText) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(oldText, newText, this, 397271591289888L).isSupported) {
            return;
        }
        if (this.mTabContent != null && this.mTabContent.getChildCount() > 0) {
            for (int i = 0; i < this.mTabContent.getChildCount(); i++) {
                View tabView = this.mTabContent.getChildAt(i);
                if (!(tabView == null || tabView.findViewById(R.id.tab_title) == null)) {
                    TextView tv = (TextView) tabView.findViewById(R.id.tab_title);
                    String content = tv.getText().toString();
                    // An empty title never matches.
                    if (!TextUtils.isEmpty(content) && content.equals(oldText)) {
                        tv.setText(newText);
                        updateTextViewContentDescription(tv);
                    }
                }
            }
        }
    }

    /**
     * Changes only the title text of one tab; the model and content description stay unchanged.
     */
    public void changeText(int itemPos, CharSequence text) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(itemPos, text, this, 397275886257185L).isSupported) {
            return;
        }
        if (this.mTabContent != null && itemPos >= 0 && itemPos < this.mTabContent.getChildCount()) {
            View tabView = this.mTabContent.getChildAt(itemPos);
            if (!(tabView == null || tabView.findViewById(R.id.tab_title) == null)) {
                ((TextView) tabView.findViewById(R.id.tab_title)).setText(text);
            }
        }
    }

    /**
     * In dp, applied at the next type 2 margin pass.
     */
    public void setHorizontalMarginForKg12(float marginDp) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(marginDp, this, 397434800049190L).isSupported) {
            return;
        }
        this.horizontalMarginForKg12 = marginDp;
    }

    /**
     * Lets updateAllItemTab go on to its bold and size loop for type 2.
     */
    public void setUpdateTextSizeOnSelectForKg12(boolean updateTextSizeOnSelectForKg12) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(updateTextSizeOnSelectForKg12, this, 397391850375716L).isSupported) {
            return;
        }
        this.updateTextSizeOnSelectForKg12 = updateTextSizeOnSelectForKg12;
    }

    public void setUseCustomAttrForKg12(boolean useCustomAttrForKg12) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(useCustomAttrForKg12, this, 397409030245408L).isSupported) {
            return;
        }
        this.isUseCustomAttrForKg12 = useCustomAttrForKg12;
    }

    /**
     * Read when items are added, so it must be set before the tabs are built.
     */
    public void setFirstItemNoLeftPaddingForKg12(boolean firstItemNoLeftPaddingForKg12) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(firstItemNoLeftPaddingForKg12, this, 397396145343013L).isSupported) {
            return;
        }
        this.firstItemNoLeftPaddingForKg12 = firstItemNoLeftPaddingForKg12;
    }

    public void setLastItemNoRightPaddingForKg12(boolean lastItemNoRightPaddingForKg12) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(lastItemNoRightPaddingForKg12, this, 397404735277607L).isSupported) {
            return;
        }
        this.lastItemNoRightPaddingForKg12 = lastItemNoRightPaddingForKg12;
    }

    /**
     * Redraws at once so the block picks up the inset.
     */
    public void setKg12BlockIndicatorInsetTopPx(int px) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(px, this, 397413325212705L).isSupported) {
            return;
        }
        this.mKg12BlockIndicatorInsetTopPx = px;
        invalidate();
    }

    public void setKg12BlockIndicatorInsetBottomPx(int px) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(px, this, 397417620180002L).isSupported) {
            return;
        }
        this.mKg12BlockIndicatorInsetBottomPx = px;
        invalidate();
    }

    /**
     * Stores the width and, for type 2, applies it to every existing item.
     */
    public void setKg12TabItemLayoutWidth(int widthPx) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(widthPx, this, 397421915147299L).isSupported) {
            return;
        }
        this.mKg12TabItemLayoutWidth = widthPx;
        // Other types keep their widths; the value is used only when type 2 items are added.
        if (this.currentUiType == 2 && this.mTabContent != null) {
            int count = this.mTabContent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = this.mTabContent.getChildAt(i);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) lp).width = widthPx;
                    child.setLayoutParams(lp);
                }
            }
            this.mTabContent.requestLayout();
        }
    }

    /**
     * A positive height fixes the tab_layout height; 0 or less goes back to the
     * kg_common_swip_tab_height dimension.
     */
    public void setSwipeTabPanelHeightPx(int heightPx) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(heightPx, this, 397426210114596L).isSupported) {
            return;
        }
        // Resetting also clears the flag so applySwipeTabPanelHeightFromXml stops applying the old
        // height.
        if (heightPx <= 0) {
            this.mSwipeTabPanelHeightSet = false;
            this.mSwipeTabPanelHeightPx = 0;
            View tabLayout = findViewById(R.id.tab_layout);
            if (tabLayout != null) {
                final ViewGroup.LayoutParams lp = tabLayout.getLayoutParams();
                if (lp != null) {
                    lp.height = getResources().getDimensionPixelSize(R.dimen.kg_common_swip_tab_height);
                    tabLayout.setLayoutParams(lp);
                }
            }
            requestLayout();
            return;
        }
        // Stored first, since applySwipeTabPanelHeightFromXml reads both fields.
        this.mSwipeTabPanelHeightPx = heightPx;
        this.mSwipeTabPanelHeightSet = true;
        applySwipeTabPanelHeightFromXml();
        requestLayout();
    }

    /**
     * Stores the type 2 item height and, for type 2, applies it to every existing item; a negative
     * value falls back to 27 dp.
     */
    public void setKg12TabItemLayoutHeightPx(int heightPx) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(heightPx, this, 397430505081893L).isSupported) {
            return;
        }
        this.mKg12TabItemLayoutHeightPx = heightPx;
        if (this.currentUiType == 2 && this.mTabContent != null) {
            int height = getKg12TabItemLayoutHeightPx();
            int count = this.mTabContent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = this.mTabContent.getChildAt(i);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) lp).height = height;
                    child.setLayoutParams(lp);
                }
            }
            this.mTabContent.requestLayout();
        }
    }

    /**
     * A value of 0 or more is used as given; only a negative value selects the 27 dp default.
     */
    public int getKg12TabItemLayoutHeightPx() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 396824914684448L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (this.mKg12TabItemLayoutHeightPx >= 0) {
            return this.mKg12TabItemLayoutHeightPx;
        }
        return SystemUtils.dipToPx(DEFAULT_KG12_TAB_ITEM_HEIGHT_DP);
    }

    /**
     * Writes the stored panel height into tab_layout when a positive height is set; otherwise
     * nothing changes.
     */
    public void applySwipeTabPanelHeightFromXml() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 396820619716647L).isSupported) {
            return;
        }
        if (this.mSwipeTabPanelHeightSet && this.mSwipeTabPanelHeightPx > 0) {
            View tabLayout = findViewById(R.id.tab_layout);
            if (tabLayout == null) {
                return;
            }
            ViewGroup.LayoutParams lp = tabLayout.getLayoutParams();
            if (lp != null) {
                lp.height = this.mSwipeTabPanelHeightPx;
                tabLayout.setLayoutParams(lp);
            }
        }
    }

    /**
     * Reads the SwipeTabView attributes into fields before init runs.
     */
    public void initAttrs(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, attrs, this, 396781965010470L).isSupported) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwipeTabView);
        if (typedArray != null) {
            this.mCurrentSelected = typedArray.getInt(R.styleable.SwipeTabView_stv_default_item, 0);
            this.mBottomLineVisible = typedArray.getBoolean(R.styleable.SwipeTabView_bottom_line_visibility, false);
            this.mAutoSetBg = typedArray.getBoolean(R.styleable.SwipeTabView_auto_set_bg, true);
            this.mIsDrag = typedArray.getBoolean(R.styleable.SwipeTabView_drag_indicator, true);
            this.isForbiddenSetBackground = typedArray.getBoolean(R.styleable.SwipeTabView_forbidden_set_bg, false);
            this.isMsgCenterStyle = typedArray.getBoolean(R.styleable.SwipeTabView_is_msgcenter_style, false);
            this.isPlayerRightSlideStyle = typedArray.getBoolean(R.styleable.SwipeTabView_is_player_right_slide_style, false);
            this.isSearchHotTabStyle = typedArray.getBoolean(R.styleable.SwipeTabView_is_search_hot_tab_slide_style, false);
            this.isLastTabHalfExposed = typedArray.getBoolean(R.styleable.SwipeTabView_is_last_tab_half_exposed, false);
            this.currentUiType = typedArray.getInteger(R.styleable.SwipeTabView_ui_type, 0);
            // Type 2 with custom attributes uses 13 for the default, selected and unselected text
            // sizes.
            if (this.currentUiType == 2 && this.isUseCustomAttrForKg12) {
                this.mDefaultTitleTextSize = 13.0f;
                this.unSelectedTabSize = 13.0f;
                this.selectedTabSize = 13.0f;
            }
            // Starting with the previous selection equal to the current one makes the first
            // setCurrentItem to the same item skip the pill fade.
            this.mLastSelectedPosition = this.mCurrentSelected;
            // Colours are read as plain integers, with skin colours as defaults; selected text
            // defaults to -1 (opaque white).
            this.normalTextColor = typedArray.getInteger(R.styleable.SwipeTabView_normal_text_color, SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
            this.selectedTextColor = typedArray.getInteger(R.styleable.SwipeTabView_select_text_color, -1);
            this.mIndicatorColor = typedArray.getInteger(R.styleable.SwipeTabView_indicator_color, SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR));
            this.mUseDefaultMode = typedArray.getBoolean(R.styleable.SwipeTabView_use_default_mode, true);
            // Both block insets default to 9 dp.
            int defaultKg12InsetPx = SystemUtils.dipToPx(9.0f);
            this.mKg12BlockIndicatorInsetTopPx = typedArray.getDimensionPixelSize(R.styleable.SwipeTabView_kg12_block_indicator_inset_top, defaultKg12InsetPx);
            this.mKg12BlockIndicatorInsetBottomPx = typedArray.getDimensionPixelSize(R.styleable.SwipeTabView_kg12_block_indicator_inset_bottom, defaultKg12InsetPx);
            // getLayoutDimension accepts match_parent, wrap_content or a size; with no value the
            // width is WRAP_CONTENT (-2).
            if (typedArray.hasValue(R.styleable.SwipeTabView_kg12_tab_item_width)) {
                this.mKg12TabItemLayoutWidth = typedArray.getLayoutDimension(R.styleable.SwipeTabView_kg12_tab_item_width, -2);
            } else {
                this.mKg12TabItemLayoutWidth = -2;
            }
            // A panel height of 0 or less counts as unset.
            if (typedArray.hasValue(R.styleable.SwipeTabView_swipe_tab_panel_height)) {
                this.mSwipeTabPanelHeightPx = typedArray.getDimensionPixelSize(R.styleable.SwipeTabView_swipe_tab_panel_height, 0);
                this.mSwipeTabPanelHeightSet = this.mSwipeTabPanelHeightPx > 0;
            } else {
                this.mSwipeTabPanelHeightSet = false;
            }
            if (typedArray.hasValue(R.styleable.SwipeTabView_kg12_tab_item_height)) {
                this.mKg12TabItemLayoutHeightPx = typedArray.getDimensionPixelSize(R.styleable.SwipeTabView_kg12_tab_item_height, -1);
            } else {
                this.mKg12TabItemLayoutHeightPx = -1;
            }
            // Returns the TypedArray to the system once all values are read.
            typedArray.recycle();
        }
    }

    /**
     * Draws the indicator: the block for type 2, the underline for type 0, nothing for types 1 and
     * 3.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Debug tint applies only when the runtime class is SwipeTabView itself, not a subclass.
        if (DebugLog.flag16Enabled && getClass().getSimpleName().equals(SwipeTabView.class.getSimpleName())) {
            canvas.drawColor(Color.parseColor("#14FF8484"));
        }
        // Hidden indicator and mHideIndicator both skip all indicator drawing.
        if (!getIndicatorVisible()) {
            return;
        }
        if (this.mHideIndicator) {
            return;
        }
        if (currentUiType == 2) {
            drawRoundBlock(canvas);
        } else if (currentUiType == 0) {
            int pagerCount = this.mTabContent.getChildCount();
            if (pagerCount > 0) {
                View selectedTab = this.mTabContent.getChildAt(this.mSelectedPosition);
                if (selectedTab != null) {
                    int left = getTabIndicatorLeft(selectedTab);
                    int right = getTabIndicatorRight(selectedTab);
                    float positionOffset = this.mSelectionOffset;
                    // Only moves toward a next tab when the offset is positive and the current tab
                    // is not the last.
                    if (positionOffset > 0.0f && this.mSelectedPosition < pagerCount - 1) {
                        float nRight;
                        // Dragging eases the edges apart: with factor 1 at offset 0.5 and tabs
                        // spanning 252 to 268 and 372 to 388, left becomes 252 + 0.25 * 120 = 282
                        // and right 268 + 0.75 * 120 = 358.
                        if (this.mIsDrag) {
                            positionOffset = getLeftEdge(positionOffset);
                            nRight = getRightEdge(this.mSelectionOffset);
                        } else {
                            nRight = positionOffset;
                        }
                        View nextTab = this.mTabContent.getChildAt(this.mSelectedPosition + 1);
                        // Each edge is a weighted mix of its position on the current tab and on
                        // the next.
                        left = (int) ((positionOffset * ((float) getTabIndicatorLeft(nextTab))) + ((1.0f - positionOffset) * ((float) left)));
                        right = (int) ((nRight * ((float) getTabIndicatorRight(nextTab))) + ((1.0f - nRight) * ((float) right)));
                    }
                    this.mIndicatorPaint.setColor(this.mIndicatorColor);
                    this.mIndicatorPaint.setStyle(Paint.Style.FILL);
                    // Vertical position counts up from the bottom: bottom = height -
                    // mIndicatorPaddingBottom and top = bottom - mIndicatorHeight.
                    this.mIndicatorRectF.set((float) (this.mIndicatorPaddingleft + left), (float) ((getHeight() - this.mIndicatorPaddingBottom) - this.mIndicatorHeight), (float) (this.mIndicatorPaddingleft + right), (float) (getHeight() - this.mIndicatorPaddingBottom));
                    if (this.mIndicatorBitmap != null) {
                        Rect src = new Rect(0, 0, this.mIndicatorBitmap.getWidth(), this.mIndicatorBitmap.getHeight());
                        // The bitmap is drawn mIndicatorWidthX wide with its aspect kept: a 40 by
                        // 10 bitmap at width 20 becomes 5 px high.
                        canvas.drawBitmap(this.mIndicatorBitmap, src, new Rect((int) this.mIndicatorRectF.left, (int) this.mIndicatorRectF.top, this.mIndicatorWidthX + ((int) this.mIndicatorRectF.left), ((src.height() * this.mIndicatorWidthX) / src.width()) + ((int) this.mIndicatorRectF.top)), this.mIndicatorPaint);
                        return;
                    }
                    // Without a bitmap a rounded rectangle is drawn with mIndicatorConerRadius.
                    canvas.drawRoundRect(this.mIndicatorRectF, (float) this.mIndicatorConerRadius, (float) this.mIndicatorConerRadius, this.mIndicatorPaint);
                }
            }
        }
    }

    /**
     * For type 2, sets margins, widths and gravity of the tabs for the available width: centred
     * one or two tabs, edged three tabs, or four or more that either share the width or scroll.
     */
    public void tuneUpTabMarginLayoutForKG12() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 397228641615910L).isSupported) {
            return;
        }
        // Other types keep their layout from setTabLayout.
        if (currentUiType != UITYPE.UI_TYPE_COLOR_BLOCK_KG12) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logWarning(TAG, "currentUiType != UITYPE.UI_TYPE_COLOR_BLOCK_KG12  return ");
            }
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logReleasePair(TAG, "tuneUpTabMarginLayoutForKG12  hasChanged:" + this.hasChanged);
        }
        int tabCount = this.mTabContent.getChildCount();
        ViewGroup.LayoutParams pLayoutParams = this.mTabContent.getLayoutParams();
        int parentMeasuredWidth = getWidth();
        // Inside a HorizontalScrollView this view's own width can exceed the screen, so the scroll
        // view's measured width is used.
        boolean hasScrollParent = getParent() instanceof HorizontalScrollView;
        if (hasScrollParent) {
            parentMeasuredWidth = ((ViewGroup) getParent()).getMeasuredWidth();
        }

        // Nothing is done before layout gives a width or while there are no tabs.
        if (parentMeasuredWidth > 0 && tabCount > 0) {
            // maxWidth overrides the parent width, and the content's own horizontal margins are
            // taken off.
            int containerWidth = this.maxWidth > 0 ? this.maxWidth : parentMeasuredWidth;
            if (pLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams pMLp = (ViewGroup.MarginLayoutParams) pLayoutParams;
                containerWidth -= pMLp.leftMargin + pMLp.rightMargin;
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack(TAG, "child tabContent.leftMargin: " + pMLp.leftMargin + ",tabContent.rightMargin: " + pMLp.rightMargin);
                }
            }
            int mTabContentMeasuredWidth = this.mTabContent.getMeasuredWidth();

            // Margins in dp: 9 between tabs and 15 at the outer edges.
            int marginLeftNoCenterDpNum = 9;
            int marginRightNoCenterDpNum = 15;
            int marginLeftIosDpNum = 15;

            // Two or fewer tabs, unless scrolling is forced: horizontalMarginForKg12 between them,
            // then edge margins if not centred.
            if (tabCount <= 2 && !this.forceScroll) {
                for (int i = 0; i < tabCount; i++) {
                    View child = this.mTabContent.getChildAt(i);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();

                    // mLessTabStartShow keeps the tabs against the start edge without the gap
                    // between them.
                    if (!this.mLessTabStartShow) {
                        if (i == 0) {
                            layoutParams.rightMargin = SystemUtils.dipToPx(this.horizontalMarginForKg12);
                        } else {
                            layoutParams.leftMargin = SystemUtils.dipToPx(this.horizontalMarginForKg12);
                        }
                    }
                    updateTabContentLayout(i, tabCount, layoutParams);
                    child.setLayoutParams(layoutParams);
                }
                this.mTabContent.setGravity(this.tabContentGravity);
                // Centred rows give mTabContent the full container width, centred in a FrameLayout
                // parent.
                if (this.mTabCenterShow) {
                    if (pLayoutParams instanceof FrameLayout.LayoutParams) {
                        ((FrameLayout.LayoutParams) pLayoutParams).gravity = Gravity.CENTER;
                    }
                    if (pLayoutParams.width != containerWidth) {
                        pLayoutParams.width = containerWidth;
                    }
                    this.mTabContent.setLayoutParams(pLayoutParams);
                }
            } else if (tabCount < 4) {
                for (int i = 0; i < tabCount; i++) {
                    View child = this.mTabContent.getChildAt(i);
                    LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();

                    if (i == 0) {
                        linearLayoutParams.leftMargin = SystemUtils.dipToPx(marginLeftIosDpNum);
                        if (!this.mLessTabStartShow) {
                            linearLayoutParams.rightMargin = SystemUtils.dipToPx(marginLeftNoCenterDpNum);
                        }
                    } else if (i == tabCount - 1) {
                        if (!this.mLessTabStartShow) {
                            linearLayoutParams.leftMargin = SystemUtils.dipToPx(marginLeftNoCenterDpNum);
                        }
                        linearLayoutParams.rightMargin = SystemUtils.dipToPx(marginRightNoCenterDpNum);
                    } else {
                        if (!this.mLessTabStartShow) {
                            linearLayoutParams.leftMargin = SystemUtils.dipToPx(marginLeftNoCenterDpNum);
                            linearLayoutParams.rightMargin = SystemUtils.dipToPx(marginLeftNoCenterDpNum);
                        }
                    }
                    // This remote switch, true by default, pins each item to its measured width
                    // and applies the margins; when it is off the margins are set on the params
                    // without a setLayoutParams call.
                    if (ConfigManager2.getInstance().getBoolean(CommonConfigKeys.listenSwitchparamSwipetabviewLayout, true)) {
                        if (child.getMeasuredWidth() > 0) {
                            linearLayoutParams.width = child.getMeasuredWidth();
                        }
                        child.setLayoutParams(linearLayoutParams);
                    }
                }
                this.mTabContent.setGravity(this.tabContentGravity);
                if (lessTabCenterShow()) {
                    if (pLayoutParams instanceof FrameLayout.LayoutParams) {
                        ((FrameLayout.LayoutParams) pLayoutParams).gravity = Gravity.CENTER;
                    }
                    if (pLayoutParams.width != containerWidth) {
                        pLayoutParams.width = containerWidth;
                    }
                    // Inside a scroll view with mAdjustLess4TabWidth, the content wraps its tabs
                    // instead of filling the width.
                    if (hasScrollParent && this.mAdjustLess4TabWidth) {
                        pLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    this.mTabContent.setLayoutParams(pLayoutParams);
                }
            } else {
                // Four or more tabs: sum the natural widths to decide between sharing the width
                // and scrolling.
                int childrenMeasuredWidth = 0;
                for (int i = 0; i < tabCount; i++) {
                    View childAt = this.mTabContent.getChildAt(i);
                    TextView childTab = childAt.findViewById(R.id.tab_title);
                    childAt.findViewById(R.id.rl_tab_view_item);
                    TextView tvNum = childAt.findViewById(R.id.kg_tab_title_num_tv);
                    float tabTextWidth = childTab.getPaint().measureText(childTab.getText().toString());
                    // measure(0, 0) passes an unspecified spec, so each child reports its natural
                    // width.
                    childAt.measure(0, 0);
                    childrenMeasuredWidth += childAt.getMeasuredWidth();
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logInfoWithStack(TAG, "childAt.getMeasuredWidth: " + childAt.getMeasuredWidth() + ", child measureTextWidth: " + tabTextWidth + ",i: " + i + ",tvNum width: " + (tvNum == null ? -100.0F : 0.0F));
                    }
                    // Same remote switch as above, pinning each item to that natural width.
                    if (ConfigManager2.getInstance().getBoolean(CommonConfigKeys.listenSwitchparamSwipetabviewLayout, true)) {
                        LinearLayout.LayoutParams linearLayoutParams2 = (LinearLayout.LayoutParams) childAt.getLayoutParams();
                        if (childAt.getMeasuredWidth() > 0) {
                            linearLayoutParams2.width = childAt.getMeasuredWidth();
                        }
                        childAt.setLayoutParams(linearLayoutParams2);
                    }
                }

                // 30 dp of the width is held back; a 1080 px container at density 3 leaves 990 px
                // for tabs.
                int maxConLinearWidth = containerWidth - SystemUtils.dipToPx(30.0F);
                // Scrolls when forced or when the natural widths exceed the room.
                this.isHScrollTab = this.forceScroll || childrenMeasuredWidth > maxConLinearWidth;
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack(TAG, "childCount: " + tabCount + ", screenWidth: " + containerWidth + ", childrenMeasuredWidth: " + childrenMeasuredWidth + ", maxConLinearWidth: " + maxConLinearWidth + ", mTabContentMeasuredWidth: " + mTabContentMeasuredWidth + ", forceScroll: " + this.forceScroll + ", hasScrollParent: " + hasScrollParent + ", isHScrollTab: " + this.isHScrollTab);
                }

                if (this.forceScroll) {
                    this.isHScrollTab = true;
                }
                // Scrolling needs a HorizontalScrollView parent; without one the row falls back to
                // sharing the width.
                if (this.isHScrollTab && !hasScrollParent) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logWarning(TAG, "has no scroll parent, switch isHScrollTab to false");
                    }
                    this.isHScrollTab = false;
                }

                int marginRightNoCenterDp = marginLeftNoCenterDpNum;
                int margin = 0;
                // Spare width is split over the tabCount - 1 gaps and halved for the two margins
                // of each gap, capped at 9 dp: 120 px spare over 5 tabs gives 120 / 4 / 2 = 15 px.
                if (!this.isHScrollTab && maxConLinearWidth - childrenMeasuredWidth > 0) {
                    margin = ((maxConLinearWidth - childrenMeasuredWidth) / (tabCount - 1)) / 2;
                    if (margin > SystemUtils.dipToPx(marginRightNoCenterDp)) {
                        DebugLog.logDebugPair(TAG, "childMargin > SystemUtils.dip2px(9)");
                        margin = SystemUtils.dipToPx(marginRightNoCenterDp);
                    }
                }

                for (int i = 0; i < tabCount; i++) {
                    View child = this.mTabContent.getChildAt(i);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();

                    // Scrolling rows space tabs by hScrollTabChildMargin; both paths put 15 dp at
                    // the outer edges.
                    if (this.isHScrollTab) {
                        margin = this.hScrollTabChildMargin;
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfoWithStack(TAG, "scroll childMargin: " + margin + ", maxConLinearWidth: " + maxConLinearWidth + ",childrenMeasuredWidth = " + childrenMeasuredWidth + ",mTabContentMeasuredWidth = " + mTabContentMeasuredWidth);
                        }

                        if (i == 0) {
                            layoutParams.leftMargin = SystemUtils.dipToPx(marginLeftIosDpNum);
                            layoutParams.rightMargin = margin;
                        } else if (i == tabCount - 1) {
                            layoutParams.leftMargin = margin;
                            layoutParams.rightMargin = SystemUtils.dipToPx(marginRightNoCenterDpNum);
                        } else {
                            layoutParams.leftMargin = margin;
                            layoutParams.rightMargin = margin;
                        }
                    } else {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfoWithStack(TAG, "no scroll childMargin: " + margin + ", maxConLinearWidth: " + maxConLinearWidth + ",childrenMeasuredWidth = " + childrenMeasuredWidth + ",mTabContentMeasuredWidth = " + mTabContentMeasuredWidth);
                        }
                        // Non-scrolling rows use the margin computed from the spare width.
                        if (i == 0) {
                            layoutParams.leftMargin = SystemUtils.dipToPx(marginLeftIosDpNum);
                            layoutParams.rightMargin = margin;
                        } else if (i == tabCount - 1) {
                            layoutParams.leftMargin = margin;
                            layoutParams.rightMargin = SystemUtils.dipToPx(marginRightNoCenterDpNum);
                        } else {
                            layoutParams.leftMargin = margin;
                            layoutParams.rightMargin = margin;
                        }
                    }
                    child.setLayoutParams(layoutParams);
                }
                // A scrolling row wraps its content so it can be wider than the scroll view;
                // otherwise it takes the container width and the configured gravity.
                if (this.isHScrollTab) {
                    pLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    pLayoutParams.width = containerWidth;
                    this.mTabContent.setGravity(this.tabContentGravity);
                    setGravity(this.tabContentGravity);
                }
            }
            // Applies the content params and lays out again; this pass also runs from onLayout and
            // notifyDataSetChanged.
            this.mTabContent.setLayoutParams(pLayoutParams);
            requestLayout();
        }
    }

    /**
     * Screen width, cached until updateSkin clears it.
     */
    public int getScreenWidth() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 397086907693093L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (this.mScreenWidth <= 0) {
            this.mScreenWidth = SystemUtils.getScreenWidth(getContext());
        }
        return this.mScreenWidth;
    }

    public LinearLayout getTabContent() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 396803439847459L);
            if (result.isSupported) {
                return (LinearLayout) result.result;
            }
        }
        return this.mTabContent;
    }

    public int getmLastPosition() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 397357490636836L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.mLastPosition;
    }

    /**
     * Computes the tab slot width before measuring; there is no proxy guard.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no tabs there is no slot width to compute.
        if (this.mTabContent.getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (MeasureSpec.getMode(widthMeasureSpec) == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (this.mCutomWidth != this.mIndicatorWidth) {
                this.mIndicatorWidth = this.mCutomWidth;
                updateIndicator();
            }
        } else {
            // Otherwise the given width is split evenly: 1080 px over four tabs gives 270 px.
            int indicatorWidth = (int) (((float) MeasureSpec.getSize(widthMeasureSpec)) / ((float) this.mTabContent.getChildCount()));
            if (indicatorWidth != this.mIndicatorWidth) {
                this.mIndicatorWidth = indicatorWidth;
                updateIndicator();
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 0 and 8 are VISIBLE and GONE.
     */
    public void setBottomLineVisible(boolean visible) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(visible, this, 396889339194407L).isSupported) {
            return;
        }
        this.mBottomLineVisible = visible;
        if (this.mBottomLine != null) {
            this.mBottomLine.setVisibility(visible ? 0 : 8);
        }
    }

    /**
     * Runs LinearLayout's onLayout, bypassing this class's override.
     */
    public void superOnLayout(boolean changed, int l, int t, int r, int b) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy5Arg(changed, l, t, r, b, this, 397366080571430L).isSupported) {
            return;
        }
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Runs LinearLayout's onMeasure, bypassing this class's override.
     */
    public void superOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(widthMeasureSpec, heightMeasureSpec, this, 397361785604133L).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Runs LinearLayout's onDraw, without this class's indicator drawing.
     */
    public void superOnDraw(Canvas canvas) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(canvas, this, 397370375538727L).isSupported) {
            return;
        }
        super.onDraw(canvas);
    }

    /**
     * Same as updateItemTab(int, String).
     */
    @Deprecated
    public void updateItemTabWithNum(int item, String text) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(item, text, this, 397013893248036L).isSupported) {
            return;
        }
        updateItemTab(item, text);
    }

    /**
     * Sets a right icon tinted with the selected colour; Context.getDrawable needs API 21.
     */
    @RequiresApi(api = 21)
    public void updateItemTabRightIcon(@IntRange(from = 0) int position, @DontCheck int textRightIcon) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(position, textRightIcon, this, 396979533509156L).isSupported) {
            return;
        }
        if (position < this.mTabItemList.size() && position > -1) {
            SwipeTabView.TabItem data = this.mTabItemList.get(position);
            if (data != null) {
                data.rightIcon = textRightIcon;
                TextView tab_item = (TextView) this.mTabContent.getChildAt(position).findViewById(R.id.tab_title);
                // 2.5 dp between the text and the icon.
                tab_item.setCompoundDrawablePadding(SystemUtils.dipToPx(2.5f));
                Drawable tabIcon = getContext().getDrawable(data.rightIcon);
                if (tabIcon != null) {
                    tabIcon.mutate();
                    // The tint uses the selected colour whatever the selection; for type 2,
                    // updateItemView later retints by selection because rightIcon is now non-zero.
                    tabIcon.setColorFilter(new PorterDuffColorFilter(this.selectedTextColor, PorterDuff.Mode.SRC_ATOP));
                    // Passing null for the left slot removes a left icon set earlier.
                    tab_item.setCompoundDrawablesWithIntrinsicBounds(null, null, tabIcon, null);
                }
            }
        }
    }

    /**
     * True only while a click is being handled; see the isFromClick field.
     */
    public boolean isFromClick() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 397387555408419L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.isFromClick;
    }

    /**
     * Static and package-visible so the click listener can set the flag.
     */
    static void setFromClick(SwipeTabView tv, boolean fromClick) {
        tv.isFromClick = fromClick;
    }

    /**
     * Routes clicks: the selected tab goes to the double-click or repeat-click listener when set,
     * anything else to handleSwipeTabClick.
     */
    protected final View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SwipeTabView.setFromClick(SwipeTabView.this, true);
            // The tag is the Integer set by addTabReturnView.
            int pos = ((Integer) v.getTag()).intValue();
            // With a double-click listener, clicks on the selected tab never reach the
            // repeat-click listener or reselect the tab.
            if (SwipeTabView.this.mTabDoubleClickListener != null && SwipeTabView.this.mCurrentSelected == pos) {
                SwipeTabView.this.handleSwipeTabDoubleClick(pos);
            } else if (SwipeTabView.this.mCurrentSelected != pos || SwipeTabView.this.getOnTabRepeatClickListener() == null || !SwipeTabView.this.getOnTabRepeatClickListener().onTabRepeatClick(pos, v)) {
                SwipeTabView.this.handleSwipeTabClick(v);
            } else {
                SwipeTabView.setFromClick(SwipeTabView.this, false);
                return;
            }
            // Cleared after the selection so only code running inside the click sees true.
            SwipeTabView.setFromClick(SwipeTabView.this, false);
        }
    };

    /**
     * Fires onTabDoubleClick when a second click follows within 1000 ms, at most once every 2000
     * ms.
     */
    public void handleSwipeTabDoubleClick(int pos) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pos, this, 397194281877030L).isSupported) {
            return;
        }
        if (this.mTabDoubleClickListener != null) {
            // elapsedRealtime keeps counting through sleep and does not jump with clock changes.
            long currentClickTime = SystemClock.elapsedRealtime();
            // Example: clicks at 0 and 600 fire (the last fire is far in the past) and reset the
            // first-click time; a click at 900 then counts as a new first click, and one at 1500
            // is ignored since only 900 ms have passed since the fire.
            if (currentClickTime - this.mLastSameTabClickTime < 1000) {
                if (currentClickTime - this.mLastDoubleClickTime > 2000) {
                    this.mTabDoubleClickListener.onTabDoubleClick(pos);
                    this.mLastDoubleClickTime = currentClickTime;
                    this.mLastSameTabClickTime = 0;
                    return;
                }
                return;
            }
            // Far from the previous click, this click becomes the first of a possible pair.
            this.mLastSameTabClickTime = currentClickTime;
        }
    }

    /**
     * Selects the clicked tab, restyles, and notifies listeners; a disabled view ignores clicks.
     */
    public void handleSwipeTabClick(View v) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(v, this, 397189986909733L).isSupported) {
            return;
        }
        // setEnabled(false) also dims the view to 0.6 alpha.
        if (isEnabled()) {
            int pos = ((Integer) v.getTag()).intValue();
            // The before-click listener can cancel the selection; nothing changes then.
            if (this.mOnBeforeTabClickListener == null || !this.mOnBeforeTabClickListener.onBeforeTabClick(pos)) {
                this.mLastSelectedPosition = this.mCurrentSelected;
                this.mCurrentSelected = pos;
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack(TAG, "handleSwipeTabClick updateTabView selectedItem: " + this.mCurrentSelected);
                }
                // Selection and colours are applied before listeners run; bold and sizes come
                // after them from updateAllItemTab.
                updateTabView(this.mCurrentSelected);
                if (this.mTabSelectedListener != null) {
                    this.mTabSelectedListener.onTabSelected(this.mCurrentSelected);
                }
                // The listener list is read after the single listener.
                if (ListUtil.isNotEmpty(this.mTabSelectedListeners)) {
                    for (OnTabSelectedListener listener : this.mTabSelectedListeners) {
                        listener.onTabSelected(this.mCurrentSelected);
                    }
                }
                updateAllItemTab(this.mCurrentSelected);
            }
        }
    }

    /**
     * Disabled tabs are dimmed to 0.6 alpha as well as ignoring clicks.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enabled, this, 397198576844327L).isSupported) {
            return;
        }
        super.setEnabled(enabled);
        setAlpha(enabled ? 1.0f : 0.6f);
    }

    public void setOnLayoutTouchListener(OnLayoutTouchListener onLayoutTouchListener) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(onLayoutTouchListener, this, 397151332203556L).isSupported) {
            return;
        }
        this.mOnLayoutTouchListener = onLayoutTouchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 397147037236259L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A listener that returns true consumes the event, so the tabs never see it.
        if (this.mOnLayoutTouchListener != null && this.mOnLayoutTouchListener.onLayoutTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Changes where the indicator is drawn, without a redraw.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(selectedPosition, this, 397340310767648L).isSupported) {
            return;
        }
        this.mSelectedPosition = selectedPosition;
    }

    /**
     * Sets every title to mDefaultTitleTextSize in dp and redraws.
     */
    public void scaleSelectedItemTextSize(int position) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(position, this, 397374670506528L).isSupported) {
            return;
        }
        int size = this.mTabItemList.size();
        for (int i = 0; i < size; i++) {
            SwipeTabView.TabItem data = this.mTabItemList.get(i);
            if (i == position) {
                if (data != null) {
                    ((TextView) this.mTabContent.getChildAt(i).findViewById(R.id.tab_title)).setTextSize(1, this.mDefaultTitleTextSize);
                }
            } else if (data != null) {
                ((TextView) this.mTabContent.getChildAt(i).findViewById(R.id.tab_title)).setTextSize(1, this.mDefaultTitleTextSize);
            }
        }
        invalidate();
    }

    /**
     * Splits a title into name and trailing digits after removing every "/"; a title without
     * trailing digits gives a one-element list. tabName must not be null.
     */
    @SuppressWarnings("unchecked")
    public static List<String> getTabNameSplits(String tabName) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tabName, null, 397026778149927L);
            if (result.isSupported) {
                return (List<String>) result.result;
            }
        }
        // replaceAll takes a regular expression, in which "/" matches itself.
        String midStr = tabName.replaceAll("/", "");
        String tempMidStr = midStr;
        List<String> splits = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        // Scans backward while the characters are 0 to 9, collecting the digits in reverse.
        int i = tempMidStr.length() - 1;
        while (i >= 0) {
            char temp = tempMidStr.charAt(i);
            if (temp > '9' || temp < '0') {
                break;
            }
            i--;
            sb.append(temp);
        }
        // "Fans/128" becomes "Fans128", giving ["Fans", "128"]; "123" gives ["", "123"]; "" gives
        // [""].
        String num = sb.reverse().toString();
        if (TextUtils.isEmpty(num)) {
            splits.add(tempMidStr);
        } else {
            // lastIndexOf finds the trailing copy of the digits, so "A12B12" splits into "A12B"
            // and "12".
            splits.add(tempMidStr.substring(0, tempMidStr.lastIndexOf(num)));
            splits.add(num);
        }
        return splits;
    }

    /**
     * Trailing digits of a title, "" if none; unlike getTabNameSplits the "/" characters are kept,
     * so "a1/2" gives "2".
     */
    public static String getTabNum(String tabName) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tabName, null, 397022483182630L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder sb = new StringBuilder();
        int i = tabName.length() - 1;
        while (i >= 0) {
            char temp = tabName.charAt(i);
            if (temp > '9' || temp < '0') {
                break;
            }
            i--;
            sb.append(temp);
        }
        return sb.reverse().toString();
    }

    /**
     * Built on first use by startTabChangedAnimation and reused afterwards.
     */
    private ValueAnimator mTabChangeAnimator;

    /**
     * Has no body of its own beyond the proxy call.
     */
    public void updateTabContent(List<? extends CharSequence> list) {
        if (SwordSwitches.switches4 != null) {
            SwordProxy.proxy1Arg(list, this, 397267296322087L);
        }
    }

    /**
     * Records the window position, refreshes the positioned background, stretches scrolling tabs
     * and reruns the type 2 margin pass after layout; there is no proxy guard.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only a layout at x 0 stores a position, matching the rule in showSubMainDrawable.
        if (l == 0) {
            // The window location is stored once, while no y above 0 is recorded.
            if (this.mLastLocation[1] <= 0) {
                int[] location = new int[2];
                getLocationInWindow(this.mLastLocation);
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(TAG, "onLayout location Y:" + location[1] + "----location X:" + location[0]);
                }
                if (location[0] > 0) {
                    this.mLastLocation = location;
                }
            }
            // An image skin without the background switch repositions the auto background after
            // each such layout.
            if (NightModeUtils.isImageSkin() && !CommonSettingPrefs.getInstance().isSkinBgSwitchOn() && this.mAutoSetBg) {
                showSubMainDrawable();
            }
        }
        // Scrolling or last-tab rows no wider than the screen get their spare width spread over
        // the tabs.
        if (this.tabNeedMatchParent && (this.isHScrollTab || this.isLastTabShow) && r - l <= getScreenWidth()) {
            checkTabsMatchParent();
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "onLayout changed: :" + changed + ",left=," + l + ", top=" + t + " right=" + r + ", bottom=" + b);
        }

        // Runs the margin pass on changed bounds for type 2, which keeps the layout in step with
        // width changes.
        if ((changed || this.lastL != l || this.lastR != r) && this.currentUiType == 2) {
            tuneUpTabMarginLayoutForKG12();
        }
        // Stored after the check so the next layout compares with these bounds.
        this.lastL = l;
        this.lastR = r;
    }

    /**
     * Widens each tab equally to fill the parent; the parent must be a View.
     */
    public void checkTabsMatchParent() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 397091202660390L).isSupported) {
            return;
        }
        // Needs laid-out content with at least one tab.
        if (this.mTabContent != null && this.mTabContent.getWidth() != 0 && this.mTabContent.getChildCount() != 0) {
            int surplusWidth = ((View) getParent()).getWidth() - this.mTabContent.getWidth();
            int childCount = this.mTabContent.getChildCount();
            // Spare width must exceed the tab count so each tab gains at least 1 px; a 1080 px
            // parent holding 960 px of four tabs gives each 30 px more.
            if (surplusWidth > childCount) {
                int perChildWidthSurplus = surplusWidth / childCount;
                for (int i = 0; i < childCount; i++) {
                    View child = this.mTabContent.getChildAt(i);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                    layoutParams.width = child.getWidth() + perChildWidthSurplus;
                    child.setLayoutParams(layoutParams);
                }
                this.mTabContent.requestLayout();
            }
        }
    }

    /**
     * Fades the selected pill background from alpha 0 to 255 over 300 ms; does nothing while
     * mSelectBgDrawable is null.
     */
    public void startTabChangedAnimation() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 397336015799847L).isSupported) {
            return;
        }
        // Logs a Throwable only for its stack, showing who started the fade.
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logException("tabAnimation", new Throwable());
        }
        if (this.mSelectBgDrawable != null) {
            // The animator and its listeners are made once; they read mSelectBgDrawable on each
            // frame, so they act on whichever drawable is current.
            if (this.mTabChangeAnimator == null) {
                this.mTabChangeAnimator = ValueAnimator.ofInt(new int[]{0, 255});
                this.mTabChangeAnimator.setDuration(300);
                this.mTabChangeAnimator.setInterpolator(new LinearInterpolator());
                // Each frame sets the animated alpha on the current selected drawable.
                this.mTabChangeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (SwipeTabView.this.mSelectBgDrawable != null) {
                            SwipeTabView.this.mSelectBgDrawable.setAlpha(((Integer) animation.getAnimatedValue()).intValue());
                        }
                    }
                });
                // Start sets alpha 0 and end sets 255, so a finished fade leaves the pill fully
                // opaque.
                this.mTabChangeAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxy.proxy1Arg(animation, this, 396580101544487L);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (SwordSwitches.switches4 != null
                                && SwordProxy.proxy1Arg(animation, this, 396571511609893L).isSupported) {
                            return;
                        }
                        if (SwipeTabView.this.mSelectBgDrawable != null) {
                            SwipeTabView.this.mSelectBgDrawable.setAlpha(255);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxy.proxy1Arg(animation, this, 396575806577190L);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (SwordSwitches.switches4 != null
                                && SwordProxy.proxy1Arg(animation, this, 396567216642596L).isSupported) {
                            return;
                        }
                        if (SwipeTabView.this.mSelectBgDrawable != null) {
                            SwipeTabView.this.mSelectBgDrawable.setAlpha(0);
                        }
                    }
                });
            }
            // A running fade is cancelled so a new one starts from alpha 0.
            if (this.mTabChangeAnimator.isRunning()) {
                this.mTabChangeAnimator.cancel();
            }
            this.mTabChangeAnimator.start();
        }
    }
}
