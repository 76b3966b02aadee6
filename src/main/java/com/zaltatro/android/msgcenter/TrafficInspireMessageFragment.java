/*
 * Shows one page of play-count messages for a single message tag. onViewCreated builds the title
 * bar, the empty and loading views and a RecyclerView inside a pull-to-refresh wrapper whose
 * pulling is turned off, then asks MsgCenterViewModel for the first page of PAGE_SIZE messages.
 * The view model's inspire live data is observed with the view's lifecycle and delivers each list
 * to applyList, which switches between the loading, empty and list views. markRead runs on every
 * resume and on every delivered list. The view model lives only as long as the view: onDestroyView
 * releases it, and the next view gets a new one.
 */
package com.zaltatro.android.msgcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.view.ViewVisibilityHelper;
import com.zaltatro.android.audiobook.detail.pulltorefresh.PullToRefreshRecycleView;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.msgcenter.MsgStore;
import com.zaltatro.common.msgcenter.utils.MsgLoadParams;
import com.zaltatro.common.widget.KGLoadEmptyCommonView;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

import app.msgcenter.ui.TrafficInspireAdapter;
import app.msgcenter.vm.MsgCenterViewModel;
import app.msgcenter4.MsgCenterEntity;

/**
 * The traffic-support ("流量扶持") messages of the message center: the play-count messages of the
 * "cylevel_play_count_msg" tag, newest page first, shown with TrafficInspireAdapter. Opening the
 * page marks the tag read, as MessageListFragment does before it opens this page.
 */
@PageInfoAnnotation(id = 421069272)
public class TrafficInspireMessageFragment extends DelegateFragment {
    /**
     * Tag passed to MsgStore.hasUnread in markRead.
     */
    private static final String TAG_PLAY_COUNT = "cylevel_play_count_msg";
    /**
     * Page size of each loadPlayCountMsgs request.
     */
    private static final int PAGE_SIZE = 20;

    private PullToRefreshRecycleView refreshView;
    private RecyclerView listView;
    private KGLoadEmptyCommonView emptyView;
    private View loadingView;
    private TrafficInspireAdapter adapter;
    /**
     * Created in initData and released in onDestroyView, so it is null between a destroyed view
     * and the next created one.
     */
    private MsgCenterViewModel viewModel;

    @Override
    public boolean hasFakeNavigationBar() {
        return false;
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initData changes the visibility of views that initView
        // looks up.
        initView(view);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        markRead();
    }

    @Override
    public void onDestroyView() {
        // Releasing and nulling here makes initData build a fresh view model for the next view,
        // with its observer bound to that view's lifecycle owner.
        if (viewModel != null) {
            viewModel.release();
            viewModel = null;
        }
        super.onDestroyView();
    }

    private void initView(View view) {
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle("流量扶持");
        getTitleDelegate().centerTitle();
        getTitleDelegate().setShadowVisible(false);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setMenuVisible(false);

        emptyView = view.findViewById(R.ViewIdResources.common_empty_view);
        emptyView.setText("暂无消息");
        emptyView.setEmptyIcon(com.zaltatro.common.R.drawable.tt_empty_img);
        emptyView.applyCompactLayout();
        loadingView = view.findViewById(R.ViewIdResources.common_loading_view);

        refreshView = view.findViewById(R.ViewIdResources.lv_pull_to_refresh);
        // The refreshable view of this layout is cast to RecyclerView, so the cast throws if the
        // layout holds another kind of view.
        listView = (RecyclerView) refreshView.getRefreshableView();
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TrafficInspireAdapter(getContext());
        listView.setAdapter(adapter);
        // Pulling is off, so the list only ever shows the first page requested in initData.
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void initData() {
        // Until the first list arrives, only the loading view is shown.
        ViewVisibilityHelper.setViewsVisibility(View.VISIBLE, loadingView);
        ViewVisibilityHelper.setViewsVisibility(View.GONE, emptyView, listView, refreshView);
        // The null check keeps a second observer from being registered if initData runs while the
        // view model still exists.
        if (viewModel == null) {
            viewModel = new MsgCenterViewModel(this);
            viewModel.getInspireLiveData().observe(getViewLifecycleOwner(), this::applyList);
        }
        // -1 asks for the first (newest) page, as MessageListFragment does.
        viewModel.loadPlayCountMsgs(-1, PAGE_SIZE);
    }

    private void applyList(List<MsgCenterEntity> list) {
        markRead();
        // A null or empty list, such as a first page of zero messages, shows the empty view and
        // hides the list and its wrapper.
        if (list == null || list.isEmpty()) {
            ViewVisibilityHelper.setViewsVisibility(View.VISIBLE, emptyView);
            ViewVisibilityHelper.setViewsVisibility(View.GONE, loadingView, listView, refreshView);
            return;
        }
        // Items are set before the list and its wrapper are made visible.
        adapter.setItems(list);
        ViewVisibilityHelper.setViewsVisibility(View.GONE, emptyView, loadingView);
        ViewVisibilityHelper.setViewsVisibility(View.VISIBLE, listView, refreshView);
    }

    /**
     * Queries MsgStore for the single tag TAG_PLAY_COUNT, then posts MsgLoadParams(true) on the
     * default EventBus to that event's subscribers.
     */
    private void markRead() {
        MsgStore.hasUnread(Collections.singletonList(TAG_PLAY_COUNT));
        EventBus.getDefault().post(new MsgLoadParams(true));
    }
}
