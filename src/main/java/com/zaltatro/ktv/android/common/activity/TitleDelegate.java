/*
 * Wires up a shared title bar for a host activity or fragment. The constructor records the host,
 * then init looks up the title views by id and attaches one shared click listener to them. For a
 * title fragment whose title bar is enabled, init also tints the icons and applies the skin
 * background. Clicks are routed by view id: back runs the back callback or else finish2, the bar
 * detects double clicks, and the search and multi-action buttons call their listeners. Host code
 * registers listeners through the setters and calls release to drop them. Most methods first
 * consult SwordProxy; when the switch is set and the proxy reports support, they return early or
 * return its result.
 */
package com.zaltatro.ktv.android.common.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.KGTransImageButton;
import com.zaltatro.ktv.android.common.widget.MarqueeTextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import nightmode.NightModeUtils;

import app.accessibility2.AccessibilityHelper;

/**
 * 基础版KTV 标题栏组件，封装公共交互
 */
public class TitleDelegate {

    private OnFinishListener finishListener;
    private OnTitleDoubleClickListener titleDoubleClickListener;
    private OnSearchActionClickListener searchActionClickListener;
    private OnMultiActionClickListener multiActionClickListener;
    /**
     * At most one of activity and fragment is non-null, because each constructor clears the other
     * one.
     */
    private KtvBaseTitleActivity activity;
    protected KtvBaseFragment fragment;
    /**
     * Each title view stays null if the host layout has no view with that id, so every use below
     * tests for null first.
     */
    protected View titleBar = null;//   标题栏
    protected View backView = null;//   返回按钮
    protected ImageView searchActionImage = null;//   搜索图标
    protected KGTransImageButton multiActionImage = null;//   多功能按钮
    protected MarqueeTextView titleText = null; //跑马灯效果的标题文字
    protected TextView rightText;//右侧文字
    protected View rightTextRedPoint;

    /**
     * 为true时，fragment退出会直接结束其所在的Activity；默认false。
     */
    private boolean finishActivityOnExit;

    /**
     * Time of the previous title bar click, which clickListener uses to detect a double click
     * within 1000 ms.
     */
    private long lastClickTime = 0L;
    private OnBackClickCallback backClickCallback;
    /**
     * Comes from the activity, or from the fragment's activity at construction time.
     * applyTitleBackground reads resources through it.
     */
    private Context context;

    public TitleDelegate(KtvBaseTitleActivity activity) {
        // The activity serves as the context too.
        context = this.activity = activity;
        this.fragment = null;
        init();
    }

    public TitleDelegate(KtvBaseFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
        if (fragment != null) {
            // With a null fragment, or one not attached to an activity, context stays null.
            context = fragment.getActivity();
        }
        init();
    }

    /**
     * Searches the activity's view tree, or the fragment's root view, and returns null when there
     * is no host. For a fragment host, the fragment's view must already exist when the delegate is
     * built, since init runs from the constructor.
     */
    private View findView(int resId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(resId, this, 219747706934811L);
            // When the proxy reports support, its result replaces the lookup.
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        if (activity != null) {
            return activity.findViewById(resId);
        } else if (fragment != null) {
            return fragment.getView().findViewById(resId);
        }

        return null;
    }

    /**
     * Notifies finishListener first, then closes the host. An activity is finished directly. A
     * fragment ends its whole activity only when finishActivityOnExit is set and the fragment is
     * attached; otherwise it calls fragment.finish(true).
     */
    private void finish2() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219752001902108L).isSupported) {
            return;
        }
        if (finishListener != null) {
            finishListener.onFinish();
        }
        if (activity != null) {
            activity.finish();
        }
        if (fragment != null) {
            if (fragment.getActivity() != null && finishActivityOnExit) {
                fragment.getActivity().finish();
            } else {
                fragment.finish(true);
            }
        }
    }

    /**
     * All four views share the single clickListener, which dispatches by id. rightText and
     * rightTextRedPoint get no listener here.
     */
    private void bindClickListeners() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219743411967514L).isSupported) {
            return;
        }
        if (backView != null) {
            backView.setOnClickListener(clickListener);
        }
        if (titleBar != null) {
            titleBar.setOnClickListener(clickListener);
        }
        if (searchActionImage != null) {
            searchActionImage.setOnClickListener(clickListener);
        }
        if (multiActionImage != null) {
            multiActionImage.setOnClickListener(clickListener);
        }
    }

    private void init() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219739117000217L).isSupported) {
            return;
        }
        // The order matters: views must be found before listeners are attached and before
        // applyBackgroundOnce tints them.
        bindViews();
        bindClickListeners();
        // Only a KtvBaseTitleFragment host with the title bar enabled gets the tint and background
        // here; activity hosts do not.
        if (fragment instanceof KtvBaseTitleFragment) {
            KtvBaseTitleFragment titleFragment = (KtvBaseTitleFragment) fragment;
            if (titleFragment.isTitleBarEnabled()) {
                applyBackgroundOnce();
            }
        }
    }

    private void bindViews() {
        // The casts below assume the views with these ids have the named types; any other type
        // throws ClassCastException.
        titleBar = findView(R.id.ktv_common_title_bar);
        titleText = (MarqueeTextView) findView(R.id.ktv_common_title_text);
        backView = findView(R.id.ktv_common_title_back);
        rightText = (TextView) findView(R.id.ktv_common_title_right_text);
        searchActionImage = (ImageView) findView(R.id.ktv_common_title_search_action_img);
        multiActionImage = (KGTransImageButton) findView(R.id.ktv_common_title_multi_action_img);
        rightTextRedPoint = findView(R.id.ktv_common_title_right_text_redpoint);
        if (backView != null) {
            AccessibilityHelper.setDescriptionFromResource(backView, true, R.string.accessibility_back);
        }
        if (titleBar != null) {
            // Only the bar itself is excluded from accessibility; its child views such as the back
            // button are still announced.
            titleBar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    /**
     * Chooses one of three backgrounds. It uses the custom skin drawable when useCustomSkinTitle()
     * holds, else the default title drawable when useDefaultSkinTitle() holds, else a solid TITLE
     * skin color. The middle case reads resources through context.
     */
    private void applyTitleBackground() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219906620727320L).isSupported) {
            return;
        }
        if (titleBar != null) {
            if (NightModeUtils.useCustomSkinTitle()) {
                titleBar.setBackgroundDrawable(SkinManager.getInstance().getTitleDrawable());
            } else {
                if (NightModeUtils.useDefaultSkinTitle()) {
                    titleBar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.skin_title));
                } else {
                    titleBar.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.TITLE));
                }
            }
        }
    }


    /**
     * 清理资源
     */
    public void release() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219889440857628L).isSupported) {
            return;
        }
        // Turns the marquee title's focus off and clears it before the references are dropped.
        if (titleText != null) {
            titleText.setFocusable(false);
            titleText.setFocusableInTouchMode(false);
            titleText.clearFocus();
        }
        // Drops all five listeners and the fragment reference, but the activity and views stay
        // referenced. After release, a back click still reaches finish2, which then skips the
        // fragment branch.
        finishListener = null;
        titleDoubleClickListener = null;
        searchActionClickListener = null;
        multiActionClickListener = null;
        fragment = null;
        backClickCallback = null;
    }


    public void onHostStart() {
    }

    public void applyBackgroundOnce() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219919505629211L).isSupported) {
            return;
        }
        // Tints the icons and text with the skin primary color. The background is re-applied only
        // when the bar already has some background, and the whole step runs only while
        // backgroundApplied is false.
        if (!backgroundApplied) {
            setColorFilterEnabled(true);
            if (titleBar != null && titleBar.getBackground() != null) {
                applyTitleBackground();
            }
        }

    }

    /**
     * Holds the last value passed to setColorFilterEnabled.
     */
    private boolean colorFilterEnabled = true;
    private boolean backgroundApplied = false;

    public void setColorFilterEnabled(boolean isColorFilerEnable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isColorFilerEnable, this, 219867966020639L).isSupported) {
            return;
        }
        // true tints the back, multi-action and search drawables with the skin TITLE_PRIMARY_COLOR
        // and sets the title and right text to that color. false clears those filters and turns
        // both texts white.
        this.colorFilterEnabled = isColorFilerEnable;
        if (!isColorFilerEnable) {
            // The back view is filtered only when it is an ImageView with a drawable; other view
            // types are left untouched.
            if (backView instanceof ImageView && ((ImageView) backView).getDrawable() != null) {
                ((ImageView) backView).getDrawable().clearColorFilter();
            }
            if (titleText != null) {
                titleText.setTextColor(Color.WHITE);
            }
            if (multiActionImage != null
                    && multiActionImage.getDrawable() != null) {
                multiActionImage.getDrawable().clearColorFilter();
            }
            if (rightText != null) {
                rightText.setTextColor(Color.WHITE);
            }
            if (searchActionImage != null
                    && searchActionImage.getDrawable() != null) {
                searchActionImage.getDrawable().clearColorFilter();
            }

        } else {
            // SRC_IN keeps each icon's shape from its alpha channel and paints it entirely in the
            // skin color.
            if (backView instanceof ImageView && ((ImageView) backView).getDrawable() != null) {
                ((ImageView) backView).getDrawable().setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR), PorterDuff.Mode.SRC_IN);
            }
            if (titleText != null) {
                titleText.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR));
            }
            if (multiActionImage != null
                    && multiActionImage.getDrawable() != null) {
                multiActionImage.getDrawable().setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR), PorterDuff.Mode.SRC_IN);
            }
            if (rightText != null) {
                rightText.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR));
            }
            if (searchActionImage != null
                    && searchActionImage.getDrawable() != null) {
                searchActionImage.getDrawable().setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public interface OnBackClickCallback {
        public void onBackClick(View view);
    }

    /**
     * One listener serves every title view and dispatches on the clicked view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ktv_common_title_back) {
                // A back callback, when present, fully replaces the default finish2 behavior.
                if (backClickCallback != null) {
                    backClickCallback.onBackClick(v);
                } else {
                    finish2();
                }
            } else if (id == R.id.ktv_common_title_bar) {
                // With no listener set, clicks are not timed at all.
                if (titleDoubleClickListener != null) {
                    long currentTime = System.currentTimeMillis();
                    // Two clicks less than 1000 ms apart fire onDoubleClick. For example, clicks
                    // at 5000 and 5600 fire on the second click. A third click at 6200 fires
                    // again, because lastClickTime always ends as the current time.
                    if (currentTime - lastClickTime < 1000) {
                        titleDoubleClickListener.onDoubleClick();
                        lastClickTime = 0L;
                    }
                    lastClickTime = currentTime;
                }
            } else if (id == R.id.ktv_common_title_search_action_img) {
                if (searchActionClickListener != null) {
                    searchActionClickListener.onClick();
                }
            }

            if (id == R.id.ktv_common_title_multi_action_img) {
                if (multiActionClickListener != null) {
                    multiActionClickListener.onClick();
                }
            }
        }
    };


    /**
     * 结束回调
     */
    public void setOnFinishListener(OnFinishListener onFinishListener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(onFinishListener, this, 219872260988440L).isSupported) {
            return;
        }
        // finish2 calls this listener before the host closes. It replaces any earlier listener,
        // and null just skips the notification.
        this.finishListener = onFinishListener;
    }

    /**
     * 多功能按钮单击
     */
    public void setOnMultiActionClickListener(OnMultiActionClickListener multiListener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(multiListener, this, 219885145890331L).isSupported) {
            return;
        }
        // With null, the multi-action button stays clickable but does nothing.
        this.multiActionClickListener = multiListener;
    }

    /**
     * 搜索按钮单击
     */
    public void setOnSearchActionClickListener(OnSearchActionClickListener searchListener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(searchListener, this, 219880850923034L).isSupported) {
            return;
        }
        // With null, the search icon stays clickable but does nothing.
        this.searchActionClickListener = searchListener;
    }

    /**
     * @param listener 标题栏双击回调
     */
    public void setOnTitleDoubleClickListener(OnTitleDoubleClickListener listener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listener, this, 219876555955737L).isSupported) {
            return;
        }
        // null turns off double-click timing entirely.
        this.titleDoubleClickListener = listener;
    }

    public interface OnMultiActionClickListener {
        void onClick();
    }

    public interface OnSearchActionClickListener {
        void onClick();
    }

    public interface OnTitleDoubleClickListener {
        void onDoubleClick();
    }

    /**
     * This interface is package-private, unlike the other listener interfaces, so implementers
     * must sit in this package.
     */
    interface OnFinishListener {
        void onFinish();
    }

    public void setTitle(String title) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(title, this, 219769181771800L).isSupported) {
            return;
        }
        TextView tv = titleText;

        if (tv == null) {
            return;
        }

        // Setting a title also makes the view visible, so a title hidden in the layout appears
        // once text is set.
        tv.setVisibility(View.VISIBLE);
        tv.setText(title);
    }

    /**
     * 显示搜索按钮
     */
    public void showSearchAction() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219794951575582L).isSupported) {
            return;
        }
        // Only shows the icon; nothing in this class hides it again.
        if (searchActionImage != null) {
            searchActionImage.setVisibility(View.VISIBLE);
        }
    }


}
