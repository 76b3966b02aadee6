/*
 * Builds and drives the main-screen title bar for a fragment or activity: the bar's buttons are
 * looked up, shown or hidden, and wired to one shared click handler. The constructor and
 * initDefaults set per-button visibility flags, and initViews reads them once while it looks up
 * each view, so the flags must be set before initViews runs. onClick routes each tap by view id to
 * its registered callback, or to a built-in fallback for back and search. A touch listener on the
 * bar and a Handler count taps on the bar and turn a fast second tap into a double-tap callback.
 */
package com.zaltatro.android.common.delegate;

import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import app.alarm.store.AdConfig;
import app.core2.PageNavigator;
import com.zaltatro.android.common.widget.TitleMenuWindow;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ActionItem;
import com.zaltatro.common.widget.KGTransImageButton;
import com.zaltatro.common.widget.KGTransTextView;
import com.zaltatro.common.widget.TitleQuickActionWindow;
import com.zaltatro.framework.statistics.easytrace.task.FragmentExitTask;
import nightmode.NightModeUtils;
import skin.custom.SkinManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Every button found in initViews registers this instance as its click listener, so the onClick
 * below handles every button tap for the bar.
 */
public class MainTitleDelegate extends BaseDelegate implements View.OnClickListener {

    @Retention(RetentionPolicy.SOURCE)
    private @interface Visibility {
    }

    /**
     * Root view of the bar; it stays null if the layout has no view with that id, and then neither
     * background nor tap counting is set up.
     */
    private View titleBar;

    private ImageButton backButton;
    private ImageButton searchButton;
    private ImageButton extraLeftButton;

    private KGTransImageButton menuButton;
    private KGTransImageButton shareButton;
    private KGTransImageButton addFriendButton;
    private KGTransImageButton mvButton;
    private KGTransImageButton editButton;
    private KGTransImageButton doubtButton;
    private ImageView mvNotifyIcon;
    private ImageView menuRedDotIcon;
    private TextView okButton;
    private TextView sendTextView;
    private TextView addTextView;
    private KGTransImageButton customButton;
    private KGTransTextView customTextButton;
    private TextView titleTextView;
    private View shadowView;
    private TextView feedbackTextView;
    private ImageView feedbackNotIcon;

    private boolean customStyle = false;
    private boolean msgVisible;
    private boolean searchVisible;
    private boolean mvVisible;
    private boolean editVisible;
    private boolean okVisible;
    private boolean shareVisible;
    private boolean customVisible;
    private boolean customTextVisible;
    private boolean shadowVisible;
    /**
     * When true and night mode is on, initViews takes the bar background from the skin drawable
     * instead of the fixed top-bar color.
     */
    private boolean useThemeBackground = true;
    private boolean feedbackNotVisible;
    private boolean feedbackTextVisible;
    private boolean addVisible;
    private boolean extraLeftVisible;


    /**
     * These flags are not touched by initDefaults, so they stay at their declared false unless
     * changed before initViews.
     */
    private boolean sendVisible = false;
    private boolean doubtVisible = false;

    private RelativeLayout extraLayout = null;
    private RelativeLayout menuLayout = null;

    private boolean followVisible = false;
    private boolean addFriendVisible = false;

    private View.OnClickListener addFriendClickListener;

    /**
     * Popup built in initViews only when the menu button exists, and it is created together with
     * menu. The menu branch of onClick relies on both being non-null together.
     */
    private TitleMenuWindow quickActionWindow;
    /**
     * Scratch menu that the callback's onMenuCreate fills on each menu tap; its items are copied
     * into the popup.
     */
    private Menu menu;
    /**
     * Forced to true by the constructor when a menu callback is given, and read by initViews to
     * show or hide the menu button and its layout.
     */
    private boolean menuVisible;

    /**
     * When null, a back tap finishes the fragment or activity itself instead of calling out.
     */
    private OnBackClickCallback backCallback;
    private TitleDelegate.OnMenuClickCallback menuClickCallback;
    private OnSearchClickCallback searchCallback;
    private OnMvClickCallback mvCallback;

    private OnEditClickCallback editCallback;
    private OnOkClickCallback okCallback;
    private OnShareClickCallback shareCallback;
    private OnFollowBtnClickCallback followCallback;
    private OnCustomClickCallback customCallback;
    private OnCustomTextClickCallback customTextCallback;
    private OnFeedbackTextClickCallback feedbackTextCallback;
    private OnDoubtClickCallback doubtCallback;
    private OnAddClickCallback addCallback;
    private OnSendClickCallback sendCallback;
    private OnLeftExtraClickCallback leftExtraCallback;

    /**
     * A non-null menu callback is what makes the menu button visible. Passing null leaves it
     * hidden.
     */
    public MainTitleDelegate(DelegateFragment delegateFragment, TitleDelegate.OnMenuClickCallback menuCallback) {
        super(delegateFragment);
        this.menuClickCallback = menuCallback;
        // initDefaults resets menuVisible to false, so it must run before the callback check
        // below, or a supplied callback would not show the menu button.
        initDefaults();
        if (menuClickCallback != null) {
            menuVisible = true;
        }
    }

    /**
     * Only search and the shadow start visible. Every other listed button starts hidden until its
     * flag is set before initViews.
     */
    private void initDefaults() {
        this.menuVisible = false;
        this.searchVisible = true;
        this.mvVisible = false;
        this.msgVisible = false;
        this.editVisible = false;
        this.okVisible = false;
        this.shareVisible = false;
        this.customVisible = false;
        this.customTextVisible = false;
        this.shadowVisible = true;
        this.feedbackNotVisible = false;
        this.feedbackTextVisible = false;
        this.addVisible = false;
        this.extraLeftVisible = false;
    }

    public interface OnBackClickCallback {
        void onBackClick(View backView);
    }

    public interface OnSearchClickCallback {
        void onSearchClick(View searchView);
    }

    public interface OnFollowBtnClickCallback {
        void onFollowClick(View followView);
    }

    public interface CreateMenuLayout {
    }

    public interface OnMsgClickCallback {
    }

    public interface OnMvClickCallback {
        void onMvClick(View msgView);
    }

    public interface OnEditClickCallback {
        void onEditClick(View editView);
    }

    public interface OnOkClickCallback {
        void onOkClick(View okView);
    }

    public interface OnShareClickCallback {
        void onShareClick(View shareView);
    }

    public interface OnCustomClickCallback {
        void onCustomClick(View customView);
    }

    public interface OnCustomTextClickCallback {
        void onCustomTextClick(View v);
    }

    public interface OnFeedbackTextClickCallback {
        void onFeedbackTextClick(View v);
    }

    public interface OnDoubtClickCallback {
        void onDoubtClick(View doubtClick);
    }

    public interface OnAddClickCallback {
        void onAddClick(View addClick);
    }

    public interface OnSendClickCallback {
        void onSendClick(View addClick);
    }

    public interface OnLeftExtraClickCallback {
        void onLeftExtraClick(View leftExtraClick);
    }

    /**
     * Dispatches every title-bar tap by view id. Most branches call the matching callback and do
     * nothing if it is null. Back, menu, search and follow have extra logic.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_title_bar_btn_back) {
            // The exit is traced before either path below, so it is recorded both when a callback
            // handles back and when the default finish runs.
            FragmentExitTask.traceFragmentExit(1);
            if (backCallback != null) {
                backCallback.onBackClick(view);
            } else {
                // The fallback prefers the inherited fragment. With only an activity, the soft
                // keyboard is hidden before the activity finishes.
                if (fragment != null) {
                    fragment.finish(true);
                } else if (activity != null) {
                    activity.hideSoftInput();
                    activity.finish();
                }
            }
        } else if (id == R.id.common_title_bar_btn_menu) {
            // The click notification goes out before the menu is rebuilt, so the callback can
            // change state that its onMenuCreate then reads.
            if (menuClickCallback != null) {
                menuClickCallback.onMenuClick(view);
            }

            // menu is non-null only if initViews found the menu button, so quickActionWindow is
            // also set in this branch.
            if (menu != null) {
                // Clearing first means each tap rebuilds the items from scratch, so items from the
                // last tap are not duplicated.
                menu.clear();
                if (menuClickCallback != null) {
                    menuClickCallback.onMenuCreate(menu);
                }
                // If onMenuCreate adds nothing, no popup is shown and the popup keeps its old
                // items.
                if (menu.size() > 0) {
                    int size = menu.size();
                    // The popup is rebuilt from the current menu: each MenuItem is wrapped in an
                    // ActionItem in menu order. For example, three items added in onMenuCreate
                    // give three popup rows.
                    quickActionWindow.clearActionItems();
                    for (int i = 0; i < size; i++) {
                        MenuItem menuItem = menu.getItem(i);
                        ActionItem quickAction = new ActionItem(menuItem);
                        quickActionWindow.addActionItem(quickAction);
                    }
                    // The popup is anchored to the menu layout when the layout has one, and
                    // otherwise to the tapped button.
                    if (menuLayout != null) {
                        quickActionWindow.show(menuLayout);
                    } else {
                        quickActionWindow.show(view);
                    }

                }
            }
        } else if (id == R.id.common_title_bar_btn_search) {
            if (searchCallback != null) {
                searchCallback.onSearchClick(view);
            } else {
                // With no search callback, a fragment host opens the main search page. An
                // activity-only host does nothing.
                if (fragment != null) {
                    PageNavigator.openSearchMain(fragment);
                }
            }
        } else if (id == R.id.common_title_bar_btn_mv) {
            if (mvCallback != null) {
                mvCallback.onMvClick(view);
            }
        } else if (id == R.id.common_title_bar_btn_edit) {
            if (editCallback != null) {
                editCallback.onEditClick(view);
            }
        } else if (id == R.id.common_title_bar_btn_ok) {
            if (okCallback != null) {
                okCallback.onOkClick(view);
            }
        } else if (id == R.id.common_title_bar_follow_layout) {
            // The follow callback runs only when AdConfig.isAdFreeUser() returns true. Otherwise
            // the default dialog from SystemUtils is shown and the callback is not called.
            if (AdConfig.isAdFreeUser()) {
                if (followCallback != null) {
                    followCallback.onFollowClick(view);
                }
            } else {
                SystemUtils.showDefaultDialog(getContext4());
            }
        } else if (id == R.id.common_title_bar_btn_share) {
            if (shareCallback != null) {
                shareCallback.onShareClick(view);
            }
        } else if (id == R.id.common_title_bar_btn_custom) {
            if (customCallback != null) {
                customCallback.onCustomClick(view);
            }
        } else if (id == R.id.common_title_bar_txt_btn_custom) {
            if (customTextCallback != null) {
                customTextCallback.onCustomTextClick(view);
            }
        } else if (id == R.id.common_title_bar_txt_btn_feedback) {
            if (feedbackTextCallback != null) {
                feedbackTextCallback.onFeedbackTextClick(view);
            }
        } else if (id == R.id.common_title_bar_add) {
            if (addCallback != null) {
                addCallback.onAddClick(view);
            }
        } else if (id == R.id.common_title_bar_add_friend) {
            // Unlike the other buttons, add-friend forwards to a plain View.OnClickListener rather
            // than a dedicated callback interface.
            if (addFriendClickListener != null) {
                addFriendClickListener.onClick(view);
            }
        } else if (id == R.id.common_title_send_textview) {
            if (sendCallback != null) {
                sendCallback.onSendClick(view);
            }
        } else if (id == R.id.common_title_bar_doubt) {
            if (doubtCallback != null) {
                doubtCallback.onDoubtClick(view);
            }
        } else if (id == R.id.common_title_bar_btn_extra_left) {
            if (leftExtraCallback != null) {
                leftExtraCallback.onLeftExtraClick(view);
            }
        }
    }

    /**
     * Must run after the title layout exists, since every view comes from findViewById2 and each
     * one is optional. Visibility flags are read only here, so changing them later has no effect
     * on the views, except the shadow, which has its own setter.
     */
    public void initViews() {
        titleBar = findViewById2(R.id.kq_main_title_bar);
        if (titleBar != null) {
            // The skin title drawable is used only when both the theme flag and night mode hold.
            // In any other case the bar gets the fixed top-bar color.
            if (useThemeBackground && NightModeUtils.isNightMode()) {
                titleBar.setBackgroundDrawable(SkinManager.getInstance().getTitleDrawable());
            } else {
                titleBar.setBackgroundColor(getContext4().getResources().getColor(R.color.kq_top_bar_bg));
            }
            SystemUtils.setMainTitleBarLayoutParams(titleBar, getActivity(), titleBar.getParent());
            // The empty listener makes the bar clickable, so taps on its empty area stop at the
            // bar rather than reaching views beneath it.
            titleBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // consumes clicks on the title bar
                }
            });
            // Taps are counted only on ACTION_DOWN and only while a double-tap callback is set.
            // The listener returns false, so the touch still reaches the click listener above.
            titleBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //这里双击top_title做的处理
                    if (topDoubleClickCallback != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                        // clickCount holds the taps so far in the current sequence. It goes back
                        // to 0 after a double tap fires or after a lone tap's window ends.
                        clickCount++;
                        // The first tap queues a SINGLE message after TIME_MSG_SPAN. That message
                        // only clears the count if no second tap arrives in that time.
                        if (clickCount == 1) {
                            Message message = clickHandler.obtainMessage(MSG_EXECUTE_SINGLE);
                            message.what = MSG_EXECUTE_SINGLE;
                            message.arg1 = clickCount;
                            clickHandler.sendMessageDelayed(message, TIME_MSG_SPAN);
                        } else if (clickCount > 1) {
                            Message message = clickHandler.obtainMessage(MSG_EXECUTE_DOUBLE);
                            message.what = MSG_EXECUTE_DOUBLE;
                            message.obj = v;
                            message.arg1 = clickCount;
                            clickHandler.sendMessageDelayed(message, MSG_DELAY);
                        }
                    }
                    return false;
                }
            });
        }

        titleTextView = (TextView) findViewById2(R.id.common_title_bar_text);
        // The title color is set right after lookup. setTitleColor does nothing if the text view
        // is missing.
        setTitleColor(getContext4().getResources().getColor(R.color.kq_top_bar_title));

        //左返回
        backButton = (ImageButton) findViewById2(R.id.common_title_bar_btn_back);
        // With an activity present the back icon becomes the close selector. In either case it is
        // tinted with the title color, and SRC_IN keeps the icon's shape.
        if (backButton != null) {
            if (activity != null) {
                backButton.setImageResource(R.drawable.comm_titlebar_close_selector);
            }
            backButton.setOnClickListener(this);
            backButton.setColorFilter(getContext4().getResources().getColor(R.color.kq_top_bar_title), PorterDuff.Mode.SRC_IN);
        }

        extraLeftButton = (ImageButton) findViewById2(R.id.common_title_bar_btn_extra_left);
        if (extraLeftButton != null) {
            extraLeftButton.setOnClickListener(this);
            extraLeftButton.setVisibility(this.extraLeftVisible ?
                    View.VISIBLE : View.GONE);
        }

        addFriendButton = (KGTransImageButton) findViewById2(R.id.common_title_bar_add_friend);
        if (addFriendButton != null) {
            if (activity != null) {
                addFriendButton.setImageResource(R.drawable.svg_kg_common_userinfo_add_friend);
            }
            addFriendButton.setVisibility(this.addFriendVisible ?
                    View.VISIBLE : View.GONE);
            addFriendButton.setOnClickListener(this);
        }

        menuButton = (KGTransImageButton) findViewById2(R.id.common_title_bar_btn_menu);
        menuLayout = (RelativeLayout) findViewById2(R.id.common_title_bar_menu_layout);
        menuRedDotIcon = (ImageView) findViewById2(R.id.common_title_bar_btn_menu_red_dot_icon_iv);

        // The menu and its popup are created only when the menu button exists. This is what ties
        // menu and quickActionWindow together for onClick.
        if (menuButton != null) {
            menu = SystemUtils.getMenu(getContext4());
            // Choosing a popup row passes the item to the menu callback, if one is set, and always
            // closes the popup.
            quickActionWindow = new TitleMenuWindow(getContext4(), new TitleQuickActionWindow.TitleMenuItemClickListener() {
                @Override
                public void onMenuItemClick(MenuItem item) {
                    if (menuClickCallback != null) {
                        menuClickCallback.onMenuItemSelect(item);
                    }
                    quickActionWindow.dismiss();
                }
            });
            if (menuVisible) {
                menuButton.setVisibility(View.VISIBLE);
                if (menuLayout != null) {
                    menuLayout.setVisibility(View.VISIBLE);
                }
            } else {
                menuButton.setVisibility(View.GONE);
                if (menuLayout != null) {
                    menuLayout.setVisibility(View.GONE);
                }
            }
            menuButton.setOnClickListener(this);
        }

        //右搜索
        searchButton = (ImageButton) findViewById2(R.id.common_title_bar_btn_search);
        if (searchButton != null) {
            if (searchVisible) {
                searchButton.setVisibility(View.VISIBLE);
            } else {
                searchButton.setVisibility(View.GONE);
            }
            searchButton.setOnClickListener(this);
        }


        mvButton = (KGTransImageButton) findViewById2(R.id.common_title_bar_btn_mv);
        if (mvButton != null) {
            if (mvVisible) {
                mvButton.setVisibility(View.VISIBLE);
            } else {
                mvButton.setVisibility(View.GONE);
            }
            mvButton.setOnClickListener(this);
        }


        // The notify badge follows mvVisible, so it shows and hides together with the mv button.
        mvNotifyIcon = (ImageView) findViewById2(R.id.common_title_bar_btn_mv_notify);
        if (mvNotifyIcon != null) {
            if (mvVisible) {
                mvNotifyIcon.setVisibility(View.VISIBLE);
            } else {
                mvNotifyIcon.setVisibility(View.GONE);
            }
        }

        editButton = (KGTransImageButton) findViewById2(R.id.common_title_bar_btn_edit);
        if (editButton != null) {
            if (editVisible) {
                editButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
            }
            editButton.setOnClickListener(this);
        }

        okButton = (TextView) findViewById2(R.id.common_title_bar_btn_ok);
        if (okButton != null) {
            if (okVisible) {
                okButton.setVisibility(View.VISIBLE);
            } else {
                okButton.setVisibility(View.GONE);
            }
            okButton.setOnClickListener(this);
        }

        customButton = (KGTransImageButton) findViewById2(R.id.common_title_bar_btn_custom);
        if (customButton != null) {
            if (customVisible) {
                customButton.setVisibility(View.VISIBLE);
            } else {
                customButton.setVisibility(View.GONE);
            }
            customButton.setOnClickListener(this);
        }

        // The add view is looked up as KGTransTextView but kept in a TextView field, so only
        // TextView methods are used on it here.
        addTextView = (KGTransTextView) findViewById2(R.id.common_title_bar_add);
        if (addTextView != null) {
            if (addVisible) {
                addTextView.setVisibility(View.VISIBLE);
            } else {
                addTextView.setVisibility(View.GONE);
            }
            addTextView.setOnClickListener(this);
        }

        shareButton = (KGTransImageButton) findViewById2(R.id.common_title_bar_btn_share);
        if (shareButton != null) {
            if (shareVisible) {
                shareButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.GONE);
            }
            shareButton.setOnClickListener(this);
        }

        customTextButton = (KGTransTextView) findViewById2(R.id.common_title_bar_txt_btn_custom);
        if (customTextButton != null) {
            if (customTextVisible) {
                customTextButton.setVisibility(View.VISIBLE);
            } else {
                customTextButton.setVisibility(View.GONE);
            }
            customTextButton.setOnClickListener(this);
        }
        feedbackNotIcon = (ImageView) findViewById2(R.id.common_title_bar_txt_btn_feedback_not);
        if (feedbackNotIcon != null) {
            if (feedbackNotVisible) {
                feedbackNotIcon.setVisibility(View.VISIBLE);
            } else {
                feedbackNotIcon.setVisibility(View.GONE);
            }
        }
        feedbackTextView = (TextView) findViewById2(R.id.common_title_bar_txt_btn_feedback);
        if (feedbackTextView != null) {
            if (feedbackTextVisible) {
                feedbackTextView.setVisibility(View.VISIBLE);
            } else {
                feedbackTextView.setVisibility(View.GONE);
            }
            feedbackTextView.setOnClickListener(this);
        }

        // Shadow visibility is first applied from the flag, and then overwritten by the
        // setShadowVisible call at the end of this method.
        shadowView = findViewById2(R.id.common_titile_shadow);
        if (shadowView != null) {
            shadowView.setVisibility(shadowVisible ? View.VISIBLE : View.GONE);
        }

        sendTextView = (TextView) findViewById2(R.id.common_title_send_textview);
        if (sendTextView != null) {
            if (sendVisible) {
                sendTextView.setVisibility(View.VISIBLE);
            } else {
                sendTextView.setVisibility(View.GONE);
            }
            sendTextView.setOnClickListener(this);
        }

        doubtButton = (KGTransImageButton) findViewById2(R.id.common_title_bar_doubt);
        if (doubtButton != null) {
            if (doubtVisible) {
                doubtButton.setVisibility(View.VISIBLE);
            } else {
                doubtButton.setVisibility(View.GONE);
            }
            doubtButton.setOnClickListener(this);
        }
        // The shadow ends hidden after initViews, whatever shadowVisible held before, and the flag
        // is now false. A caller wanting it must call setShadowVisible(true) afterwards.
        setShadowVisible(false);
    }

    /**
     * 重置双击计数
     */
    protected void resetClickCount() {
        // Called after a double tap fires, and after a lone tap's SINGLE message finds the count
        // still at 1.
        clickCount = 0;
    }

    /**
     * Shared between the touch listener that increments it and the handler that compares and
     * clears it. Both run on the thread that owns the handler's looper.
     */
    private int clickCount = 0;
    private static final int MSG_EXECUTE_SINGLE = 2;
    private static final int MSG_EXECUTE_DOUBLE = 0;
    /**
     * Delay after a second or later tap before the double tap fires. It gives a still faster tap
     * time to replace it.
     */
    private static final int MSG_DELAY = 100;
    /**
     * How long after the first tap a lone tap keeps its count before it is cleared.
     */
    private static final int TIME_MSG_SPAN = 1000;
    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that builds this delegate. Example: a tap at 0 ms sets the count to 1 and queues
     * SINGLE for 1000 ms. A tap at 300 ms sets it to 2 and queues DOUBLE(2) for 400 ms, which
     * fires the callback and resets to 0. SINGLE then sees 0 and does nothing.
     */
    private Handler clickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The count is read when the message is handled, not when it was sent, so taps made in
            // between are taken into account.
            int count = clickCount;
            switch (msg.what) {
                case MSG_EXECUTE_DOUBLE:
                    // A later tap has raised the count since this message was sent, so this
                    // message is dropped and the newer one decides.
                    if (msg.arg1 != count) {
                        return;
                    }
                    // The callback gets the bar view carried in msg.obj. Clearing the count
                    // afterwards means the next tap starts a new sequence.
                    if (count >= 2) {
                        //这里双击top_title做的处理
                        if (topDoubleClickCallback != null) {
                            topDoubleClickCallback.onTopDoubleClick((View) msg.obj);
                        }
                        resetClickCount();
                    }
                    break;
                // SINGLE does no work itself. It falls through to the count check below, which
                // clears the count only if it is still 1.
                case MSG_EXECUTE_SINGLE:
                    break;
                // Unknown message codes return at once and never touch the count.
                default:
                    return;
            }
            // a single tap with no follow-up tap clears the count
            if (count == 1) {
                resetClickCount();
            }
        }
    };

    /**
     * Set this to enable double-tap detection on the bar. While it is null the touch listener
     * counts nothing.
     */
    public interface OnTopDoubleClickCallback {
        void onTopDoubleClick(View topTitle);
    }

    private OnTopDoubleClickCallback topDoubleClickCallback;

    /**
     * Has no effect before initViews has found the title text view.
     */
    public void setTitleColor(@ColorInt int titleColor) {
        if (titleTextView != null) {
            titleTextView.setTextColor(titleColor);
        }
    }

    /**
     * The flag is stored even before initViews, but that call overwrites it with false at its end.
     * After initViews this applies to the shadow view directly.
     */
    public void setShadowVisible(boolean visible) {
        this.shadowVisible = visible;
        if (shadowView != null) {
            shadowView.setVisibility(shadowVisible ? View.VISIBLE : View.GONE);
        }
    }
}
