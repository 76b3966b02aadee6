/*
 * A theme-aware top bar that inflates its layout into itself and caches the children. Taps on the
 * search, listen and menu areas go to listeners set by the caller or, when none is set, become
 * EventBus posts. refreshBackground first styles the search pill through applyThemeColors, then
 * picks the bar's own background from the theme mode. It runs once in the constructor and is
 * public, so callers can re-run it after a theme change.
 */
package com.zaltatro.android.x;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.base.EmptyPlaceholder;
import com.zaltatro.common.base.PageConfig;
import com.zaltatro.common.base.MenuLongClickHelper;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ViewUtils2;
import com.zaltatro.common.widget.pressedLayout.KGPressedAlphaRelativeLayout;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import de.greenrobot.event.EventBus;

import dp.ThemeUtils;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import theme.NightModeUtils;

import app.skin2.SkinColorUtil;

public class XMainCommTopBarView extends RelativeLayout implements
        View.OnClickListener, View.OnLongClickListener {
    /**
     * Passing this as root attaches the layout here, so inflate returns this view and every lookup
     * searches this view's own children.
     */
    private View inflatedView;
    private RelativeLayout discoveryTabLayout;
    private ImageView menuIcon, searchIcon, listenIcon;
    private LinearLayout searchBarLayout;
    private TextView searchTextView;
    private ImageView searchHintIcon;

    private KGPressedAlphaRelativeLayout listenLayout, searchLayout, menuLayout;
    private Context context;
    /**
     * Optional overrides. When one is null, onClick falls back to its EventBus post.
     */
    private OnClickListener searchClickListener, listenClickListener;
    /**
     * Gradient ends, read only by the gradient-theme branch of refreshBackground. They start at
     * the ThemeUtils defaults and nothing shown changes them.
     */
    private int backgroundStartColor = ThemeUtils.DEFAULT_START_COLOR,
            backgroundEndColor = ThemeUtils.DEFAULT_END_COLOR;

    public XMainCommTopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XMainCommTopBarView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // Stored before initViews, which needs it for the inflater and later for the trace task in
        // onClick.
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflatedView = LayoutInflater.from(context).inflate(
                R.layout.kg_x_main_common_bar_layout, this);
        discoveryTabLayout = (RelativeLayout) ViewUtils2.findChild(inflatedView,
                R.id.kg_x_main_discovery_tab_top_lly);
        menuIcon = (ImageView) ViewUtils2.findChild(inflatedView,
                R.id.kg_x_menu_icon);
        searchIcon = (ImageView) ViewUtils2.findChild(inflatedView,
                R.id.kg_x_search_icon);
        listenIcon = (ImageView) ViewUtils2.findChild(inflatedView,
                R.id.kg_x_listen_icon);
        searchBarLayout = (LinearLayout) ViewUtils2.findChild(inflatedView,
                R.id.comm_search_top_searchview);
        searchTextView = (TextView) ViewUtils2.findChild(inflatedView,
                R.id.comm_search_top_searchtv);
        searchHintIcon = (ImageView) ViewUtils2.findChild(inflatedView, R.id.comm_search_top_search_hint_icon);

        listenLayout = (KGPressedAlphaRelativeLayout) ViewUtils2.findChild(
                inflatedView, R.id.kg_x_listen_layout);
        menuLayout = (KGPressedAlphaRelativeLayout) ViewUtils2.findChild(
                inflatedView, R.id.kg_x_menu_layout);
        searchLayout = (KGPressedAlphaRelativeLayout) ViewUtils2.findChild(
                inflatedView, R.id.kg_x_search_layout);
        // Hidden at start, but its click listener is still wired, so a caller that shows it
        // through getSearchLayout gets working clicks.
        searchLayout.setVisibility(GONE);

        // All four targets share this listener, and onClick tells them apart by view id.
        searchLayout.setOnClickListener(this);
        searchBarLayout.setOnClickListener(this);
        listenLayout.setOnClickListener(this);
        menuLayout.setOnClickListener(this);

        SystemUtils
                .adjustViewHeight(
                        discoveryTabLayout,
                        getResources()
                                .getDimensionPixelSize(
                                        R.dimen.kg_x_main_discovery_tab_height));
        // Must come after the lookups above, because applyThemeColors dereferences
        // searchBarLayout, searchHintIcon and searchTextView.
        refreshBackground();
    }

    /**
     * Three cases, checked in order. Dark mode uses a drawable resource, no tint, a hint alpha of
     * 0.8 and fixed translucent white text. Custom or default themes use a rounded pill in
     * BOLD_LINE with hint and text in PRIMARY_TEXT at 0.3 alpha. Any other mode derives everything
     * from TAB_COLOR.
     */
    private void applyThemeColors() {
        if (NightModeUtils.isDarkMode()) {
            searchBarLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.kg_comm_top_search_bg));
            // Clears a tint left by an earlier call in another mode, since this method can run
            // repeatedly on the same views.
            searchHintIcon.setColorFilter(null);
            searchHintIcon.setAlpha(0.8f);
            searchTextView.setTextColor(Color.parseColor("#CCFFFFFF"));
        } else if (NightModeUtils.isCustomTheme() || NightModeUtils.isDefaultTheme()) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
            drawable.setCornerRadius(SystemUtils.dipToPx(27.0f));
            searchBarLayout.setBackgroundDrawable(drawable);
            searchHintIcon.setAlpha(1.0f);
            // SRC_IN keeps the icon's shape but replaces its pixels with the blended color.
            searchHintIcon.setColorFilter(SkinColorUtil.hybridAlphaColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT), 0.3f),
                    PorterDuff.Mode.SRC_IN);
            searchTextView.setTextColor(SkinColorUtil.hybridAlphaColor(
                    SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT), 0.3f));
        } else {
            // One source color at two alphas: 0.1 for the pill fill and 0.35 for both the text and
            // the hint icon, so they stay matched.
            int bgColor = SkinColorUtil.hybridAlphaColor(SkinManager.getInstance().getColor(SkinColorKey.TAB_COLOR), 0.1f);
            int textColor = SkinColorUtil.hybridAlphaColor(SkinManager.getInstance().getColor(SkinColorKey.TAB_COLOR), 0.35f);
            GradientDrawable drawable  = new GradientDrawable();
            drawable.setColor(bgColor);
            drawable.setCornerRadius(SystemUtils.dipToPx(27.0f));
            searchBarLayout.setBackgroundDrawable(drawable);
            searchHintIcon.setAlpha(1.0f);
            searchHintIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            searchTextView.setTextColor(textColor);
        }
    }

    /**
     * The first matching mode wins. A mode matched by none of the earlier checks ends in the final
     * branch and gets a transparent background.
     */
    public void refreshBackground() {
        applyThemeColors();
        if (NightModeUtils.isGradientTheme()) {
            Drawable back = ThemeUtils.createGradientBackground(
                    backgroundStartColor, backgroundEndColor);
            setBackgroundDrawable(back);
        } else if (NightModeUtils.isImageTheme()) {
            setBackgroundDrawable(ThemeUtils.createDefaultBackground());
        } else if (NightModeUtils.isTransparentTheme()) {
            setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        } else if (NightModeUtils.isCustomTheme() || NightModeUtils.isDefaultTheme()) {
            setBackgroundColor(Color.TRANSPARENT);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Exposes the cached child so callers can change it directly.
     */
    public ImageView getListenImageView() {
        return listenIcon;
    }

    public ImageView getMenuImageView() {
        return menuIcon;
    }

    public LinearLayout getSearchBarLinearLayout() {
        return searchBarLayout;

    }

    public ImageView getSearchImageView() {
        return searchIcon;
    }

    public View getSearchLayout() {
        return searchLayout;
    }

    @Override
    public void onClick(View view) {
        // Guards against a null view, so an external caller can pass one without an NPE.
        if (view == null)
            return;

        final int id = view.getId();

        if (id == R.id.kg_x_search_layout
                || id == R.id.comm_search_top_searchview) {
            // A caller's listener takes the click completely: the PageConfig post and the trace
            // report below are skipped.
            if (searchClickListener != null) {
                searchClickListener.onClick(view);
                return;
            }
            // 搜索
            EventBus.getDefault()
                    .post(new PageConfig(0));
            // Reported through the background service after the event post, and only on the
            // default path.
            FunctionTraceTask widgetTraceTask = new WidgetTraceTask(context,
                    EasyTraceEvent.HOME_SEARCH_CLICK);
            widgetTraceTask.setFo("/首页/搜索");
            BackgroundServiceUtil.reportTask(widgetTraceTask);
        } else if (id == R.id.kg_x_listen_layout) {
            // Same override rule as search. A null listener falls through to the EmptyPlaceholder
            // post.
            if (listenClickListener != null) {
                listenClickListener.onClick(view);
                return;
            }
            EventBus.getDefault().post(new EmptyPlaceholder());
        } else if (id == R.id.kg_x_menu_layout) {
            // 菜单
            EventBus.getDefault().post(
                    new PageConfig(1, true, true));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only the menu icon's id is handled, and the helper's return value decides whether the
        // long press counts as consumed. Any other view returns false.
        if (v.getId() == R.id.kg_x_menu_icon) {
            return MenuLongClickHelper.getInstance().handleLongClick();
        }
        return false;
    }

    public void setListenBtnImageResource(int resId) {
        // The null checks make these setters no-ops if the child was not found.
        if (listenIcon != null) {
            listenIcon.setImageResource(resId);
        }
    }

    /**
     * Can be called at any time. Passing null restores the default EventBus behaviour.
     */
    public void setListenClickListener(OnClickListener listener) {
        this.listenClickListener = listener;
    }

    public void setSearchClickListener(OnClickListener listener) {
        this.searchClickListener = listener;
    }

    public void setSearchContentDescription(String desc) {
        if (searchTextView != null)
            searchTextView.setContentDescription(desc);
    }

    public void setSearchText(String text) {
        if (searchTextView != null)
            searchTextView.setText(text);
    }

}
