/*
 * Shows the messages of one message tag, taken from the "msg_tag" argument, in a list with
 * pull-to-refresh turned off. onViewCreated must read the arguments first, because the title bar
 * uses the title and the data load uses msgTag. The view model feeds two LiveData streams into
 * applyTags. The tag list replaces tagList, and the official list is merged at the front with
 * duplicate msgIds dropped. Each delivery then marks the tag read and shows either the list or the
 * empty view. The static currentTag holds the tag of the resumed instance so that other code can
 * ask isCurrentTag.
 */
package com.zaltatro.android.msgcenter;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zaltatro.android.common.utils.MessageJumpUtils;
import com.zaltatro.android.msgcenter.adapter.MessageOfficialTagsAdapter;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.msgcenter.MsgStore;
import com.zaltatro.common.msgcenter.utils.MsgLoadParams;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.KGLoadEmptyCommonView;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.msgcenter.vm.MsgCenterViewModel;

import app.msgcenter4.MsgCenterEntity;

@PageInfoAnnotation(id = 499108351)
public class MessageOfficialTagsFragment extends DelegateFragment {
    protected PullToRefreshRecycleView refreshView;
    protected RecyclerView listView;
    private MsgCenterViewModel viewModel;
    private MessageOfficialTagsAdapter adapter;
    private String msgTag;
    /**
     * Used unless the arguments carry a non-empty "msg_title".
     */
    private String title = "Melodia官方号";
    /**
     * The one backing list for the page: applyTags changes it in place and refreshAdapter hands it
     * to the adapter.
     */
    private final List<MsgCenterEntity> tagList = new ArrayList<>();
    private KGLoadEmptyCommonView emptyView;
    private View loadingView;
    /**
     * Static, so it is shared by every instance; volatile makes a write in onResume visible to
     * isCurrentTag callers on other threads.
     */
    private static volatile String currentTag;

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
    public void onDestroyView() {
        markTagRead();
        // Cleared only if it still holds this page's tag, so that a different instance resumed in
        // the meantime keeps its own value.
        if (TextUtils.equals(currentTag, msgTag)) {
            currentTag = null;
        }
        if (viewModel != null) {
            viewModel.release();
            viewModel = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (TextUtils.equals(currentTag, msgTag)) {
            currentTag = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before marking read, so isCurrentTag already reports this tag while the page is in
        // the foreground.
        currentTag = msgTag;
        // 打开页面即标记已读
        markTagRead();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        initView(view);
        initData();
    }

    private void initView(View view) {
        setupTitleBar();
        emptyView = view.findViewById(R.ViewIdResources.common_empty_view);
        emptyView.setText("暂无消息");
        emptyView.setEmptyIcon(com.zaltatro.common.R.drawable.tt_empty_img);
        emptyView.applyCompactLayout();

        loadingView = view.findViewById(R.ViewIdResources.common_loading_view);

        refreshView = view.findViewById(R.ViewIdResources.lv_pull_to_refresh);
        listView = (RecyclerView) refreshView.getRefreshableView();
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds 15dp below the last item only; with 4 items, only position 3 gets the bottom
        // offset.
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.Adapter adapter = parent.getAdapter();
                if (adapter == null) {
                    return;
                }

                int position = parent.getChildAdapterPosition(view);
                // -1 is RecyclerView.NO_POSITION, meaning the view is not bound to an adapter
                // item.
                if (position == -1) {
                    return;
                }

                // 最后一个 Item 需要间距
                if (position == adapter.getItemCount() - 1) {
                    outRect.bottom = SystemUtils.dipToPxWith(getContext(), 15.0F);
                }
            }
        });
        this.adapter = new MessageOfficialTagsAdapter(getContext());

        listView.setAdapter(adapter);

        // 禁用下拉刷新和上拉加载更多
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);

        adapter.setOnItemClickListener((entity, position) -> onItemClick(entity, position));
    }

    private void initData() {
        // The loading view stays up until the first LiveData delivery that reaches the visibility
        // switch in applyTags.
        showLoadingView();
        // viewModel is null on the first view and again after onDestroyView, so observers are
        // bound once to each new view lifecycle.
        if (viewModel == null) {
            viewModel = new MsgCenterViewModel(this);
            viewModel.getTagListLiveData().observe(getViewLifecycleOwner(), list -> applyTags(list, false));
            viewModel.getTagOfficialLiveData().observe(getViewLifecycleOwner(), list -> applyTags(list, true));
        }
        // Only starts the load; results come back through the two observers.
        viewModel.selectTag(msgTag);
    }

    private void applyTags(List<MsgCenterEntity> list, boolean append) {
        // An empty official list returns early and leaves both tagList and the visible view as
        // they are.
        if (append) {
            if (list == null || list.isEmpty()) {
                return;
            }
            mergeTags(list);
        } else {
            // A null list is treated as empty, which leads to the empty view.
            tagList.clear();
            if (list != null) {
                tagList.addAll(list);
            }
        }
        // Runs after every delivery that was not skipped, not only on resume.
        markTagRead();
        if (tagList.isEmpty()) {
            showEmptyView();
        } else {
            showList();
        }
    }

    private void readArguments() {
        Bundle args = getArguments();
        // Without arguments msgTag stays null, so markTagRead does nothing and the default title
        // stays.
        if (args == null) {
            return;
        }
        this.msgTag = args.getString("msg_tag");
        String msgTitle = args.getString("msg_title");
        if (!TextUtils.isEmpty(msgTitle)) {
            title = msgTitle;
        }
    }

    private void setupTitleBar() {
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle(title);
        getTitleDelegate().centerTitle();
        getTitleDelegate().setHorizontalBarVisible(false);
        getTitleDelegate().setShadowVisible(false);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setBackgroundResource(com.zaltatro.common.R.color.tt_login_bg_color);
    }

    public static boolean isCurrentTag(String tag) {
        // The empty check stops a null tag from matching when currentTag is also null, since
        // TextUtils.equals(null, null) is true.
        return !TextUtils.isEmpty(tag) && TextUtils.equals(tag, currentTag);
    }

    /**
     * position is not used; the click depends on the entity alone.
     */
    private void onItemClick(MsgCenterEntity entity, int position) {
        openMessage(entity);
    }

    private void refreshAdapter() {
        if (adapter != null) {
            adapter.setItems(tagList);
        }
    }

    private void openMessage(MsgCenterEntity entity) {
        // An entry with no msgEntity cannot be opened, so the click is ignored.
        if (entity == null || entity.msgEntity == null) {
            return;
        }
        MessageJumpUtils.handleMessage(entity.msgEntity, "push", false);
    }

    private void showEmptyView() {
        ViewVisibilityHelper.setViewsVisibility(View.VISIBLE, emptyView);
        ViewVisibilityHelper.setViewsVisibility(View.GONE, loadingView, listView, refreshView);
    }

    private void showLoadingView() {
        ViewVisibilityHelper.setViewsVisibility(View.VISIBLE, loadingView);
        ViewVisibilityHelper.setViewsVisibility(View.GONE, emptyView, listView, refreshView);
    }

    /**
     * Keeps the incoming order and puts new entries before the existing ones. Ids are added to the
     * set as they are accepted, so repeats inside the incoming list are dropped too. Example:
     * existing ids [5,6] and incoming [7,5,8,7] give [7,8,5,6].
     */
    private void mergeTags(List<MsgCenterEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        Set<Object> existingTagIds = new LinkedHashSet<>();
        for (MsgCenterEntity entity : tagList) {
            if (entity != null) {
                existingTagIds.add(entity.msgId);
            }
        }

        List<MsgCenterEntity> prependList = new ArrayList<>();
        for (MsgCenterEntity entity : list) {
            if (entity == null || existingTagIds.contains(entity.msgId)) {
                continue;
            }
            prependList.add(entity);
            existingTagIds.add(entity.msgId);
        }
        if (prependList.isEmpty()) {
            return;
        }
        tagList.addAll(0, prependList);
    }

    private void markTagRead() {
        // Needs a tag. It calls MsgStore.hasUnread with a one-element list and then posts
        // MsgLoadParams(true) on the default EventBus.
        if (TextUtils.isEmpty(msgTag)) {
            return;
        }
        MsgStore.hasUnread(Collections.singletonList(msgTag));
        EventBus.getDefault().post(new MsgLoadParams(true));
    }

    private void showList() {
        // Pushes tagList to the adapter before the list becomes visible.
        refreshAdapter();
        ViewVisibilityHelper.setViewsVisibility(View.GONE, emptyView, loadingView);
        ViewVisibilityHelper.setViewsVisibility(View.VISIBLE, listView, refreshView);
    }
}
