/*
 * Shows a paged list of comments and their replies in a RecyclerView and keeps it in step with
 * events from the comment screen. onViewCreated builds the views, calls refresh for page one, and
 * then registers for comment events and login events. Scrolling near the end calls loadMore, and
 * appendCmtPage turns each result page into cards, with a footer card while more pages remain. The
 * event handlers for added, deleted, expanded and scrolled-to comments change the adapter's card
 * list in place. The comment count, the seen-id sets and the page counters are shared state that
 * resetState clears for a new load.
 */
package com.zaltatro.modulecmt.impl.ui.fragment.star;

import android.annotation.SuppressLint;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.fanxing.event.LoginEvent;
import com.zaltatro.modulecmt.impl.sdk.model.Cmt;
import com.zaltatro.modulecmt.impl.sdk.model.CmtsResult;
import com.zaltatro.modulecmt.impl.ui.multitypecard.ICardData;
import com.zaltatro.modulecmt.impl.ui.shadowfragment.IEvent;
import com.zaltatro.modulecmt.impl.ui.shadowfragment.IEventHandler;

import de.greenrobot.event.EventBus;

import app.comment.event.CmtPairEvent;
import app.comment.event.LikeCmtEvent;
import app.comment.event.ReplyCmtEvent;
import app.comment.event.TopCmtEvent;

import app.res2.StringRes2;
import app.res2.ViewRes;

import app.multicard.CardAdapter;

import app.comment.CommentManager;

import app.comment.card.CommentCard;
import app.comment.card.CommentCardBinder;
import app.comment.card2.CmtItem;
import app.comment.card2.CmtItemViewBinder;
import app.comment.card2.CommentCardData;
import app.comment.card2.SectionCard;
import app.comment.card2.StarCmtViewBinder;
import app.card4.DefaultCardBinder;
import app.card4.DefaultCardData;

import app.event2.EventBus2;
import app.event2.FragmentHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Subscription;
import rx.functions.Action1;

public class StarCmtsListController extends FragmentHost implements IEventHandler {
    /**
     * Set up in initRecycler; refresh calls adapter.clear through resetState, so initViews must
     * run before refresh.
     */
    private RecyclerView recyclerView;
    private CardAdapter adapter;

    /**
     * 当前页，初始值为1
     */
    private int currentPage = 1;

    /**
     * 是否有更多评论，默认是false
     */
    private boolean hasMoreData = false;

    /**
     * Passed to loadComments, and as the flag sourceType == 0 to loadCommentsByOrder; nothing in
     * this class assigns it after construction.
     */
    private int sourceType = 0;

    /**
     * Ids of comments already turned into cards, so toCardData drops repeats when pages or reply
     * batches overlap; onCmtAdded also records new ids here.
     */
    private final Set<String> loadedCmtIds = new HashSet<>();

    /**
     * 管理回复分页
     */
    private final Map<String, Integer> replyPages = new HashMap<>();

    /**
     * 评论总数
     */
    private int cmtCount = 0;

    /**
     * 已经曝光过的评论ID
     */
    private final Set<String> exposedCmtIds = new HashSet<>();
    private View loadingView;
    private View emptyView;
    /**
     * Shown when the adapter has no cards, both by the adapter observer and by showContent.
     */
    private LinearLayout bottomBar;

    private final CommentManager repository;
    private EdgeUIUpdater countUpdater;
    /**
     * Holds only the loadMore request; a non-null value blocks a second loadMore until the
     * callback clears it.
     */
    private Subscription loadSubscription;

    public StarCmtsListController(Fragment fragment, EventBus2 eventBus, CommentManager repository, EdgeUIUpdater countUpdater) {
        super(fragment, eventBus);
        this.repository = repository;
        this.countUpdater = countUpdater;
    }

    private DelegateFragment getHostFragment() {
        // Casts the parent fragment to DelegateFragment, so a parent of any other type throws
        // ClassCastException; the result is passed to every repository call.
        return (DelegateFragment) fragment.getParentFragment();
    }


    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById4(ViewRes.panel_icon);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Maps each card data class to the binder that draws it; CardAdapter chooses the binder
        // from the card's class.
        Map eventMap = new HashMap<>();
        eventMap.put(CmtItem.class, new CmtItemViewBinder(getFragment()));
        eventMap.put(CommentCard.class, new CommentCardBinder(getFragment()));
        eventMap.put(DefaultCardData.class, new DefaultCardBinder());
        eventMap.put(SectionCard.class, new StarCmtViewBinder(getFragment()));
        adapter = new CardAdapter(eventMap);
        // Keeps the bottom bar in step with emptiness: it shows when inserts or removals leave no
        // cards, and it hides otherwise.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                if (adapter.isEmpty()) {
                    bottomBar.setVisibility(View.VISIBLE);
                } else {
                    bottomBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                if (adapter.isEmpty()) {
                    bottomBar.setVisibility(View.VISIBLE);
                } else {
                    bottomBar.setVisibility(View.GONE);
                }
            }
        });

        recyclerView.setAdapter(adapter);
        // Caps the recycled view pool at 20 views each for view types 0 and 1.
        int[] viewTypes = {0, 1};
        for (int viewType : viewTypes) {
            recyclerView.getRecycledViewPool().setMaxRecycledViews(viewType, 20);
        }
        // A null animator makes inserts, removals and updates apply at once, with no change
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is counted only once a scroll settles, not on every frame during a
                // fling.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                //记录曝光
                reportExposure();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!hasMoreData) return;
                // Loads ahead: with 21 cards (20 comments and the footer), the last fully visible
                // position 16 gives 16 + 5 >= 21, so loadMore runs before the footer is reached.
                int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();

                int predictiveLoadCount = 5;
                boolean isLoadNow = (lastVisiblePosition + predictiveLoadCount) >= totalItemCount;
                if (!isLoadNow) {
                    return;
                }
                loadMore();
            }
        });
    }

    private void initViews(View view) {
        initRecycler();
        loadingView = findViewById4(ViewRes.panel_header);
        bottomBar = (LinearLayout) findViewById4(ViewRes.panel_title);
        emptyView = findViewById4(ViewRes.panel_overlay);
        // The empty view is also the error view, and a tap on it runs the whole first-page load
        // again.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击刷新
                refresh();
            }
        });
    }

    private void cancelLoad() {
        // Unsubscribing stops the pending page callback, so a stale loadMore result cannot be
        // added after a reset.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
    }


    //region 数据操作

    private void refresh() {
        String mixId = getMixId();
        // An empty mix id stops the load with a toast only when debug logging is off; with logging
        // on, the request goes ahead with the empty id.
        if (TextUtils.isEmpty(mixId) && !DebugLog.anyLogEnabled) {
            ToastUtil.showText(getContext(), "mixid is null");
            return;
        }
        // State must be reset before the request, so the first page goes into an empty adapter and
        // appendCmtPage takes its first-page branch with currentPage 1.
        resetState();

        showLoading();
        String hash = ((StarCmtsFragment) fragment).getSourceId();
        String extra = ((StarCmtsFragment) fragment).getHash();
        repository.loadComments(sourceType, getHostFragment(), mixId, hash, extra, currentPage, 20, new Action1<CmtsResult>() {
            @Override
            public void call(CmtsResult cmtsResult) {
                // Runs before the cards are added; saveChildrenId keeps only the first value it is
                // given.
                saveChildrenId(cmtsResult.getChildrenid());
                appendCmtPage(cmtsResult);
                showContent();
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPosition(0);

                //页面曝光
                markPageExposed();
                // The 100 ms delay lets the RecyclerView lay out the first screen, so that the
                // visible positions in reportExposure are valid.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //曝光首屏评论
                        reportExposure();
                    }
                }, 100);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showError();
            }
        });
    }


    private void loadMore() {
        // Only one page request runs at a time; later scroll callbacks return here until success
        // or failure clears the field.
        if (loadSubscription != null) return;
        String hash = ((StarCmtsFragment) fragment).getSourceId();
        String extra = ((StarCmtsFragment) fragment).getSourceId();
        // Requests currentPage, which appendCmtPage moved to the next server page; a failure
        // clears the guard only, so the next scroll retries the same page.
        loadSubscription = repository.loadComments(sourceType, getHostFragment(), getMixId(), hash, extra, currentPage, 20, new Action1<CmtsResult>() {
            @Override
            public void call(CmtsResult cmtsResult) {
                loadSubscription = null;
                appendCmtPage(cmtsResult);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                loadSubscription = null;
            }
        });
    }

    private void saveChildrenId(String childrenId) {
        //保存
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            fragment.setArguments(arguments);
        }
        // Stores the id only if the key is absent, so later refreshes keep the first value in the
        // fragment arguments.
        if (!arguments.containsKey("childrenId")) {
            arguments.putString("childrenId", childrenId);
        }
    }

    /**
     * Clears the paging, dedupe and reply-page state and empties the adapter before a fresh first
     * page; exposedCmtIds and cmtCount are not touched here.
     */
    private void resetState() {
        hasMoreData = false;
        replyPages.clear();
        loadedCmtIds.clear();
        currentPage = 1;
        adapter.clear();
        cancelLoad();
    }

    private void showLoading() {
        // The page status in the arguments follows the visible state: 0 while loading, 1 for
        // content, 2 for error.
        savePageStatus(0);
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    public void showError() {
        savePageStatus(2);
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
    }

    public void showContent() {
        savePageStatus(1);
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        // The bottom bar is only made visible here, never hidden; hiding it when cards exist falls
        // to the adapter observer.
        if (adapter.isEmpty()) {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载分页-评论
     */
    private void appendCmtPage(final CmtsResult result) {
        // The total from the server replaces the local count on every page, undoing any drift from
        // local adds and deletes.
        updateCount(result.getCount());
        List<ICardData> cards = adapter.getCards();

        // An empty page ends paging, and the footer is removed if it is the last card; no further
        // page is then requested.
        if (result.getList().isEmpty()) {
            hasMoreData = false;
            if (!cards.isEmpty()) {
                ICardData cardData = cards.get(cards.size() - 1);
                if (cardData instanceof DefaultCardData) {
                    adapter.removeItem(cards.size() - 1);
                }
            }
            return;
        }

        //页数*每页数量是否小于总数量
        if (currentPage * 20 < result.getCount()) {
            hasMoreData = true;
        } else {
            hasMoreData = false;
        }

        List<ICardData> newPage = toCardData(result.getList());
        // On the first page the footer card is appended only when more pages exist.
        if (cards.isEmpty()) {
            if (hasMoreData) {
                newPage.add(new DefaultCardData());
            }
            adapter.setCards(newPage);
        } else {
            // New cards go in before the last card, which is taken to be the footer; loadMore runs
            // only while hasMoreData, so the footer is there.
            int start = cards.size() - 1;
            adapter.addItems(start, newPage);
            // After the last page is inserted, the footer, now at the end again, is removed.
            if (!this.hasMoreData) {
                adapter.removeItem(adapter.getCards().size() - 1);
            }
        }
        // Taken from the server's page number, not by adding one to the local counter.
        currentPage = result.getCurrentPage() + 1;
    }


    //endregion

    //region 实体转换

    private List<ICardData> toCardData(List<Cmt> comments) {
        final List<ICardData> cards = new ArrayList<>();

        for (Cmt cmt : comments) {
            // Comments already seen are skipped, so a shifted page or a comment added locally is
            // not shown twice.
            if (loadedCmtIds.contains(cmt.getId())) {
                continue;
            }
            loadedCmtIds.add(cmt.getId());
            final CommentCardData card;
            // Replies become CommentCard cards; top-level comments become SectionCard cards, which
            // carry a reply-count text when they have replies.
            if (cmt.isReply()) {
                card = new CommentCard(cmt, eventBus, repository);
            } else {
                //评论
                card = new SectionCard(cmt, eventBus, repository);
                if (cmt.getReplyNum() > 0) {
                    card.setText(getContext().getString(StringRes2.str_report, cmt.getReplyNum()));
                }
            }
            cards.add(card);
        }
        return cards;
    }

    //endregion

    //region 通用设置

    @SuppressLint("SetTextI18n")
    private void updateCount(int count) {
        this.cmtCount = count;
        // The updater may be null, and then only the local count changes.
        if (countUpdater != null) {
            countUpdater.setCommentCount(count);
        }
    }


    private void savePageStatus(int status) {
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            fragment.setArguments(arguments);
        }
        arguments.putInt("pageStatus", status);
    }

    //endregion


    //true 上报过了， false:没有上报
    private void markPageExposed() {
        // Arguments are created if missing, so the flag can be stored on the fragment.
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            fragment.setArguments(arguments);
        }
        // The flag survives in the fragment arguments, so the page is marked exposed once even
        // across refreshes.
        boolean exposed = arguments.getBoolean("exposePage", false);
        if (exposed) {
            return;
        }
        arguments.putBoolean("exposePage", true);
        ((StarCmtsFragment) fragment).getSourceId();
    }

    //记录曝光
    private void reportExposure() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) return;
        // Returns early when the adapter is empty or when the layout has no valid visible range (a
        // negative or inverted position).
        if (adapter.isEmpty()) return;
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        if (firstPosition < 0 || lastPosition < 0) return;
        if (firstPosition > lastPosition) return;

        final List<ICardData> cmts = adapter.getCards();
        final List<ICardData> items = new ArrayList<>(cmts);

        //新曝光的评论ID，用-连接
        final StringBuilder builder = new StringBuilder();
        int start = firstPosition;
        int end = lastPosition;
        // Walks the visible positions within the card list; only CommentCardData cards have ids,
        // so the footer and other cards are passed over.
        while (start <= end && start < items.size()) {
            ICardData icardData = cmts.get(start);
            if (icardData instanceof CommentCardData) {
                CommentCardData cardData = (CommentCardData) icardData;
                Cmt cmt = cardData.getCmt();
                // An id is recorded the first time it is seen and skipped on every later scroll.
                if (!exposedCmtIds.contains(cmt.getId())) {
                    exposedCmtIds.add(cmt.getId());
                    builder.append(cmt.getId());
                    builder.append("-");
                }
            }
            start++;
        }
        // Nothing new was seen, so no string is built; otherwise the trailing dash is cut off.
        if (builder.length() == 0) return;
        builder.deleteCharAt(builder.length() - 1);
        ((StarCmtsFragment) fragment).getSourceId();
    }

    private String getMixId() {
        // Returns an empty string when the arguments or the "mixid" key are missing; refresh
        // treats that as empty.
        BaseBundle arguments = fragment.getArguments();
        if (arguments == null) {
            return "";
        }
        return arguments.getString("mixid", "");
    }

    //region 事件

    private void onCmtAdded(CmtPairEvent event) {
        // Recorded first, so a later page with this comment will not add it again.
        loadedCmtIds.add(event.getSecond().getId());
        Cmt repliedCmt = event.getFirst();
        updateCount(cmtCount + 1);
        //没有被回复的评论时，添加到最前面
        if (repliedCmt == null) {
            CmtItem card = new CmtItem(event.getSecond(), eventBus, repository);
            adapter.addItem(0, card);
            adapter.notifyItemChanged(1);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPosition(0);
            return;
        }
        // Stops silently if the replied comment is not in the list, though the count has already
        // gone up by one.
        Pair<ICardData, Integer> repliedCard = findCmt(repliedCmt.getId());
        if (repliedCard == null) return;
        CommentCardData card = new CommentCard(event.getSecond(), eventBus, repository);

        ICardData icardData = repliedCard.first;
        int repliedPostion = repliedCard.second;

        // The parent's reply count goes up; any "load more" text on the parent moves to the new
        // reply, which is placed right below it.
        if (icardData instanceof CommentCardData) {
            CommentCardData atData = (CommentCardData) icardData;
            atData.getCmt().setReplyNum(atData.getCmt().getReplyNum() + 1);
            if (!TextUtils.isEmpty(atData.getText())) {
                card.setText(atData.getText());
                atData.setText("");
                adapter.updateItem(repliedPostion, atData);
            }
        }
        adapter.addItem(repliedPostion + 1, card);
    }

    private void onCmtDeleted(final ReplyCmtEvent event) {
        final Cmt cmt = event.getCmt();

        // The list changes only after the server confirms the delete; a failure shows a toast and
        // leaves the cards as they are.
        repository.deleteComment(getHostFragment(), cmt.getSpecialChildId(), cmt.getId()
                , cmt.getTid(), new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        Pair<ICardData, Integer> pair = findCmt(cmt.getId());
                        if (pair == null) return;

                        int position = pair.second;
                        // A top-level comment is removed with the run of CommentCard replies that
                        // follows it. Example: 3 replies and a count of 50 give 50 - 3 - 1 = 46.
                        if (!cmt.isReply()) {
                            List<ICardData> cards = adapter.getCards();
                            int replyCount = 0;
                            int start = position + 1;
                            while (start < cards.size() && cards.get(start) instanceof CommentCard) {
                                replyCount++;
                                start++;
                            }
                            adapter.removeRange(pair.second, replyCount + 1);
                            adapter.notifyItemChanged(0);
                            updateCount(cmtCount - ((CommentCardData) pair.first).getCmt().getReplyNum() - 1);
                        } else {
                            List<ICardData> cards = adapter.getCards();

                            ICardData headerCard;

                            // A reply at position 0 has no card above it, so nothing is removed.
                            if (position < 1) return;

                            headerCard = cards.get(position - 1);

                            CommentCardData removeCard = (CommentCardData) pair.first;
                            CommentCardData atData = (CommentCardData) headerCard;

                            if (removeCard == null) return;
                            // A "load more" text on the deleted reply moves to the card above it,
                            // so the link to further replies stays.
                            if (!TextUtils.isEmpty(removeCard.getText())) {
                                atData.setText(removeCard.getText());
                                adapter.updateItem(position - 1, headerCard);
                            }
                            adapter.removeItem(position);
                            adapter.notifyItemChanged(0);
                            updateCount(cmtCount - 1);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showToast(getContext(), StringRes2.str_ok);
                    }
                }
        );
    }

    private void loadReplies(LikeCmtEvent event) {
        final Cmt cmt = event.getCmt();
        final String parentId;
        // Replies load under the thread root: a reply uses its tid and a top-level comment uses
        // its own id.
        if (cmt.isReply()) {
            parentId = cmt.getTid();
        } else {
            parentId = cmt.getId();
        }
        // Five replies per page, starting at page 1 for a thread not yet expanded.
        final Integer page = replyPages.get(parentId) != null ? replyPages.get(parentId) : 1;
        repository.loadCommentsByOrder(getHostFragment(), cmt.getSpecialChildId(), parentId, sourceType == 0
                , page, 5, new Action1<CmtsResult>() {
                    @Override
                    public void call(CmtsResult cmtsResult) {
                        // The page moves on as soon as a result arrives, even when every reply in
                        // it turns out to be a duplicate.
                        replyPages.put(parentId, page + 1);
                        Pair<ICardData, Integer> pair = findCmt(cmt.getId());
                        if (pair == null) return;
                        ICardData rawCard = pair.first;
                        int rawPosition = pair.second;

                        // The tapped card's "load more" text is cleared; if more replies remain,
                        // the last new card takes it over.
                        if (rawCard instanceof CommentCardData) {
                            CommentCardData atData = (CommentCardData) rawCard;
                            atData.setText("");
                            adapter.updateItem(rawPosition, rawCard);
                        }

                        List<ICardData> cards = toCardData(cmtsResult.getList());
                        if (cards.isEmpty()) return;
                        ICardData lastData = cards.get(cards.size() - 1);
                        // Example with 12 replies: page 1 gives 5 < 12 and page 2 gives 10 < 12,
                        // so the text stays; page 3 gives 15 >= 12, so it is dropped.
                        if (lastData instanceof CommentCardData && page * 5 < cmt.getReplyNum()) {
                            ((CommentCardData) lastData).setText(getContext().getString(StringRes2.str_copy));
                        }
                        //添加到当前位置的下一个位置
                        adapter.addItems(rawPosition + 1, cards);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showToast(getContext(), StringRes2.str_ok);
                    }
                });

    }


    private void scrollToCmt(TopCmtEvent event) {
        Pair<ICardData, Integer> pair = findCmt(event.getCmt().getId());
        if (pair == null) return;
        int position = pair.second;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        // Scrolls only when the target is above the first fully visible card; a target already on
        // screen or below it is left alone.
        if (position >= first) return;
        // Offset 0 puts the target card at the top edge of the list.
        layoutManager.scrollToPositionWithOffset(position, 0);
    }


    //查找评论
    private Pair<ICardData, Integer> findCmt(String repliedId) {
        List<ICardData> cards = adapter.getCards();
        ICardData targetCard = null;
        int position = -1;
        // A linear scan that returns the first match by id; only CmtItem and CommentCard cards are
        // compared, and other card types never match.
        for (int i = 0; i < cards.size(); i++) {
            ICardData card = cards.get(i);
            Cmt cmt = null;
            if (card instanceof CmtItem) {
                cmt = ((CmtItem) card).getCmt();
            } else if (card instanceof CommentCard) {
                cmt = ((CommentCard) card).getCmt();
            }
            if (cmt != null && TextUtils.equals(cmt.getId(), repliedId)) {
                targetCard = card;
                position = i;
                break;
            }
        }
        if (targetCard == null) return null;
        return Pair.create(targetCard, position);
    }


    @Override
    public void handleEvent(IEvent event) {
        // Sends each of the four registered event types to its handler; any other event is
        // ignored.
        if (event instanceof LikeCmtEvent) {
            loadReplies((LikeCmtEvent) event);
        } else if (event instanceof CmtPairEvent) {
            onCmtAdded((CmtPairEvent) event);
        } else if (event instanceof ReplyCmtEvent) {
            onCmtDeleted((ReplyCmtEvent) event);
        } else if (event instanceof TopCmtEvent) {
            scrollToCmt((TopCmtEvent) event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the default-bus registration from onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Keep
    public void onEventMainThread(LoginEvent event) {
        if (event == null) return;
        // A login event with what equal to 1 or 2 reloads from page 1; other values do nothing.
        if (event.what == 2) {
            refresh();
        } else if (event.what == 1) {
            refresh();
        }
    }

    //endregion

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must exist before refresh, which uses the adapter, the loading view and the bottom
        // bar.
        initViews(view);
        refresh();

        // This controller is registered as the handler for the four comment event types, which
        // reach handleEvent.
        eventBus.register(LikeCmtEvent.class, this);
        eventBus.register(CmtPairEvent.class, this);
        eventBus.register(ReplyCmtEvent.class, this);
        eventBus.register(TopCmtEvent.class, this);
        EventBus.getDefault().register(this);
    }
}
