package com.zaltatro.android.msgcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.broadcast.BroadcastUtils;
import app.msgcenter4.MsgCenterEntity;
import app.user.CommonEnvManager;
import app.msgcenter.vm.MsgCenterViewModel;

import com.zaltatro.android.app.player.view.ViewVisibilityHelper;
import com.zaltatro.android.audiobook.detail.pulltorefresh.PullToRefreshRecycleView;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.utils.MessageJumpUtils;
import com.zaltatro.android.msgcenter.adapter.MessageListAdapter;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.msgcenter.MsgFilter;
import com.zaltatro.common.msgcenter.MsgStore;
import com.zaltatro.common.msgcenter.utils.MsgItemHelper;
import com.zaltatro.common.msgcenter.utils.MsgLoadParams;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SongPage;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.KGLoadEmptyCommonView;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 消息列表 Fragment
 */
@PageInfoAnnotation(id = 421069272)
public class MessageListFragment extends DelegateFragment {

    protected PullToRefreshRecycleView pullToRefresh;
    protected RecyclerView recyclerView;
    private KGLoadEmptyCommonView emptyView;
    private View loadingView;
    private MessageListAdapter adapter;
    private BroadcastReceiver loginReceiver;
    private MsgCenterViewModel viewModel;

    /**
     * -1 cannot equal any value from getCurrentUserId, which returns 0 when logged out.
     */
    private long lastUserId = -1;

    private final List<MsgCenterEntity> messages = new ArrayList<>();
    /**
     * A single instance lives for the whole fragment. Resets and loads change its fields instead
     * of replacing it, so the displayed list keeps the same object.
     */
    private final MsgCenterEntity trafficInspireItem = createTrafficInspireItem();
    private final LinkedHashMap<String, MsgCenterEntity> tagMessages = new LinkedHashMap<>();

    private long pageCursor = -1;

    // 跟踪 Activity 和 Fragment 的暂停状态
    private boolean isActivityPaused = false;
    private boolean isFragmentPaused = false;

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public boolean hasFakeNavigationBar() {
        return false;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.zaltatro.android.R.layout.fragment_message_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without unregistering here, a login broadcast could still reach this fragment after its
        // view is gone.
        unregisterLoginReceiver();
        if (viewModel != null) {
            viewModel.release();
            viewModel = null;
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        isFragmentPaused = true;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // A refresh happens only when coming back from a pause, not on the first resume after the
        // view is created.
        if (isFragmentPaused) {
            refreshOnResume();
        }
        isFragmentPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isActivityPaused) {
            refreshOnResume();
        }
        isActivityPaused = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        lastUserId = getCurrentUserId();
        registerLoginReceiver();
        initData();
        refreshVisibleTags();
    }

    private void initData() {
        showLoadingView();
        // onDestroyView nulls viewModel, so each new view gets a fresh view model. Its observers
        // are bound to the new view lifecycle, not the destroyed one.
        if (viewModel == null) {
            viewModel = new MsgCenterViewModel(this);
            viewModel.getPageLiveData().observe(getViewLifecycleOwner(), new Observer<List<MsgCenterEntity>>() {
                @Override
                public void onChanged(List<MsgCenterEntity> newMessages) {
                    onPageLoaded(newMessages);
                }
            });
            viewModel.getCommonLiveData().observe(getViewLifecycleOwner(), new Observer<List<MsgCenterEntity>>() {
                @Override
                public void onChanged(List<MsgCenterEntity> newMessages) {
                    onNewMessagesReceived(newMessages);
                }
            });
            viewModel.getInspireLiveData().observe(getViewLifecycleOwner(), new Observer<List<MsgCenterEntity>>() {
                @Override
                public void onChanged(List<MsgCenterEntity> newMessages) {
                    onTrafficInspireChanged(newMessages);
                }
            });
            viewModel.getTagPageLiveData().observe(getViewLifecycleOwner(), new Observer<List<MsgCenterEntity>>() {
                @Override
                public void onChanged(List<MsgCenterEntity> newMessages) {
                    onTagMessagesChanged(newMessages, true);
                }
            });
            viewModel.getOfficialLiveData().observe(getViewLifecycleOwner(), new Observer<List<MsgCenterEntity>>() {
                @Override
                public void onChanged(List<MsgCenterEntity> newMessages) {
                    onTagMessagesChanged(newMessages, false);
                }
            });
        }
        // The reset waits until the keyed ServiceBridge listener fires, then runs resetState on the
        // main thread.
        ServiceBridge.addKeyedListenerOnce("@2:@manual:MsgManager", new Runnable() {
            @Override
            public void run() {
                resetInWorker();
            }
        });
    }

    private void initView(View view) {
        setupTitleBar();
        emptyView = view.findViewById(com.zaltatro.android.R.ViewIdResources.common_empty_view);
        emptyView.setText("暂无消息");
        emptyView.setEmptyIcon(R.drawable.tt_empty_img);
        emptyView.applyCompactLayout();
        loadingView = view.findViewById(com.zaltatro.android.R.ViewIdResources.common_loading_view);

        pullToRefresh = view.findViewById(com.zaltatro.android.R.ViewIdResources.lv_pull_to_refresh);
        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        applyBottomInset();

        adapter = new MessageListAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // Only pulling from the end loads more pages. The pull-down callback is intentionally
        // empty.
        pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (DebugLog.DEBUG) {
                    DebugLog.logDebugPair("lsl_msg", "MessageListFragment#initView onPullUpToRefresh");
                }
                loadPage();
            }
        });

        adapter.setOnItemClickListener((item, position) -> onItemClick(item, position));
    }

    private void setupTitleBar() {
        enableTitleDelegate();
        initDelegates();

        getTitleDelegate().setTitle(R.string.kg_msg_center_str);
        getTitleDelegate().applyDefaultTitleStyle();
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setShareVisible(false);
        getTitleDelegate().setMoreVisible(false);
        getTitleDelegate().setBackgroundResource(R.color.tt_login_bg_color);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.getBoolean("extra_hide_back_button", false)) {
            getTitleDelegate().setBackVisibility(View.GONE);
        }
    }

    private void onItemClick(MsgCenterEntity item, int position) {
        handleItemClick(item);
    }

    private void applyBottomInset() {
        Bundle bundle = getArguments();
        if (bundle == null || !bundle.getBoolean("extra_add_bottom_bar_inset", false)) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = pullToRefresh.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            // The bottom margin is applied only when the layout params support margins. Otherwise
            // the argument has no effect.
            marginLayoutParams.bottomMargin = SongPage.getBottomOffset(true);
            pullToRefresh.setLayoutParams(marginLayoutParams);
        }
    }

    private void handleItemClick(MsgCenterEntity item) {
        if (item == null) {
            return;
        }
        // The traffic tag must be checked first. Any tag that is neither traffic nor chat or
        // singer falls through to openMessage.
        if (TextUtils.equals("cylevel_play_count_msg", item.tag)) {
            markTrafficInspireRead();
            startFragment(TrafficInspireMessageFragment.class, null);
        } else if (MsgItemHelper.instance.isChatOrSingerTag(item.tag)) {
            markTagRead(item);
            Bundle bundle = new Bundle();
            bundle.putString("msg_tag", item.tag);
            bundle.putString("msg_title", item.title);
            startFragment(MessageOfficialTagsFragment.class, bundle);
        } else {
            openMessage(item);
        }
    }

    private void resetInWorker() {
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                resetFromWorker();
            }
        });
    }

    private void resetFromWorker() {
        resetState();
    }

    private void resetState() {
        // Setting the cursor back to -1 makes the next onPageLoaded replace the list instead of
        // appending to it. Tag entries and the traffic preview are cleared too, so stale data from
        // the previous user is not shown while the three loads below run.
        pageCursor = -1;
        tagMessages.clear();
        trafficInspireItem.firstMsg = null;
        trafficInspireItem.time = 0;
        trafficInspireItem.count = 0;
        updateTrafficInspireCount();

        loadPage();
        loadLatest();
        refreshTagList();
    }

    private void loadPage() {
        if (viewModel != null) {
            viewModel.loadPage(pageCursor);
        }
    }

    private void onPageLoaded(List<MsgCenterEntity> newMessages) {
        // pageCursor of -1 marks the first page, so this batch replaces the whole list. Any other
        // cursor means a pull-up load, so the batch is appended and the refresh spinner is
        // stopped.
        if (pageCursor == -1) {
            if (newMessages != null && !newMessages.isEmpty()) {
                messages.clear();
                messages.addAll(newMessages);
            } else {
                messages.clear();
            }
            updateEmptyState();
        } else {
            if (pullToRefresh != null && pullToRefresh.isRefreshing()) {
                pullToRefresh.onRefreshComplete();
            }
            if (newMessages != null && !newMessages.isEmpty()) {
                messages.addAll(newMessages);
                refreshAdapter();
                recyclerView.smoothScrollBy(0, -1);
            } else {
                showToast("没有更多数据了");
            }
        }
        // The cursor moves to the msgId of the last item only when a batch arrives. An empty or
        // null batch leaves it unchanged, so the next pull-up asks for the same cursor again.
        if (newMessages != null && !newMessages.isEmpty()) {
            MsgCenterEntity lastMessage = newMessages.get(newMessages.size() - 1);
            if (lastMessage != null) {
                pageCursor = lastMessage.msgId;
            }
        }
    }

    private void loadLatest() {
        if (viewModel != null) {
            viewModel.loadPlayCountMsgs(-1, 1);
        }
    }

    private void onNewMessagesReceived(List<MsgCenterEntity> newMessages) {
        if (newMessages == null || newMessages.isEmpty()) {
            return;
        }
        // Pushed messages go ahead of the paged ones. The cursor is not touched, so paging
        // continues from the last paged item.
        messages.addAll(0, newMessages);
        updateEmptyState();
        // While either pause flag is set, only the unread event is posted. When the page is
        // visible, refreshVisibleTags also re-queries the store before posting.
        if (isFragmentPaused || isActivityPaused) {
            EventBus.getDefault().post(new MsgLoadParams(true));
        } else {
            refreshVisibleTags();
        }
    }

    /**
     * Only the first element supplies the preview. An empty or null list clears firstMsg and time,
     * which removes the item from the displayed list.
     */
    private void onTrafficInspireChanged(List<MsgCenterEntity> newMessages) {
        updateTrafficInspireCount();
        if (newMessages != null && !newMessages.isEmpty()) {
            MsgCenterEntity last = newMessages.get(0);
            if (last != null) {
                trafficInspireItem.firstMsg = last.firstMsg;
                trafficInspireItem.time = last.time;
            }
            updateEmptyState();
            return;
        } else {
            trafficInspireItem.firstMsg = null;
            trafficInspireItem.time = 0;
            updateEmptyState();
            return;
        }

    }

    /**
     * Tag-page results arrive with cleanCache true and rebuild the tag cache from scratch.
     * Official results pass false and are merged into whatever is already cached.
     */
    private void onTagMessagesChanged(List<MsgCenterEntity> newMessages, boolean cleanCache) {
        if (cleanCache) {
            tagMessages.clear();
        }
        mergeTagMessages(newMessages);
        updateEmptyState();
    }

    private void refreshTagList() {
        if (viewModel != null) {
            viewModel.loadAllMsgs();
        }
    }

    private void registerLoginReceiver() {
        if (loginReceiver != null) {
            return;
        }
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && "com.zaltatro.android.user_login_success".equals(intent.getAction())) {
                    onUserChanged();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.user_login_success");
        BroadcastUtils.registerLocalReceiver(loginReceiver, filter);
    }

    private void unregisterLoginReceiver() {
        if (loginReceiver == null) {
            return;
        }
        BroadcastUtils.unregisterReceiver(loginReceiver);
        loginReceiver = null;
    }

    /**
     * Logged-out users map to 0, so a login broadcast for the user already shown is ignored. Only
     * a real change of user triggers the loading view and a full reset.
     */
    private void onUserChanged() {
        long userId = getCurrentUserId();
        if (userId == lastUserId) {
            return;
        }
        lastUserId = userId;
        showLoadingView();
        ServiceBridge.addKeyedListenerOnce("@2:@manual:MsgManager", new Runnable() {
            @Override
            public void run() {
                resetInBackground();
            }
        });
    }

    private void resetInBackground() {
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                resetFromBackground();
            }
        });
    }

    private void resetFromBackground() {
        resetState();
    }

    /**
     * In onResume and onFragmentResume the matching flag is cleared only after this call. So when
     * both were paused, the check below still sees both flags set and skips this refresh. The
     * refresh then runs on the second resume.
     */
    private void refreshOnResume() {
        if (DebugLog.DEBUG) {
            DebugLog.logDebugPair("lsl_msg", "MessageListFragment#innerHandleResume");
        }

        // Activity 与 Fragment 均处于暂停状态时跳过刷新
        if (isActivityPaused && isFragmentPaused) {
            return;
        }

        updateTrafficInspireCount();
        for (MsgCenterEntity item : tagMessages.values()) {
            if (item != null && !TextUtils.isEmpty(item.tag)) {
                item.count = getTagPriority(item.tag);
            }
        }
        updateEmptyState();
        refreshVisibleTags();
    }

    // 获取当前用户 ID，未登录时为 0
    private long getCurrentUserId() {
        return CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : 0;
    }

    // 获取标签对应的计数值
    private int getTagPriority(String tag) {
        if (MessageOfficialTagsFragment.isCurrentTag(tag)) {
            return 0;
        }
        return MsgStore.getUnreadCountOfType(tag, true);
    }

    /**
     * 标记标签为已读
     */
    private void markTagRead(MsgCenterEntity item) {
        if (item == null || TextUtils.isEmpty(item.tag)) {
            return;
        }
        final List<String> tags = new ArrayList<>();
        tags.add(item.tag);
        MsgStore.hasUnread(tags);
        // The count is zeroed locally so the badge clears at once. The posted event lets other
        // listeners reload their unread state.
        item.count = 0;
        refreshAdapter();
        EventBus.getDefault().post(new MsgLoadParams(true));
    }

    /**
     * 标记流量扶持为已读
     */
    private void markTrafficInspireRead() {
        final List<String> tags = new ArrayList<>();
        tags.add("cylevel_play_count_msg");
        MsgStore.hasUnread(tags);
        trafficInspireItem.count = 0;
        refreshAdapter();
        EventBus.getDefault().post(new MsgLoadParams(true));
    }

    // 处理消息中心展示的标签（不含流量扶持、私聊与歌手标签）
    private void refreshVisibleTags() {
        // The store's list is copied before the removals below, so that list is left unchanged.
        // Traffic, private-chat and singer tags have their own entries and are left out here.
        List<String> tags = new ArrayList<>(MsgFilter.getShowInMsgCenterTags());
        tags.remove("cylevel_play_count_msg");
        tags.remove("mchat:");
        tags.remove("singer:");
        MsgStore.hasUnread(tags);
        EventBus.getDefault().post(new MsgLoadParams(true));
    }

    /**
     * Only chat or singer tags are kept, one entry per tag. For example, if the cache holds tag t
     * with time 200, an incoming t with time 150 only refreshes the cached entry's count. An
     * incoming t with time 200 or later replaces it. Null items and empty lists are ignored.
     */
    private void mergeTagMessages(List<MsgCenterEntity> newMessages) {
        if (newMessages == null || newMessages.isEmpty()) {
            return;
        }
        for (MsgCenterEntity item : newMessages) {
            if (item == null || !MsgItemHelper.instance.isChatOrSingerTag(item.tag)) {
                continue;
            }
            // Defaults are filled in on the result of copyWithExtras: an icon when resource is 0,
            // and a fallback preview text when firstMsg is empty.
            MsgCenterEntity cached = item.copyWithExtras();
            if (cached.resource == 0) {
                cached.resource = MsgItemHelper.instance.getCylevelIconRes();
            }
            cached.count = getTagPriority(cached.tag);
            if (TextUtils.isEmpty(cached.firstMsg)) {
                cached.firstMsg = "查看官方号消息";
            }
            MsgCenterEntity exist = tagMessages.get(cached.tag);
            if (exist != null && cached.time < exist.time) {
                exist.count = getTagPriority(exist.tag);
                continue;
            }
            tagMessages.put(cached.tag, cached);
        }
    }

    private void updateEmptyState() {
        List<MsgCenterEntity> displayedMessages = getDisplayedMessages();
        if (displayedMessages.isEmpty()) {
            showEmptyView();
        } else {
            showContent();
        }
    }

    private void updateTrafficInspireCount() {
        trafficInspireItem.count = MsgStore.getUnreadCountOf("cylevel_play_count_msg");
    }

    private void showEmptyView() {
        ViewVisibilityHelper.setViewsVisibility(View.VISIBLE, emptyView);
        ViewVisibilityHelper.setViewsVisibility(View.GONE, loadingView, recyclerView, pullToRefresh);
    }

    private void showLoadingView() {
        ViewVisibilityHelper.setViewsVisibility(View.VISIBLE, loadingView);
        ViewVisibilityHelper.setViewsVisibility(View.GONE, emptyView, recyclerView, pullToRefresh);
    }

    private void showContent() {
        refreshAdapter();
        ViewVisibilityHelper.setViewsVisibility(View.GONE, emptyView, loadingView);
        ViewVisibilityHelper.setViewsVisibility(View.VISIBLE, recyclerView, pullToRefresh);
    }

    /**
     * Display order is: tag entries newest first, then the traffic item, then the paged messages.
     * The extra 1 in the capacity is room for the traffic item.
     */
    private List<MsgCenterEntity> getDisplayedMessages() {
        List<MsgCenterEntity> tagItems = getSortedTagMessages();
        List<MsgCenterEntity> displayed = new ArrayList<>(messages.size() + tagItems.size() + 1);
        if (!tagItems.isEmpty()) {
            displayed.addAll(tagItems);
        }
        // The traffic item is shown only when it has preview text and a positive time. Clearing
        // either value hides it.
        if (!TextUtils.isEmpty(trafficInspireItem.firstMsg) && trafficInspireItem.time > 0) {
            displayed.add(trafficInspireItem);
        }
        displayed.addAll(messages);
        return displayed;
    }

    private List<MsgCenterEntity> getSortedTagMessages() {
        final List<MsgCenterEntity> items = new ArrayList<>(tagMessages.values());
        Collections.sort(items, new Comparator<MsgCenterEntity>() {
            @Override
            public int compare(MsgCenterEntity a, MsgCenterEntity b) {
                // Null entries count as time 0, so they sort after every entry with a positive
                // time. Arguments are swapped to give descending order.
                long timeA = a == null ? 0L : a.time;
                long timeB = b == null ? 0L : b.time;
                return Long.compare(timeB, timeA);
            }
        });
        return items;
    }

    private MsgCenterEntity createTrafficInspireItem() {
        MsgCenterEntity item = new MsgCenterEntity();
        item.title = "流量扶持";
        item.resource = com.zaltatro.android.R.drawable.ic_traffic_inspire;
        item.tag = "cylevel_play_count_msg";
        return item;
    }

    private void openMessage(MsgCenterEntity item) {
        if (item != null && item.msgEntity != null) {
            MessageJumpUtils.handleMessageAsync(item.msgEntity, "app", false);
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            List<MsgCenterEntity> displayItems = getDisplayedMessages();
            adapter.setItems(displayItems);
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
