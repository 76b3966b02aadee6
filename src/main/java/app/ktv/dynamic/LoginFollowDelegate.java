/*
 * Builds and controls a header placed above a pull-to-refresh feed list. It stacks a login or
 * add-friend prompt, a friend-recommendation hint and a no-new-updates tip in one FrameLayout.
 * attachView must run first: until it has received a KtvPullToRefreshListView the views stay null,
 * and the show and hide methods return without effect. setState decides whether the prompt reads
 * as a login request (state 1) or an add-friend request (state 2), and onClick dispatches on that
 * same state. The prompt and the friend hint are never both made visible, and the prompt takes
 * precedence.
 */
package app.ktv.dynamic;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.skinpro.widget.SkinTextWithDrawable;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.widget.RoundBgRelativeLayoutView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.DynamicFriendsFragment;
import com.zaltatro.ktv.android.main.activity.IKtvMainTabRefresh;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import analytics.EventReporter;
import login.LoginGuard;
import skincolor.SkinColorKey;

/**
 * Description:整体页面头部的登录delegate, 目前包含登录delegate，无更新提示View, 好友提示栏delegate
 */
public class LoginFollowDelegate implements View.OnClickListener, ISkinViewUpdate {

    /**
     * Taken from the fragment once, at construction, and used for inflation, resources, strings
     * and event reports.
     */
    private Activity activity;
    private KtvPullToRefreshListView listView;
    /**
     * All three views sit in the same FrameLayout header and overlap; only their visibility
     * decides which one the user sees.
     */
    private View loginHintView, noUpdateView, friendHintView;
    private SkinTextWithDrawable loginText;
    private TextView friendHintText;
    private RoundBgRelativeLayoutView bgLayout;
    private KtvBaseFragment fragment;
    /**
     * 1 means the login prompt and 2 the add-friend prompt; with any other value a tap on the
     * prompt does nothing.
     */
    private int currentState = 1; // 当前状态
    private boolean loginHintEnabled;
    /**
     * Selects the report parameter for prompt taps: "2" when true and "1" when false.
     */
    private boolean alternateSource;

    public LoginFollowDelegate(KtvBaseFragment mInstance) {
        activity = mInstance.getActivity();
        fragment = mInstance;
    }

    /**
     * Keeps the prompt background transparent. Before attachView there is no background view, and
     * the method returns.
     */
    private void resetBackground() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 212532161770011L).isSupported) {
            return;
        }
        if (bgLayout == null) {
            return;
        }
        // 背景用透明色
        bgLayout.setBgColor(0x00000000);
    }

    /**
     * Builds a new header on each call. A view that is not a KtvPullToRefreshListView leaves any
     * list attached earlier in place; if no list is attached, nothing is built.
     */
    public void attachView(View view) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("DynamicLoginFollowDelegate", "attachView");
        }
        if (view instanceof KtvPullToRefreshListView) {
            listView = (KtvPullToRefreshListView) view;
        }
        if (listView == null) {
            return;
        }
        // 登录布局，点击登录功能
        loginHintView = LayoutInflater.from(activity).inflate(R.layout.ktvcom_dynamic_login_hint_layout, null);
        bgLayout = (RoundBgRelativeLayoutView) loginHintView.findViewById(R.id.ktv_dynamic_login_bg);
        resetBackground();
        loginText = (SkinTextWithDrawable) loginHintView.findViewById(R.id.ktv_dynamic_login_text);
        loginText.setSkinColorType(SkinColorKey.SECONDARY_TEXT);
        loginHintView.setOnClickListener(this);
        // 好友推荐提醒布局
        FrameLayout hintLayout = new FrameLayout(activity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and content height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
        int marginSize = (int) activity.getResources().getDimension(R.dimen.ktv_common_page_horizontal_margins);
        int marginTop = DeviceInfoUtils.dpToPx(activity, 0.0F);
        // The negative 5 dp bottom margin pulls the following list content up under the hint. The
        // prompt also gets the page's horizontal margins, while the friend hint gets only the
        // vertical ones.
        int marginBottom = DeviceInfoUtils.dpToPx(activity, -5.0F);
        lp.leftMargin = marginSize;
        lp.rightMargin = marginSize;
        lp.topMargin = marginTop;
        lp.bottomMargin = marginBottom;
        loginHintView.setMinimumHeight(DeviceInfoUtils.dpToPx(activity, 35.0F));
        friendHintView = LayoutInflater.from(activity).inflate(R.layout.ktvcom_dynamic_friend_hint_layout, null);
        friendHintText = (TextView) friendHintView.findViewById(R.id.ktv_dynamic_friend_hint_text);
        hintLayout.addView(loginHintView, lp); // 用户登录提醒布局
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-1, -2);
        flp.topMargin = marginTop;
        flp.bottomMargin = marginBottom;
        hintLayout.addView(friendHintView, flp); // 好友提醒布局

        // Both hints start hidden; setState and showFriendHint reveal them later.
        loginHintView.setVisibility(View.GONE);
        friendHintView.setVisibility(View.GONE);

        // 用户无最新动态更新提示信息
        noUpdateView = LayoutInflater.from(activity).inflate(R.layout.ktvcom_dynamic_no_update_tips_layout, null);
        FrameLayout.LayoutParams noUpLp = new FrameLayout.LayoutParams(-1, -2);
        hintLayout.addView(noUpdateView, noUpLp);
        noUpdateView.setVisibility(View.GONE);
        noUpdateView.setOnClickListener(this);
        SkinTextWithDrawable noUpdateTips = (SkinTextWithDrawable) noUpdateView.findViewById(R.id.ktv_no_new_dynamic_tips);
        noUpdateTips.setSkinColorType(SkinColorKey.SECONDARY_TEXT);
        listView.removeHeaderView(hintLayout);
        // Each attachView call adds the newly built header to the list.
        listView.addHeaderView(hintLayout);
    }

    public void hideNoUpdateTips() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 212566521508891L).isSupported) {
            return;
        }
        if (noUpdateView != null) {
            noUpdateView.setVisibility(View.GONE);
        }
    }

    public void hideFriendHint() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 212553636607000L).isSupported) {
            return;
        }
        if (friendHintView == null) {
            return;
        }
        friendHintView.setVisibility(View.GONE);
    }

    public void hideLoginHint() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 212536456737308L).isSupported) {
            return;
        }
        setLoginHintHidden(true);
    }

    /**
     * Passing true also clears loginHintEnabled. Once the views are attached, the prompt is hidden
     * whatever the argument is.
     */
    public void setLoginHintHidden(boolean invisible) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(invisible, this, 212540751704605L).isSupported) {
            return;
        }
        if (invisible) {
            this.loginHintEnabled = false;
        }
        if (loginHintView != null && listView != null) {
            loginHintView.setVisibility(View.GONE);
        }
    }

    public void setAlternateSource(boolean alternateSource) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(alternateSource, this, 212527866802714L).isSupported) {
            return;
        }
        this.alternateSource = alternateSource;
    }

    /**
     * The friend hint never appears over a visible prompt and is not shown before attachView.
     */
    public void showFriendHint(String hintStr) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hintStr, this, 212549341639199L).isSupported) {
            return;
        }
        if (friendHintView == null || loginHintView == null || friendHintText == null) {
            return;
        }
        if (loginHintView.getVisibility() == View.VISIBLE) {
            return;
        }

        friendHintView.setVisibility(View.VISIBLE);
        friendHintText.setText(hintStr);
    }

    /**
     * Setting a state always reveals the prompt and hides the friend hint and the no-update tip.
     * The state is stored even when it is neither 1 nor 2; in that case the prompt text is left as
     * it was.
     */
    public void setState(int state) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(state, this, 212557931574297L).isSupported) {
            return;
        }
        if (listView == null || loginHintView == null) {
            return;
        }
        loginHintView.setVisibility(View.VISIBLE);
        if (friendHintView != null) {
            friendHintView.setVisibility(View.GONE);
        }

        if (noUpdateView != null) {
            noUpdateView.setVisibility(View.GONE);
        }
        hideNoUpdateTips();
        this.currentState = state;
        switch (state) {
            case 1:
                loginHintEnabled = true;
                // For a logged-in user, state 1 keeps whatever text the prompt already had.
                if (!GlobalUser.isLogin()) {
                    loginText.setText(activity.getString(R.string.ktvcom_dynamic_login_hint));
                }
                break;
            case 2:
                loginHintEnabled = false;
                loginText.setText(activity.getString(R.string.ktvcom_dynamic_add_friend));
                break;
            default:
                break;
        }
    }

    /**
     * A tap on the no-update tip switches the parent's tab to index 1 when the parent implements
     * IKtvMainTabRefresh, and is consumed either way. Any other tap comes from the prompt and is
     * handled according to currentState.
     */
    @Override
    public void onClick(View v) {
        // 用户无最新动态更新提示信息点击
        if (v == noUpdateView) {
            if (fragment != null && fragment.getParentFragment() instanceof IKtvMainTabRefresh) {
                hideNoUpdateTips();
                ((IKtvMainTabRefresh) fragment.getParentFragment()).selectTab(1);
            }
            return;
        }
        switch (this.currentState) {
            case 1:
                EventReporter.onEvent(activity, "ktv_click_dynamic_login", alternateSource ? "2" : "1");
                // With a valid user id, a friends fragment reloads through loadOnShowPublic.
                // Without one, the login guard runs, with this call site as its tag.
                if (GlobalUser.hasValidUserId()) {
                    if (fragment instanceof DynamicFriendsFragment) {
                        ((DynamicFriendsFragment) fragment).loadOnShowPublic();
                    }
                } else {
                    LoginGuard.checkAndRun(activity, "DynamicLoginFollowDelegate.onClick", null);
                }
                break;
            case 2:
                EventReporter.onEvent(activity, "ktv_click_dynamic_add_friends", alternateSource ? "2" : "1");
                TopFragmentProvider.openKtvAddFriend();
                break;
            default:
                break;
        }
    }

    /**
     * Each skin change reapplies the transparent prompt background.
     */
    @Override
    public void updateSkin() {
        resetBackground();
    }

}
