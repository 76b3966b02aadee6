/*
 * Shows the conversation for one feedback thread, lets the user page through it and post replies
 * to it. Requests flow from requestData, autoRefreshList and sendFeedback as messages to
 * RequestHandler, which runs on getWorkLooper() and makes the blocking network calls. It reports
 * back to uiHandler with numeric codes, and uiHandler changes items and the list widget. The
 * paging cursor refId, the hasMore flag and the scroll flags are shared between those paths.
 * setupListeners must create requestHandler before requestData runs, which onCreate ensures by
 * posting the first request 200 ms later; a local broadcast triggers a full refresh.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.app.userfeedback.history.bean.NewNetFbReplyItem;
import com.zaltatro.android.app.userfeedback.history.net.FbChatRequestWithUrl;
import com.zaltatro.android.app.userfeedback.history.net.FbDetailListParser;
import com.zaltatro.android.app.userfeedback.history.net.NewFbReplyReqPkgApi;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.widget.listview.PullToRefreshListView;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import app.feedback.FbChatItem;
import app.feedback.model.FeedbackDetailItem;

import app.cache5.RedDotCache;

import app.user.CommonEnvManager;
import app.broadcast.BroadcastUtils;
import app.feedback.ui.FeedbackDetailAdapter;
import feedback.FeedbackDetailDelegate;
import nightmode.NightModeUtils;

/**
 * 意见回复页
 */
public class FeedbackDetailFragment extends KGSwipeBackActivity {

    /**
     * Intent extra keys: EXTRA_FID names the thread and is sent as the "fid" request parameter,
     * while the two EXTRA_INIT_ values make the opening entry added by addInitialItem.
     */
    public static final String EXTRA_FID = "EXTRA_FID";
    public static final String EXTRA_INIT_CONTENT = "EXTRA_INIT_CONTENT";
    public static final String EXTRA_INIT_TIME = "EXTRA_INIT_TIME";

    private RelativeLayout contactLayout;
    private PullToRefreshListView listView;
    private EditText contactInput;
    private View emptyView;
    private TextView emptyTipsView;
    private ImageView emptyImage;
    private View loadingView;
    private FeedbackDetailAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initAdapter, so every change here shows
     * up after adapter.notifyDataSetChanged(); newer messages sit at the end and older pages are
     * prepended at index 0.
     */
    private List<FeedbackDetailItem> items = new ArrayList<FeedbackDetailItem>();
    private String fid;
    private FeedbackDetailDelegate mainLayoutHelper;
    private RequestHandler requestHandler;
    private int vector = 2;
    /**
     * Paging cursor: the id of the oldest chat item loaded so far, sent as "refid" for the next
     * older page; -1 means no cursor and is also what a refresh sends.
     */
    private int refId = -1;
    /**
     * True until the first refreshList after a load or refresh, so the jump to the end happens
     * once per batch and not on every later list update.
     */
    private boolean scrollToBottom = true;
    private View mainLayout;
    /**
     * Cleared when a page returns fewer than 10 items, matching the "pagesize" of 10; a non-empty
     * refresh sets it back to true.
     */
    private boolean hasMore = true;
    private FeedbackReceiver receiver;
    /**
     * Set by addItems when older items are prepended to a non-empty list, so refreshList reselects
     * index positionIndex instead of leaving the view at the top.
     */
    private boolean keepPosition = false;
    private int positionIndex = 0;

    /**
     * Applies worker results to the list and views. Codes: 101 carries a fetched page (arg1 == 1
     * means refresh), 102 the text of a reply that was accepted, 104 shows progress, and 103, 105
     * and 106 hide it, with 105 also clearing the input box.
     */
    private Handler uiHandler = new SafeHandler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    List<FbChatItem> resultList = (List<FbChatItem>) msg.obj;
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("fb_log", "add data to list, size: " + resultList.size());
                    }
                    boolean isRefresh = msg.arg1 == 1 ? true : false;
                    addItems(resultList, isRefresh);
                    refreshList();
                    break;
                case 103:
                    dismissProgress();
                    break;
                case 104:
                    showProgress("发送中...");
                    break;
                case 105:
                    dismissProgress();
                    contactInput.setText("");
                    break;
                case 102:
                    addLocalItem((String) msg.obj);
                    refreshList();
                    break;
                case 106:
                    dismissProgress();
                    break;
            }
        }
    };

    /**
     * Holds the activity only through a weak reference, so a pending broadcast neither keeps it
     * alive nor touches it once it has been collected.
     */
    private class FeedbackReceiver extends BroadcastReceiver {
        private WeakReference<FeedbackDetailFragment> fragmentRef;
        public FeedbackReceiver(FeedbackDetailFragment fragment){
            fragmentRef = new WeakReference<FeedbackDetailFragment>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(fragmentRef != null){
                FeedbackDetailFragment fragment = fragmentRef.get();
                if(fragment != null){
                    fragment.autoRefreshList();
                }
            }
        }
    }

    /**
     * Runs on the work looper so the blocking calls in requestFbDetailList and requestSendMsg stay
     * off the handler that updates views. Code 0 fetches a page (arg1 == 1 for refresh); code 1
     * sends the String in obj as a reply and shows progress first.
     */
    private class RequestHandler extends SafeHandler {
        public RequestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    boolean isRefresh = msg.arg1 == 1 ? true : false;
                    requestFbDetailList(isRefresh);
                    break;
                case 1:
                    ErrorReporter.assertNotNull(msg.obj);
                    uiHandler.sendEmptyMessage(104);
                    requestSendMsg((String) msg.obj);
                    break;
            }
        }

        private void requestFbDetailList(boolean isRefresh) {
            if (DebugLog.debugEnabled) {
                DebugLog
                        .logDebugPair(
                                "fb_log",
                                "fb detail requestFbDetailList");
            }

            // On refresh, refid is -1, so the newest page comes back; otherwise refId asks for the
            // page older than what is already shown.
            Map<String, String> params = ParamGenerator.create().putString("fid", fid)
                    .putInt("vector", vector)
                    .putInt("refid", (isRefresh ? -1 : refId)).putInt("pagesize", 10)
                    .putString("user_id", "" + CommonEnvManager.getUserId())
                    .putString("token", CommonEnvManager.getUnicomAccountTokenOrName())
                    .putString("deviceid", SystemUtils.getAppIdentifier(getActivity()))
                    .setExtra("").build();

            Hashtable<String, Object> query = new Hashtable<String, Object>(params);
            ResponsePackage rp = null;
            FbChatRequestWithUrl req = new FbChatRequestWithUrl(query);
            rp = new FbDetailListParser();
            try {
                NetworkManager.HttpClientFactory().request(req, rp);
            } catch (IOException e) {
                uiHandler.sendEmptyMessage(107);
                if (!isRefresh)
                    showToast("未找到可用网络..");
            } catch (Exception e) {
                if (DebugLog.debugEnabled)
                    DebugLog
                            .logErrorPair(
                                    "fb_log",
                                    "fb detail list request failed: " + e.getMessage());
                return;
            } finally {
                uiHandler.sendEmptyMessage(106);
            }

            // The parser fills resultList, which is handed to uiHandler as code 101 with arg1 set
            // to 1 only for a refresh, so addItems can tell a replacement from an older page.
            ArrayList<FbChatItem> resultList = new ArrayList<FbChatItem>();
            rp.getResponseData(resultList);
            Message message = uiHandler.obtainMessage();
            message.obj = resultList;
            message.what = 101;
            if (isRefresh) {
                message.arg1 = 1;
            }
            uiHandler.sendMessage(message);
        }

        /**
         * Sends one reply, then tells uiHandler how it went. A non-zero status counts as accepted:
         * code 102 appends the text locally and then 105 hides progress and clears the input, in
         * that order. A zero status or a null item posts 103, which only hides progress.
         */
        private void requestSendMsg(String msgContent) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("fb_log",
                        "fb detail requestSendMsg");
            }

            NewNetFbReplyItem item = new NewNetFbReplyItem();
            try {
                item = NewFbReplyReqPkgApi.replyFeedback(
                        fid,
                        msgContent,
                        1,
                        "" + CommonEnvManager.getUserId(),
                        CommonEnvManager.getUnicomAccountTokenOrName(),
                        SystemUtils.getAppIdentifier(getActivity()));
            } catch (IOException e) {
                showToast("未找到可用网络..");
            } catch (Exception e) {
                if (DebugLog.debugEnabled)
                    DebugLog.logErrorPair("fb_log",
                            "fb detail list request failed: " + e.getMessage());
                uiHandler.sendEmptyMessage(103);
                return;
            }
            if (DebugLog.debugEnabled) {
                if (item != null) {
                    DebugLog.logDebugPair("fb_log", "status: " + item.getStatus());
                }
            }
            if (item != null && item.getStatus() != 0) {
                Message message = uiHandler.obtainMessage();
                message.what = 102;
                message.obj = msgContent;
                uiHandler.sendMessage(message);
                uiHandler.sendEmptyMessage(105);
            } else {
                uiHandler.sendEmptyMessage(103);
            }
        }
    }

    /**
     * Pull-down does nothing; pull-up loads the next older page while hasMore holds, otherwise it
     * ends the refresh animation and shows a toast.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (hasMore) {
                requestData();
            } else {
                listView.onRefreshComplete();
                showToast("没有更多数据...");
            }
        }
    };

    /**
     * initView must run before initAdapter and setupListeners because both use the views it looks
     * up; setupListeners creates requestHandler, which the delayed requestData needs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zaltatro.android.R.layout.kg_fb_detail_layout);
        initTitle();
        initView();
        initAdapter();
        setupListeners();
        Handler delayHandler = new SafeHandler();
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestData();
            }
        }, 200);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Dropping uiHandler's queued messages stops late worker results from touching views after
     * destroy; the delegate is released and cleared so it is not used again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        unregisterReceiver();
        if (mainLayoutHelper != null) {
            mainLayoutHelper.release();
            mainLayoutHelper = null;
        }
    }

    public boolean hasMenu() {
        return false;
    }

    public boolean hasPlayingBar() {
        return false;
    }

    private void initTitle() {
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setTitle("反馈回复");
    }

    /**
     * Besides the adapter, this reads fid from the intent; every later request and the red-dot
     * clear depend on it, so an empty value is reported at once.
     */
    private void initAdapter() {
        emptyTipsView.setVisibility(View.VISIBLE);
        emptyTipsView.setText("还没有任何反馈...");
        adapter = new FeedbackDetailAdapter(items);
        listView.setAdapter(adapter);
        listView.getLoadingLayoutProxy().setPullLabel("下拉加载");
        listView.getLoadingLayoutProxy().setReleaseLabel("放开以加载");
        fid = getIntent().getStringExtra(EXTRA_FID);
        ErrorReporter.assertFalse(TextUtils.isEmpty(fid));
    }

    /**
     * The first-item-visible listener puts the widget into refreshing while older pages remain,
     * and the widget then reports that refresh to refreshListener.
     */
    private void setupListeners() {
        requestHandler = new RequestHandler(getWorkLooper());
        listView.setOnRefreshListener(refreshListener);
        listView.setOnFirstItemVisibleListener(new PullToRefreshBase.OnFirstItemVisibleListener() {
            @Override
            public void onFirstItemVisible() {
                if (hasMore) {
                    listView.setRefreshing();
                }
            }
        });
        SystemUtils.hideSoftInput(this);
        // registeHideImm walks the whole main layout, so a touch anywhere outside text fields and
        // the send button hides the keyboard.
        ListViewUtils.setup(listView.getRefreshableView());
        ViewCompat.setOverScrollMode(listView.getRefreshableView(),
                ViewCompat.OVER_SCROLL_NEVER);
        registeHideImm(mainLayout);
        registerReceiver();
    }

    private void initView() {
        contactLayout = findViewById(com.zaltatro.android.R.ViewIdResources.kg_fb_detail_feed_contract_ly);
        listView = findViewById(com.zaltatro.android.R.ViewIdResources.kg_fb_detail_list);
        contactInput = findViewById(com.zaltatro.android.R.ViewIdResources.kg_fb_detail_feed_contact);
        emptyView = findViewById(com.zaltatro.android.R.ViewIdResources.kg_fb_detail_empty);
        emptyTipsView = findViewById(com.zaltatro.android.R.ViewIdResources.kg_fb_detail_show_tips);
        emptyImage = findViewById(com.zaltatro.android.R.ViewIdResources.kg_fb_detail_img);
        loadingView = findViewById(com.zaltatro.android.R.ViewIdResources.kg_fb_detail_loading);
        mainLayout = findViewById(com.zaltatro.android.R.ViewIdResources.kg_fb_detail_main_layout);


        // The mask layer colour follows the night-mode setting, read once when the screen is
        // built.
        if (NightModeUtils.isNightMode()) {
            findViewById(com.zaltatro.android.R.ViewIdResources.kg_fb_detail_mask_layer).setBackgroundColor(getResources().getColor(R.color.feedback_detail_bg_deep));
        }else{
            findViewById(com.zaltatro.android.R.ViewIdResources.kg_fb_detail_mask_layer).setBackgroundColor(getResources().getColor(R.color.feedback_detail_bg));
        }

        mainLayoutHelper = new FeedbackDetailDelegate(this, findViewById(com.zaltatro.android.R.ViewIdResources.kg_fb_detail_main_layout));

    }


    /**
     * Puts the thread's opening message, taken from the intent extras, at index 0. If the time
     * cannot be parsed, the item is never added and the failure is reported; the list is refreshed
     * in both cases.
     */
    private void addInitialItem() {
        try {
            FeedbackDetailItem firstItem = new FeedbackDetailItem();
            firstItem.setContent(getIntent().getStringExtra(EXTRA_INIT_CONTENT));
            firstItem.setTime(DateUtils2.parseDateTime(getIntent().getStringExtra(EXTRA_INIT_TIME)));
            items.add(0, firstItem);
        } catch (Exception e) {
            if (DebugLog.debugEnabled)
                DebugLog.logErrorPair("fb_log", "parseDateTime fail");
            ErrorReporter.fail();
        }
        refreshList();
    }

    /**
     * Merges one fetched page into items. A refresh with no results changes nothing. A non-empty
     * refresh replaces the list and clears the thread's red dot. A short page (fewer than 10) ends
     * paging and adds the opening message at the top.
     */
    private void addItems(List<FbChatItem> resultList, boolean isRefresh) {
        if (resultList == null || items == null) {
            return;
        }

        int count = resultList.size();
        if (isRefresh) {
            if (count == 0) {
                return;
            }
            hasMore = true;
            scrollToBottom = true;
            items.clear();

            AbsBaseActivity activity = getActivity();
            if(activity != null){
                RedDotCache.getInstance(activity).clearRedDotWithNotify(String.valueOf(fid), true);
            }
        }

        int oldSize = items.size();
        if (count < 10) {
            hasMore = false;
        }
        if (count == 0) {
            addInitialItem();
            return;
        }

        // Example: the server returns [a, b, c]. After the reverse it is [c, b, a], so get(size -
        // 1) is a and refId becomes a's id. The loop inserts each at index 0 of tmpItems, giving
        // back [a, b, c], which is then prepended to items.
        Collections.reverse(resultList);
        FbChatItem firstItem = resultList.get(resultList.size() - 1);
        refId = firstItem.getId();

        List<FeedbackDetailItem> tmpItems = new ArrayList<FeedbackDetailItem>(resultList.size());
        FeedbackDetailItem item;
        for (FbChatItem i : resultList) {
            item = new FeedbackDetailItem();
            item.setContent(i.getContent());
            item.setTime(DateUtils2.parseDateTime(i.getTime()));
            item.setReply(i.getType() == 2 ? true : false);

            // Only entries equal to one already in this batch are skipped; items already in the
            // list are not checked here.
            if (!tmpItems.contains(item)) {
                tmpItems.add(0, item);
            }
        }
        items.addAll(0, tmpItems);
        if (!hasMore) {
            addInitialItem();
        }

        // keep the list at the position of the previously first item after loading older messages
        if (oldSize == 0) {
            keepPosition = false;
        } else {
            keepPosition = true;
            positionIndex = count;
        }
    }

    /**
     * Appends the user's own reply at the end, stamped with the local clock and marked as not a
     * reply, without waiting for a refetch.
     */
    private void addLocalItem(String msgContent) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("fb_log", "add msg to list: " + msgContent);
        }
        FeedbackDetailItem item = new FeedbackDetailItem();
        item.setContent(msgContent);
        item.setTime(System.currentTimeMillis());
        item.setReply(false);
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    /**
     * Called after every data change: ends the pull animation, updates the empty view and redraws.
     * Once hasMore is false the pull gesture is turned off for good, since nothing here sets the
     * mode back.
     */
    private void refreshList() {
        listView.onRefreshComplete();
        updateEmptyView();
        adapter.notifyDataSetChanged();
        if (scrollToBottom) {
            scrollToBottom = false;
            listView.getRefreshableView().setSelection(listView.getBottom());
        }
        if (keepPosition) {
            listView.getRefreshableView().setSelection(positionIndex);
        }
        if (!hasMore) {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    private void updateEmptyView() {
        if (items.size() == 0) {
            showEmptyView(false);
        } else {
            hideEmptyView();
        }
    }

    /**
     * The flag only picks the image; every caller here passes false, so the no-content image is
     * shown.
     */
    private void showEmptyView(boolean netInvalid) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("fb_log", "show empty view");
        }
        emptyImage
                .setImageResource(netInvalid ? R.drawable.fm_no_network_icon_black
                        : R.drawable.img_defaultimg_nocontent);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("fb_log", "hide empty view");
        }
        emptyView.setVisibility(View.GONE);
    }

    /**
     * The text argument is not shown; only the loading view's visibility changes.
     */
    private void showProgress(String text) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("fb_log", "--------------->showProgress");
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    private void dismissProgress() {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("fb_log", "--------------->dismissProgress");
        }
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Removing any queued code 0 message first leaves at most one fetch waiting. The refresh flag
     * makes requestFbDetailList ask for the newest page, and addItems then replaces the list.
     * Returns early if the broadcast arrives before setupListeners has created the handler.
     */
    private void autoRefreshList() {
        if (requestHandler == null) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("fb_log", "autoRefresh...");
            }
            requestHandler.removeMessages(0);
            Message message = new Message();
            message.what = 0;
            message.arg1 = 1;
            requestHandler.sendMessage(message);
        }
    }

    /**
     * The progress view is shown only while the list is empty, so loading older pages does not
     * cover the messages already shown. With no network, a toast appears and the empty view is
     * shown instead.
     */
    private void requestData() {
        hideEmptyView();
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("fb_log", "requestData...");
            }
            if (items.size() == 0) {
                showProgress("正在拉取数据...");
            }
            requestHandler.sendEmptyMessage(0);
        } else {
            ToastUtil.show(getActivity(), "请检查网络连接...");
            showEmptyView(false);
        }
    }

    /**
     * Needs a network connection and offline mode switched off. The text is trimmed first, so
     * input of only spaces counts as empty and is refused.
     */
    private void sendFeedback() {
        if (NetworkUtils.isNetworkAvailable(getActivity()) && !NetworkUtils.isOfflineMode(getActivity())) {
            String msgContent = contactInput.getText().toString().trim();
            if (TextUtils.isEmpty(msgContent)) {
                ToastUtil.show(getActivity(), "不能发送空的消息");
            } else {
                Message message = requestHandler.obtainMessage();
                message.obj = msgContent;
                message.what = 1;
                requestHandler.sendMessage(message);
            }
        } else {
            ToastUtil.show(getActivity(), "请检查网络连接...");
        }
    }

    /**
     * Recursive: every view in the tree except EditText instances and the send button gets a touch
     * listener that hides the soft keyboard. Returning false lets the touch still reach the view's
     * normal handling. The listener replaces any touch listener the view already had.
     */
    public void registeHideImm(View view) {
        if (!(view instanceof EditText) && view.getId() != com.zaltatro.android.R.ViewIdResources.kg_fb_detail_feed_send) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    SystemUtils.hideSoftInput(FeedbackDetailFragment.this.getActivity());
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                registeHideImm(innerView);
            }
        }
    }

    /**
     * Registers at most once for the local action "com.zaltatro.feedback:msgreceiver"; each
     * broadcast leads to autoRefreshList.
     */
    private void registerReceiver() {
        if (receiver == null) {
            receiver = new FeedbackReceiver(this);
            BroadcastUtils.registerLocalReceiver(receiver, new IntentFilter("com.zaltatro.feedback:msgreceiver"));
        }
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            BroadcastUtils.unregisterReceiver(receiver);
        }
    }

    /**
     * Acts only for a view with the send button's id; clicks from other views are ignored.
     */
    public void sendMsg(View view) {
        if (view.getId() == com.zaltatro.android.R.ViewIdResources.kg_fb_detail_feed_send) {
            sendFeedback();
        }
    }
}
