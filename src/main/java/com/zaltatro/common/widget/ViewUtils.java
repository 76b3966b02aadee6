/*
 * Static helpers that read and change Android views: visibility, layout params (size, margins,
 * RelativeLayout rules, gravity), padding, compound drawables, swapping a view for an inflated
 * layout, on-screen visibility and hit tests, and RecyclerView visible ranges. They keep no state
 * and work only on the views passed in, and many skip a null view or params of an unexpected type
 * instead of throwing. Most methods begin with a proxy check: when SwordSwitches.switches6 is
 * non-null and the SwordProxy call reports isSupported, its result is cast to the method's return
 * type and returned, and the body is skipped. Some helpers are built on others, such as
 * setVisible, setGone and setInvisible over setVisibilityAll, and the visibility tests over
 * isGlobalVisible and isPartiallyVisibleVertically.
 */
package com.zaltatro.common.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DrawableUtils;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.annotation.Nonnull;

/**
 * View操作 方法工具类
 */
public class ViewUtils
{
    /**
     * 关闭 RecyclerView 局部刷新时的 change 动画
     */
    public static void disableChangeAnimations(RecyclerView recyclerView) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(recyclerView, null, 551559700690995L).isSupported) {
            return;
        }
        // recyclerView must be non-null here. Only a SimpleItemAnimator, such as the default
        // DefaultItemAnimator, has the change-animation switch, so any other animator, or none, is
        // left as it is.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * 从父view中移除自身，返回移除前的位置，未移除时返回-1
     */
    public static int removeFromParent(View view) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(view, null, 551671369842229L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int removeIndex = -1;
        // With a null view, no parent, or a parent that is not a ViewGroup, -1 is returned and
        // nothing is removed.
        ViewParent parent = view != null ? view.getParent() : null;
        if (!(parent instanceof ViewGroup))
        {
            return removeIndex;
        }
        final ViewGroup parentGroup = (ViewGroup) parent;
        // The index is read before removal so that it can be returned, which lets addView(view,
        // index) put the view back in the same slot: a parent's third child returns 2.
        final int index = parentGroup.indexOfChild(view);
        if (index >= 0)
        {

            parentGroup.removeViewAt(index);
            removeIndex = index;
        }
        return removeIndex;
    }

    /**
     * 移除 fromParent 中 viewId 的 layoutRule 定位规则
     */
    public static void removeLayoutRule(View fromParent, @IntRange(from = Long.MIN_VALUE) int viewId) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(fromParent, viewId, null, 551606945331766L).isSupported) {
            return;
        } else if (fromParent != null && fromParent.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            // RelativeLayout treats a rule whose subject is 0 as off, so this clears the rule
            // whose verb is passed in viewId. setLayoutParams then requests a new layout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fromParent.getLayoutParams();
            lp.addRule(viewId, 0);
            fromParent.setLayoutParams(lp);
        }
    }

    /**
     * 指定布局id,替换XML中已定义的布局
     */
    public static void replaceWithLayout(View view, @LayoutRes int layoutId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(view, layoutId, null, 551508161082423L).isSupported) {
            return;
        } else if (view == null) {
        } else {
            // The method does nothing unless the view is attached to a ViewGroup. The new view
            // takes the old view's slot and its width and height; its margins, rules and other
            // params come from the inflated XML.
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup parentView = (ViewGroup) parent;
                int index = parentView.indexOfChild(view);
                if (index >= 0) {
                    ViewGroup.LayoutParams ll = view.getLayoutParams();
                    parentView.removeView(view);
                    // Inflating with the parent but attachToRoot false builds layout params of the
                    // parent's type from the XML without attaching the view, so
                    // newView.getLayoutParams() is non-null here, and the view is then added by
                    // hand at the old index to keep sibling order.
                    View newView = LayoutInflater.from(parentView.getContext()).inflate(layoutId, parentView, false);
                    ViewGroup.LayoutParams layoutParams = newView.getLayoutParams();
                    layoutParams.width = ll.width;
                    layoutParams.height = ll.height;
                    parentView.addView(newView, index);
                }
            }
        }
    }

    public static void setBottomMargin(View toRemove, int size) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(toRemove, size, null, 551619830234161L).isSupported) {
            return;
        } else if (toRemove != null && toRemove.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toRemove.getLayoutParams();
            lp.bottomMargin = size;
            toRemove.setLayoutParams(lp);
        }
    }

    public static void setCompoundDrawablesRes(Context context, TextView textView, @DrawableRes int leftResId,
                                               @DrawableRes int topResId, @DrawableRes int rightResId,
                                               @DrawableRes int bottomResId)
    {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy6Arg(context, textView, leftResId, topResId,
                rightResId, bottomResId, null, 551856053439024L).isSupported) {
            return;
        } else {
            // A resource id of 0 leaves that side empty. context and textView must be non-null.
            // setCompoundDrawables uses each drawable's bounds as they are, so every loaded
            // drawable first goes through DrawableUtils.prepareCompoundDrawable.
            Drawable left = null;
            Drawable top = null;
            Drawable right = null;
            Drawable bottom = null;
            if (leftResId != 0)
            {
                Drawable drawable = context.getResources().getDrawable(leftResId);
                left = DrawableUtils.prepareCompoundDrawable(drawable);
            }

            if (topResId != 0)
            {
                Drawable drawable = context.getResources().getDrawable(topResId);
                top = DrawableUtils.prepareCompoundDrawable(drawable);
            }

            if (rightResId != 0)
            {
                Drawable drawable = context.getResources().getDrawable(rightResId);
                right = DrawableUtils.prepareCompoundDrawable(drawable);
            }

            if (bottomResId != 0)
            {
                Drawable drawable = context.getResources().getDrawable(bottomResId);
                bottom = DrawableUtils.prepareCompoundDrawable(drawable);
            }

            // This replaces all four sides at once, so sides passed as 0 also clear any drawable
            // that was set on them before.
            textView.setCompoundDrawables(left, top, right, bottom);
        }
    }

    public static void setLayoutHeight(View view, int size) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(view, size, null, 551645600037943L).isSupported) {
            return;
        } else if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.height = size;
            view.setLayoutParams(layoutParams);
        }
    }

    public static void disableTextControllers(EditText textView) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(textView, null, 551808808797749L).isSupported) {
            return;
        }
        // Reflection reaches TextView's private mEditor and the android.widget.Editor class to
        // turn off the insertion and selection controllers, which drive the cursor and selection
        // handles. A missing field or refused access is caught and only printed. If the second
        // field fails, the insertion controller stays off and the selection controller stays on.
        try {
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(textView);
            Class<?> clazz = Class.forName("android.widget.Editor");
            Field mInsertionControllerEnabledField = clazz.getDeclaredField("mInsertionControllerEnabled");
            mInsertionControllerEnabledField.setAccessible(true);
            mInsertionControllerEnabledField.set(editor, false);
            Field mSelectionControllerEnabledField = clazz.getDeclaredField("mSelectionControllerEnabled");
            mSelectionControllerEnabledField.setAccessible(true);
            mSelectionControllerEnabledField.set(editor, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The view's current laid-out width in pixels; 0 for null or a view not laid out yet. */
    public static int getViewWidth(View view) {
        return view == null ? 0 : view.getWidth();
    }

    /** The view's current laid-out height in pixels; 0 for null or a view not laid out yet. */
    public static int getViewHeight(View view) {
        return view == null ? 0 : view.getHeight();
    }

    /** Makes the view visible; null is ignored. */
    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /** Hides the view without keeping its space (GONE); null is ignored. */
    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void showViews(View... views) {
        // showView skips null entries. A null array, however, throws in this for-each, while
        // setVisibilityAll accepts one.
        for (View view : views) {
            showView(view);
        }
    }

    public static void hideViews(View... views) {
        for (View view : views) {
            hideView(view);
        }
    }

    public static void setVisibleOrInvisible(View targetView, boolean visible) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(targetView, visible, null, 551581175527984L).isSupported) {
            return;
        } else if (targetView != null) {
            // INVISIBLE keeps the view's space in the layout, whereas setVisibleOrGone frees it.
            targetView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static void setLayoutGravity(View v, int gravity) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(v, gravity, null, 551486686245938L).isSupported) {
            return;
        }
        // v must be non-null. The gravity is layout_gravity, the placement inside the parent. It
        // is stored only for FrameLayout or LinearLayout params, and any other params type is left
        // untouched.
        ViewGroup.LayoutParams linearLayoutPrams = v.getLayoutParams();
        if (linearLayoutPrams != null && (linearLayoutPrams instanceof FrameLayout.LayoutParams)) {
            ((FrameLayout.LayoutParams) linearLayoutPrams).gravity = gravity;
            v.setLayoutParams(linearLayoutPrams);
        } else if (linearLayoutPrams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) linearLayoutPrams).gravity = gravity;
            v.setLayoutParams(linearLayoutPrams);
        }
    }

    public static void setLeftMargin(View view, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int size) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(view, size, null, 551632715136052L).isSupported) {
            return;
        } else if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // The pixel value is set as given, and setLayoutParams triggers a new layout.
            layoutParams.leftMargin = size;
            view.setLayoutParams(layoutParams);
        }
    }

    public static void setMargins2(View view, int leftDp, int topDp, int rightDp, int bottomDp) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy5Arg(view, leftDp, topDp, rightDp, bottomDp, null,
                551611240299063L).isSupported) {
            return;
        } else if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // The values go to setMargins as they are, with no dp-to-pixel conversion
            // (setMarginsDp converts), and they are written into the view's existing params
            // object.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.setMargins(leftDp, topDp, rightDp, bottomDp);
        }
    }

    /**
     * 值为-1的边保持原有margin
     */
    public static void setMarginsIgnoreDefault(View view, int left, int top, int right, int bottom) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy5Arg(view, left, top, right, bottom, null,
                551585470495281L).isSupported) {
            return;
        } else if (view == null) {
        } else {
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // Example: passing (-1, 8, -1, -1) on margins 4, 4, 4, 4 gives 4, 8, 4, 4. Because
                // -1 means "keep", this method cannot set a margin of exactly -1.
                marginLayoutParams.setMargins(
                        left == -1 ? marginLayoutParams.leftMargin : left,
                        top == -1 ? marginLayoutParams.topMargin : top,
                        right == -1 ? marginLayoutParams.rightMargin : right,
                        bottom == -1 ? marginLayoutParams.bottomMargin : bottom
                );
            }
        }
    }

    public static void setMarginsDp(View view, int left, int top, int right, int bottom) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy5Arg(view, left, top, right, bottom, null,
                551563995658292L).isSupported) {
            return;
        } else if (view != null && view.getLayoutParams() != null) {
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // Each side is converted with DeviceInfoUtils.dpToPx using the view's own context,
                // so callers pass dp values, not pixels.
                layout.setMargins(DeviceInfoUtils.dpToPx(view.getContext(), left),
                        DeviceInfoUtils.dpToPx(view.getContext(), top),
                        DeviceInfoUtils.dpToPx(view.getContext(), right),
                        DeviceInfoUtils.dpToPx(view.getContext(), bottom));
            }
        }
    }

    public static void setPaddingBottom(View view, int padding) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(view, padding, null, 551821693700144L).isSupported) {
            return;
        } else if (view != null) {
            // The other three paddings are read back so that only the bottom changes.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding);
        }
    }

    public static void setHorizontalPadding(View view, int rightPadding, int leftPadding) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(view, rightPadding, leftPadding, null,
                551838873569332L).isSupported) {
            return;
        } else if (view != null) {
            // The parameters come right first, but setPadding takes left first, so they are placed
            // accordingly: a call with (view, 10, 20) gives left padding 20 and right padding 10.
            view.setPadding(leftPadding, view.getPaddingTop(), rightPadding, view.getPaddingBottom());
        }
    }

    /** Adds the inset (the status bar height) to the view's top padding, so its content sits below the bar. */
    public static void applyTopInset(View view, int inset) {
        if (view != null) {
            // The inset is added, not assigned, so repeated calls accumulate: top padding 10 with
            // inset 24 becomes 34, and a second call makes it 58.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + inset, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static void setPaddingTop(View view, @IntRange(from = Long.MIN_VALUE) int padding) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(view, padding, null, 551825988667441L).isSupported) {
            return;
        } else if (view != null) {
            // The left, right and bottom paddings are read back, so only the top changes.
            view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /** Sets the paddings given; a side passed as -1 keeps the view's current padding. */
    public static void setPaddingsIgnoreDefault(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            // Example: (-1, 0, -1, -1) on paddings 5, 5, 5, 5 gives 5, 0, 5, 5.
            view.setPadding(left == -1 ? view.getPaddingLeft() : left, top == -1 ? view.getPaddingTop() : top,
                    right == -1 ? view.getPaddingRight() : right, bottom == -1 ? view.getPaddingBottom() : bottom);
        }
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy5Arg(view, left, top, right, bottom, null,
                551813103765046L).isSupported) {
            return;
        } else if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }

    public static void addLayoutRuleWithAnchor(View view, int rule, int anchor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(view, rule, anchor, null, 551589765462578L).isSupported) {
            return;
        } else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.addRule(rule, anchor);
            view.setLayoutParams(lp);
        }
    }

    public static void setRightMargin(View view, int size) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(view, size, null, 551628420168755L).isSupported) {
            return;
        } else if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // The pixel value is set as given, and setLayoutParams triggers a new layout.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.rightMargin = size;
            view.setLayoutParams(layoutParams);
        }
    }

    public static void setTopMargin(View view, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int size) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(view, size, null, 551624125201458L).isSupported) {
            return;
        } else if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.topMargin = size;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * 调用setLayoutParams，如果当前status已经一致，就不做相关处理
     */

    public static void setHeight(View v, @IntRange(from = Integer.MIN_VALUE) int height) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(v, height, null, 551667074874932L).isSupported) {
            return;
        } else if (v != null && v.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            // The comparison avoids setLayoutParams when nothing changes, because that call
            // requests a new layout every time. height may be MATCH_PARENT or WRAP_CONTENT as well
            // as a pixel value.
            if (lp.height != height) {
                lp.height = height;
                v.setLayoutParams(lp);
            }
        }
    }

    /**
     * 调用setLayoutParams，如果当前status已经一致，就不做相关处理
     */

    public static void setWidth(View v, int width) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(v, width, null, 551662779907635L).isSupported) {
            return;
        } else if (v != null && v.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            // This uses the same unchanged-value check as setHeight, and it works on any params
            // type that is present.
            if (lp.width != width) {
                lp.width = width;
                v.setLayoutParams(lp);
            }
        }
    }

    /**
     * 设置view的宽度和高度
     */

    public static void setSize(View view, @IntRange(from = Long.MIN_VALUE) int width, @IntRange(from = Long.MIN_VALUE) int height) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(view, width, height, null, 551658484940338L).isSupported) {
            return;
        } else if (view != null && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // If either side differs, both are written and layout is requested once. For example,
            // (100, 50) on params of 100 by 40 changes only the height but still writes both
            // fields.
            if (params.width != width || params.height != height) {
                params.width = width;
                params.height = height;
                view.setLayoutParams(params);
            }
        }
    }

    public static void setVisibilityAll(int visibility, View... viewList)
    {

        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(visibility, viewList, null, 551907593047092L).isSupported) {
            return;
        }
        if (viewList == null)
        {
            return;
        }
        for (final View view : viewList)
        {
            // Null entries and views already at the requested visibility are skipped, so the
            // unchanged ones get no setVisibility call. A null array returns early above.
            if (view != null && view.getVisibility() != visibility)
            {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * 设置view的visibility属性
     */

    public static void setVisibility(View view, int visibility) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(view, visibility, null, 551572585592886L).isSupported) {
            return;
        } else if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static <T extends View> T findView(final View viewContainer, int resId)
    {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(viewContainer, resId, null, 551456621474355L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        // The cast to T is unchecked, so asking for the wrong view type compiles but throws
        // ClassCastException where the caller assigns the result. A null container gives null.
        return viewContainer != null ? (T) viewContainer.findViewById(resId) : null;
    }

    /**
     * 设置 是否可见 view
     */

    public static void setVisibleOrGone(View targetView, boolean visible) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(targetView, visible, null, 551576880560183L).isSupported) {
            return;
        } else if (targetView != null) {
            // GONE frees the view's layout space, whereas setVisibleOrInvisible keeps it.
            targetView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 添加layoutRule 定位
     */

    public static void addLayoutRule(View originView, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int viewId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(originView, viewId, null, 551598355397172L).isSupported) {
            return;
        } else if (originView != null && originView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) originView.getLayoutParams();
            // The one-argument addRule sets the verb held in viewId to RelativeLayout.TRUE, so the
            // value works as a parent-relative rule verb such as ALIGN_PARENT_BOTTOM, not as a
            // view id.
            lp.addRule(viewId);
            originView.setLayoutParams(lp);
        }
    }

    public static void setMarginWidth(View view, int size) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(view, size, null, 551637010103349L).isSupported) {
            return;
        } else if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // This sets the layout width, not a margin. It is applied only when the params support
            // margins.
            layoutParams.width = size;
            view.setLayoutParams(layoutParams);
        }
    }

    // 敲击检测是不是可以滚动的
    public static boolean hitTestScrollable(View v, boolean scroll_horizontal, int direction, int touchX, int touchY)
    {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(v, scroll_horizontal, direction, touchX, touchY, null,
                    551443736572464L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Children are tried from last to first, so the child drawn on top is tested first. The
        // touch point is shifted by the group's scroll into content coordinates and then into the
        // child's own coordinates. Example: a touch at y 30 in a group scrolled by 100 hits a
        // child spanning 120 to 200 and is passed down as y 10.
        if (v instanceof ViewGroup)
        {
            final ViewGroup group = (ViewGroup) v;

            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            for (int i = count - 1; i >= 0; i--)
            {
                final View child = group.getChildAt(i);
                // Left and top edges are inclusive and right and bottom edges exclusive, so a
                // child from 0 to 100 takes x values 0 to 99. Children are always tested with
                // scroll_horizontal true, so only the outermost call can turn off the self-test.
                if (touchX + scrollX >= child.getLeft() &&
                        touchX + scrollX < child.getRight() &&
                        touchY + scrollY >= child.getTop() &&
                        touchY + scrollY < child.getBottom() &&
                        hitTestScrollable(child, true, direction,
                                touchX + scrollX - child.getLeft(),
                                touchY + scrollY - child.getTop()))
                {
                    return true;
                }
            }
        }

        // This is reached when no child under the point answered true. With -direction, a positive
        // direction asks whether the view can still scroll toward its left edge, and a negative
        // direction asks about the right edge.
        return scroll_horizontal && ViewCompat.canScrollHorizontally(v, -direction);
    }

    public static void centerTextVertically(final TextView textView, final Canvas canvas) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(textView, canvas, null, 551448031539761L).isSupported) {
            return;
        }
        // The method acts only when a top drawable exists (index 1 in the left, top, right, bottom
        // order); otherwise the canvas is not touched. textView must be non-null.
        final Drawable[] allDrawables = textView.getCompoundDrawables();
        if (allDrawables != null) {
            final Drawable topDrawable = allDrawables[1];
            if (topDrawable != null) {
                //绘制文字的高度
                final Paint textPaint = textView.getPaint();
                final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                // ascent is negative, so the difference is the full line height: an ascent of -28
                // and a descent of 7 give 35.
                final float textHeight = fontMetrics.descent - fontMetrics.ascent;
                //文字和图标的间距
                final int drawablePadding = textView.getCompoundDrawablePadding();
                //绘制图标的宽度
                final int iconWidth = topDrawable.getBounds().width();
                // The icon's bounds width is added as its height, so the total is exact for square
                // icons.
                final float allDrawableHeight = textHeight + iconWidth + drawablePadding;
                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair("devlog_xxxx", "textHeight: " + textHeight);
                }
                //整个画布的垂直偏移量
                final float translateY =
                        (canvas.getHeight() - allDrawableHeight - textView.getPaddingTop() - textView.getPaddingBottom()) /
                                2;
                // Example: a canvas 200 high, text 35, icon 48 and drawable padding 8 give 91, and
                // with 10 top and 10 bottom padding the shift is (200 - 91 - 20) / 2 = 44.5. There
                // is no save or restore here, so the shift stays on the canvas for everything
                // drawn after it.
                canvas.translate(0, translateY);
            }
        }
    }

    public static void setLayoutSize(View view, int width, int height) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(view, width, height, null, 551538225854006L).isSupported) {
            return;
        }
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Unlike setSize, this writes the values and calls setLayoutParams even when they are
        // unchanged. A view that has no params yet is left alone.
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    public static void setVisible(View... viewList)
    {

        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(viewList, null, 551877528275509L).isSupported) {
            return;
        } else {
            setVisibilityAll(View.VISIBLE, viewList);
        }
    }

    public static boolean hasTag(View view,String tag){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(view, tag, null, 551727204418098L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The view's single untagged object is compared with equals, not one of the keyed tags. A
        // tag stored as another type, such as a StringBuilder with the same text, does not match.
        return view != null && tag != null && view.getTag() != null && view.getTag().equals(tag);
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void disableSelectionMenu(final EditText editText)
    {

        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(editText, null, 551804513830452L).isSupported) {
            return;
        }

        if (editText == null)  return;

        try
        {
            // Consuming the long click and turning off long-clickable both stop selection from
            // starting with a long press.
            editText.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    //返回true不会弹出编辑框。
                    return true;
                }
            });
            editText.setLongClickable(false);
            // Returning false from onCreateActionMode aborts the selection action mode, so no copy
            // and paste bar appears if selection starts some other way.
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback()
            {
                @Override
                public boolean onCreateActionMode(ActionMode actionMode, Menu menu)
                {
                    if (SwordSwitches.switches6 != null) {
                        SwordProxyResult result = SwordProxy.proxy2Arg(actionMode, menu, this, 551164563693623L);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                    }
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode actionMode, Menu menu)
                {
                    if (SwordSwitches.switches6 != null) {
                        SwordProxyResult result = SwordProxy.proxy2Arg(actionMode, menu, this, 551168858661424L);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                    }
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem)
                {
                    if (SwordSwitches.switches6 != null) {
                        SwordProxyResult result = SwordProxy.proxy2Arg(actionMode, menuItem, this, 551173153628721L);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                    }
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode actionMode){
                    if (SwordSwitches.switches6 != null) {
                        SwordProxy.proxy1Arg(actionMode, this, 551177448596018L);
                    }

                }
            });

        }catch (Exception e){
            // A failure is only printed. Any listener set before the failure stays in place.
            e.printStackTrace();
        }
    }


    /**
     * 获取可以展示的项目的范围
     */
    @Nonnull
    public static int[] getVisibleItemRange(RecyclerView targetView, boolean itemCompletely) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(targetView, itemCompletely, null, 551791628928561L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        // -1 stays as the result for a null view, no layout manager or an unhandled manager type.
        // The manager's finders also return RecyclerView.NO_POSITION (-1) when no item qualifies.
        int startItems = -1;
        int endItems = -1;

        RecyclerView.LayoutManager layoutManager = null;
        if (targetView != null)
        {
            layoutManager = targetView.getLayoutManager();
        }
        if (layoutManager instanceof LinearLayoutManager)
        {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            if (itemCompletely)
            {
                startItems = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            }
            else
            {
                startItems = linearLayoutManager.findFirstVisibleItemPosition();
            }

            if (itemCompletely)
            {
                endItems = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            }
            else
            {
                endItems = linearLayoutManager.findLastVisibleItemPosition();
            }

        }
        else if (layoutManager instanceof StaggeredGridLayoutManager)
        {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int staggeredStart[] = null;
            if (itemCompletely)
            {
                // Passing null makes StaggeredGridLayoutManager allocate a new array with one
                // entry per span.
                staggeredStart = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null);
            }
            else
            {
                staggeredStart = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
            }

            if (staggeredStart.length > 0)
            {
                // Each span reports its own position, so the smallest first position and the
                // largest last position are taken: firsts {4, 2, 3} give start 2, and lasts {9,
                // 11, 10} give end 11.
                Arrays.sort(staggeredStart);
                startItems = staggeredStart[0];
            }

            int staggeredEnd[] = null;
            if (itemCompletely)
            {
                staggeredEnd = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null);
            }
            else
            {
                staggeredEnd = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
            }

            if (staggeredEnd.length > 0)
            {
                Arrays.sort(staggeredEnd);
                endItems = staggeredEnd[staggeredEnd.length - 1];
            }

        }

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("findVisibleItemPositionRange "
                    + ",startItems: " + endItems
                    + ",startPos = " + startItems
                    + ",endItems = " + endItems
                    + ",endPos = " + endItems);
        }

        // Outside the proxy path the result is a two-element array of start and end.
        return new int[] {startItems, endItems};
    }

    /**
     * 根据context获取Activity
     *
     * @param context 可包含Activity的context
     * @return 包含的Activity
     */
    public static Activity getActivity(Context context) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 551679959776823L);
            if (result.isSupported) {
                return (Activity) result.result;
            }
        }
        if (context != null) {
            // ContextWrapper layers, such as a ContextThemeWrapper around an Activity, are
            // unwrapped until an Activity or a non-wrapper context is reached. An Application
            // context unwraps to a base that is not an Activity, so null is returned.
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }

            if (context instanceof Activity) {
                return (Activity) context;
            }
        }

        return null;
    }

    public static boolean isGlobalVisible(View view, Rect visibleRect) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(view, visibleRect, null, 551482391278641L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (view != null && visibleRect != null) {
            // visibleRect is the out-parameter that receives the visible part in global
            // coordinates. The result is false when no part is visible or when either argument is
            // null.
            return view.getGlobalVisibleRect(visibleRect);
        }
        return false;
    }

    /**
     * 获取两个View的局部偏移
     *
     * @param src  原始view
     * @param dest 目标view
     * @return src相对view的偏移
     */
    public static Pair<Integer, Integer> getLocationOffset(View src, View dest) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(src, dest, null, 551757269189681L);
            if (result.isSupported) {
                return (Pair<Integer, Integer>) result.result;
            }
        }
        if (src != null && dest != null) {
            final int[] srcLocation = new int[2];
            // Both positions are window coordinates, so the difference is meaningful only for
            // views in the same window: src at (30, 200) and dest at (10, 50) give (20, 150).
            src.getLocationInWindow(srcLocation);

            int[] destLocation = new int[2];
            dest.getLocationInWindow(destLocation);

            return new Pair<>(srcLocation[0] - destLocation[0],
                    srcLocation[1] - destLocation[1]);
        } else {
            // With report logging enabled, a null argument throws IllegalArgumentException.
            // Otherwise (0, 0) comes back, the same result as two views at one position.
            if (DebugLog.getReportLogEnabled()) {
                throw new IllegalArgumentException("ViewUtils.getLocationTo:tar or compare cant be null");
            } else {
                return new Pair<>(0, 0);
            }
        }
    }

    public static int getBottomMargin(View view) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(view, null, 551718614483504L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // view must be non-null. Params without margins, or no params, give 0.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            return ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin;
        }
        return 0;
    }

    public static int getTopMargin(View view) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(view, null, 551714319515703L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // This follows the same rule as getBottomMargin: view must be non-null, and 0 is returned
        // when there are no margin params.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            return ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin;
        }
        return 0;
    }

    /**
     * 获取高度
     *
     * @param view 可以为null
     */
    public static int getLayoutHeight(View view) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(view, null, 551748679254583L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int height = 0;
        // This is the height requested in the params, which may be MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2), not a measured size.
        if (view != null && view.getLayoutParams() != null) {
            height = view.getLayoutParams().height;
        }
        return height;
    }

    public static int getMeasuredHeight(View view) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(view, null, 551735794352692L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The view is re-measured without limits first, so the value is the height it wants, which
        // can differ from what its parent lays out. view must be non-null.
        measureView(view);
        return view.getMeasuredHeight();
    }

    public static int getMeasuredWidth(View view) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(view, null, 551740089319989L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            // A failing measure is swallowed, and whatever measured width the view already holds
            // is returned (0 if it was never measured). A null view still throws at the return.
            measureView(view);
        } catch (Exception e) {
        }
        return view.getMeasuredWidth();
    }

    private static void measureView(View view) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(view, null, 551752974222384L).isSupported) {
            return;
        }
        // With UNSPECIFIED and size 0, the view may take any size it wants, so the measurement
        // reflects its content, not a parent's limits.
        int wMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view inflated without a parent has no params. Default MATCH_PARENT by WRAP_CONTENT
        // params are attached and remain on the view after this call.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
        }
        view.measure(wMeasureSpec, hMeasureSpec);
    }

    public static void setGone(View... views) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(views, null, 551868938340915L).isSupported) {
            return;
        } else {
            setVisibilityAll(View.GONE, views);
        }
    }

    public static void setInvisible(View... views) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(views, null, 551886118210103L).isSupported) {
            return;
        } else {
            setVisibilityAll(View.INVISIBLE, views);
        }
    }

    /**
     * 判断view是否完全可见
     * @param view 被判断的view
     * @param bottom 指定可见在某个值之内,小于等于0时以可见区域底部为准
     */
    public static boolean isFullyVisible(View view, @IntRange(from = Integer.MIN_VALUE) int bottom) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(view, bottom, null, 551478096311344L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean visible = false;
        Rect rect = new Rect();
        boolean globalVisible = isGlobalVisible(view, rect);
        // A bottom of 0 or less becomes the visible rect's own bottom, which makes the last test
        // always pass.
        if (bottom <= 0) {
            bottom = rect.bottom;
        }
        // A null view makes isGlobalVisible false, which short-circuits the rest. Example: a 100
        // by 50 view fully visible with rect bottom 700 passes for a bottom of 800, fails for 650,
        // and fails if 10 px are clipped (rect height 40 is less than 50).
        visible = globalVisible && rect.height() >= view.getHeight() && rect.width() >= view.getWidth() && rect.bottom <= bottom;
        return visible;
    }

    /**
     * 在Content中子view是否水平滚动可见
     * @param useRatio 可见的比例，小于等于0时只要可见即可
     */
    public static boolean isPartiallyVisibleHorizontally(View view, float useRatio) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(view, useRatio, null, 551529635919412L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean visible_flag = false;
        Rect visibleRect = new Rect();
        // Only the view's own visibility flag is checked here. getGlobalVisibleRect reports false
        // when nothing of the view is visible on screen.
        if (view != null && view.getVisibility() == View.VISIBLE &&
                view.getGlobalVisibleRect(visibleRect)) {
            // The ratio is visible width over full width: 60 of 200 px gives 0.3, which passes
            // 0.25 but not 0.5.
            if (useRatio <= 0 || (visibleRect.right - visibleRect.left) * 1.0f / view.getWidth() >= useRatio) {
                visible_flag = true;
            }
        }
        return visible_flag;
    }

    /**
     * 判断view是否有70%可见
     */
    public static boolean isMostlyVisible(View view) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(view, null, 551521045984818L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only vertical clipping counts: 70 of 100 px of height visible gives 0.7 and passes,
        // whatever the horizontal clipping.
        return isPartiallyVisibleVertically(view, 0.7f);
    }

    /**
     * 在Content中子view是否垂直展示
     * @param useRatio 可见的比例，小于等于0时只要可见即可
     */
    public static boolean isPartiallyVisibleVertically(View view, float useRatio) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(view, useRatio, null, 551512456050224L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean visible_flag = false;
        Rect visibleRect = new Rect();
        if (view != null && view.getVisibility() == View.VISIBLE) {
            boolean visibleResult = view.getGlobalVisibleRect(visibleRect);
            int gap = view.getHeight();
            // A height of 0 returns false before the division, even when useRatio is 0 or less.
            if (gap == 0) {
                return false;
            }
            // Example: height 200 with a visible rect from 500 to 620 gives 120 / 200 = 0.6, which
            // passes 0.5 but not 0.7.
            if (visibleResult && (useRatio <= 0 || (visibleRect.bottom - visibleRect.top) * 1.0f / view.getHeight() >= useRatio)) {
                visible_flag = true;
            }
        }
        return visible_flag;
    }

    /**
     * 判断某点是否在View中
     */
    public static boolean isPointInView(View v, @FloatRange(from = -Float.MAX_VALUE, to = Float.MAX_VALUE) float x, @FloatRange(from = -Float.MAX_VALUE, to = Float.MAX_VALUE) float y) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(v, x, y, null, 551959132655664L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (v == null) {
            return false;
        }
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        // x and y must be screen coordinates, such as MotionEvent raw values, because the bounds
        // come from getLocationOnScreen. The measured size is used, not the laid-out size.
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getMeasuredWidth();
        int bottom = top + v.getMeasuredHeight();
        // All edges are inclusive: a view at left 100 with measured width 50 accepts x from 100
        // through 150.
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }

    public static boolean isGone(View view) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(view, null, 551890413177904L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return view != null && view.getVisibility() == View.GONE;
    }

    /**
     * 使用View.isShown，要求view自身及所有父view均为VISIBLE
     */
    public static boolean isShowing(View view){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(view, null, 551899003112498L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return view != null && view.isShown();
    }

    public static boolean isVisible(View view) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(view, null, 551894708145201L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only the view's own flag is checked, so a VISIBLE child of a GONE parent returns true
        // here but false in isShowing.
        return view != null && view.getVisibility() == View.VISIBLE;
    }


    /**
     * Text style of a button on a dark page: white text when dark, else the skin's primary text
     * colour (the caller reapplies the skin afterwards).
     */
    public static void setDarkStyle(View view, boolean dark) {
        // Views that are not TextViews, including null, are ignored.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(dark ? android.graphics.Color.WHITE
                    : skin.custom.SkinManager.getInstance().getColor(skincolor.SkinColorKey.PRIMARY_TEXT));
        }
    }

    /**
     * The lowest y (in its parent's coordinates) a child can reach without leaving the parent's
     * content area: the parent's height less its bottom padding. A view without a parent gives its
     * own bottom.
     */
    public static int getBottomLimit(View child) {
        if (child == null) {
            return 0;
        }
        // A root view, whose parent is not a View, falls back to its own bottom. A null child
        // returns 0 above.
        if (!(child.getParent() instanceof View)) {
            return child.getBottom();
        }
        View parent = (View) child.getParent();
        // Example: a parent 800 px tall with 16 px bottom padding gives 784.
        return parent.getHeight() - parent.getPaddingBottom();
    }

    /**
     * The highest y (in its parent's coordinates) of the parent's content area: the parent's top
     * padding. A view without a parent gives 0.
     */
    public static int getTopLimit(View child) {
        // A null child is handled the same way as a child with no View parent, and gives 0.
        if (child == null || !(child.getParent() instanceof View)) {
            return 0;
        }
        return ((View) child.getParent()).getPaddingTop();
    }
}
