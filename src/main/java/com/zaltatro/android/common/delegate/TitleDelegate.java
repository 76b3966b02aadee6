/*
 * Manages a page's common title bar for an activity or fragment delegate. initViews finds the
 * bar's views, applies the visibility flags that setters stored earlier, and registers this object
 * as the click listener for most buttons. Each setter records its flag and also updates the view
 * if it already exists, so setters work both before and after initViews. onClick runs the
 * registered interceptors first, then routes by view id to the matching callback or to a default
 * action such as finishing the page or opening search. Skin methods repaint the background and
 * tint icons and text unless backgroundOverridden, titleFrozen, customSkin or customTitleStyle say
 * to leave them alone.
 */
package com.zaltatro.android.common.delegate;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import app.artist.CollectionUtils;
import com.zaltatro.android.common.widget.TitleMenuWindow;
import com.zaltatro.common.R;
import com.zaltatro.common.module.deletate.ModuleFollowEnterDelegate;
import com.zaltatro.common.msgcenter.utils.MsgUnreadUtil;
import com.zaltatro.common.skinpro.widget.SkinBasicTransText;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ActionItem;
import com.zaltatro.common.widget.KGTransImageButton;
import com.zaltatro.common.widget.KGTransTextView;
import com.zaltatro.common.widget.RedTextView;
import com.zaltatro.common.widget.TitleQuickActionWindow;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.framework.statistics.easytrace.task.FragmentExitTask;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;
import nightmode.NightModeUtils;
import app.qa.TraceManager;
import app.skin2.SkinColorUtil;
import app.core2.PageNavigator;
import app.alarm.store.AdConfig;
import app.context2.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏代理：管理返回、菜单、搜索等标题栏按钮及其点击回调。
 */
public class TitleDelegate extends BaseDelegate implements android.view.View.OnClickListener {

    /**
     * When set, onClick calls it instead of the default back action, which finishes the fragment,
     * activity or page.
     */
    public interface OnBackClickCallback {
        void onBackClick(View v);
    }

    /**
     * Drives the popup menu. On a menu click, onMenuClick runs first; then the shared Menu is
     * cleared and handed to onMenuCreate to be filled. onMenuItemSelect runs when a popup item is
     * tapped, just before the popup is dismissed.
     */
    public interface OnMenuClickCallback {
        //点击菜单
        void onMenuClick(View v);

        //填充菜单项
        void onMenuCreate(Menu menu);

        //点击menu选项
        void onMenuItemSelect(MenuItem item);
    }

    /**
     * Used only for ad-free users; everyone else gets SystemUtils' default dialog instead.
     */
    public interface OnFollowBtnClickCallback {
        void onFollowClick(View v);
    }

    public interface OnShareClickCallback {
        void onShareClick(View v);
    }

    public interface OnEditClickCallback {
        void onEditClick(View v);
    }

    public interface OnOkClickCallback {
        void onOkClick(View v);
    }

    /**
     * When set, it replaces the default search action, which opens the search page only for
     * fragment-based delegates.
     */
    public interface OnSearchClickCallback {
        //点击搜索
        void onSearchClick(View v);
    }

    public interface OnMsgClickCallback {
    }

    public interface OnGuideClickCallback {
        void onGuideClick(View v);
    }

    public interface OnMvClickCallback {
        //点击mv动作
        void onMvClick(View v);
    }

    /**
     * Called for the image custom button; setting it through setCustomClickCallback also shows
     * that button.
     */
    public interface OnCustomClickCallback {
        void onCustomClick(View v);
    }

    public interface OnCustomTextClickCallback {
        void onCustomTextClick(View v);
    }

    public interface OnFeedbackTextClickCallback {
        void onFeedbackTextClick(View v);
    }

    /**
     * Called for the add text view; setAddClickCallback also makes that view visible.
     */
    public interface OnAddClickCallback {
        void onAddClick(View v);
    }

    public interface OnSendClickCallback {
        void onSendClick(View v);
    }

    public interface OnSelectTipViewClickCallback {
        void onSelectTipClick(View v);
    }

    /**
     * Returning true consumes the click: onClick then stops, and no button callback or default
     * action runs, back included.
     */
    public interface OnClickInterceptListener {
        boolean onClick(View view);
    }

    public interface CreateMenuLayout {
    }

    public interface SelectPlaylistSourceViewCallback {
    }

    /**
     * Called for the extra left button; registering it does not change that button's visibility.
     */
    public interface OnLeftExtraClickCallback {
        //点击左侧额外按钮
        void onLeftExtraClick(View v);
    }

    /**
     * Besides receiving double taps, its presence turns tap counting on, because the title bar's
     * touch listener counts only while one is set.
     */
    public interface OnTopDoubleClickCallback {
        void onDoubleClick(View v);
    }

    /**
     * Called for the doubt button; setDoubtClickCallback also shows that button.
     */
    public interface OnDoubtClickCallback {
        void onDoubtClick(View v);
    }

    /**
     * Static, so it applies to every instance. When false, initViews creates neither the Menu nor
     * the popup window, and leaves the menu button's visibility and listener as inflated.
     */
    public static boolean sShowMenuButton = true;

    /**
     * Used for follow-layout clicks that have no followClickCallback, and by release and
     * onFollowEnterResume; every use checks it for null first.
     */
    private ModuleFollowEnterDelegate followEnterDelegate = null;
    private boolean fallbackEnabled = false;
    /**
     * Holds the last value given to setPrimaryColorEnabled. updateSkin re-applies it, so a skin
     * change keeps the text and icons tinted or untinted as before.
     */
    private boolean primaryColorEnabled = true;
    /**
     * Visibility flags like this one are stored so initViews can apply them to views not yet
     * found; the matching setters also apply them at once when the view exists.
     */
    private boolean sendVisible = false;
    private boolean selectTipVisible = false;
    private boolean doubtVisible = false;
    private boolean anyVisible = false;
    /**
     * 标题栏
     */
    private View titleBarView;
    /**
     * 主标题
     */
    private TextView titleTextView;
    /**
     * Holds the right-hand buttons; setButtonsVisible and setRightButtonVisible both toggle this
     * one container.
     */
    private View titleButtonsContainer;
    /**
     * 返回按钮
     */
    private ImageButton backButton;
    private ImageButton extraLeftButton;
    private RelativeLayout rightLayout = null;
    /**
     * Wraps the menu button. When present, it is the popup's anchor and the red dot's parent, and
     * it is shown or hidden together with the menu button.
     */
    private RelativeLayout menuLayout = null;
    /**
     * 菜单按钮
     */
    private KGTransImageButton menuButton;
    private ImageView menuRedDotIcon;
    /**
     * 编辑按钮
     */
    private KGTransImageButton editButton;
    /**
     * 分享按钮
     */
    private KGTransImageButton shareButton;
    private RedTextView redDotView;

    /**
     * 加好友按钮
     */
    private KGTransImageButton addFriendButton;
    /**
     * 确定按钮
     */
    private TextView okButton;
    /**
     * 自定义按钮
     */
    private KGTransImageButton customButton;
    private TextView vipButton;

    /**
     * vip按钮点击监听
     */
    private View.OnClickListener vipClickListener;

    /**
     * 加好友按钮点击监听
     */
    private View.OnClickListener addFriendListener;

    /**
     * 自定义文字按钮
     */
    private KGTransTextView customTextButton;

    /**
     * 添加文字按钮
     */
    private TextView addTextView;
    private KGTransImageButton secondaryIcon;

    private TextView sendTextView;
    private SkinBasicTransText selectTipView;
    private TextView feedbackTextView;
    /**
     * When true, updateSkin returns at once and leaves the background, outline and tints
     * untouched.
     */
    private boolean titleDisabled;
    private View titleShadowView;
    private ImageView feedbackNotIcon;
    private KGTransImageButton doubtButton;
    private KGTransImageButton anyButton;
    /**
     * 搜索按钮
     */
    private ImageButton searchButton;
    /**
     * 引导按钮
     */
    private ImageButton guideButton;
    /**
     * mv按钮
     */
    private KGTransImageButton mvButton;
    /**
     * mv动态提示
     */
    private ImageView mvNotifyIcon;

    private boolean guideVisible;
    private boolean shadowVisible;
    private boolean mvVisible;
    private boolean customFlagVisible;
    private boolean okVisible;
    private boolean shareVisible;
    private boolean editVisible;
    private boolean searchVisible;
    private boolean customVisible;
    private boolean customTextVisible;
    private boolean feedbackNotVisible;
    private boolean feedbackTextVisible;
    private boolean addVisible;
    /**
     * Public so owners can assign it; release unregisters it when it is non-null.
     */
    public MsgUnreadUtil msgUnreadUtil;
    /**
     * The frame around the title text; addCenterView and addContentView insert views into it.
     */
    private FrameLayout contentFrame;

    /* 弹出按钮菜单 */
    private TitleMenuWindow quickActionWindow;
    private boolean quickActionInitialized = false;

    private OnMenuClickCallback menuClickCallback;
    private OnTopDoubleClickCallback topDoubleClickCallback;
    private OnEditClickCallback editClickCallback;
    private OnOkClickCallback okClickCallback;
    private OnShareClickCallback shareClickCallback;
    private OnFollowBtnClickCallback followClickCallback;
    private OnCustomClickCallback customClickCallback;
    private OnSearchClickCallback searchClickCallback;
    private OnGuideClickCallback guideClickCallback;
    private OnMvClickCallback mvClickCallback;
    private OnCustomTextClickCallback customTextClickCallback;
    private OnFeedbackTextClickCallback feedbackTextClickCallback;
    private OnAddClickCallback addClickCallback;
    private OnSendClickCallback sendClickCallback;
    private OnDoubtClickCallback doubtClickCallback;
    private OnSelectTipViewClickCallback selectTipClickCallback;
    private OnLeftExtraClickCallback leftExtraClickCallback;
    /**
     * Created on the first addClickInterceptor call; dispatchClickIntercept consults it in
     * insertion order.
     */
    private List<OnClickInterceptListener> clickInterceptors;

    private OnBackClickCallback backClickCallback;
    /**
     * Created by initViews through SystemUtils.getMenu and then reused: onClick clears and refills
     * it on every menu click.
     */
    private Menu menu;
    /**
     * When non-null, applied as the popup's skin colour key before each fill in onClick.
     */
    private SkinColorKey menuTintKey;

    /**
     * Boxed flag set by setUseSkin; when false, applyTitleBackground returns without painting.
     */
    private Boolean enableTitleBarStyle = true;
    private Boolean clickEnabled = true;
    public boolean statusBarPadding = true;
    /**
     * True after a page sets its own background colour or resource, so updateSkin keeps that
     * background instead of repainting it from the skin. restoreBackground and resetBackground
     * clear it.
     */
    private boolean backgroundOverridden = false;
    /**
     * When true, restoreBackground and updateSkin leave the background alone; resetBackground
     * still repaints it.
     */
    private boolean titleFrozen = false;
    // The page paints the bar's icons / its background itself (setCustomSkin, setCustomTitleStyle).
    private boolean customSkin = false;
    /**
     * When true, updateSkin skips repainting the background; applyDefaultTitleStyle clears it.
     */
    private boolean customTitleStyle = false;
    /** Set false before initViews to keep the title bar hidden (initViews sets it GONE). */
    public boolean titleEnabled = true;
    /**
     * Views from the horizontal bar's ViewStub; they stay null until ensureHorizontalBar inflates
     * the stub and finds them.
     */
    private View horizontalBarLayout;
    private View horizontalLeftView;
    private View horizontalCenterView;
    private View horizontalRightView;
    private boolean addFriendVisible = false;
    /**
     * Drives the visibility of the menu button and menu layout. initDefaults sets it to false, and
     * the constructors that take a menu callback set it to true afterwards.
     */
    private boolean menuEnabled = false;
    private boolean extraLeftVisible = false;

    /**
     * 双击标题栏tap的次数
     */
    private int tapCount = 0;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the delegate. Each message carries the tapCount at send time in arg1. A what=2 message is
     * sent 1000 ms after the first tap; a what=0 message is sent 100 ms after each later tap.
     */
    private Handler tapHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int ct = tapCount;

            switch (msg.what) {
                case 0:
                    // A further tap arrived after this message was sent, so the newer message
                    // decides. Example: if taps 2 and 3 land within 100 ms, the message with
                    // arg1=2 sees ct=3 and returns, and the one with arg1=3 fires the callback.
                    if (msg.arg1 != ct) {
                        return;
                    }
                    // Any count of two or more is treated as a single double tap; resetting the
                    // count makes the next tap start a new sequence.
                    if (ct >= 2) {
                        if (topDoubleClickCallback != null) {
                            topDoubleClickCallback.onDoubleClick((View) msg.obj);
                        }
                        resetTapCount();
                    }
                    break;
                // The first tap's timeout needs no work in the switch; the reset below clears a
                // tap that was never followed by another.
                case 2:
                    break;
                default:
                    return;
            }

            // Reached for both what=0 and what=2. A what=2 message is not cancelled when a double
            // tap fires, so it also clears a new first tap whose count is 1 when the message
            // arrives.
            if (ct == 1) {
                resetTapCount();
            }
        }
    };

    /**
     * Leaves menuEnabled false, so the menu stays hidden until a callback or setMenuVisible turns
     * it on.
     */
    public TitleDelegate(DelegateActivity activity) {
        super(activity);
        initDefaults();
    }

    public TitleDelegate(DelegateFragment fragment) {
        super(fragment);
        initDefaults();
    }

    public TitleDelegate(DelegateActivity activity, OnMenuClickCallback menuClickCallback) {
        super(activity);
        this.menuClickCallback = menuClickCallback;
        initDefaults();

        // Must follow initDefaults, which resets menuEnabled to false; with a null callback the
        // menu stays hidden.
        if (menuClickCallback != null) {
            menuEnabled = true;
        }
    }

    public TitleDelegate(DelegateFragment fragment, OnMenuClickCallback menuClickCallback) {
        super(fragment);
        this.menuClickCallback = menuClickCallback;
        initDefaults();

        if (menuClickCallback != null) {
            menuEnabled = true;
        }
    }

    /**
     * Sets the starting visibility of the optional parts: search and the shadow start shown, the
     * rest start hidden. Only the fields change here; initViews or the setters apply them to the
     * views.
     */
    private void initDefaults() {
        menuEnabled = false;
        searchVisible = true;
        mvVisible = false;
        customFlagVisible = false;
        editVisible = false;
        okVisible = false;
        shareVisible = false;
        customVisible = false;
        customTextVisible = false;
        shadowVisible = true;
        feedbackNotVisible = false;
        feedbackTextVisible = false;
        addVisible = false;
        extraLeftVisible = false;
    }

    /**
     * The listener reads menuClickCallback when an item is clicked, so a callback set later is
     * still used; the popup is dismissed after the callback even when none is set.
     */
    private void initQuickActionWindow() {
        quickActionWindow = new TitleMenuWindow(getContext(), new TitleQuickActionWindow.TitleMenuItemClickListener() {
            @Override
            public void onMenuItemClick(MenuItem item) {
                if (menuClickCallback != null) {
                    menuClickCallback.onMenuItemSelect(item);
                }
                quickActionWindow.dismiss();
            }
        });
    }

    /**
     * Resets the title text's alpha and repaints the skin background unless the title is frozen.
     */
    public void showOpaqueTitle() {
        setTitleAlpha(255);
        restoreBackground();
    }

    /**
     * Marks the background as overridden even when the bar has not been found yet, so a later
     * updateSkin will not repaint it.
     */
    public void setDefaultBackgroundColor() {
        if (titleBarView != null) {
            titleBarView.setBackgroundColor(getContext().getResources().getColor(R.color.kg_common_title_color));
        }
        backgroundOverridden = true;
    }

    /**
     * Passes the value straight to View.setAlpha on the title text; hideTitleBar passes 0 to make
     * the text invisible.
     */
    public void setTitleAlpha(int alpha) {
        if (titleTextView != null) {
            titleTextView.setAlpha(alpha);
        }
    }

    /**
     * mutate gives the button its own drawable state, so the filter does not tint other views that
     * share the same resource drawable. Setting the drawable back makes the button redraw.
     */
    public void setBackIconTint(int color) {
        if (backButton != null && backButton.getDrawable() != null) {
            Drawable drawable = backButton.getDrawable().mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            backButton.setImageDrawable(drawable);
        }
    }

    /**
     * If the bar has no background yet, restoreBackground paints the skin one first so there is a
     * drawable to fade. The drawable, with its new alpha, is then set back on the bar.
     */
    public void setBackgroundAlpha(int alpha) {
        if (titleBarView != null) {
            Drawable drawable = titleBarView.getBackground();
            if (drawable == null) {
                restoreBackground();
                drawable = titleBarView.getBackground();
            }
            drawable.setAlpha(alpha);
            titleBarView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Fades only the text and the background to zero alpha; the bar keeps its layout space and
     * still receives touches.
     */
    public void hideTitleBar() {
        setTitleAlpha(0);
        setBackgroundAlpha(0);
    }

    /**
     * Differs from resetBackground only in that it honours titleFrozen; both clear
     * backgroundOverridden.
     */
    public void restoreBackground() {
        if (!titleFrozen) {
            applyTitleBackground();
        }
        backgroundOverridden = false;
    }

    public void setBackgroundColor(int color) {
        if (titleBarView != null) {
            titleBarView.setBackgroundColor(color);
        }
        backgroundOverridden = true;
    }

    /** setBackgroundColor with an app colour resource. */
    public void setBackgroundColorRes(int colorRes) {
        setBackgroundColor(getContext().getResources().getColor(colorRes));
    }

    /**
     * Like setBackgroundColor, it marks the background as overridden so updateSkin keeps the
     * resource.
     */
    public void setBackgroundResource(int resid) {
        if (titleBarView != null) {
            titleBarView.setBackgroundResource(resid);
        }
        backgroundOverridden = true;
    }

    public View getTitleBar() {
        return titleBarView;
    }

    /**
     * Repaints from the skin even when the title is frozen, unless setUseSkin(false) turned skin
     * styling off.
     */
    public void resetBackground() {
        applyTitleBackground();
        backgroundOverridden = false;
    }

    public ImageButton getCustomButton() {
        return customButton;
    }

    /**
     * 添加通用点击的拦截
     */
    public void addClickInterceptor(OnClickInterceptListener listener) {
        // Null listeners are ignored. A listener added twice is consulted twice per click.
        if (listener == null) {
            return;
        }
        if (clickInterceptors == null) {
            clickInterceptors = new ArrayList<>();
        }

        clickInterceptors.add(listener);
    }

    /**
     * Every button that initViews wires to this object lands here; the view id decides the branch,
     * and ids with no branch do nothing after the interceptors.
     */
    @Override
    public void onClick(View v) {
        if (dispatchClickIntercept(v)) {
            return;
        }

        final int id = v.getId();
        if (id == R.id.common_title_bar_btn_back) {
            // Traced before the back action runs, whether a callback or the default finish handles
            // it.
            FragmentExitTask.traceFragmentExit(1);
            if (backClickCallback != null) {
                backClickCallback.onBackClick(v);
            } else {
                // The default back action uses the first host that is non-null, in the order
                // fragment, activity, page. The activity path also hides the soft keyboard before
                // finishing.
                if (fragment != null) {
                    fragment.finish(true);
                } else if (activity != null) {
                    activity.hideSoftInput();
                    activity.finish();
                } else if (page != null) {
                    page.finish();
                }
            }
            // Reported on every back click; the fragment is passed as it is and is null for an
            // activity-based delegate.
            TraceManager.getInstance().report(fragment, "后退");
        } else if (id == R.id.common_title_bar_btn_menu || id == R.id.common_title_bar_menu_layout) {
            // Notified before the menu is rebuilt, so it can prepare any state that onMenuCreate
            // then uses.
            if (menuClickCallback != null) {
                menuClickCallback.onMenuClick(v);
            }
            // menu is set only in the initViews branch that also creates quickActionWindow, so a
            // non-null menu means the popup exists.
            if (menu != null) {
                menu.clear();
                if (menuClickCallback != null) {
                    menuClickCallback.onMenuCreate(menu);
                }
                // An empty menu shows no popup. Items are copied into ActionItem objects in menu
                // order and replace the previous set.
                if (menu.size() > 0) {
                    int count = menu.size();
                    quickActionWindow.clearActionItems();
                    if (menuTintKey != null) {
                        quickActionWindow.setSkinColorKey(menuTintKey);
                    }
                    for (int i = 0; i < count; i++) {
                        quickActionWindow.addActionItem(new ActionItem(menu.getItem(i)));
                    }

                    // Dark styling is applied in night mode or with a dark skin.
                    if (NightModeUtils.isNightMode() || NightModeUtils.isDarkSkin()) {
                        quickActionWindow.applyDarkStyle();
                    }
                    // The popup is anchored to the menu layout when it exists, even if the click
                    // came from the inner button; otherwise it is anchored to the clicked view.
                    if (menuLayout != null) {
                        quickActionWindow.showAtAnchor(menuLayout);
                    } else {
                        quickActionWindow.showAtAnchor(v);
                    }
                }
            }
        } else if (id == R.id.common_title_bar_btn_search) {
            if (searchClickCallback != null) {
                searchClickCallback.onSearchClick(v);
            } else {
                // With no callback, only a fragment-based delegate opens search; activity and page
                // delegates do nothing.
                if (fragment != null) {
                    PageNavigator.openSearchMain(fragment);
                }
            }
        } else if (id == R.id.common_title_bar_btn_guide) {
            if (guideClickCallback != null) {
                guideClickCallback.onGuideClick(v);
            }
        } else if (id == R.id.common_title_bar_btn_mv) {
            if (mvClickCallback != null) {
                mvClickCallback.onMvClick(v);
            }
        } else if (id == R.id.common_title_bar_btn_edit) {
            if (editClickCallback != null) {
                editClickCallback.onEditClick(v);
            }
        } else if (id == R.id.common_title_bar_btn_ok) {
            if (okClickCallback != null) {
                okClickCallback.onOkClick(v);
            }
        } else if (id == R.id.common_title_bar_follow_layout) {
            // For ad-free users the callback takes precedence over followEnterDelegate; for all
            // other users only the default dialog appears.
            if (AdConfig.isAdFreeUser()) {
                if (followClickCallback != null) {
                    followClickCallback.onFollowClick(v);
                } else if (followEnterDelegate != null) {
                    followEnterDelegate.show();
                }
            } else {
                SystemUtils.showDefaultDialog(getContext());
            }
        } else if (id == R.id.common_title_bar_btn_share) {
            if (shareClickCallback != null) {
                shareClickCallback.onShareClick(v);
            }
        } else if (id == R.id.common_title_bar_btn_custom) {
            if (customClickCallback != null) {
                customClickCallback.onCustomClick(v);
            }
        } else if (id == R.id.common_title_bar_txt_btn_custom) {
            if (customTextClickCallback != null) {
                customTextClickCallback.onCustomTextClick(v);
            }
        } else if (id == R.id.common_title_bar_txt_btn_feedback) {
            if (feedbackTextClickCallback != null) {
                feedbackTextClickCallback.onFeedbackTextClick(v);
            }
        } else if (id == R.id.common_title_bar_add) {
            if (addClickCallback != null) {
                addClickCallback.onAddClick(v);
            }
        } else if (id == R.id.common_title_bar_vip_btn) {
            if (vipClickListener != null) {
                vipClickListener.onClick(v);
            }
        } else if (id == R.id.common_title_bar_add_friend) {
            if (addFriendListener != null) {
                addFriendListener.onClick(v);
            }
        } else if (id == R.id.common_title_send_textview) {
            if (sendClickCallback != null) {
                sendClickCallback.onSendClick(v);
            }
        } else if (id == R.id.kg_select_tip) {
            if (selectTipClickCallback != null) {
                selectTipClickCallback.onSelectTipClick(v);
            }
        } else if (id == R.id.common_title_bar_doubt) {
            if (doubtClickCallback != null) {
                doubtClickCallback.onDoubtClick(v);
            }
        } else if (id == R.id.common_title_bar_btn_extra_left) {
            if (leftExtraClickCallback != null) {
                leftExtraClickCallback.onLeftExtraClick(v);
            }
        }
    }

    /**
     * 派发点击拦截
     *
     * @return true不继续
     */
    private boolean dispatchClickIntercept(View view) {
        // Stops at the first interceptor that returns true and skips null entries; an empty or
        // absent list lets the click through.
        if (CollectionUtils.isNotEmpty(clickInterceptors)) {
            for (OnClickInterceptListener listener : clickInterceptors) {
                if (listener != null) {
                    if (listener.onClick(view)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public RedTextView getRedDotView() {
        return redDotView;
    }

    /**
     * Applies the requested gravity whatever layout the parent is: it sets the gravity field for
     * FrameLayout and LinearLayout params, and the equivalent alignment rules for RelativeLayout
     * params. A null view or null params, and any other params type, are reported through
     * ErrorReporter. Only the null case returns early; the other case still sets the params back.
     */
    private static void setViewGravity(View view, int gravity) {
        ViewGroup.LayoutParams lp = view == null ? null : view.getLayoutParams();
        if (lp == null) {
            ErrorReporter.report();
            return;
        }
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = gravity;
        } else if (lp instanceof RelativeLayout.LayoutParams) {
            final RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;

            // 1. mask gravity to get direction
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;

            // 2. clean gravity rule
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

            // 3. add rule by gravity
            switch (horizontal) {
                case Gravity.LEFT:
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    break;
                case Gravity.CENTER_HORIZONTAL:
                    // Centring also removes the side margins and the RIGHT_OF and LEFT_OF anchors,
                    // which would otherwise push the view away from the centre.
                    rlp.leftMargin = 0;
                    rlp.rightMargin = 0;
                    rlp.addRule(RelativeLayout.RIGHT_OF, 0);
                    rlp.addRule(RelativeLayout.LEFT_OF, 0);
                    rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    break;
                case Gravity.RIGHT:
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    break;
                // With no horizontal bits, the horizontal rules simply stay cleared.
                case 0:
                default:
                    break;
            }
            switch (vertical) {
                case Gravity.TOP:
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case Gravity.CENTER_VERTICAL:
                    rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                    break;
                case Gravity.BOTTOM:
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;
                case 0:
                default:
                    break;
            }
        } else if (lp instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) lp).gravity = gravity;
        } else {
            ErrorReporter.report();
        }
        // Setting the params again makes the view lay out with the changed gravity or rules.
        view.setLayoutParams(lp);
    }

    /**
     * Does its work only while horizontalBarLayout is null. If the layout has neither the stub nor
     * the bar, all four fields stay null and the lookup repeats on every call.
     */
    private void ensureHorizontalBar() {
        if (horizontalBarLayout == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.common_title_bar_horizontal_viewstub);
            if (stub != null) {
                stub.inflate();
            }
            horizontalBarLayout = findViewById(R.id.common_title_bar_horizontal_layout);
            horizontalLeftView = findViewById(R.id.common_title_bar_horizontal_left);
            horizontalCenterView = findViewById(R.id.common_title_bar_horizontal_center);
            horizontalRightView = findViewById(R.id.common_title_bar_horizontal_right);
        }
    }

    /**
     * Must run once the title bar layout can be reached through findViewById, because every view
     * comes from it. Flags stored by setters before this call are applied here, and any button the
     * layout lacks is skipped, leaving its field null.
     */
    public void initViews() {
        titleBarView = findViewById(R.id.common_title_bar);
        if (titleBarView != null) {
            // The background is painted even when titleEnabled keeps the bar GONE.
            applyTitleBackground();
            if (!titleEnabled) {
                titleBarView.setVisibility(View.GONE);
            }
            // Lets SystemUtils adjust the bar's layout for the status bar, using the bar's parent;
            // statusBarPadding (setImmersive) controls this.
            if (statusBarPadding)
                SystemUtils.setTitleBarLayoutParams(titleBarView, getActivity(), titleBarView.getParent());
            titleBarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 拦截点击，避免穿透到下层
                }
            });
            // Counts ACTION_DOWN events only while a double-tap callback is set. It returns false
            // so the click listener still receives the touch.
            titleBarView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (topDoubleClickCallback != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                        tapCount = tapCount + 1;
                        // On the first tap, schedules the 1000 ms timeout that resets a tap not
                        // followed by another.
                        if (tapCount == 1) {
                            Message message = tapHandler.obtainMessage(2);
                            message.what = 2;
                            message.arg1 = tapCount;
                            tapHandler.sendMessageDelayed(message, 1000L);
                        } else if (tapCount > 1) {
                            // The bar itself goes in obj, so it is the view the double-tap
                            // callback receives.
                            Message message = tapHandler.obtainMessage(0);
                            message.what = 0;
                            message.obj = v;
                            message.arg1 = tapCount;
                            // 0.1秒后处理标题双击事件
                            tapHandler.sendMessageDelayed(message, 100L);
                        }
                    }
                    return false;
                }
            });
        }
        titleTextView = (TextView) findViewById(R.id.common_title_bar_text);
        titleButtonsContainer = findViewById(R.id.common_title_bar_btns);

        if (titleTextView != null) {
            // showMarquee marks the title as selected to run the marquee; reporting it as
            // unselected keeps that state out of the accessibility node.
            titleTextView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setSelected(false);
                }
            });
        }
        backButton = (ImageButton) findViewById(R.id.common_title_bar_btn_back);
        if (backButton != null) {
            // Only activity-hosted bars switch to the close icon, tinted with the skin's title
            // primary colour; fragment-hosted bars keep the layout's icon.
            if (activity != null) {
                backButton.setImageResource(R.drawable.ic_1stnavigator_close);

                backButton.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR), PorterDuff.Mode.SRC_IN);
            }

            backButton.setOnClickListener(this);
        }
        addFriendButton = (KGTransImageButton) findViewById(R.id.common_title_bar_add_friend);
        if (addFriendButton != null) {
            if (activity != null) {
                addFriendButton.setImageResource(R.drawable.ic_1stnavigator_addfriends);
            }
            // Visibility follows addFriendVisible; clicks go to addFriendListener through onClick.
            addFriendButton.setVisibility(addFriendVisible ? View.VISIBLE : View.GONE);
            addFriendButton.setOnClickListener(this);
        }
        extraLeftButton = (ImageButton) findViewById(R.id.common_title_bar_btn_extra_left);
        if (extraLeftButton != null) {
            extraLeftButton.setOnClickListener(this);
            extraLeftButton.setVisibility(extraLeftVisible ? View.VISIBLE : View.GONE);
        }
        menuButton = (KGTransImageButton) findViewById(R.id.common_title_bar_btn_menu);
        if (menuButton != null) {
            menuButton.setContentDescription("更多");
        }

        menuLayout = (RelativeLayout) findViewById(R.id.common_title_bar_menu_layout);
        menuRedDotIcon = ((ImageView) findViewById(R.id.common_title_bar_btn_menu_red_dot_icon_iv));

        // The Menu and popup are created only when the button exists and the static switch allows
        // it; otherwise menu stays null and menu clicks show nothing.
        if (menuButton != null && sShowMenuButton) {
            menu = SystemUtils.getMenu(getContext());

            if (!quickActionInitialized) {
                initQuickActionWindow();
            }
            // Applies menuEnabled, which a menu-callback constructor or an earlier setMenuVisible
            // may have set.
            menuButton.setVisibility(menuEnabled ? View.VISIBLE : View.GONE);
            if (menuLayout != null) {
                menuLayout.setVisibility(menuEnabled ? View.VISIBLE : View.GONE);
            }

            menuButton.setOnClickListener(this);
        }
        searchButton = (ImageButton) findViewById(R.id.common_title_bar_btn_search);
        if (searchButton != null) {
            searchButton.setVisibility(searchVisible ? View.VISIBLE : View.GONE);
            searchButton.setOnClickListener(this);
            searchButton.setContentDescription("搜索");
        }
        guideButton = (ImageButton) findViewById(R.id.common_title_bar_btn_guide);
        if (guideButton != null) {
            guideButton.setVisibility(guideVisible ? View.VISIBLE : View.GONE);
            guideButton.setOnClickListener(this);
        }

        mvButton = (KGTransImageButton) findViewById(R.id.common_title_bar_btn_mv);
        if (mvButton != null) {
            mvButton.setVisibility(mvVisible ? View.VISIBLE : View.GONE);
            mvButton.setOnClickListener(this);
        }
        // The MV notify icon follows the same flag as the MV button.
        mvNotifyIcon = (ImageView) findViewById(R.id.common_title_bar_btn_mv_notify);
        if (mvNotifyIcon != null) {
            mvNotifyIcon.setVisibility(mvVisible ? View.VISIBLE : View.GONE);
        }
        editButton = (KGTransImageButton) findViewById(R.id.common_title_bar_btn_edit);
        if (editButton != null) {
            editButton.setVisibility(editVisible ? View.VISIBLE : View.GONE);
            editButton.setOnClickListener(this);
        }
        okButton = (TextView) findViewById(R.id.common_title_bar_btn_ok);
        if (okButton != null) {
            okButton.setVisibility(okVisible ? View.VISIBLE : View.GONE);
            okButton.setOnClickListener(this);
        }
        customButton = (KGTransImageButton) findViewById(R.id.common_title_bar_btn_custom);
        if (customButton != null) {
            customButton.setVisibility(customVisible ? View.VISIBLE : View.GONE);
            customButton.setOnClickListener(this);
        }
        addTextView = (KGTransTextView) findViewById(R.id.common_title_bar_add);
        if (addTextView != null) {
            addTextView.setVisibility(addVisible ? View.VISIBLE : View.GONE);
            addTextView.setOnClickListener(this);
        }
        vipButton = (KGTransTextView) findViewById(R.id.common_title_bar_vip_btn);
        if (vipButton != null) {
            vipButton.setOnClickListener(this);
        }

        shareButton = (KGTransImageButton) findViewById(R.id.common_title_bar_btn_share);
        if (shareButton != null) {
            shareButton.setVisibility(shareVisible ? View.VISIBLE : View.GONE);
            shareButton.setOnClickListener(this);
            shareButton.setContentDescription("分享");
        }
        customTextButton = (KGTransTextView) findViewById(R.id.common_title_bar_txt_btn_custom);
        if (customTextButton != null) {
            customTextButton.setVisibility(customTextVisible ? View.VISIBLE : View.GONE);
            customTextButton.setOnClickListener(this);
        }

        feedbackNotIcon = (ImageView) findViewById(R.id.common_title_bar_txt_btn_feedback_not);
        if (feedbackNotIcon != null) {
            feedbackNotIcon.setVisibility(feedbackNotVisible ? View.VISIBLE : View.GONE);
        }
        feedbackTextView = (TextView) findViewById(R.id.common_title_bar_txt_btn_feedback);
        if (feedbackTextView != null) {
            feedbackTextView.setVisibility(feedbackTextVisible ? View.VISIBLE : View.GONE);
            feedbackTextView.setOnClickListener(this);
        }
        titleShadowView = findViewById(R.id.common_titile_shadow);
        if (titleShadowView != null) {
            titleShadowView.setVisibility(shadowVisible ? View.VISIBLE : View.GONE);
        }
        sendTextView = (TextView) findViewById(R.id.common_title_send_textview);
        if (sendTextView != null) {
            sendTextView.setVisibility(sendVisible ? View.VISIBLE : View.GONE);
            sendTextView.setOnClickListener(this);
        }
        selectTipView = (SkinBasicTransText) findViewById(R.id.kg_select_tip);
        if (selectTipView != null) {
            selectTipView.setVisibility(selectTipVisible ? View.VISIBLE : View.GONE);
            selectTipView.setPressTrans(true);
            selectTipView.setOnClickListener(this);
        }

        doubtButton = (KGTransImageButton) findViewById(R.id.common_title_bar_doubt);
        if (doubtButton != null) {
            doubtButton.setVisibility(doubtVisible ? View.VISIBLE : View.GONE);
            doubtButton.setOnClickListener(this);
        }

        anyButton = (KGTransImageButton) findViewById(R.id.common_title_bar_any);
        if (anyButton != null) {
            anyButton.setVisibility(anyVisible ? View.VISIBLE : View.GONE);
            // clickEnabled is the only gate on this button's listener. onClick has no branch for
            // its id, so its clicks reach only the interceptors.
            if (clickEnabled) {
                anyButton.setOnClickListener(this);
            }
        }

        contentFrame = (FrameLayout) findViewById(R.id.common_title_bar_text_frame);
        // Runs last, so the shadow is always hidden after initViews, whatever shadowVisible held
        // before; call setShadowVisible(true) afterwards to show it.
        setShadowVisible(false);
    }

    @Deprecated
    public void setPlaceholderVisible(boolean visible) {

    }

    public TextView getOkButton() {
        return okButton;
    }

    /**
     * Before initViews finds the add view, the text is dropped rather than stored.
     */
    public void setAddText(String text) {
        if (addTextView != null) {
            addTextView.setText(text);
        }
    }

    /**
     * Logs the text only in debug builds. Before initViews there is no title view, and the text is
     * dropped rather than stored.
     */
    public void setTitle(CharSequence text) {
        if (DebugLog.isDebug()) {
            DebugLog.e(tag, "setCommonTitle: " + text);
        }
        if (titleTextView != null) {
            titleTextView.setText(text);
        }
    }

    public void setTitle(int resId) {
        if (titleTextView != null) {
            titleTextView.setText(resId);
        }
    }

    /** The title text from a string resource (as setTitle). */
    public void setTitleText(int resId) {
        setTitle(resId);
    }

    /** The title text (as setTitle). */
    public void setTitleText(CharSequence text) {
        setTitle(text);
    }

    /**
     * Returns an empty string when the title view was not found.
     */
    public String getTitleText() {
        if (titleTextView != null) {
            return titleTextView.getText().toString();
        }
        return "";
    }

    /**
     * 按钮可见性
     *
     * @param visibility
     * @see View
     */
    public void setButtonsVisible(boolean visibility) {
        // Does the same as setRightButtonVisible: true gives VISIBLE and false gives GONE.
        if (titleButtonsContainer == null)
            return;
        if (visibility) {
            titleButtonsContainer.setVisibility(View.VISIBLE);
        } else {
            titleButtonsContainer.setVisibility(View.GONE);
        }
    }

    protected void resetTapCount() {
        tapCount = 0;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public View getBackView() {
        return backButton;
    }

    /**
     * Unlike most visibility setters, this stores no flag, so a call made before initViews has no
     * effect.
     */
    public void setBackVisible(boolean visible) {
        setBackVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The flag is kept so that a later initViews applies it as well.
     */
    public void setShareVisible(boolean visible) {
        this.shareVisible = visible;
        if (shareButton != null) {
            shareButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows or hides the buttons on the right of the title bar. */
    public void setRightButtonVisible(boolean visible) {
        if (titleButtonsContainer != null) {
            titleButtonsContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Adds a view in the middle of the title bar, where the title text sits. */
    public void addCenterView(View view, ViewGroup.LayoutParams params) {
        // Silently does nothing before initViews or for a null view.
        if (contentFrame != null && view != null) {
            contentFrame.addView(view, params);
        }
    }

    /** The text on the left of the title bar (in the horizontal bar); null without one. */
    public TextView getLeftTextView() {
        // Inflates the horizontal bar on first use. Returns null when the bar, its left area or
        // the text view is missing.
        ensureHorizontalBar();
        return horizontalLeftView == null ? null
                : (TextView) horizontalLeftView.findViewById(R.id.common_title_bar_horizontal_left_text);
    }

    public void setLeftText(String text) {
        TextView leftText = getLeftTextView();
        if (leftText != null) {
            leftText.setText(text);
        }
    }

    /**
     * Showing the text also shows the whole horizontal bar; hiding it leaves the bar's own
     * visibility as it is.
     */
    public void setLeftTextVisible(boolean visible) {
        TextView leftText = getLeftTextView();
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (visible && horizontalBarLayout != null) {
            horizontalBarLayout.setVisibility(View.VISIBLE);
        }
        if (horizontalLeftView != null) {
            horizontalLeftView.setVisibility(visibility);
        }
        if (leftText != null) {
            leftText.setVisibility(visibility);
        }
    }

    public void setOkVisible(boolean okVisible) {
        this.okVisible = okVisible;
        if (okButton != null) {
            okButton.setVisibility(okVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Registering the callback also shows the button. The add, feedback, doubt and custom image
     * setters below do the same; send follows its flag; select tip, back and left extra leave
     * visibility alone.
     */
    public void setCustomTextClickCallback(OnCustomTextClickCallback customTextClickCallback) {
        this.customTextClickCallback = customTextClickCallback;
        setCustomTextVisible(true);
    }

    public void setCustomClickCallback(OnCustomClickCallback customClickCallback) {
        this.customClickCallback = customClickCallback;
        setCustomVisible(true);
    }

    public void setAddClickCallback(OnAddClickCallback addClickCallback) {
        this.addClickCallback = addClickCallback;
        setAddVisible(true);
    }

    /**
     * A non-null callback replaces the default finish in onClick; passing null restores the
     * default.
     */
    public void setBackClickCallback(OnBackClickCallback backClickCallback) {
        this.backClickCallback = backClickCallback;
    }

    public OnBackClickCallback getBackClickCallback() {
        return backClickCallback;
    }

    public void setFeedbackTextClickCallback(OnFeedbackTextClickCallback feedbackTextClickCallback) {
        this.feedbackTextClickCallback = feedbackTextClickCallback;
        setFeedbackTextVisible(true);
    }

    public TextView getFeedbackTextView() {
        return feedbackTextView;
    }

    public KGTransImageButton getDoubtButton() {
        return doubtButton;
    }

    /**
     * Visibility follows showContent, so passing false hides the send text even if it was shown
     * before.
     */
    public void setSendClickCallback(OnSendClickCallback sendClickCallback,
                                     boolean showContent) {
        this.sendClickCallback = sendClickCallback;
        setSendVisible(showContent);
    }

    /**
     * Leaves the select tip's visibility unchanged; use setSelectTipVisible to show it.
     */
    public void setSelectTipClickCallback(
            OnSelectTipViewClickCallback selectTipClickCallback) {
        this.selectTipClickCallback = selectTipClickCallback;
    }

    public void setDoubtClickCallback(OnDoubtClickCallback doubtClickCallback) {
        this.doubtClickCallback = doubtClickCallback;
        setDoubtVisible(true);
    }

    public void setSendClickCallback(OnSendClickCallback sendClickCallback) {
        setSendClickCallback(sendClickCallback, true);
    }

    public void setSelectTipText(String text) {
        if (selectTipView != null) {
            selectTipView.setText(text);
        }
    }

    public void setSendText(String text) {
        if (sendTextView != null) {
            sendTextView.setText(text);
        }
    }

    public SkinBasicTransText getSelectTipView() {
        return selectTipView;
    }

    public TextView getSendTextView() {
        return sendTextView;
    }

    public ImageButton getSearchButton() {
        return searchButton;
    }

    /**
     * Builds a new outline background with a transparent fill, a 1 dp stroke of the colour passed
     * through SkinColorUtil.hybridAlphaColor with 0.6, and corners from common_corner_radius_9_0.
     * It reads resources through fragment, so it needs a fragment host. updateSkin later restrokes
     * this GradientDrawable with the skin colour.
     */
    public void setCustomTextColor(@ColorInt int color) {
        if (customTextButton != null) {
            customTextButton.setTextColor(color);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(fragment.getResources().getDimensionPixelOffset(R.dimen.common_corner_radius_9_0));
            gradientDrawable.setStroke(SystemUtils.dipToPx(1f), SkinColorUtil.hybridAlphaColor(color, 0.6f));
            gradientDrawable.setColor(Color.TRANSPARENT);
            customTextButton.setBackgroundDrawable(gradientDrawable);
        }
    }

    public void setCustomText(CharSequence text) {
        if (customTextButton != null) {
            customTextButton.setText(text);
        }
    }

    /**
     * Applies one colour to the title text and to the icons that exist; drawables are mutated so
     * the filter stays on this bar's copy. The back and secondary icons get the filter on the view
     * as well as on the drawable, and the back button's content description is set here.
     */
    public void setTintColor(@ColorInt int color) {
        if (guideButton != null && guideButton.getDrawable() != null) {
            Drawable wrappedDrawable = guideButton.getDrawable().mutate();
            wrappedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        if (backButton != null) {
            backButton.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            if (backButton.getDrawable() != null) {
                Drawable wrappedDrawable = backButton.getDrawable().mutate();
                wrappedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            backButton.setContentDescription("返回");
        }

        if (secondaryIcon != null) {
            secondaryIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            if (secondaryIcon.getDrawable() != null) {
                Drawable wrappedDrawable = secondaryIcon.getDrawable().mutate();
                wrappedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }

        if (titleTextView != null) {
            titleTextView.setTextColor(color);
        }

        if (menuButton != null && menuButton.getDrawable() != null) {
            Drawable wrappedDrawable = menuButton.getDrawable().mutate();
            wrappedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        if (shareButton != null && shareButton.getDrawable() != null) {
            Drawable wrappedDrawable = shareButton.getDrawable().mutate();
            wrappedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        if (customButton != null && customButton.getDrawable() != null) {
            Drawable wrappedDrawable = customButton.getDrawable().mutate();
            wrappedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setMenuClickCallback(
            OnMenuClickCallback menuClickCallback) {
        setMenuClickCallback(menuClickCallback, true);
    }

    /**
     * Passing false for menuVisible leaves the current menu visibility unchanged rather than
     * hiding it.
     */
    public void setMenuClickCallback(OnMenuClickCallback menuClickCallback,
                                     boolean menuVisible) {
        this.menuClickCallback = menuClickCallback;
        if (menuVisible) {
            setMenuVisible(true);
        }
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    /** Whether the title text takes clicks (KGImmersionWebFragment turns it off). */
    public void setTitleClickable(boolean clickable) {
        // Has no effect before initViews finds the title view; the value is not stored.
        if (titleTextView != null) {
            titleTextView.setClickable(clickable);
        }
    }

    public KGTransImageButton getMenuButton() {
        return menuButton;
    }

    /* 弹出菜单 */
    public void showMenu(View anchor, List<ActionItem> list) {
        // Needs the popup that initViews creates; a null or empty list shows nothing. The items
        // replace the popup's previous ones in list order, and the menu layout takes precedence
        // over the given anchor when it exists.
        if (list != null && list.size() > 0) {
            quickActionWindow.clearActionItems();

            for (int i = 0; i < list.size(); i++) {
                quickActionWindow.addActionItem(list.get(i));
            }

            if (menuLayout != null) {
                quickActionWindow.showAtAnchor(menuLayout);
            } else {
                quickActionWindow.showAtAnchor(anchor);
            }
        }
    }

    public void dismissMenu() {
        // Neither dismiss method does anything before the popup exists.
        if (quickActionWindow != null) {
            quickActionWindow.dismiss();
        }
    }

    public void dismissMenuWindow() {
        if (quickActionWindow != null) {
            quickActionWindow.dismissWindow();
        }
    }

    /**
     * Setting this enables tap counting in the bar's touch listener; setting it to null stops the
     * counting.
     */
    public void setTopDoubleClickCallback(
            OnTopDoubleClickCallback topDoubleClickCallback) {
        this.topDoubleClickCallback = topDoubleClickCallback;
    }

    /**
     * Adds a label view at the top right of menuLayout, so menuLayout must exist. Example: with 4
     * dp margins and 12 dp height, the view sits 4 dp below the top and 4 dp in from the right,
     * and is at least 12 dp wide. The menu layout is then widened to 50 dp.
     */
    private void initRedDot() {
        int leftMargin = SystemUtils.dipToPxWith(AppState.getContext(), 4f);
        int rightMargin = SystemUtils.dipToPxWith(AppState.getContext(), 4f);

        redDotView = new RedTextView(menuLayout.getContext());
        redDotView.setTextSize(8f);
        redDotView.setTextColor(Color.WHITE);
        redDotView.setGravity(Gravity.CENTER);

        int height = SystemUtils.dipToPxWith(AppState.getContext(), 12f);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                height);
        // setMargins takes left, top, right, bottom, so the value named leftMargin is used as the
        // top margin here.
        lp.setMargins(0, leftMargin, rightMargin, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        redDotView.setMinWidth(height);
        redDotView.setLayoutParams(lp);

        menuLayout.addView(redDotView);

        int lpWidth = SystemUtils.dipToPxWith(AppState.getContext(), 50f);
        ViewUtils.setLayoutSize(menuLayout, lpWidth, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Creates the dot on first use; the shown flag and the label are both passed to
     * RedTextView.setLabel.
     */
    public void setRedDot(boolean isShow, String label) {
        if (redDotView == null) {
            initRedDot();
        }
        redDotView.setLabel(isShow, label);
    }

    /**
     * Has no effect until setRedDot has created the view.
     */
    public void setRedDotVisible(boolean visible) {
        if (redDotView != null) {
            redDotView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Passing false for searchVisible keeps the current search visibility rather than hiding the
     * button.
     */
    public void setSearchClickCallback(
            OnSearchClickCallback searchClickCallback,
            boolean searchVisible) {
        this.searchClickCallback = searchClickCallback;
        if (searchVisible) {
            setSearchVisible(true);
        }
    }

    public void setSearchClickCallback(
            OnSearchClickCallback searchClickCallback) {
        setSearchClickCallback(searchClickCallback, true);
    }

    /**
     * The starting state of the title's buttons: search is the one button initDefaults shows, so
     * the flag says whether it stays shown (a web page passes false: no search button).
     */
    public void setInitialState(boolean searchShown) {
        setSearchVisible(searchShown);
    }

    /**
     * Stores the flag so initViews applies it, and applies it at once when the button already
     * exists.
     */
    public void setSearchVisible(boolean searchVisible) {
        this.searchVisible = searchVisible;
        if (searchButton != null) {
            searchButton.setVisibility(searchVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setAddVisible(boolean addVisible) {
        this.addVisible = addVisible;
        if (addTextView != null) {
            addTextView.setVisibility(addVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setSendVisible(boolean sendVisible) {
        this.sendVisible = sendVisible;
        if (sendTextView != null) {
            sendTextView.setVisibility(sendVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setSelectTipVisible(boolean selectTipVisible) {
        this.selectTipVisible = selectTipVisible;
        if (selectTipView != null) {
            selectTipView.setVisibility(selectTipVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setDoubtVisible(boolean doubtVisible) {
        this.doubtVisible = doubtVisible;
        if (doubtButton != null) {
            doubtButton.setVisibility(doubtVisible ? View.VISIBLE : View.GONE);
        }
    }

    public Menu getMenu() {
        return menu;
    }

    /**
     * The "more" button is the menu button that opens the quick action menu (showMenu).
     */
    public void setMoreVisible(boolean moreVisible) {
        setMenuVisible(moreVisible);
    }

    /**
     * Back to the skin's look: the skin background and the skin's title colours, with any
     * page-set background, custom colours or custom bar style dropped.
     */
    public void applyDefaultTitleStyle() {
        customSkin = false;
        customTitleStyle = false;
        resetBackground();
        setPrimaryColorEnabled(true);
    }

    /**
     * Whether the title bar is shown: stored for initViews, and applied at once when the bar is
     * already found.
     */
    public void setEnabled(boolean enabled) {
        titleEnabled = enabled;
        if (titleBarView != null) {
            titleBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * menuLayout is changed only when the button exists, but menuEnabled is stored either way for
     * initViews.
     */
    public void setMenuVisible(boolean menuVisible) {
        this.menuEnabled = menuVisible;
        if (menuButton != null) {
            menuButton.setVisibility(menuVisible ? View.VISIBLE : View.GONE);
            if (menuLayout != null) {
                menuLayout.setVisibility(menuVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void setCustomVisible(boolean customVisible) {
        this.customVisible = customVisible;
        if (customButton != null) {
            customButton.setVisibility(customVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCustomButtonImageResource(int resId) {
        if (customButton != null) {
            customButton.setImageResource(resId);
        }
    }

    /**
     * Unlike setEnabled, this does not store the choice, so initViews will not reapply it.
     */
    public void setTitleBarVisible(boolean titleBarVisible) {
        if (titleBarView != null) {
            titleBarView.setVisibility(titleBarVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleVisibility(int v) {
        if (titleTextView != null) {
            titleTextView.setVisibility(v);
        }
    }

    public void setTitleVisible(boolean visible) {
        if (titleTextView != null) {
            titleTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Centres the text within the view, the view within its parent, and the parent within its own
     * parent, using setViewGravity for each layout type; it needs a ViewGroup parent.
     */
    public void centerTitle() {
        if (titleTextView == null) {
            return;
        }

        ViewParent parent = titleTextView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            titleTextView.setGravity(Gravity.CENTER);
            setViewGravity(titleTextView, Gravity.CENTER);
            setViewGravity((ViewGroup) parent, Gravity.CENTER);
        }
    }

    public void setTitleTextColor(int resId) {
        if (titleTextView != null) {
            titleTextView.setTextColor(resId);
        }
    }

    /** The title text's colour (a colour value, as setTitleTextColor). */
    public void setTitleColor(int color) {
        setTitleTextColor(color);
    }

    /**
     * Only updateSkin reads this flag; setting it changes nothing until the next skin update.
     */
    public void setTitleDisabled(boolean disabled) {
        titleDisabled = disabled;
    }

    public void setBackVisibility(int visibility) {
        if (backButton != null) {
            backButton.setVisibility(visibility);
        }
    }

    /**
     * MARQUEE with a repeat limit of -1 scrolls without end. TextView runs the marquee only while
     * the view is selected, so focus and selection are set 2000 ms later. Passing false does not
     * stop a marquee that is already running.
     */
    public void showMarquee(boolean isShow) {
        if (isShow && titleTextView != null) {
            titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleTextView.setMarqueeRepeatLimit(-1);
            titleTextView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    titleTextView.setFocusable(true);
                    titleTextView.setFocusableInTouchMode(true);
                    titleTextView.setSelected(true);
                }
            }, 2000L);
        }
    }

    /**
     * Because initViews calls this with false at its end, a call made before initViews is
     * overwritten.
     */
    public void setShadowVisible(boolean shadowVisible) {
        this.shadowVisible = shadowVisible;
        if (titleShadowView != null) {
            titleShadowView.setVisibility(shadowVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Clears the callbacks named here and stops unread tracking. Other callbacks, such as back,
     * edit and guide, stay set.
     */
    public void release() {
        if (msgUnreadUtil != null) {
            msgUnreadUtil.unregister();
        }
        shareClickCallback = null;
        topDoubleClickCallback = null;
        menuClickCallback = null;
        addFriendListener = null;
        customClickCallback = null;
        searchClickCallback = null;
        mvClickCallback = null;
        okClickCallback = null;
        addClickCallback = null;
        followClickCallback = null;
        sendClickCallback = null;

        if (followEnterDelegate != null) {
            followEnterDelegate.onDestroy();
        }
    }

    public void onFollowEnterResume() {
        if (followEnterDelegate != null) {
            followEnterDelegate.refreshBadge();
        }
    }

    /**
     * 按当前皮肤刷新标题栏背景、文字按钮描边和图标着色
     */
    public void updateSkin() {
        if (titleDisabled) {
            return;
        }
        // A background set by the page, a frozen title or a custom title style keeps its
        // background across skin changes.
        if (!backgroundOverridden && !titleFrozen && !customTitleStyle) {
            applyTitleBackground();
        }
        if (customTextButton != null) {
            Drawable background = customTextButton.getBackground();
            // Only a GradientDrawable, as installed by setCustomTextColor, is restroked; the
            // skin's primary colour replaces the colour given there.
            if (background != null && background instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) background;
                gradientDrawable.setStroke(SystemUtils.dipToPx(1f), SkinColorUtil.hybridAlphaColor(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR), 0.6f));
                customTextButton.setBackgroundDrawable(gradientDrawable);
            }
        }
        // Re-applies the last primaryColorEnabled value: true re-tints with the current skin's
        // primary colour, and false clears the filters and makes the text white.
        if (!customSkin) {
            setPrimaryColorEnabled(primaryColorEnabled);
        }
    }

    /**
     * Chooses the background by skin type: the skin's title drawable for an image skin, the
     * bundled skin_title drawable for the default image skin, and otherwise the skin's solid TITLE
     * colour. Does nothing without the bar or after setUseSkin(false).
     */
    private void applyTitleBackground() {
        if (titleBarView == null || !enableTitleBarStyle) {
            return;
        }

        if (NightModeUtils.isImageSkin()) {
            titleBarView.setBackgroundDrawable(SkinManager.getInstance().getTitleDrawable());
        } else if (NightModeUtils.isDefaultImageSkin()) {
            titleBarView.setBackgroundDrawable(getContext()
                    .getResources().getDrawable(R.drawable.skin_title));
        } else {
            titleBarView.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.TITLE));
        }
    }

    /**
     * There is no null check, so initViews must have found the text frame before this is called.
     */
    public void addContentView(View view, FrameLayout.LayoutParams lp) {
        contentFrame.addView(view, lp);
    }

    /**
     * When true, later restoreBackground and updateSkin calls keep the current background;
     * showOpaqueTitle and setBackgroundAlpha then skip the repaint too.
     */
    public void setTitleFrozenFlag(boolean shouldFreezeTitle) {
        titleFrozen = shouldFreezeTitle;
    }

    /**
     * Whether the title bar takes its background from the skin (applyTitleBackground). Off, the
     * skin background is no longer painted and the page styles the bar itself.
     */
    public void setUseSkin(boolean useSkin) {
        // Takes effect at the next applyTitleBackground; it does not remove a background that is
        // already painted.
        enableTitleBarStyle = useSkin;
    }

    /**
     * The page colours the title text and icons itself (a web page's custom colours): updateSkin
     * no longer re-tints them with the skin's colours.
     */
    public void setCustomSkin(boolean customSkin) {
        this.customSkin = customSkin;
    }

    /** The page styles the title bar's background itself: updateSkin no longer repaints it. */
    public void setCustomTitleStyle(boolean customTitleStyle) {
        this.customTitleStyle = customTitleStyle;
    }

    /** Shows or hides the horizontal bar (inflated on first use); nothing when the layout has none. */
    public void setHorizontalBarVisible(boolean visible) {
        ensureHorizontalBar();
        if (horizontalBarLayout != null) {
            horizontalBarLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public View getHorizontalBar() {
        ensureHorizontalBar();
        return horizontalBarLayout;
    }

    public View getHorizontalLeft() {
        ensureHorizontalBar();
        return horizontalLeftView;
    }

    public View getHorizontalCenter() {
        ensureHorizontalBar();
        return horizontalCenterView;
    }

    public View getHorizontalRight() {
        ensureHorizontalBar();
        return horizontalRightView;
    }

    /**
     * The tint uses the skin's title primary colour at the time of the call; updateSkin re-tints
     * the back button later unless customSkin is set.
     */
    public void setBackIconResourceWithTint(int resourceId) {
        if (backButton != null) {
            backButton.setImageResource(resourceId);
            backButton.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * The icon keeps whatever colour filter the button already has.
     */
    public void setBackIconResource(int resourceId) {
        if (backButton != null) {
            backButton.setImageResource(resourceId);
        }
    }

    public void setExtraLeftVisible(boolean visible) {
        this.extraLeftVisible = visible;
        if (extraLeftButton != null) {
            extraLeftButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The flag is stored for updateSkin. false clears the filters on each drawable the buttons
     * currently hold and sets the title and custom text to white (#ffffff); true tints everything
     * through setTintColor with the skin's title primary colour.
     */
    public void setPrimaryColorEnabled(boolean enabled) {
        primaryColorEnabled = enabled;
        if (!enabled) {
            // clear color filter;
            if (guideButton != null && guideButton.getDrawable() != null) {
                Drawable wrappedDrawable = guideButton.getDrawable();
                wrappedDrawable.clearColorFilter();
            }
            if (backButton != null) {
                backButton.clearColorFilter();
                if (backButton.getDrawable() != null) {
                    Drawable wrappedDrawable = backButton.getDrawable();
                    wrappedDrawable.clearColorFilter();
                }
            }
            if (secondaryIcon != null) {
                secondaryIcon.clearColorFilter();
                if (secondaryIcon.getDrawable() != null) {
                    Drawable wrappedDrawable = secondaryIcon.getDrawable();
                    wrappedDrawable.clearColorFilter();
                }
            }
            if (titleTextView != null) {
                titleTextView.setTextColor(Color.parseColor("#ffffff"));
            }

            if (customTextButton != null) {
                customTextButton.setTextColor(Color.parseColor("#ffffff"));
            }
            if (menuButton != null && menuButton.getDrawable() != null) {
                Drawable wrappedDrawable = menuButton.getDrawable();
                wrappedDrawable.clearColorFilter();
            }
            if (shareButton != null && shareButton.getDrawable() != null) {
                Drawable wrappedDrawable = shareButton.getDrawable();
                wrappedDrawable.clearColorFilter();
            }
            if (customButton != null && customButton.getDrawable() != null) {
                Drawable wrappedDrawable = customButton.getDrawable();
                wrappedDrawable.clearColorFilter();
            }
        } else {
            setTintColor(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR));
        }
    }

    public TextView getCustomTextButton() {
        return customTextButton;
    }

    public void setCustomTextVisible(boolean customTextVisible) {
        this.customTextVisible = customTextVisible;
        if (customTextButton != null) {
            customTextButton.setVisibility(customTextVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * An immersive page draws under the status bar, so its title bar takes the status bar padding;
     * stored in statusBarPadding, which initViews reads (call before the views are set up).
     */
    public void setImmersive(boolean immersive) {
        this.statusBarPadding = immersive;
    }

    /** Tints the menu button's icon, as setBackIconTint does the back icon. */
    public void setMenuIconColor(int color) {
        // Replaces the menu button's drawable with its mutated, filtered copy; a later
        // setPrimaryColorEnabled or updateSkin can overwrite this colour.
        if (menuButton != null && menuButton.getDrawable() != null) {
            Drawable drawable = menuButton.getDrawable().mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            menuButton.setImageDrawable(drawable);
        }
    }

    public void setFeedbackNotIconVisible(boolean feedbackNotVisible) {
        this.feedbackNotVisible = feedbackNotVisible;
        if (feedbackNotIcon != null) {
            feedbackNotIcon.setVisibility(feedbackNotVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setFeedbackTextVisible(boolean feedbackTextVisible) {
        this.feedbackTextVisible = feedbackTextVisible;
        if (feedbackTextView != null) {
            feedbackTextView.setVisibility(feedbackTextVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Unlike most callback setters, this leaves the button's visibility to setExtraLeftVisible.
     */
    public void setLeftExtraClickCallback(OnLeftExtraClickCallback leftExtraClickCallback) {
        this.leftExtraClickCallback = leftExtraClickCallback;
    }

}
