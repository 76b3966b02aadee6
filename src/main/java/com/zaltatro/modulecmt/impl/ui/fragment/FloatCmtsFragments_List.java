/*
 * Drives a paged comment list inside a fragment-hosted panel. It loads pages through the
 * CommentManager, turns each result into cards for a CardAdapter, and switches between loading,
 * list and error views. A first load clears all paging and duplicate-tracking state, scrolling
 * near the end fetches the next page, and the two sort tabs restart from page one with a new sort
 * value. Events on the host's EventBus2 expand replies, insert a new comment or reply, delete a
 * comment with its replies, or scroll to a comment, while login events on the default EventBus
 * reload the list. Page status, the mix id and one-time flags are kept in the fragment's arguments
 * Bundle.
 */
package com.zaltatro.modulecmt.impl.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.card2.CardHighlightHelper;
import app.card2.CommentStatsReporter;
import app.card2.NoopStatsReporter;
import app.card4.DefaultCardBinder;
import app.card4.DefaultCardData;
import app.comment.CommentManager;
import app.comment.bean.CommentResponse;
import app.comment.bean.JumpInfo;
import app.comment.card.CommentCard;
import app.comment.card.CommentCardBinder;
import app.comment.card2.CmtItem;
import app.comment.card2.CmtItemViewBinder;
import app.comment.card2.CommentCardData;
import app.comment.card2.HeaderItem;
import app.comment.card2.HeaderViewBinder;
import app.comment.card2.SectionCard;
import app.comment.card2.StarCmtViewBinder;
import app.comment.event.CmtPairEvent;
import app.comment.event.LikeCmtEvent;
import app.comment.event.ReplyCmtEvent;
import app.comment.event.TopCmtEvent;
import app.error4.ErrorCodeException;
import app.event2.EventBus2;
import app.event2.FragmentHost;
import app.multicard.CardAdapter;
import app.res2.IntegerRes;
import app.res2.StringRes2;
import app.res2.ViewRes;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.fanxing.event.LoginEvent;
import com.zaltatro.modulecmt.impl.sdk.model.Cmt;
import com.zaltatro.modulecmt.impl.sdk.model.CmtsResult;
import com.zaltatro.modulecmt.impl.ui.multitypecard.ICardData;
import com.zaltatro.modulecmt.impl.ui.shadowfragment.IEvent;
import com.zaltatro.modulecmt.impl.ui.shadowfragment.IEventHandler;
import com.zaltatro.uilib.widget.textview.KGUITextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Subscription;
import rx.functions.Action1;

import apm.ApmRecorder;

public class FloatCmtsFragments_List extends FragmentHost implements IEventHandler {

    /**
     * Source for every list load, reply load and delete in this class; it is passed in by the
     * creator and also handed to each comment card built here.
     */
    private final CommentManager repository;

    public FloatCmtsFragments_List(Fragment fragment, EventBus2 evtBus, CommentManager repository) {
        super(fragment, evtBus);
        this.repository = repository;
    }

    private CardAdapter adapter;
    private RecyclerView recyclerView;

    private View loadingView;
    private LinearLayout footerLayout;
    private View emptyView;

    private Subscription subscription;

    /**
     * Next page number to request. After each non-empty result it is set from the server's current
     * page plus one, and resetState puts it back to 1.
     */
    private int page = 1;
    /**
     * True only while page * 20 is below the server's total count. The scroll listener and
     * ensureLoadMoreCard both stop when it is false.
     */
    private boolean hasMore = false;
    /**
     * 0 for the tvHot tab and 1 for the tvTime tab. It is sent with every page request, and
     * loadReplies passes it on as the boolean sortType == 0.
     */
    private int sortType = 0;
    /**
     * Ids already turned into cards. buildCardsForResult skips them, so overlapping pages and
     * locally added comments don't show up twice. resetState clears it.
     */
    private final Set<String> loadedIds = new HashSet<>();

    /**
     * Next reply page for each thread id. A missing entry means page 1.
     */
    private final Map<String, Integer> replyPages = new HashMap<>();
    /**
     * Set when a next-page request fails. The next scroll trigger then restores the load-more card
     * instead of sending a request at once.
     */
    private boolean loadMoreFailed = false;

    private TextView countText;
    /**
     * Last count set through setTotalCount. Local adds and deletes adjust it without a reload.
     */
    private int totalCount = 0;

    /**
     * Ids already reported as exposed. resetState doesn't clear it, so each comment is reported at
     * most once per instance, even across reloads and sort changes.
     */
    private final Set<String> exposedIds = new HashSet<>();

    @Keep
    public void onEventMainThread(LoginEvent evtLogin) {
        if (evtLogin == null) return;
        // Only the values 2 and 1 reload the list, and both do the same thing. Any other value is
        // ignored.
        if (evtLogin.what == 2) {
            loadFirstPage();
        } else if (evtLogin.what == 1) {
            loadFirstPage();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews has to run first, because loadFirstPage calls adapter.clear() and changes view
        // visibility through fields that initViews sets.
        initViews(view);
        loadFirstPage();
        // Each event type registered here is delivered to handleEvent.
        eventBus.register(LikeCmtEvent.class, this);
        eventBus.register(CmtPairEvent.class, this);
        eventBus.register(ReplyCmtEvent.class, this);
        eventBus.register(TopCmtEvent.class, this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the default EventBus registration is removed here.
        EventBus.getDefault().unregister(this);
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById4(ViewRes.panel_icon);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Each card class created in this file has a binder entry here: CmtItem, CommentCard,
        // DefaultCardData, SectionCard and HeaderItem.
        Map map = new HashMap<>();
        map.put(CmtItem.class, new CmtItemViewBinder(getFragment()));
        map.put(CommentCard.class, new CommentCardBinder(getFragment()));
        map.put(DefaultCardData.class, new DefaultCardBinder());
        map.put(SectionCard.class, new StarCmtViewBinder(getFragment()));
        map.put(HeaderItem.class, new HeaderViewBinder(getFragment()));

        adapter = new CardAdapter(map);
        // Keeps footerLayout visible exactly while the adapter is empty, whether cards are
        // inserted or removed.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                if (adapter.isEmpty()) {
                    footerLayout.setVisibility(View.VISIBLE);
                } else {
                    footerLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                if (adapter.isEmpty()) {
                    footerLayout.setVisibility(View.VISIBLE);
                } else {
                    footerLayout.setVisibility(View.GONE);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        int[] viewTypes = {0, 1};
        for (int viewType : viewTypes) {
            recyclerView.getRecycledViewPool().setMaxRecycledViews(viewType, 20);
        }

        // With no item animator, the insertions and notifyItemRangeChanged calls below take effect
        // at once and don't animate.
        recyclerView.setItemAnimator(null);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (!hasMore) return;

                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // Fires once the last fully visible card is within 5 of the end. For example, with
                // 40 cards, a last visible index of 35 triggers a load.
                if (lastVisibleItem + 5 >= totalItemCount) {
                    // After a failed page, this trigger only puts the load-more card back and
                    // clears the flag. The next scroll event that reaches the threshold retries
                    // the request.
                    if (loadMoreFailed) {
                        loadMoreFailed = false;
                        ensureLoadMoreCard();
                        return;
                    }

                    // loadNextPage returns at once while a request is in flight, so repeated
                    // scroll callbacks don't stack requests.
                    loadNextPage();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // Exposure is only counted once scrolling has come to rest.
                exposeVisibleComments();
            }
        });
    }

    /**
     * Reports each comment card in the visible range the first time it is seen, and joins the
     * newly seen ids with dashes. For example, new ids a and b give "a-b" once the trailing dash
     * is removed.
     */
    private void exposeVisibleComments() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) return;
        if (adapter.isEmpty()) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // The layout manager returns -1 when nothing is laid out, so a negative or inverted range
        // means there is nothing to report.
        if (first < 0 || last < 0 || first > last) return;
        List<ICardData> cards = adapter.getCards();
        ArrayList<ICardData> snapshot = new ArrayList<>(cards);
        StringBuilder batchBuilder = new StringBuilder();
        // The loop bound is also capped at the size of the copied list, so a visible position past
        // the card list can't index out of range.
        for (int i = first; i <= last && i < snapshot.size(); i++) {
            ICardData data = cards.get(i);
            if (data instanceof CommentCardData) {
                Cmt cmt = ((CommentCardData) data).getCmt();
                if (!exposedIds.contains(cmt.getId())) {
                    exposedIds.add(cmt.getId());
                    CommentStatsReporter.reportExposure(this.fragment.getArguments(), cmt);
                    batchBuilder.append(cmt.getId());
                    batchBuilder.append("-");
                }
            }
        }
        if (batchBuilder.length() == 0) return; // 本次无新曝光
        // Removes the trailing dash left by the last appended id.
        batchBuilder.deleteCharAt(batchBuilder.length() - 1);
        ((FloatCmtsFragment) this.fragment).getSourceId();
    }

    private void initViews(View view) {
        setupRecyclerView();

        final KGUITextView tvHot = (KGUITextView) findViewById4(ViewRes.panel_badge);
        final KGUITextView tvTime = (KGUITextView) findViewById4(ViewRes.panel_chip);

        tvHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already active does nothing. This means no duplicate
                // stat and no reload.
                if (sortType == 0) return;
                FloatCmtsFragment fragment = (FloatCmtsFragment) FloatCmtsFragments_List.this.fragment;
                NoopStatsReporter.reportEvent4(fragment.getMixId(), fragment.getSourceId(), "3", "");
                sortType = 0;
                tvHot.setBackgroundColor(Color.WHITE);
                tvTime.setBackground(null);
                // resetState also sets page to 1. The reload below always starts from the first
                // page.
                page = 1;
                loadFirstPage();
            }
        });

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortType == 1) return;
                FloatCmtsFragment fragment = (FloatCmtsFragment) FloatCmtsFragments_List.this.fragment;
                NoopStatsReporter.reportEvent4(fragment.getMixId(), fragment.getSourceId(), "4", "");
                sortType = 1;
                tvTime.setBackgroundColor(Color.WHITE);
                tvHot.setBackground(null);
                page = 1;
                loadFirstPage();
            }
        });

        loadingView = findViewById4(ViewRes.panel_header);
        countText = (TextView) findViewById4(ViewRes.cmt_dialog_ok);
        footerLayout = (LinearLayout) findViewById4(ViewRes.panel_title);

        emptyView = findViewById4(ViewRes.panel_overlay);
        // The error view also works as a retry button: tapping it starts a fresh first load.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });
    }

    /**
     * Cancels only the stored subscription, which is the in-flight next-page request.
     */
    private void cancelLoading() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Sends a fresh page-one request for the current sort, and rebuilds the list from nothing when
     * the result arrives.
     */
    private void loadFirstPage() {
        String mixId = getMixId();
        // An empty mix id stops here, before any reset, so the cards already shown stay in place.
        if (TextUtils.isEmpty(mixId)) {
            ToastUtil.showTextToast(getContext(), "mixid is null");
            return;
        }

        // The timer is started before the reset. It is marked as successful when the result
        // arrives and reported after the list is shown; on failure it records the error.
        ApmRecorder timer = new ApmRecorder(ApmDataEnum.Na);
        timer.start();
        // Clearing the adapter first means applyResultOf sees an empty list and takes its setCards
        // path instead of inserting cards.
        resetState();
        showLoadingState();

        String sourceId = ((FloatCmtsFragment) fragment).getSourceId();
        String hash = ((FloatCmtsFragment) fragment).getHash();

        repository.loadComments(sortType, getDelegateParent(), mixId, sourceId, hash,
                page, 20, new Action1<CmtsResult>() {
                    @Override
                    public void call(CmtsResult cmtsResult) {
                        timer.success();
                        // Only the first children id is stored; later loads leave it unchanged.
                        saveChildrenId(cmtsResult.getChildrenid());
                        applyResultOf(cmtsResult);
                        showListState();

                        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // A new first page always starts at the top, even after a sort switch from
                        // a scrolled position.
                        lm.scrollToPosition(0);

                        markPageExposed();

                        // Waiting 100 ms lets the new cards lay out before visible positions are
                        // read. Called at once, the range could still be empty.
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exposeVisibleComments();
                            }
                        }, 100);

                        timer.report();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrorState();

                        // An ErrorCodeException supplies its own code to the timer. Any other
                        // throwable is recorded with code 0 along with the throwable.
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException err = (ErrorCodeException) throwable;
                            timer.fail(err.getErrorCode(), null);
                        } else {
                            timer.fail(0, throwable);
                        }
                    }
                });
    }

    /**
     * Sets the exposePage flag in the fragment arguments, creating the Bundle if there is none.
     * Because the flag outlives reloads, everything after the check runs only once per set of
     * arguments.
     */
    private void markPageExposed() {
        Bundle args = this.fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            this.fragment.setArguments(args);
        }
        if (args.getBoolean("exposePage", false)) return;
        args.putBoolean("exposePage", true);

        ((FloatCmtsFragment) this.fragment).getSourceId();
    }

    /**
     * The first value written under childrenId wins. Later calls don't overwrite it.
     */
    private void saveChildrenId(String childrenId) {
        Bundle args = this.fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            this.fragment.setArguments(args);
        }
        if (!args.containsKey("childrenId")) {
            args.putString("childrenId", childrenId);
        }
    }

    /**
     * Requests the page that applyResultOf last advanced to. A non-null subscription means a
     * request is still running, so the call is ignored.
     */
    private void loadNextPage() {
        if (subscription != null) return;

        String sourceId = ((FloatCmtsFragment) fragment).getSourceId();
        String hash = ((FloatCmtsFragment) fragment).getSourceId();
        subscription = repository.loadComments(sortType, getDelegateParent(), getMixId(), sourceId,
                hash, page, 20, new Action1<CmtsResult>() {
                    @Override
                    public void call(CmtsResult cmtsResult) {
                        // Clearing the subscription lets the next scroll trigger request another
                        // page.
                        subscription = null;
                        loadMoreFailed = false;
                        applyResultOf(cmtsResult);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        subscription = null;
                        // Removing the trailing load-more card keeps a spinner row from staying on
                        // screen after the failure. The scroll listener restores it when it
                        // retries.
                        loadMoreFailed = true;
                        removeLoadMoreCard();
                        ToastUtil.showToast(getContext(), StringRes2.str_more);
                    }
                });
    }

    /**
     * Brings paging, reply pages and loaded ids back to their start values, empties the adapter
     * and drops any next-page request. exposedIds is left as it is.
     */
    private void resetState() {
        hasMore = false;
        loadMoreFailed = false;
        replyPages.clear();
        loadedIds.clear();
        page = 1;
        adapter.clear();
        cancelLoading();
    }

    /**
     * setPageStatus stores 0 while loading, 1 when the list is shown and 2 on error, under
     * pageStatus in the fragment arguments.
     */
    private void showLoadingState() {
        setPageStatus(0);
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);
    }

    public void showListState() {
        setPageStatus(1);
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // Here the footer is only shown, never hidden. The adapter observer hides it once cards
        // are inserted.
        if (adapter.isEmpty()) {
            footerLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showErrorState() {
        setPageStatus(2);
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        footerLayout.setVisibility(View.GONE);
    }

    /**
     * Merges one page into the adapter. It updates the count, decides hasMore, and either fills an
     * empty list or inserts the new cards before the trailing load-more card.
     */
    private void applyResultOf(CmtsResult cmtsResult) {
        setTotalCount(cmtsResult.getCount());
        List<ICardData> datas = adapter.getCards();
        List<Cmt> list = cmtsResult.getList();
        // An empty page means the end of the data. The load-more card is dropped, and if star
        // comments came back, the cards built from them are passed to setCards.
        if (list.isEmpty()) {
            hasMore = false;
            if (!datas.isEmpty()) {
                ICardData lastData = datas.get(datas.size() - 1);
                if (lastData instanceof DefaultCardData) {
                    // 删除loadmore
                    adapter.removeItem(datas.size() - 1);
                }
            }
            CommentResponse commentResponse = cmtsResult.getStarCmts();
            if (commentResponse != null) {
                List<Cmt> cmtList = commentResponse.getList();
                if (!CollectionUtils.isEmpty(cmtList)) {
                    List<ICardData> data = buildCardsForResult(new ArrayList<>(), cmtsResult.getStarCmts());
                    if (!CollectionUtils.isEmpty(data)) {
                        adapter.setCards(data);
                    }
                }
            }
            return;
        }
        // For example, with a count of 45, page 2 gives 40 < 45, so more is expected; page 3 gives
        // 60 >= 45, so the list ends.
        if (page * 20 < cmtsResult.getCount()) {
            hasMore = true;
        } else {
            hasMore = false;
        }

        List<ICardData> data = buildCardsForResult(list, cmtsResult.getStarCmts());

        // On a first fill, a load-more card is added at the end only when more pages are expected.
        if (datas.isEmpty()) {
            if (hasMore) {
                data.add(new DefaultCardData());
            }
            adapter.setCards(data);
        } else {
            // Inserting at size - 1 puts the new cards before the last card, which on a paged list
            // is the load-more card. When there are no more pages, that card, which is now last,
            // is removed.
            int start = datas.size() - 1;
            adapter.addItems(start, data);
            if (!hasMore) {
                adapter.removeItem(adapter.getCards().size() - 1);
            }
        }
        // The next page comes from the server's current page, not from a local counter.
        page = cmtsResult.getCurrentPage() + 1;
    }

    /**
     * Replies become CommentCard and top-level comments become CmtItem, skipping ids already
     * loaded. Star comments become SectionCard rows placed between two HeaderItem rows, and that
     * group is put ahead of the regular cards.
     */
    private List<ICardData> buildCardsForResult(List<Cmt> list, CommentResponse starCmts) {
        // 根据 flag 决定是 CmtItem（主评论）还是 CommentCard（回复）
        List<ICardData> data = new ArrayList<>();
        for (int i = 0, size = list.size(); i < size; i++) {
            Cmt cmt = list.get(i);
            // Duplicate ids are skipped, and each new id is recorded so later pages skip it too.
            if (loadedIds.contains(cmt.getId())) continue;
            loadedIds.add(cmt.getId());
            CommentCardData cmtData;
            if (cmt.isReply()) {
                cmtData = new CommentCard(cmt, eventBus, repository);
            } else {
                cmtData = new CmtItem(cmt, eventBus, repository);
                // Only top-level comments with at least one reply get the reply-count text.
                if (cmt.getReplyNum() > 0) {
                    cmtData.setText(getContext().getString(StringRes2.str_report, cmt.getReplyNum()));
                }
            }
            data.add(cmtData);
            // Only the first entry of the list can be highlighted. It must be a top-level comment
            // and the adapter must still be empty, so this happens only on a first fill. If that
            // first entry is a duplicate, nothing is highlighted.
            if (i == 0 && !(cmtData instanceof CommentCard)) {
                if (adapter.getItemCount() < 1) {
                    cmtData.setHighlighted(true);
                }
            }
        }

        if (starCmts != null) {
            List<ICardData> cmtStar = new ArrayList<>();
            List<Cmt> starCmtList = starCmts.getList();
            String starTitle = starCmts.getTitle();
            String description = null;
            String label = null;
            if (!CollectionUtils.isEmpty(starCmtList)) {
                for (int i = 0, size = starCmtList.size(); i < size; i++) {
                    Cmt cmt = starCmtList.get(i);
                    // Null entries are skipped, but i still counts them. A null first entry
                    // therefore means no section card is highlighted and no description or label
                    // is read.
                    if (cmt == null) continue;
                    CommentCardData starCmt = new SectionCard(cmt, eventBus, repository);
                    // The first star comment is highlighted, and its jump info supplies the
                    // description and label for the closing header.
                    if (i == 0) {
                        JumpInfo info = cmt.getMInfo();
                        if (info != null) {
                            description = info.getDescription();
                            label = info.getLabel();
                        }
                        starCmt.setHighlighted(true);
                    }
                    starCmt.setBackgroundColor(getContext().getResources().getColor(IntegerRes.anim_duration));
                    if (cmt.getReplyNum() > 0) {
                        starCmt.setText(getContext().getString(StringRes2.str_report, cmt.getReplyNum()));
                    }
                    cmtStar.add(starCmt);
                }
            }

            // Builds the group in this order: a sticky title header, the star cards, then a
            // non-sticky header with show-more, the mix id and the module code.
            if (!CollectionUtils.isEmpty(cmtStar)) {
                // 添加 handler item
                HeaderItem handlerItem = new HeaderItem();
                handlerItem.setTitle(starTitle);
                handlerItem.setSticky(true);
                handlerItem.setShowMore(false);
                cmtStar.add(0, handlerItem);

                handlerItem = new HeaderItem();
                handlerItem.setDescription(description);
                handlerItem.setLabel(label);
                handlerItem.setSticky(false);
                handlerItem.setShowMore(true);
                handlerItem.setMixId(getMixId());
                handlerItem.setModuleCode(getModuleCode());
                cmtStar.add(handlerItem);

                // Both branches put the star group ahead of any regular cards.
                if (!data.isEmpty()) {
                    data.addAll(0, cmtStar);
                } else {
                    data.addAll(cmtStar);
                }
            }
        }
        return data;
    }

    /**
     * Adds a load-more card only when more pages are expected, the list isn't empty, and the last
     * card isn't already a load-more card.
     */
    private void ensureLoadMoreCard() {
        if (!hasMore) return;
        List<ICardData> datas = adapter.getCards();
        if (datas.isEmpty()) return;
        ICardData lastData = datas.get(datas.size() - 1);
        boolean isLoadMore = lastData instanceof DefaultCardData;
        if (isLoadMore) return;
        adapter.addItem(datas.size(), new DefaultCardData());
    }

    /**
     * Removes the last card only if it is a load-more card. Otherwise nothing changes.
     */
    private void removeLoadMoreCard() {
        List<ICardData> datas = adapter.getCards();
        if (datas.isEmpty()) return;
        ICardData lastData = datas.get(datas.size() - 1);
        boolean isLoadMore = lastData instanceof DefaultCardData;
        if (isLoadMore) {
            adapter.removeItem(datas.size() - 1);
        }
    }

    /**
     * Returns the first CmtItem or CommentCard whose comment id matches, together with its
     * position. SectionCard rows are never matched, and null is returned when nothing matches.
     */
    private Pair<ICardData, Integer> findCardById(String cmtId) {
        List<ICardData> cards = adapter.getCards();
        int index = -1;
        ICardData data = null;

        for (int i = 0; i < cards.size(); i++) {
            data = cards.get(i);
            Cmt cmt = null;
            if (data instanceof CmtItem) {
                cmt = ((CmtItem) data).getCmt();
            } else if (data instanceof CommentCard) {
                cmt = ((CommentCard) data).getCmt();
            }
            if (cmt != null && TextUtils.equals(cmt.getId(), cmtId)) {
                index = i;
                break;
            }
        }

        if (index < 0) return null;
        return Pair.create(data, index);
    }

    @SuppressLint("SetTextI18n")
    private void setTotalCount(int count) {
        totalCount = count;
        // Negative counts are shown as 0, while totalCount keeps the raw value for later
        // adjustments.
        countText.setText(Integer.toString(Math.max(0, count)));
    }

    /**
     * Creates the arguments Bundle if needed, so the status is always stored.
     */
    private void setPageStatus(int status) {
        Bundle args = this.fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            this.fragment.setArguments(args);
        }
        args.putInt("pageStatus", status);
    }

    /**
     * Missing arguments or a missing key both give "", which loadFirstPage rejects.
     */
    private String getMixId() {
        Bundle args = this.fragment.getArguments();
        if (args == null) return "";
        return args.getString("mixid", "");
    }

    private String getModuleCode() {
        Bundle args = this.fragment.getArguments();
        if (args == null) return "";
        return args.getString("moduleCode", "");
    }

    /**
     * The parent fragment is cast straight to DelegateFragment, so a parent of any other type
     * throws ClassCastException.
     */
    private DelegateFragment getDelegateParent() {
        return (DelegateFragment) fragment.getParentFragment();
    }

    /**
     * Sends each registered event type to its own handler. LikeCmtEvent loads replies,
     * CmtPairEvent adds a comment, ReplyCmtEvent deletes one, and TopCmtEvent scrolls to one.
     */
    @Override
    public void handleEvent(IEvent event) {
        if (event instanceof LikeCmtEvent) {
            loadReplies((LikeCmtEvent) event);
            return;
        }
        if (event instanceof CmtPairEvent) {
            handleCommentAdded((CmtPairEvent) event);
            return;
        }
        if (event instanceof ReplyCmtEvent) {
            handleCommentDeleted((ReplyCmtEvent) event);
            return;
        }
        if (event instanceof TopCmtEvent) {
            scrollToComment((TopCmtEvent) event);
        }
    }

    /**
     * A null first comment in the pair means the second is a new top-level comment. Otherwise the
     * first is the parent the second replies to.
     */
    private void handleCommentAdded(CmtPairEvent event) {
        // Recording the new id keeps a later page from adding it again.
        loadedIds.add(event.getSecond().getId());
        Cmt cmt = event.getFirst();
        setTotalCount(totalCount + 1);
        if (cmt == null) {
            // If the card picked by nextCard is a SectionCard by the same user as the new comment,
            // the new comment joins the star section as a SectionCard at that position.
            Pair<Integer, ICardData> pair = CardHighlightHelper.nextCard(adapter);
            if (pair.first >= 0) {
                int index = pair.first;
                ICardData data = pair.second;
                if (data instanceof SectionCard) {
                    SectionCard cmtCard = (SectionCard) data;
                    if (TextUtils.equals(cmtCard.getCmt().getUserId(), event.getSecond().getUserId())) {
                        CommentCardData card = new SectionCard(event.getSecond(), eventBus, repository);

                        card.setBackgroundColor(getContext().getResources().getColor(IntegerRes.anim_duration));
                        CardHighlightHelper.clearHighlight(adapter);
                        card.setHighlighted(true);
                        adapter.addItem(index, card);
                        // Rebinds the inserted card and the one after it so their highlight and
                        // background update.
                        adapter.notifyItemRangeChanged(index, 2);
                        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                        lm.scrollToPosition(index);
                        return;
                    }
                }
            }

            // Otherwise the new comment becomes a highlighted CmtItem at the position returned by
            // countTypeCards.
            CommentCardData card = new CmtItem(event.getSecond(), eventBus, repository);
            int index = CardHighlightHelper.countTypeCards(adapter);
            CardHighlightHelper.highlightCard(getContext(), index, card, adapter);
            card.setHighlighted(true);
            adapter.addItem(index, card);
            adapter.notifyItemRangeChanged(index, 2);

            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            lm.scrollToPosition(index);
            return;
        }

        // A reply whose parent isn't among the loaded cards is dropped from the list, though the
        // count has already been raised.
        Pair<ICardData, Integer> found = findCardById(cmt.getId());
        if (found == null) return;

        CommentCardData card = new CommentCard(event.getSecond(), eventBus, repository);
        ICardData oldData = found.first;
        int index = found.second;
        if (oldData instanceof CommentCardData) {
            CommentCardData oldCard = (CommentCardData) oldData;
            int replyNum = oldCard.getCmt().getReplyNum();
            // Raises the parent's reply count and moves any text on the parent onto the new reply
            // card, leaving the parent's text empty.
            oldCard.getCmt().setReplyNum(replyNum + 1);
            if (!TextUtils.isEmpty(oldCard.getText())) {
                card.setText(oldCard.getText());
                oldCard.setText("");
                adapter.updateItem(index, oldCard);
            }
        }
        CardHighlightHelper.highlightCard(getContext(), index + 1, card, adapter);
        // The reply is inserted directly under its parent.
        adapter.addItem(index + 1, card);
    }

    /**
     * Asks the repository to delete the comment, and changes the list only after success. A
     * failure only shows a toast.
     */
    private void handleCommentDeleted(ReplyCmtEvent event) {
        Cmt cmt = event.getCmt();
        repository.deleteComment(getDelegateParent(), cmt.getSpecialChildId(), cmt.getId(), cmt.getTid(),
                new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // The card is looked up again after the response because positions may
                        // have changed while the request was running.
                        Pair<ICardData, Integer> pairData = findCardById(cmt.getId());
                        if (pairData == null) return;

                        int index = pairData.second;
                        if (!cmt.isReply()) {//删除的是主评论
                            List<ICardData> cards = adapter.getCards();
                            int replyCount = 0;
                            // Counts the run of CommentCard rows right after a top-level comment.
                            // These are the replies shown under it, and they are removed with it.
                            for (int i = index + 1; i < cards.size(); i++) {
                                ICardData data = cards.get(i);
                                if (data instanceof CommentCard) {
                                    replyCount += 1;
                                } else {
                                    break;
                                }
                            }
                            int from = pairData.second;
                            int[] range = CardHighlightHelper.findRange(adapter);
                            // When the comment lies in the highlight range and that group has no
                            // multiple items, removal starts at the range start and takes in the
                            // whole range. For example, index 3, 2 replies and range [2, 3] give
                            // removeRange(2, 4).
                            if (CardHighlightHelper.inRange(index, range)) {
                                if (!CardHighlightHelper.hasMultipleGroupItems(adapter, range)) {
                                    from = range[0];
                                    replyCount += range[1] - from;
                                }
                            }
                            adapter.removeRange(from, replyCount + 1);
                            adapter.notifyItemChanged(0);
                            // The total drops by the comment plus its reply count. For example, 50
                            // with replyNum 4 becomes 45.
                            setTotalCount(totalCount - ((CommentCardData) pairData.first).getCmt().getReplyNum() - 1);
                        } else {
                            List<ICardData> datas = adapter.getCards();
                            // A reply at position 0 has no card above it, so nothing is changed.
                            if (index < 1) return;
                            ICardData parent = datas.get(index - 1);

                            CommentCardData cmtData = (CommentCardData) pairData.first;
                            CommentCardData parentData = (CommentCardData) parent;
                            if (cmtData == null) return;
                            // Any text on the deleted reply moves to the card above it before the
                            // reply is removed.
                            if (!TextUtils.isEmpty(cmtData.getText())) {
                                parentData.setText(cmtData.getText());
                                adapter.updateItem(index - 1, parent);
                            }
                            adapter.removeItem(index);
                            adapter.notifyItemChanged(0);
                            setTotalCount(totalCount - 1);
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showToast(getContext(), StringRes2.str_ok);
                    }
                });
    }

    /**
     * Loads 5 replies at a time for a thread. The thread id is the reply's tid, or the comment's
     * own id for a top-level comment, and the page comes from replyPages.
     */
    private void loadReplies(LikeCmtEvent event) {
        Cmt cmt = event.getCmt();
        String tid = cmt.isReply() ? cmt.getTid() : cmt.getId();
        Integer pageNum = replyPages.get(tid) == null ? 1 : replyPages.get(tid);
        repository.loadCommentsByOrder(getDelegateParent(), cmt.getSpecialChildId(),
                tid, sortType == 0, pageNum,
                5, new Action1<CmtsResult>() {
                    @Override
                    public void call(CmtsResult cmtsResult) {
                        // The page is moved forward before the card lookup, so the next request
                        // asks for the following page even if the card has gone.
                        replyPages.put(tid, pageNum + 1);

                        Pair<ICardData, Integer> pairData = findCardById(cmt.getId());
                        if (pairData == null) return;

                        ICardData cardData = pairData.first;
                        int index = pairData.second;
                        // 设置展开全部回复为空
                        if (cardData instanceof CommentCardData) {
                            ((CommentCardData) cardData).setText("");
                            // Rebinds the tapped card after its text has been cleared.
                            adapter.updateItem(index, cardData);
                        }

                        List<ICardData> data = buildCardsForResult(cmtsResult.getList(),
                                cmtsResult.getStarCmts());
                        // If every returned reply was already loaded, nothing is inserted.
                        if (data.isEmpty()) return;
                        // 设置展开全部回复
                        ICardData last = data.get(data.size() - 1);
                        // The last new card gets the expand text only while earlier pages don't
                        // cover all replies. For example, with 12 replies, page 1 gives 5 < 12, so
                        // the text is shown; page 3 gives 15 >= 12, so it isn't.
                        if (last instanceof CommentCardData && pageNum * 5 < cmt.getReplyNum()) {
                            ((CommentCardData) last).setText(getContext().getString(StringRes2.str_copy));
                        }


                        CardHighlightHelper.highlightCards(getContext(), index + 1, data, adapter);
                        // The new replies go right after the tapped card.
                        adapter.addItems(index + 1, data);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        ToastUtil.showToast(getContext(), StringRes2.str_ok);
                    }
                });
    }

    /**
     * Scrolls only when the target is above the first fully visible card, and then puts it at the
     * top. A target already in view or below is left where it is.
     */
    private void scrollToComment(TopCmtEvent event) {
        Pair<ICardData, Integer> pairData = findCardById(event.getCmt().getId());
        if (pairData == null) return;

        int position = pairData.second;
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (position >= lm.findFirstCompletelyVisibleItemPosition()) {
            return;
        }

        lm.scrollToPositionWithOffset(position, 0);
    }
}
