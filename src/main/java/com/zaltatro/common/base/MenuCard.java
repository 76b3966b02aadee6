/*
 * Lays out a sliding card and moves it by scrolling the whole group sideways: the content and its
 * shade fill the view, while the menus sit just off either edge, each as wide as the view minus
 * menuOffset. Touches go through onInterceptTouchEvent and onTouchEvent, which start a drag,
 * scroll by the finger's movement and on release call settle, which picks an item and hands it to
 * setCurrentItem. setCurrentItem either jumps or starts the Scroller, whose steps computeScroll
 * applies until it selects the pending item. Drags, animation steps and jumps all pass through
 * scrollTo, which clamps to the menus that may show and then tells the transformers, the shade and
 * the listener where the card now is.
 */
package com.zaltatro.common.base;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.zaltatro.common.base.uiframe.FragmentStackView;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's sliding card: the page stack (getContent, a FragmentStackView) in the middle,
 * a left menu and a right menu beside it (or one menu for both sides, setUseBothMenu). Items: 0 the
 * left menu shown, 1 the content, 2 the right menu shown. A horizontal drag on the content slides
 * it over a menu, as the sliding mode and the enabled menus allow; the page change listener hears
 * the scroll, its state (0 idle, 1 dragging, 2 settling) and the item selected.
 */
public class MenuCard extends ViewGroup {

    /**
     * An item number minus ITEM_CONTENT gives the scroll in menu widths, so the left menu lies at
     * -1 and the right at +1 (see scrollXFor).
     */
    public static final int ITEM_LEFT = 0;
    public static final int ITEM_CONTENT = 1;
    public static final int ITEM_RIGHT = 2;

    /** setMenuEnabled: the left (main) menu, the right menu, the menu of both sides. */
    public static final int MENU_LEFT = 0;
    public static final int MENU_RIGHT = 1;
    public static final int MENU_BOTH = 2;

    /** Sliding modes: towards both menus, only the left one, only the right one. */
    public static final int SLIDING_MODE_BOTH = 0;
    public static final int SLIDING_MODE_LEFT = 1;
    public static final int SLIDING_MODE_RIGHT = 2;

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /** Draws a page at its offset from the centre, in page widths (0 centred, +-1 one page away). */
    public interface Transformer {
        void transformPage(View view, float position);
    }

    /**
     * onPageSelected's extraOffset is the previously selected item, onPageScrollStart's is the
     * scroll x when a drag or animation begins, and onPageScrolled gets the card's scroll x as
     * positionOffsetPixels.
     */
    public interface OnPageChangeListener {
        void onPageScrollStateChanged(MenuCard container, int state);

        void onPageSelected(MenuCard container, int position, int extraOffset);

        void onPageScrolled(MenuCard container, int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStart(MenuCard container, int position, int extraOffset);
    }

    private final FrameLayout leftMenu;
    private final FrameLayout rightMenu;
    private final FrameLayout bothMenu;
    private final FragmentStackView content;
    private final View contentShadow;
    private final View contentClickView;
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;

    private OnPageChangeListener onPageChangeListener;
    private Transformer contentTransformer;
    private Transformer bothMenuTransformer;
    private List<View> ignoredViews = new ArrayList<>();
    /**
     * Indexed by MENU_LEFT, MENU_RIGHT and MENU_BOTH; all three start enabled.
     */
    private final boolean[] menuEnabled = {true, true, true};
    private boolean useBothMenu;
    private boolean slidingEnabled = true;
    private boolean disallowIntercept;
    private int slidingMode = SLIDING_MODE_BOTH;
    /**
     * Changes only in selectItem, once a jump or an animation has ended, so during a drag it still
     * names the item the drag began from.
     */
    private int currentItem = ITEM_CONTENT;
    private int scrollState = SCROLL_STATE_IDLE;
    private int scrollDuration = 300;
    /**
     * Pixels of the content still visible while a menu is open; each menu is the view's width
     * minus this.
     */
    private float menuOffset;
    private final Rect menuPadding = new Rect();

    /**
     * Touch state shared by onInterceptTouchEvent and onTouchEvent: the down point decides slop
     * and direction, lastX gives each move's step, and dragging says the card owns the gesture.
     */
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    public MenuCard(Context context) {
        super(context);
        leftMenu = new FrameLayout(context);
        rightMenu = new FrameLayout(context);
        bothMenu = new FrameLayout(context);
        content = new FragmentStackView(context);
        contentShadow = new MaskView(context);
        contentClickView = new View(context);
        // Hidden until a menu is selected; selectItem shows it so that a tap on the uncovered
        // content closes the menu.
        contentClickView.setVisibility(GONE);
        contentClickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(ITEM_CONTENT, true);
            }
        });
        // The order of addView sets the drawing order: menus at the bottom, then the content, its
        // shade, and the click view on top of all.
        addView(leftMenu);
        addView(rightMenu);
        addView(bothMenu);
        addView(content);
        addView(contentShadow);
        addView(contentClickView);
        // The shared menu stays hidden until setUseBothMenu, the shade until the card scrolls away
        // from the content (dispatchScrolled).
        bothMenu.setVisibility(GONE);
        contentShadow.setVisibility(GONE);
        scroller = new Scroller(context);
        // Slop and fling speed come from the platform's scaled values, so they match the screen
        // density.
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /** The page stack in the middle. */
    public View getContent() {
        return content;
    }

    public View getLeftMenu() {
        return leftMenu;
    }

    public View getRightMenu() {
        return rightMenu;
    }

    public View getBothMenu() {
        return bothMenu;
    }

    /** The shade over the content while a menu is shown. */
    public View getContentShadow() {
        return contentShadow;
    }

    /** Covers the content while a menu is shown: a tap on it closes the menu. */
    public View getContentClickView() {
        return contentClickView;
    }

    /**
     * Only one set of menus is visible at a time: the shared menu or the left and right pair.
     */
    public void setUseBothMenu(boolean useBothMenu) {
        this.useBothMenu = useBothMenu;
        bothMenu.setVisibility(useBothMenu ? VISIBLE : GONE);
        leftMenu.setVisibility(useBothMenu ? GONE : VISIBLE);
        rightMenu.setVisibility(useBothMenu ? GONE : VISIBLE);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public void setContentTransformer(Transformer transformer) {
        this.contentTransformer = transformer;
    }

    public void setBothMenuTransformer(Transformer transformer) {
        this.bothMenuTransformer = transformer;
    }

    public void setScrollDuration(int duration) {
        this.scrollDuration = duration;
    }

    /** Width of the content left in view while a menu is shown. */
    public void setMenuOffset(float offset) {
        this.menuOffset = offset;
        // The menus' measured width and the scroll range both depend on the offset, so a new
        // layout is needed.
        requestLayout();
    }

    /**
     * null clears the padding to zero; the same padding goes to all three menus.
     */
    public void setMenuPadding(Rect padding) {
        if (padding == null) {
            menuPadding.setEmpty();
        } else {
            menuPadding.set(padding);
        }
        leftMenu.setPadding(menuPadding.left, menuPadding.top, menuPadding.right, menuPadding.bottom);
        rightMenu.setPadding(menuPadding.left, menuPadding.top, menuPadding.right, menuPadding.bottom);
        bothMenu.setPadding(menuPadding.left, menuPadding.top, menuPadding.right, menuPadding.bottom);
    }

    public void setIgnoredViews(List<View> views) {
        // The list itself is kept, so later changes to it count; null becomes an empty list so
        // inIgnoredView can loop without a check.
        ignoredViews = views == null ? new ArrayList<View>() : views;
    }

    public void setSlidingEnabled(boolean enabled) {
        this.slidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    public void setSlidingMode(int mode) {
        this.slidingMode = mode;
    }

    public int getSlidingMode() {
        return slidingMode;
    }

    /** On: the card leaves drags to the content (a page that slides itself). */
    public void setDisallowIntercept(boolean disallow) {
        this.disallowIntercept = disallow;
    }

    public boolean getDisallowIntercept() {
        return disallowIntercept;
    }

    /** which: MENU_LEFT, MENU_RIGHT or MENU_BOTH. */
    public void setMenuEnabled(int which, boolean enabled) {
        // Indices out of range are ignored rather than thrown.
        if (which >= 0 && which < menuEnabled.length) {
            menuEnabled[which] = enabled;
        }
    }

    public boolean isMenuEnabled(int which) {
        return which >= 0 && which < menuEnabled.length && menuEnabled[which];
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** A menu is shown. */
    public boolean isMenuMode() {
        return currentItem != ITEM_CONTENT;
    }

    public int getScrollState() {
        return scrollState;
    }

    private boolean canShow(int item) {
        // The content can always show. With the shared menu only its own flag counts and the
        // sliding mode is not consulted; otherwise a side needs its flag and a mode that does not
        // limit sliding to the other side.
        if (item == ITEM_CONTENT) {
            return true;
        }
        if (useBothMenu) {
            return menuEnabled[MENU_BOTH];
        }
        if (item == ITEM_LEFT) {
            return menuEnabled[MENU_LEFT] && slidingMode != SLIDING_MODE_RIGHT;
        }
        return menuEnabled[MENU_RIGHT] && slidingMode != SLIDING_MODE_LEFT;
    }

    private int menuWidth() {
        // Example: 1080 pixels wide with menuOffset 200 gives 880; an offset past the width yields
        // 0, never a negative width.
        return Math.max(0, (int) (getWidth() - menuOffset));
    }

    /** Scroll x of the card with item shown. */
    private int scrollXFor(int item) {
        // With a menu width of 880: left -880, content 0, right 880.
        return (item - ITEM_CONTENT) * menuWidth();
    }

    public void setCurrentItem(int item, boolean smooth) {
        // An out-of-range item, or a menu that cannot show, falls back to the content.
        if (item < ITEM_LEFT || item > ITEM_RIGHT || !canShow(item)) {
            item = ITEM_CONTENT;
        }
        int target = scrollXFor(item);
        int previous = currentItem;
        // Animates only once laid out and when not already at the target; otherwise it jumps,
        // which also covers a zero width before the first layout.
        if (smooth && getWidth() > 0 && getScrollX() != target) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStart(this, item, getScrollX());
            }
            setScrollState(SCROLL_STATE_SETTLING);
            scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, scrollDuration);
            // computeScroll selects this item when the Scroller finishes; currentItem keeps the
            // old item until then.
            pendingItem = item;
            postInvalidateOnAnimation();
        } else {
            // Stops any running animation so that computeScroll does not later overwrite this
            // jump.
            scroller.abortAnimation();
            scrollTo(target, 0);
            selectItem(item, previous);
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private int pendingItem = ITEM_CONTENT;

    private void selectItem(int item, int previous) {
        currentItem = item;
        contentClickView.setVisibility(item == ITEM_CONTENT ? GONE : VISIBLE);
        // The listener hears onPageSelected only when the item actually changes.
        if (item != previous && onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(this, item, previous);
        }
    }

    private void setScrollState(int state) {
        // Reports only changes, so repeated calls with the same state stay silent.
        if (scrollState != state) {
            scrollState = state;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(this, state);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing, so it returns at once when no animation runs.
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
            // After the last step is applied, the animation's target becomes the current item and
            // the state returns to idle.
            if (scroller.isFinished()) {
                selectItem(pendingItem, currentItem);
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int width = menuWidth();
        // Clamps to the menus that may show: with only the left menu allowed and a menu width of
        // 880, x stays within -880 to 0; y is always 0.
        int min = canShow(ITEM_LEFT) ? -width : 0;
        int max = canShow(ITEM_RIGHT) ? width : 0;
        super.scrollTo(Math.max(min, Math.min(max, x)), 0);
        dispatchScrolled();
    }

    private void dispatchScrolled() {
        int width = menuWidth();
        // position is the scroll in menu widths: scroll x -440 with width 880 gives -0.5, half the
        // left menu shown.
        float position = width == 0 ? 0f : (float) getScrollX() / width;
        // The content sits at +position pages from the view port's centre seen from the menus.
        if (contentTransformer != null) {
            // The content transformer gets the opposite sign: 0.5 in that example.
            contentTransformer.transformPage(content, -position);
        }
        if (bothMenuTransformer != null && useBothMenu) {
            // The shared menu's offset counts from its own resting place: position -0.5 gives
            // -0.5, position 0.25 (scroll 220) gives 0.75.
            bothMenuTransformer.transformPage(bothMenu, position < 0 ? -1f - position : 1f - position);
        }
        if (useBothMenu) {
            // The one menu of both sides stands on the side the content moves away from.
            int menuWidth = bothMenu.getWidth();
            // A positive position puts it just right of the view; otherwise it goes left of it at
            // -menuWidth, where onLayout places it.
            int left = position > 0 ? getWidth() : -menuWidth;
            if (bothMenu.getLeft() != left) {
                bothMenu.offsetLeftAndRight(left - bothMenu.getLeft());
            }
        }
        // The shade's alpha follows how far a menu is open, 0 to 1, and the shade is hidden when
        // the card rests on the content.
        contentShadow.setAlpha(Math.abs(position));
        contentShadow.setVisibility(position == 0f ? GONE : VISIBLE);
        if (onPageChangeListener != null) {
            // The reported item is the one on the left of the view port: ITEM_LEFT with offset 0.5
            // at position -0.5, ITEM_CONTENT with offset 0.25 at position 0.25.
            int item = position < 0 ? ITEM_LEFT : ITEM_CONTENT;
            float offset = position < 0 ? 1f + position : position;
            onPageChangeListener.onPageScrolled(this, item, offset, getScrollX());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Menus are measured at the menu width and the rest at the full size; the card takes
        // whatever size its parent offers.
        int menuSpec = MeasureSpec.makeMeasureSpec(Math.max(0, (int) (width - menuOffset)), MeasureSpec.EXACTLY);
        int fullWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int fullHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        leftMenu.measure(menuSpec, fullHeight);
        rightMenu.measure(menuSpec, fullHeight);
        bothMenu.measure(menuSpec, fullHeight);
        content.measure(fullWidth, fullHeight);
        contentShadow.measure(fullWidth, fullHeight);
        contentClickView.measure(fullWidth, fullHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int menuWidth = Math.max(0, (int) (width - menuOffset));
        // Menus are placed outside the view's bounds and come into view only through the scroll;
        // the shared menu starts on the left.
        leftMenu.layout(-menuWidth, 0, 0, height);
        bothMenu.layout(-menuWidth, 0, 0, height);
        rightMenu.layout(width, 0, width + menuWidth, height);
        content.layout(0, 0, width, height);
        contentShadow.layout(0, 0, width, height);
        contentClickView.layout(0, 0, width, height);
        // After a size change the scroll is reset to the current item's place at the new menu
        // width, unless an animation is running; super.scrollTo skips the clamp and the listeners.
        if (changed && scroller.isFinished()) {
            super.scrollTo(scrollXFor(currentItem), 0);
        }
    }

    private boolean inIgnoredView(float x, float y) {
        // The down point is in this card's coordinates, so each view's screen position is made
        // relative to the card's before the hit test; null and hidden views are skipped.
        Rect rect = new Rect();
        int[] mine = new int[2];
        int[] theirs = new int[2];
        getLocationOnScreen(mine);
        for (View view : ignoredViews) {
            if (view == null || !view.isShown()) {
                continue;
            }
            view.getLocationOnScreen(theirs);
            rect.set(theirs[0] - mine[0], theirs[1] - mine[1],
                    theirs[0] - mine[0] + view.getWidth(), theirs[1] - mine[1] + view.getHeight());
            if (rect.contains((int) x, (int) y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Sliding off leaves every touch to the children; with disallowIntercept the content keeps
        // its drags, but while a menu shows the card still intercepts so the menu can be closed.
        if (!slidingEnabled || (disallowIntercept && currentItem == ITEM_CONTENT)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A touch during a settling animation stops it and takes the gesture at once, so
                // the finger catches the moving card.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    dragging = true;
                }
                // A tap on the uncovered content while a menu shows goes to the click view.
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // A drag starts once the finger moves more than the slop, more sideways than up or
                // down, and not from an ignored view.
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                        && !inIgnoredView(downX, downY)) {
                    // Moving right (dx > 0) pulls the left menu in; while a menu shows, either
                    // direction may start a drag so it can be closed.
                    int towards = dx > 0 ? ITEM_LEFT : ITEM_RIGHT;
                    if (currentItem != ITEM_CONTENT || canShow(towards)) {
                        startDrag(ev.getX());
                    }
                }
                break;
            default:
                break;
        }
        // Returning true hands the rest of the gesture to onTouchEvent.
        return dragging;
    }

    private void startDrag(float x) {
        dragging = true;
        lastX = x;
        if (getParent() != null) {
            // Stops ancestors from taking the gesture once the card drags.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStart(this, currentItem, getScrollX());
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Claims the gesture when no child took the down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Only the slop is checked here, not direction or ignored views, since the
                    // gesture already belongs to the card.
                    if (Math.abs(ev.getX() - downX) > touchSlop) {
                        startDrag(ev.getX());
                    } else {
                        return true;
                    }
                }
                // A finger moving right by 30 pixels lowers the scroll by 30, pulling the left
                // menu in; scrollTo clamps the result.
                scrollTo((int) (getScrollX() + lastX - ev.getX()), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Velocity in pixels per second, positive when the finger moves right.
                    velocityTracker.computeCurrentVelocity(1000);
                    settle(velocityTracker.getXVelocity());
                }
                dragging = false;
                // The tracker is released after each gesture and obtained again on the next one.
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    /** Ends a drag on the nearest item, or on the one the fling points to. */
    private void settle(float velocityX) {
        int width = menuWidth();
        int x = getScrollX();
        int item;
        // A fast fling to the right opens the left menu, or closes a right menu that is partly
        // open; a fast fling to the left does the mirror.
        if (Math.abs(velocityX) > minFlingVelocity) {
            if (velocityX > 0) {
                item = x > 0 ? ITEM_CONTENT : ITEM_LEFT;
            } else {
                item = x < 0 ? ITEM_CONTENT : ITEM_RIGHT;
            }
        } else if (width > 0 && Math.abs(x) > width / 2) {
            item = x < 0 ? ITEM_LEFT : ITEM_RIGHT;
        } else {
            item = ITEM_CONTENT;
        }
        // setCurrentItem swaps a menu that cannot show for the content and animates to the chosen
        // item.
        setCurrentItem(item, true);
    }
}
