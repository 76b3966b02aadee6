/*
 * Shows the user's feedback history as a paged pull-to-refresh list backed by a file cache and a
 * server request. onCreate wires the title bar, views, adapter and list, then requestData first
 * posts any cached page and asks ListLoadHandler to fetch a page from the server. ListLoadHandler
 * builds signed parameters with lastRefId as the paging cursor, runs the request, caches the first
 * page and posts the items to uiHandler. uiHandler turns them into FeedbackRecords in the shared
 * feedbackList and refreshes the adapter and the empty view. Pulling up or reaching the last row
 * asks for the next page, and tapping a row opens FeedbackDetailFragment.
 */
package com.zaltatro.android.app.userfeedback.history;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.zaltatro.android.R;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.app.userfeedback.history.net.FbListParser;
import com.zaltatro.android.app.userfeedback.history.net.FbListRequestWithUrl;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.listview.PullToRefreshListView;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

import app.verify.SignatureUtils;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.account3.StringUtil;
import app.broadcast.BroadcastUtils;
import app.alarm.store.AdConfig;
import app.feedback.ui.FeedbackListAdapter;
import app.cache5.KgFileCache;
import app.cache5.RedDotCache;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

import app.feedback.FbListItem;
import app.feedback.model.FeedbackRecord;

public class FeedbackListFragment extends KGSwipeBackActivity {
    private View emptyView;
    private TextView tipsView;

    private PullToRefreshListView pullListView;
    private FeedbackListAdapter adapter;
    private View loadingView;

    /**
     * Sent as the "vector" request parameter; the only value requestType ever takes in this class.
     */
    private static final int REQ_CYCLE_SCROLLDOWN = 2;

    private int requestType = REQ_CYCLE_SCROLLDOWN;

    /**
     * Paging cursor sent as "refid". -1 marks that no page has been received yet, which makes the
     * next response replace the list and be written to the cache.
     */
    private int lastRefId = -1;
    /**
     * Cleared only after the cached page loads without an exception, so a failed cache read is
     * retried on the next requestData call.
     */
    private boolean firstLoad = true;
    /**
     * Set from the size of the last page: a page shorter than PAGE_SIZE means the server has
     * nothing further.
     */
    private boolean hasMore = true;
    /**
     * True until the first server request finishes on any path, so refreshEmptyState keeps the
     * empty view hidden while that request is outstanding.
     */
    private boolean emptyPending = true;

    /**
     * Backing list shared with the adapter, so it is changed in place and never reassigned. Every
     * change is followed by a notifyDataSetChanged through MSG_REFRESH_LIST.
     */
    private List<FeedbackRecord> feedbackList = new ArrayList<FeedbackRecord>();

    private MsgReceiver msgReceiver;

    /**
     * Asks the work handler to request the next page of feedback items
     * <p>
     * received items are passed to the UI with {@link #sendListMessage(int, List)}
     */
    private static final int MSG_REQ_DATA = 10;

    /**
     * Sent as "pagesize" and also used as the hasMore threshold.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Marker searched for in each item's content by addItems; text after its last occurrence is
     * dropped from the displayed record.
     */
    private static final String KEY_WORD_FB = "\u672a\u8bc6\u522b\u5f55\u97f3fpid";

    private ListLoadHandler workHandler;

    /**
     * The init calls run in a fixed order. initAdapter needs the views found by initViews, and
     * loadInitialData needs workHandler, which initListView creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init resource
        setContentView(R.layout.kg_fb_list_layout);
        initTitleBar();
        initViews();
        initAdapter();
        initListView();
        loadInitialData();
    }

    /**
     * Receives the results posted by the worker handler and the cache loader. It applies them to
     * feedbackList, the pull list, the loading view and the empty view.
     */
    private Handler uiHandler = new SafeHandler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_LIST:
                    if (DebugLog.isDebug) {
                        DebugLog.logDebugPair(FB_TAG,
                                "MSG_REFRESH_LIST");
                    }
                    // Ends the pull gesture's spinner and the initial loading view before the list
                    // is redrawn.
                    pullListView.onRefreshComplete();
                    dismissProgress();
                    refreshList();
                    break;
                case MSG_NO_MORE:
                    if (DebugLog.isDebug) {
                        DebugLog.logDebugPair(FB_TAG,
                                "disable refresh");
                    }
                    // Turns off pulling entirely once a short page shows that there are no more
                    // items.
                    pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    break;
                case REFRESH_EMPTY:
                    pullListView.onRefreshComplete();
                    dismissProgress();
                    refreshEmptyState();
                    break;
                case REFRESH_NETWORK_FAILED:
                    showToast("请检查网络连接...");
                    break;
                // Appends a later page. Items that equal a record already in feedbackList are
                // skipped in addItems.
                case MSG_GOT_LIST:
                    ErrorReporter.requireTrue(msg.obj instanceof List);
                    addItems((List<FbListItem>) msg.obj);
                    break;
                // A first page, from the cache or from the first request, replaces whatever is
                // shown. For example, fresh server data overwrites the cached page posted moments
                // earlier.
                case MSG_GOT_LATEST_LIST:
                    feedbackList.clear();
                    ErrorReporter.requireTrue(msg.obj instanceof List);
                    addItems((List<FbListItem>) msg.obj);

                    break;
            }
        }

        // Converts each item into a FeedbackRecord with its fid and add time, then posts
        // MSG_REFRESH_LIST to this same handler so the redraw runs after the whole batch is added.
        private void addItems(List<FbListItem> items) {
            // parse items
            for (FbListItem item : items) {
                String content = item.getContent();
                // String.split treats the marker as a regex and drops trailing empty strings. So
                // content ending in the marker yields one part and falls through to the else
                // branch unchanged.
                String[] split = content.split(KEY_WORD_FB);
                StringBuilder contentBuilder = new StringBuilder();
                FeedbackRecord record;
                // Exactly one marker in the middle keeps only the text before it: with marker M,
                // "abcMxyz" gives "abc".
                if (split.length == 2) {
                    record = new FeedbackRecord(split[0],
                            item.getFid());
                } else if (split.length > 2) {
                    for (int i = 0; i < split.length - 1; i++) {
                        if (i > 0) {
                            contentBuilder.append(KEY_WORD_FB);
                        }
                        contentBuilder.append(split[i]);
                    }
                    record = new FeedbackRecord(contentBuilder.toString(),
                            item.getFid());
                } else {
                    record = new FeedbackRecord(item.getContent(),
                            item.getFid());
                }
                record.setTime(item.getAddTime());
                // contains relies on FeedbackRecord.equals, so a record equal to one already in
                // the list is not added again.
                if (!feedbackList.contains(record)) {
                    feedbackList.add(record);
                }
            }
            uiHandler.sendEmptyMessage(MSG_REFRESH_LIST);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending result messages so none touch views after the screen is destroyed.
        uiHandler.removeCallbacksAndMessages(null);

        unregisterMsgReceiver();
    }

    private void initViews() {
        pullListView = (PullToRefreshListView) findViewById(R.ViewIdResources.kg_fb_history_list);
        emptyView = findViewById(R.ViewIdResources.common_empty);
        tipsView = (TextView) findViewById(R.ViewIdResources.show_tips);
        loadingView = findViewById(R.ViewIdResources.kg_fb_list_loading);
    }

    private static final String FB_TAG = "fb_history";
    private static final int MSG_REFRESH_LIST = 0;
    private static final int REFRESH_EMPTY = 1;
    private static final int MSG_GOT_LIST = 2;
    private static final int MSG_GOT_LATEST_LIST = 3;
    private static final int REFRESH_NETWORK_FAILED = 4;
    private static final int MSG_NO_MORE = 5;

    /**
     * File cache key under which the raw JSON of the first page is stored and read back on the
     * next launch.
     */
    private static final String CACHE_KEY = "FeedbackListFragment_CACHE_KEY";

    /**
     * Runs on the looper from getWorkLooper and performs one page request for each MSG_REQ_DATA
     * message. It reports back only through uiHandler messages.
     */
    private class ListLoadHandler extends SafeHandler {

        public ListLoadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(FB_TAG, "fb list handleMessage");
            }

            // Captured before lastRefId is overwritten below; it chooses between replacing and
            // appending the list.
            boolean isFirstRequest = lastRefId == -1 ? true : false;
            // request data
            long appId = ConfigManager2.getInstance().getLong(CommonConfigKeys.tunedAppId);
            int cVersion = StringUtil.getVersionCode(getActivity());

            // The signature is computed over every entry added above it, using the tuned app key.
            // "signature" is added last so it is not part of its own input.
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("appid", appId);
            params.put("clienttime", System.currentTimeMillis() / 1000);
            params.put("clientver", cVersion);
            params.put("deviceid", SystemUtils.getAppIdentifier(getActivity()));
            String dfid = CommonSettingPrefs.getInstance().getDfid();
            params.put("dfid", TextUtils.isEmpty(dfid) ? "0" : dfid);
            params.put("mid", SystemUtils.getAppIdentifier(getActivity()));
            params.put("pagesize", PAGE_SIZE);
            params.put("plat", SystemUtils.getNetworkType2(getActivity()));
            params.put("refid", lastRefId);
            params.put("user_id", String.valueOf(CommonEnvManager.getUserId()));
            params.put("vector", requestType);
            params.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
            params.put("version",
                    String.valueOf(SystemUtils.getVersionCode(getActivity())));
            String signature = SignatureUtils.computeSignature(params,
                    ConfigManager2.getInstance().getStringByKey(CommonConfigKeys.tunedAppKey));
            params.put("signature", signature);
            if (DebugLog.isDebug) {
                // the token is left out of the log
                Hashtable<String, Object> loggedParams = new Hashtable<>(params);
                loggedParams.remove("token");
                DebugLog.logDebugPair(FB_TAG, "fb list params" + loggedParams.toString());
            }

            FbListRequestWithUrl fbListRequest = new FbListRequestWithUrl(params);
            FbListParser fbRespPkg = new FbListParser();

            List<FbListItem> list = new ArrayList<>();

            // For users not flagged ad-free, a dialog is shown and the request is abandoned, with
            // the empty state posted instead.
            if (!AdConfig.isAdFreeUser()) {
                SystemUtils.showDefaultDialog(getActivity());
                emptyPending = false;
                uiHandler.sendEmptyMessage(REFRESH_EMPTY);
                return;
            }

            // Only an IOException from the request keeps going to the response handling below. Any
            // other exception posts the empty state and returns.
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                // connected
                try {
                    NetworkManager.getInstance().request(fbListRequest, fbRespPkg);
                } catch (IOException e) {
                    // error occur in connection
                    showToast("未找到可用网络..");
                } catch (Exception e) {
                    // error occur in parsing
                    if (DebugLog.isDebug) {
                        DebugLog.logErrorPair(FB_TAG,
                                "fb list request failed: " + e.getMessage());
                    }
                    showToast("获取最新数据失败..");
                    uiHandler.sendEmptyMessage(REFRESH_EMPTY);
                    emptyPending = false;
                    return;
                }
            } else {
                // Offline: a network toast and the empty state are both posted, and the request is
                // not attempted.
                uiHandler.sendEmptyMessage(REFRESH_NETWORK_FAILED);
                uiHandler.sendEmptyMessage(REFRESH_EMPTY);
                emptyPending = false;
                return;
            }

            // Every path that reached the request now clears the pending flag, so the empty view
            // may show if the list stays empty.
            emptyPending = false;

            fbRespPkg.getResponseData(list);
            int len = list.size();
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(FB_TAG, "size: " + len);
            }

            // For example, 10 items leave hasMore true, while 7 items set it false and post
            // MSG_NO_MORE.
            hasMore = len >= PAGE_SIZE ? true : false;

            if (!hasMore) {
                uiHandler.sendEmptyMessage(MSG_NO_MORE);
            }

            if (len > 0) {
                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair(FB_TAG, "content: " + list.get(0).getContent());
                }
                // Caching runs before lastRefId is reassigned, so only a response to a request
                // sent with refid -1 is written. The new cursor is the fid of the first item in
                // server order, read before sendListMessage reverses the list.
                cacheResponse(fbRespPkg);
                // reset lastRefId
                lastRefId = list.get(0).getFid();
                // refresh ui
                sendListMessage(isFirstRequest ? MSG_GOT_LATEST_LIST : MSG_GOT_LIST, list);
            } else {
                uiHandler.sendEmptyMessage(REFRESH_EMPTY);
            }
        }

        /**
         * Stores the parser's raw JSON string so loadCache can rebuild the first page without a
         * network call.
         */
        private void cacheResponse(ResponsePackage responsePackage) {
            if (lastRefId == -1) {
                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair(FB_TAG, "cache data");
                }
                KgFileCache.getFileCache(getActivity()).
                        put(CACHE_KEY, ((FbListParser) responsePackage).getJsonString());
            }
        }
    }

    /**
     * The cached page, if present, is posted before the network request is queued, so it shows
     * first and is then replaced by the fresh first page.
     */
    private void loadInitialData() {
        // 首次查询本地, then request list from server
        showProgress();
        requestData();

        onUserIdReady(CommonEnvManager.getUserId());
    }

    /**
     * Registers at most one local receiver for the feedback message action; the null check
     * prevents a second registration.
     */
    private void registerMsgReceiver() {
        if (msgReceiver == null) {
            msgReceiver = new MsgReceiver(this);
            BroadcastUtils.registerLocalReceiver(msgReceiver,
                    new IntentFilter("com.zaltatro.feedback:msgreceiver"));
        }
    }

    private void onUserIdReady(long uid) {
    }

    /**
     * Holds the screen weakly so a delivered broadcast does not keep a destroyed screen alive.
     */
    private class MsgReceiver extends BroadcastReceiver {

        private WeakReference<FeedbackListFragment> fragmentRef;

        public MsgReceiver(FeedbackListFragment fragment) {
            fragmentRef = new WeakReference<FeedbackListFragment>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each reference is checked before use, so a broadcast arriving after the screen is
            // gone does nothing.
            if (fragmentRef == null) {
                return;
            }
            final FeedbackListFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }

            // After redrawing the rows, every red-dot marker in the cache is cleared.
            final AbsBaseActivity activity = fragment.getActivity();
            if (activity != null) {
                RedDotCache.getInstance(activity).resetAll();
            }
        }
    }

    private void unregisterMsgReceiver() {
        if (msgReceiver != null) {
            BroadcastUtils.unregisterReceiver(msgReceiver);
        }
    }

    /**
     * Only pull-up does anything: it queues the next page request using the current lastRefId.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(FB_TAG, "onPullUpToRefresh");
            }
            // load more , req next page
            requestType = REQ_CYCLE_SCROLLDOWN;

            // The request is skipped only when a request is already queued and the last page was
            // short. In that case the spinner is stopped and a toast is shown instead.
            if (workHandler.hasMessages(MSG_REQ_DATA) && !hasMore) {
                pullListView.onRefreshComplete();
                showToast("没有更多数据...");
            } else {
                requestData();
            }
        }
    };

    /**
     * Reaching the last row puts the list into the refreshing state for the next page, so no pull
     * gesture is needed.
     */
    private PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {

        @Override
        public void onLastItemVisible() {
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(FB_TAG, "onLastItemVisible");
            }
            pullListView.setRefreshing();
        }
    };

    /**
     * Posts a page to uiHandler with the given message type as what and the list as obj.
     */
    private void sendListMessage(int type, List<FbListItem> list) {
        // Reverses the caller's list in place, so pages are added to feedbackList in the opposite
        // order from the server response.
        Collections.reverse(list);

        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(FB_TAG, "msg what: " + type);
        }

        Message msg = uiHandler.obtainMessage();
        msg.what = type;
        msg.obj = list;
        msg.sendToTarget();
    }

    /**
     * Called from loadInitialData and from pull-up. The cache is read only while firstLoad is set,
     * and a server request is queued every time.
     */
    private void requestData() {
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(FB_TAG, "requestData...");
        }

        List<FbListItem> cachedFeedbackList = new ArrayList<>();
        if (firstLoad) {// 首次查询本地
            try {
                loadCache(cachedFeedbackList, new FbListParser());
                firstLoad = false;
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        // Queued even when the cache read fails, so the server request is always made.
        workHandler.sendEmptyMessage(MSG_REQ_DATA);
    }

    /**
     * Throws if nothing is cached under CACHE_KEY or the text is not valid JSON. requestData
     * catches this and reports it.
     */
    private void loadCache(List<FbListItem> cachedList, ResponsePackage responsePackage) throws Exception {
        String cache = KgFileCache.getFileCache(getActivity()).getAsString(CACHE_KEY);
        JSONObject jsonObject = new JSONObject(cache);

        ErrorReporter.logValue(responsePackage);

        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(FB_TAG, "cache string: " + jsonObject.toString());
        }

        FbListParser fbRespPkg = (FbListParser) responsePackage;
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(FB_TAG, "fbRespPkg hasData: " + fbRespPkg.hasListData(jsonObject));
        }

        // Posts only when the cached JSON holds list data, as a replacing first page.
        if (fbRespPkg.hasListData(jsonObject)) {
            fbRespPkg.parseList(jsonObject, cachedList);
            sendListMessage(MSG_GOT_LATEST_LIST, cachedList);
        }
    }

    private void refreshList() {
        refreshEmptyState();
        adapter.notifyDataSetChanged();
    }

    /**
     * Empty view shows only when no request is pending and the list has no records. For example,
     * after an empty first response with nothing cached, emptyPending is false and the size is 0,
     * so it shows.
     */
    private void refreshEmptyState() {
        if (emptyPending || feedbackList.size() != 0) {
            hideEmptyView();
        } else {
            showEmptyView();
            emptyPending = false;
        }
    }

    private void hideEmptyView() {
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(FB_TAG, "hide empty view");
        }
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(FB_TAG, "show empty view");
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showProgress() {
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(FB_TAG, "--------------->showProgress");
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the loading view only if it is still visible.
     */
    private void dismissProgress() {
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(FB_TAG, "--------------->dismissProgress");
        }
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates workHandler, which requestData needs, so this must run before loadInitialData. It
     * also attaches the click, refresh and last-item listeners and registers the broadcast
     * receiver.
     */
    private void initListView() {
        // OnclickListener
        pullListView.getRefreshableView().setOnItemClickListener(itemClickListener);
        workHandler = new ListLoadHandler(getWorkLooper());
        // OnRefreshListener
        pullListView.setOnRefreshListener(refreshListener);
        // OnLastItemVisibleListener
        pullListView.setOnLastItemVisibleListener(lastItemVisibleListener);
        ListViewUtils.setup(pullListView.getRefreshableView());
        ViewCompat.setOverScrollMode(pullListView.getRefreshableView(), ViewCompat.OVER_SCROLL_NEVER);
        registerMsgReceiver();
    }

    /**
     * The adapter reads feedbackList directly, so later in-place changes appear after
     * notifyDataSetChanged.
     */
    private void initAdapter() {
        adapter = new FeedbackListAdapter(feedbackList);
        pullListView.setAdapter(adapter);

        tipsView.setVisibility(View.VISIBLE);
        tipsView.setText("还没有任何反馈");
    }

    private void initTitleBar() {
        // title bar
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setRightButtonVisible(false);
        getTitleDelegate().setTitle("我的反馈");
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }


    /**
     * Opens the detail screen for the tapped record. It requires a connection and does nothing
     * more, apart from showing a dialog, for users not flagged ad-free.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(FB_TAG, "click pos: " + position);
            }

            // show detail fragment
            if (NetworkUtils.isNetworkConnected(getActivity())) {

                if (!AdConfig.isAdFreeUser()) {
                    SystemUtils.showDefaultDialog(getActivity());
                    return;
                }

                // The row position is used directly as the index into feedbackList.
                FeedbackRecord record = feedbackList.get(position);

                ErrorReporter.logValue(record);

                Intent intent = new Intent();
                intent.putExtra("EXTRA_FID", String.valueOf(record.getFid()));
                intent.putExtra("EXTRA_INIT_CONTENT", record.content);
                intent.putExtra("EXTRA_INIT_TIME", record.time);
                intent.setClass(parent.getContext(), FeedbackDetailFragment.class);
                parent.getContext().startActivity(intent);

                // After the detail screen is started, the red dot stored under this record's fid
                // is cleared.
                RedDotCache.getInstance(getActivity()).clearRedDot(String.valueOf(record.getFid()));

            } else {
                showToast("请检查网络连接...");
            }
        }
    };

    public boolean hasMenu() {
        return false;
    }

    public boolean hasPlayingBar() {
        return false;
    }

}
