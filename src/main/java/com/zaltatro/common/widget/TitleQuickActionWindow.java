/*
 * A PopupWindow whose content is a FrameLayout root holding a ScrollView, filled with one row per
 * ActionItem. ensureContent builds the row container only once per content layout, and bindItems
 * rebuilds the rows on every show. showAtAnchor measures the root through
 * layoutAnchored/prepareLayout, which set gravity and offsetY, then sizes the window and shows it
 * at offsetY. showAsDropDown leaves placement to the platform. Clicking a row hands the item's
 * MenuItem to the listener and then dismisses the window when isAutoDismiss returns true.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltatro.common.utils.SystemUtils;

import nightmode.NightModeUtils;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down menu of a title bar (its "more" button): a list of ActionItems under or over an
 * anchor. A click on an item goes to the TitleMenuItemClickListener with the item's MenuItem;
 * the menu then closes when isAutoDismiss. Subclasses shape it through the size and layout hooks
 * (getMenuWidth, getItemHeight, getMaxHeight, isShowBelow, layoutAnchored / prepareLayout ...).
 */
public class TitleQuickActionWindow extends PopupWindow {

    public interface TitleMenuItemClickListener {
        void onMenuItemClick(MenuItem item);
    }

    public interface OnShowListener {
        void onShow();
    }

    /** Display modes: under the anchor (default), over it, full width under the title bar. */
    public static final int DISPLAY_MODE_BELOW = 1;
    public static final int DISPLAY_MODE_ABOVE = 2;
    public static final int DISPLAY_MODE_TITLE = 3;

    /**
     * This may be null. Then root is null, ensureContent builds nothing and showAtAnchor returns
     * at once.
     */
    private final Context context;
    private final TitleMenuItemClickListener listener;
    /**
     * The list is live: getActionItems returns it itself, and addActionItem drops nulls.
     */
    private final List<ActionItem> items = new ArrayList<>();
    private final FrameLayout root;
    private View contentView;
    private LinearLayout itemContainer;
    private OnShowListener onShowListener;
    private SkinColorKey skinColorKey;
    private boolean darkStyle;
    private int itemLayout;
    private int contentLayout;
    private int displayMode = DISPLAY_MODE_BELOW;
    private int menuStyle;
    /**
     * This is a floor for the window's top when it shows below the anchor.
     */
    private int toolbarHeight;
    /**
     * When positive, this replaces items.size() in getMenuHeight.
     */
    private int itemCount;
    /**
     * The y passed to showAtLocation. prepareLayout computes it, or setOffsetY sets it.
     */
    private int offsetY;
    /** Gravity of the window on the screen; subclasses add to it. */
    protected int gravity = Gravity.RIGHT;

    public TitleQuickActionWindow(Context context, TitleMenuItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.root = context == null ? null : new FrameLayout(context);
        if (root != null) {
            setContentView(root);
        }
        // Focusable plus outside-touchable lets a tap outside the menu close it. The transparent
        // background leaves the root's colour from bindItems visible.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** A menu under a tool bar of toolbarHeight pixels, sized for itemCount rows. */
    public TitleQuickActionWindow(Context context, int toolbarHeight, int itemCount, TitleMenuItemClickListener listener) {
        this(context, listener);
        this.toolbarHeight = toolbarHeight;
        this.itemCount = itemCount;
    }

    public Context getWindowContext() {
        return context;
    }

    public void setOnShowListener(OnShowListener listener) {
        this.onShowListener = listener;
    }

    public void setSkinColorKey(SkinColorKey key) {
        this.skinColorKey = key;
    }

    /** The menu is drawn dark (light text on a dark background), whatever the skin. */
    public void applyDarkStyle() {
        // Nothing resets this. Both textColor and the background in bindItems read it the next
        // time rows are bound.
        this.darkStyle = true;
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    public void setMenuStyle(int style) {
        this.menuStyle = style;
    }

    public int getMenuStyle() {
        return menuStyle;
    }

    /** The layout of one row (a TextView at its root or with the id text1). */
    public void setItemLayout(int layoutId) {
        this.itemLayout = layoutId;
    }

    /** The layout around the rows: the rows go into its first LinearLayout. */
    public void setContentLayout(int layoutId) {
        this.contentLayout = layoutId;
        // Clearing both makes the next ensureContent inflate the new layout.
        contentView = null;
        itemContainer = null;
    }

    public View findContentView(int id) {
        // This builds the content if needed, so views of the content layout can be reached before
        // the first show.
        ensureContent();
        return contentView == null ? null : contentView.findViewById(id);
    }

    public void setPopupGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setGravity(int gravity) {
        setPopupGravity(gravity);
    }

    /** The window's top, in screen pixels; with apply the shown window moves there at once. */
    public void setOffsetY(int y, boolean apply) {
        this.offsetY = y;
        if (apply && isShowing()) {
            // -1 for width and height keeps the current size, so only the y position moves, to
            // offsetY.
            update(0, offsetY, -1, -1);
        }
    }

    public void setTopPosition(int y, boolean apply) {
        setOffsetY(y, apply);
    }

    public int getScreenWidth() {
        return context == null ? 0 : SystemUtils.getScreenWidth(context);
    }

    public void addActionItem(ActionItem item) {
        if (item != null) {
            items.add(item);
        }
    }

    public void addItem(ActionItem item) {
        addActionItem(item);
    }

    public void clearActionItems() {
        items.clear();
    }

    public void clearItems() {
        clearActionItems();
    }

    public List<ActionItem> getActionItems() {
        return items;
    }

    // ---- size and layout hooks ----

    public int getMenuWidth() {
        if (isFullWidth() || useWindowWidth()) {
            return getScreenWidth();
        }
        // The narrower of the screen and dipToPx(160). For example, 480 px on a 1080-px screen,
        // but 400 on a 400-px one.
        return Math.min(getScreenWidth(), SystemUtils.dipToPx(160.0f));
    }

    public int getItemHeight() {
        return SystemUtils.dipToPx(48.0f);
    }

    public int getMenuHeight() {
        // For example, itemCount 0 with 3 items gives 3 × getItemHeight(), while itemCount 5 gives
        // 5 rows whatever the list holds.
        int rows = itemCount > 0 ? itemCount : items.size();
        return rows * getItemHeight();
    }

    /** The tallest the menu gets before its rows scroll; 0 for no limit. */
    public int getMaxHeight() {
        return 0;
    }

    public boolean isShowBelow() {
        // Every mode except ABOVE counts as below, including TITLE and unknown values.
        return displayMode != DISPLAY_MODE_ABOVE;
    }

    public boolean isWrapWidth() {
        return false;
    }

    public boolean isWrapContent() {
        return false;
    }

    public boolean isFullWidth() {
        return displayMode == DISPLAY_MODE_TITLE;
    }

    protected boolean useWindowWidth() {
        return false;
    }

    public boolean showsIndicator() {
        return true;
    }

    public boolean isAutoDismiss() {
        return true;
    }

    protected boolean isItemDecorationShown() {
        return false;
    }

    /** The check mark drawn beside row id (a transparent one keeps the rows aligned). */
    protected int getItemCheckDrawable(int id) {
        // A row receives this only when decoration is shown or it is the checked row.
        return android.R.color.transparent;
    }

    protected int getCheckedItemId() {
        // With -1 no row counts as checked unless an item's id is itself -1.
        return -1;
    }

    /** Places the measured menu for an anchor at rect (screen pixels); by default as prepareLayout. */
    public void layoutAnchored(Rect rect, View contentView) {
        prepareLayout(rect, contentView);
    }

    /** Under the anchor (or over it), at the side gravity names. */
    public void prepareLayout(Rect anchor, View root) {
        // A wrap-width menu is measured without a width limit, and any other menu exactly at
        // getMenuWidth.
        int widthSpec = isWrapWidth()
                ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                : View.MeasureSpec.makeMeasureSpec(getMenuWidth(), View.MeasureSpec.EXACTLY);
        // This measure must come first: the above-placement here and the height cap in
        // showAtAnchor both read getMeasuredHeight.
        root.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // ORing in TOP makes offsetY count from the top of the screen, and repeating the OR
        // changes nothing.
        setPopupGravity(gravity | Gravity.TOP);
        if (isShowBelow()) {
            // For example, an anchor bottom of 120 under a toolbarHeight of 150 puts the top at
            // 150.
            setOffsetY(Math.max(anchor.bottom, toolbarHeight), false);
        } else {
            // For example, an anchor top of 300 with a 400-px menu would be -100, so it is clamped
            // to 0.
            setOffsetY(Math.max(0, anchor.top - root.getMeasuredHeight()), false);
        }
    }

    // ---- building and showing ----

    private void ensureContent() {
        if (root == null || contentView != null) {
            return;
        }
        if (contentLayout != 0) {
            contentView = LayoutInflater.from(context).inflate(contentLayout, root, false);
            // The search is depth-first and returns the content view itself when that is a
            // LinearLayout.
            itemContainer = findLinearLayout(contentView);
        }
        // With no LinearLayout found, a vertical list is appended to a ViewGroup content, or
        // becomes the whole content otherwise.
        if (itemContainer == null) {
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            if (contentView instanceof ViewGroup) {
                ((ViewGroup) contentView).addView(list);
            } else {
                contentView = list;
            }
            itemContainer = list;
        }
        // The root is cleared so a rebuild after setContentLayout doesn't stack a second
        // ScrollView.
        root.removeAllViews();
        ScrollView scroll = new ScrollView(context);
        // The ScrollView lets the rows scroll once showAtAnchor caps the height at getMaxHeight.
        scroll.addView(contentView);
        root.addView(scroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static LinearLayout findLinearLayout(View view) {
        if (view instanceof LinearLayout) {
            return (LinearLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                LinearLayout found = findLinearLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int textColor() {
        if (darkStyle) {
            return Color.WHITE;
        }
        // PRIMARY_TEXT is used unless setSkinColorKey chose another key.
        SkinColorKey key = skinColorKey != null ? skinColorKey : SkinColorKey.PRIMARY_TEXT;
        return SkinManager.getInstance().getColor(key);
    }

    private View createRow(final ActionItem item) {
        View row = null;
        TextView text = null;
        if (itemLayout != 0) {
            row = LayoutInflater.from(context).inflate(itemLayout, itemContainer, false);
            // The text view is the row itself or its android.R.id.text1 child. When neither is a
            // TextView, the inflated row is dropped for a built one.
            if (row instanceof TextView) {
                text = (TextView) row;
            } else {
                View found = row.findViewById(android.R.id.text1);
                text = found instanceof TextView ? (TextView) found : null;
            }
        }
        if (text == null) {
            text = new TextView(context);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            int pad = SystemUtils.dipToPx(16.0f);
            text.setPadding(pad, 0, pad, 0);
            row = text;
            // A built row is getItemHeight tall, matching the row arithmetic in getMenuHeight.
            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight()));
        }
        text.setText(item.getTitle());
        text.setTextColor(textColor());
        Drawable icon = item.getIcon();
        Drawable check = null;
        if (isItemDecorationShown() || item.getItemId() == getCheckedItemId()) {
            int res = getItemCheckDrawable(item.getItemId());
            // A resource id of 0 means no check drawable, so the right side stays empty.
            if (res != 0) {
                check = context.getResources().getDrawable(res);
                check.setBounds(0, 0, SystemUtils.dipToPx(20.0f), SystemUtils.dipToPx(20.0f));
            }
        }
        if (icon != null) {
            // setCompoundDrawables draws nothing without bounds, so the icon gets its intrinsic
            // size and the check mark 20 dp.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        // The icon goes on the left of the text and the check mark on the right.
        text.setCompoundDrawables(icon, null, check, null);
        text.setCompoundDrawablePadding(SystemUtils.dipToPx(8.0f));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuItemClick(item.getMenuItem());
                }
                if (isAutoDismiss()) {
                    dismiss();
                }
            }
        });
        return row;
    }

    private void bindItems() {
        ensureContent();
        if (itemContainer == null) {
            return;
        }
        // Rows are rebuilt on every show, so items added after a show appear the next time.
        itemContainer.removeAllViews();
        for (ActionItem item : items) {
            itemContainer.addView(createRow(item));
        }
        if (root != null) {
            root.setBackgroundColor(darkStyle ? Color.parseColor("#E6222222")
                    : NightModeUtils.getPopupBackgroundColor());
        }
    }

    /** Shows the menu at anchor: under it (or over it) as the layout hooks place it. */
    public void showAtAnchor(View anchor) {
        // Without a context or any items, nothing is shown.
        if (anchor == null || root == null || items.isEmpty()) {
            return;
        }
        bindItems();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The anchor's bounds, in screen pixels, for layoutAnchored.
        Rect rect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        // This must run before the lines below, which read the measured height, gravity and
        // offsetY it sets.
        layoutAnchored(rect, root);
        int width = isWrapWidth() || isWrapContent() ? ViewGroup.LayoutParams.WRAP_CONTENT : getMenuWidth();
        setWidth(width);
        int max = getMaxHeight();
        int height = root.getMeasuredHeight();
        // For example, max 600 with a measured height of 800 gives 600 and the rows scroll. Max 0
        // always wraps.
        setHeight(max > 0 && height > max ? max : ViewGroup.LayoutParams.WRAP_CONTENT);
        showAtLocation(anchor, gravity, 0, offsetY);
        if (onShowListener != null) {
            onShowListener.onShow();
        }
    }

    public void show(View anchor) {
        showAtAnchor(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        bindItems();
        // A width already set, for example by an earlier showAtAnchor, is kept.
        if (getWidth() <= 0) {
            setWidth(getMenuWidth());
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        if (onShowListener != null) {
            onShowListener.onShow();
        }
    }

    /** Drop-down under anchor, moved down by yoff. */
    public void showAsDropDown(View anchor, int yoff) {
        // No horizontal offset, and the menu is aligned to the anchor's top and start.
        showAsDropDown(anchor, 0, yoff, Gravity.TOP | Gravity.START);
    }

    /** Closes the menu if it is shown. */
    public void dismissWindow() {
        // dismiss is called only while the menu is showing.
        if (isShowing()) {
            dismiss();
        }
    }
}
