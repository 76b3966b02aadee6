/*
 * Shows the signed-in user's friend list for a sing-battle tab, with invite buttons and a go-sing
 * entry. refreshFriendList is the single entry point for loading. It uses isLoading to block
 * overlapping requests and shows a login prompt when there is no valid user. It then sends a first
 * request through requestFriendList and, once that completes either way, a second one through
 * requestFriendListWithCallback. The fields isLoading, isFirstLoad and isForceRefresh link the
 * view, tab and network callbacks. When the system variant is active and the parent implements
 * IKtvMainTabRefresh, load results are reported back to the parent.
 */
package com.zaltatro.ktv.android.syvavel.activity;

import app.filecache.CommentListError;
import app.syvavel.SyvaVelFriendAdapter;
import analytics.EventReporter;
import app.context2.AppState;
import app.dynamic.list.DynamicListUtil;
import app.dynamic.state.ShareDialogController;
import app.skin2.SkinColorUtil;
import app.user.CommonEnvManager;
import app.util8.KtvConfigVariants;
import login.LoginGuard;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.dto.sing.syvavel.SyvaVelRankDetail;
import com.zaltatro.dto.sing.syvavel.SyvaVelRankDetailList;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.NoScrollListView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.main.activity.IKtvMainHandleChildTab;
import com.zaltatro.ktv.android.main.activity.IKtvMainTabRefresh;
import com.zaltatro.ktv.android.main.activity.KtvMainFragment;
import com.zaltatro.ktv.android.protocol.syvavel.GetFriendListProtocol;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

/**
 * Page identifier supplied through PageInfoAnnotation.
 */
@PageInfoAnnotation(id = 973532362)
public class SyvaVelFriendListFragment extends KtvSwipeBaseFragment implements View.OnClickListener, ScrollableHelper.ScrollableContainer, IKtvMainHandleChildTab {

    private NoScrollListView friendListView;
    private ScrollView scrollView;
    private View goSingLayout;
    private KtvEmptyView emptyView;
    private SyvaVelFriendAdapter friendAdapter;
    /**
     * Built around emptyView in onViewCreated; loadFriendListPage calls createTask on it before
     * its request, and showErrorMessage routes toast-style messages through it.
     */
    private ShareDialogController stateHelper;
    /**
     * Created lazily in refreshFriendList with the application context and reused for every later
     * request.
     */
    private GetFriendListProtocol friendListProtocol;

    // 是否正在加载中
    private boolean isLoading = false;
    /**
     * Stays true until the first requestFriendList call completes; refreshFriendList uses it to
     * pick which load method runs.
     */
    private boolean isFirstLoad = true;

    /**
     * Retry handler placed on the empty view after a failed page load; it checks network and net
     * mode again, so a retry without a usable connection shows a toast or dialog instead of
     * sending a request.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtil.showToast(activity, R.string.ktv_no_network);
                return;
            }
            if (!CommonEnvManager.checkNetMode()) {
                SystemUtils.showDefaultDialog(getActivity());
                return;
            }
            refreshFriendList();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ktv_syvavel_friend_activity, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is given this fragment; onDestroyView later calls unregisterBus on it.
        friendAdapter = new SyvaVelFriendAdapter(activity,SyvaVelFriendListFragment.this);
        friendListView = (NoScrollListView) view.findViewById(R.id.ktv_syvavel_friend_list);
        friendListView.setAdapter(friendAdapter);
        friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (!SystemUtils.checkNetworkState(activity))
                    return;
                // Positions map directly to adapter items, and tapping an item without a player
                // base does nothing.
                SyvaVelRankDetail syvaVelRankDetail = (SyvaVelRankDetail) friendAdapter.getItem(position);
                if (syvaVelRankDetail.getPlayerBase() != null)
                    FragmentStartHelper.startZoneHomeFragment(syvaVelRankDetail.getPlayerBase().getUserId());
            }
        });
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);

        DynamicListUtil.adjustEmptyViewTop(getParentFragment(), activity, emptyView);

        scrollView = (ScrollView) view.findViewById(R.id.ktv_syvavel_scrollview);
        goSingLayout = view.findViewById(R.id.ktv_syvavel_layout_go_sing);
        // Background uses the skin's bold-line color at 0.03 alpha with 4dp rounded corners;
        // resetState rebuilds the same drawable when the skin changes.
        goSingLayout.setBackgroundDrawable(DeviceInfoUtils.createRoundRectDrawable(SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor
                (SkinColorKey.BOLD_LINE), 0.03f), DeviceInfoUtils.dip2px(AppState.getContext(), 4f)));

        // 邀请好友及去K歌 点击事件
        view.findViewById(R.id.ktv_syvavel_wx).setOnClickListener(this);
        view.findViewById(R.id.ktv_syvavel_wx_friend).setOnClickListener(this);
        view.findViewById(R.id.ktv_syvavel_qq).setOnClickListener(this);
        view.findViewById(R.id.ktv_syvavel_layout_go_sing_btn).setOnClickListener(this);
        goSingLayout.setOnClickListener(this);

        // Must exist before any load reaches loadFriendListPage, which calls
        // stateHelper.createTask without a null check.
        stateHelper = new ShareDialogController(emptyView, this);

        refreshFriendList();

        // If the parent is a tab container whose current index is not 0, the show event is sent
        // with "1" plus a click event; otherwise only the show event with "2" is sent.
        if (getParentFragment() instanceof IKtvMainTabRefresh && ((IKtvMainTabRefresh) getParentFragment())
                .getTabIndex() != 0) {
            EventReporter.onEvent(activity, "ktv_singerpk_tab_show", "1");//Tab显示
            EventReporter.onEvent(activity, "ktv_singerpk_tab_click");//Tab点击
        } else {
            EventReporter.onEvent(activity, "ktv_singerpk_tab_show", "2");//Tab显示
        }
    }

    /**
     * On the first view creation with a signed-in user, this sets isLoading and runs
     * loadFriendListFirstPage. That callback clears both flags and calls back here, which now runs
     * loadFriendListPage, so each cold start sends two requests in sequence.
     */
    private void refreshFriendList() {
        // A call made while a request is in flight only tells the parent the tab finished loading;
        // no second request starts.
        if (isLoading) {
            notifyParentTabLoaded();
            return;
        }

        if (!GlobalUser.hasValidUserId()) {
            showLoginPrompt();
            notifyParentTabLoaded();
            return;
        }

        // The loading spinner appears only when the list is not already showing, so a refresh over
        // visible content keeps the content.
        if (scrollView != null && scrollView.getVisibility() != View.VISIBLE) {
            emptyView.showLoading();
        }

        if (friendListProtocol == null)
            friendListProtocol = new GetFriendListProtocol(AppState.getContext());

        // Set before either request, so refreshes triggered mid-flight by onNewIntent, onTabHidden
        // or the retry button return early.
        isLoading = true;
        if (isFirstLoad) {
            loadFriendListFirstPage();
        } else {
            loadFriendListPage();
        }

    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        refreshFriendList();
    }

    /**
     * Set by onTabHidden in the system variant. While true, showFriendList with refresh true and a
     * non-empty adapter shows a toast with a reason instead of updating.
     */
    boolean isForceRefresh = false;


    /**
     * Does nothing outside the system variant or before the scroll view exists; otherwise it
     * scrolls to the top, marks a forced refresh and reloads.
     */
    @Override
    public void onTabHidden() {
        // 回到顶部并强制刷新
        if (KtvConfigVariants.isSystemVariant() && scrollView != null) {
            scrollView.scrollTo(0, 0);
            isForceRefresh = true;
            refreshFriendList();
        }

    }

    @Override
    public void onPageChanged(int showIndex) {

    }


    @Override
    public void onResumeFragment() {
        super.onResumeFragment();
        // Clears the adapter and puts the empty view into its login state on every resume.
        showLoginPrompt();
    }

    @Override
    public void onPageSelected(boolean isSelected) {
        // Swiping in the base fragment is turned off while this page is selected.
        swipeEnabled = !isSelected;
        if (isSelected) {
            // Reloads only when no request is running and the adapter exists but holds no items.
            if (!isLoading && isAdapterEmpty()) {
                refreshFriendList();
            }
            EventReporter.onEvent(activity, "ktv_singerpk_tab_show", "1");//Tab显示
            EventReporter.onEvent(activity, "ktv_singerpk_tab_click");//Tab点击

        }
    }

    /**
     * Completion path of the first request: onHasMore is ignored here, and both success and
     * failure clear isLoading and isFirstLoad, then chain into refreshFriendList.
     */
    private void loadFriendListFirstPage() {
        friendListProtocol.requestFriendList(GlobalUser.getUserId(), 1,
                1, new GetFriendListProtocol.Callback() {
                    @Override
                    public void onHasMore(boolean hasMore) {

                    }

                    @Override
                    public void onSuccess(SyvaVelRankDetailList detailList) {
                        isLoading = false;
                        isFirstLoad = false;
                        // Because refresh is true here, showFriendList only swaps the empty view
                        // for the scroll view; this result does not fill the adapter.
                        showFriendList(detailList, true);
                        refreshFriendList();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg, CommentListError error) {
                        isLoading = false;
                        isFirstLoad = false;
                        refreshFriendList();
                    }
                });
    }

    private void loadFriendListPage() {
        stateHelper.createTask(false, this);
        friendListProtocol.requestFriendListWithCallback(GlobalUser.getUserId(), 1,
                1, new GetFriendListProtocol.Callback() {

                    // Stays false if onHasMore is not called before onSuccess.
                    boolean hasMore = false;

                    @Override
                    public void onHasMore(boolean more) {
                        this.hasMore = more;
                    }

                    @Override
                    public void onSuccess(SyvaVelRankDetailList detailList) {
                        isLoading = false;
                        if (stateHelper != null)
                            stateHelper.hide();
                        // hasMore is passed as showFriendList's refresh flag, so items are
                        // replaced only when it is false; for example, hasMore true with five
                        // items leaves the adapter unchanged.
                        showFriendList(detailList, hasMore);
                        notifyParentTabLoaded();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg, CommentListError error) {
                        isLoading = false;
                        // INVISIBLE hides the retry button but keeps its layout space.
                        emptyView.getErrorButton().setVisibility(View.INVISIBLE);
                        // Messages are checked in order: no network, then restricted net mode
                        // (which also opens a dialog), then the server's errMsg. Each one goes
                        // through stateHelper because the toast flag is true.
                        if (!NetworkUtils.isNetworkAvailable(activity)) {
                            showErrorMessage(getString(R.string.ktv_no_network), true);
                        } else if (!CommonEnvManager.checkNetMode()) {
                            showErrorMessage(getResources().getString(R.string.ktv_only_wifi_connect_tips), true);
                            SystemUtils.showDefaultDialog(getActivity());
                        } else {
                            showErrorMessage(errMsg, true);
                        }

						/*
                         * 为空视图错误按钮设置点击事件
						 */
                        emptyView.setErrorViewClickListener(emptyClickListener);
                        notifyParentTabLoaded();
                    }
                });
    }

    /**
     * 显示未登录视图
     */
    private void showLoginPrompt() {

        // The adapter is cleared so no friends stay listed in the logged-out state.
        if (friendAdapter != null) {
            friendAdapter.clearItems();
        }

        // Offline, the login button is hidden; online, the empty view gets a default image and a
        // visible button.
        if (!DeviceInfoUtils.isNetworkConnected(activity)) {
            emptyView.getErrorButton().setVisibility(View.GONE);
        } else {
            emptyView.setErrorDrawable(R.drawable.img_defaultimg_land);
            emptyView.getErrorButton().setVisibility(View.VISIBLE);
        }
        emptyView.getErrorButton().setText("登录");
        emptyView.getErrorButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.onEvent(activity,"ktv_singerpk_homepage_login_click","1");
                // Login is started through LoginGuard with a null follow-up action.
                LoginGuard.checkAndRun(activity, "setMsgForLogin", null);
            }
        });
        // With toast false, the text goes into the empty view's error area instead of stateHelper.
        showErrorMessage("登录后可与好友对战", false);
    }

    /**
     * Always hides the scroll view first. When the device is offline, the message is replaced with
     * the no-network string whatever the caller passed.
     */
    private void showErrorMessage(String message, boolean toast) {
        scrollView.setVisibility(View.INVISIBLE);
        if (!DeviceInfoUtils.isNetworkConnected(activity)) {
            message = getResources().getString(R.string.ktv_no_network);
        }
        if (toast) {
            if (stateHelper != null)
                stateHelper.showMessage(message);
        } else {
            emptyView.setErrorMessage(message);
            emptyView.showError();
        }
    }

    /**
     * 显示我的好友列表
     */
    private void showFriendList(SyvaVelRankDetailList detailList, boolean refresh) {
        emptyView.hideAllView();
        scrollView.setVisibility(View.VISIBLE);
        // A forced refresh over existing items shows a toast and returns before touching the
        // adapter. The toast says "service error", or the Wi-Fi-only tip when net mode is
        // restricted.
        if (!friendAdapter.isEmpty() && refresh && isForceRefresh) {
            String reason = getResources().getString(R.string.ktv_service_error);
            if (!CommonEnvManager.checkNetMode()) {
                reason = getResources().getString(R.string.ktv_only_wifi_connect_tips);
            }
            ToastUtil.showToastMessage(activity, reason);
            return;
        }
        // Items are replaced only for a non-refresh call with a non-empty list; the parent is
        // asked to reload before the swap and told the result after it.
        if (!refresh && detailList != null && CollectionUtil.isNotEmpty(detailList.getRankDetail())) {
            notifyParentTabRefresh();
            friendAdapter.replaceItems(detailList.getRankDetail());
            notifyParentTabDataUpdated();
        }
    }

    private void notifyParentTabDataUpdated() {
        if (KtvConfigVariants.isSystemVariant() && getParentFragment() instanceof IKtvMainTabRefresh) {
            // Reports success to the parent with a reason text that depends on whether the network
            // is available.
            String reason = !NetworkUtils.isNetworkAvailable(activity) ? "似乎没有网络哦" : "数据已更新";
            ((IKtvMainTabRefresh) getParentFragment()).onTabRefreshResult(true, reason);
        }
    }

    private void notifyParentTabRefresh() {
        // only in system mode
        if (!KtvConfigVariants.isSystemVariant()) {
            return;
        }
        if (getParentFragment() instanceof IKtvMainTabRefresh) {
            ((IKtvMainTabRefresh) getParentFragment()).reloadTabData();
        }
    }

    /**
     * 判断列表是否已创建且为空
     */
    private boolean isAdapterEmpty() {
        // Returns false while the adapter is null, so onPageSelected before onViewCreated does not
        // start a load.
        if (friendAdapter != null && friendAdapter.isEmpty())
            return true;
        else
            return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the adapter's bus registration when the view is torn down.
        if (friendAdapter != null)
            friendAdapter.unregisterBus();
    }

    /**
     * 重置皮肤
     */
    @Override
    public void resetState() {
        super.resetState();
        // Reapplies the skin-dependent background and tells the adapter to update its skin.
        goSingLayout.setBackgroundDrawable(DeviceInfoUtils.createRoundRectDrawable(SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor
                (SkinColorKey.BOLD_LINE), 0.03f), DeviceInfoUtils.dip2px(AppState.getContext(), 4f)));
        if (friendAdapter != null)
            friendAdapter.updateSkin();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Every click must pass SystemUtils.checkNetworkState first; if it fails, no event is sent
        // and nothing opens.
        if (!SystemUtils.checkNetworkState(activity)) {
            return;
        }

        if (v.getId() == R.id.ktv_syvavel_wx) {
            EventReporter.onEvent(activity, "ktv_singerpk_friendgame_invite", "1", "1");
            // Each invite button sends its own event value and its own code (2, 3 or 4) to
            // startSyvaVelBattleAutoPopup.
            FragmentStartHelper.startSyvaVelBattleAutoPopup(activity, 2);

        } else if (v.getId() == R.id.ktv_syvavel_wx_friend) {
            EventReporter.onEvent(activity, "ktv_singerpk_friendgame_invite", "2", "1");
            FragmentStartHelper.startSyvaVelBattleAutoPopup(activity, 3);

        } else if (v.getId() == R.id.ktv_syvavel_qq) {
            EventReporter.onEvent(activity, "ktv_singerpk_friendgame_invite", "3", "1");
            FragmentStartHelper.startSyvaVelBattleAutoPopup(activity, 4);

        } else if (v.getId() == R.id.ktv_syvavel_layout_go_sing || v.getId() == R.id.ktv_syvavel_layout_go_sing_btn) {
            //去K歌
            EventReporter.onEvent(activity, "ktv_singerpk_friendgame_others_match_click", "1");
            // When hosted in KtvMainFragment, the parent's match state is refreshed; otherwise the
            // stranger-match song selection fragment opens.
            if (getParentFragment() instanceof KtvMainFragment) {
                ((KtvMainFragment) getParentFragment()).refreshMatchState();
            } else {
                FragmentStartHelper.startSyvaVelSelectSongFragmentMatchStranger(activity, this, false);
            }
        }

    }

    @Override
    public View getScrollableView() {
        // Handed to the scroll container so it can coordinate scrolling with this fragment's
        // content.
        return scrollView;
    }

    @Override
    public void scrollToTop() {
        if (this.scrollView != null) {
            this.scrollView.scrollTo(0, 0);
        }
    }

    private void notifyParentTabLoaded() {
        // Shows the parent's tab tip keyed by this class's simple name, only in the system variant
        // and only for an IKtvMainTabRefresh parent.
        if (KtvConfigVariants.isSystemVariant() && getParentFragment() instanceof IKtvMainTabRefresh) {
            ((IKtvMainTabRefresh) getParentFragment()).showTabTip(this.getClass().getSimpleName());
        }
    }
}
