/*
 * Shows the paged list of "consumption" messages from MsgStore and keeps it current. initView
 * registers FeeTipsListener with MsgStore and calls triggerLoad, which queues one load on
 * WorkHandler's work looper; loadConsumption fetches a page of up to 10 messages from lastMsgId
 * and posts the converted result, or an error, to UiHandler, which updates feeList, the adapter
 * and the loading and refresh bars. Pulling the list header (onRefresh) asks for the next page
 * only after a full page arrived, while pushed messages come through FeeTipsListener and go to the
 * bottom. lastMsgId and lastLoadCount are shared between the UI side and the work thread, and
 * onDestroyView stops the worker and passes the listener to MsgStore.saveEntity.
 */
package com.zaltatro.android.msgcenter;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.zaltatro.common.R;
import com.zaltatro.common.msgcenter.MsgStore;
import com.zaltatro.common.msgcenter.activity.BaseMsgCenterFragment;
import com.zaltatro.common.msgcenter.commonui.MsgListView;
import com.zaltatro.common.msgcenter.entity.AbstractMsgCallback;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgListEntity;
import com.zaltatro.common.msgcenter.entity.MsgSystemEntity;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

import app.msgcenter.ui.MsgSystemListView;
import app.msgcenter3.MsgNotifyUtils;
import app.user.CommonEnvManager;
import app.funnel.FunnelEntity;
import statistics2.FunnelReport;
import statistics2.StatisticsReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心 消费提醒
 */
public class MessageFeeTipsFragment extends BaseMsgCenterFragment implements AdapterView.OnItemClickListener, MsgListView.IMsgListViewListener {
    private MsgListView listView;

    private View refreshBar;
    private View loadingBar;
    private Button refreshButton;
    private List<MsgSystemEntity> feeList;
    private MsgSystemListView adapter;
    private UiHandler uiHandler;
    private WorkHandler workHandler;
    /**
     * The only message type WorkHandler acts on; each one runs a single loadConsumption call.
     */
    private static final int MSG_CLICK = 1;

    /**
     * Size of the most recent non-empty page, written on the work thread; onRefresh pages further
     * only when it equals 10.
     */
    private int lastLoadCount;
    /**
     * -1 asks MsgStore for the first page; onRefresh sets it to the msgid at the top of feeList
     * before loading the next page.
     */
    private long lastMsgId = -1l;
    /**
     * Makes the funnel statistics report happen only on the first successful page.
     */
    private boolean firstLoad = true;
    private FeeTipsListener msgListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.comm_msg_feetips, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);

        // The first load is already queued by initView, so without a network the dialog is shown
        // but the load still runs.
        if (!CommonEnvManager.checkNetMode()) {
            SystemUtils.showDefaultDialog(getActivity());
        }
    }

    private void initView(View view) {
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitleTextRes(
                R.string.kg_msg_feetips);
        getTitleDelegate().setBackVisible(true);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setShareVisible(false);

        msgListener = new FeeTipsListener(this);
        // The same listener is handed to MsgStore.saveEntity in onDestroyView under the same
        // "consumption" type.
        MsgStore.updateMsgEntity("consumption", msgListener);

        listView = (MsgListView) view.findViewById(com.zaltatro.android.R.ViewIdResources.comm_msg_feetips_lv);
        ListViewUtils.setup(listView);
        loadingBar = (View) view.findViewById(com.zaltatro.android.R.ViewIdResources.loading_bar);
        refreshBar = (View) view.findViewById(com.zaltatro.android.R.ViewIdResources.refresh_bar);

        refreshButton = (Button) refreshBar.findViewById(com.zaltatro.android.R.ViewIdResources.btn_refresh);
        // The refresh bar becomes visible only on an error with an empty list, so this button
        // retries the first load.
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!CommonEnvManager.checkNetMode()) {
                    SystemUtils.showDefaultDialog(getActivity());
                } else {
                    loadingBar.setVisibility(View.VISIBLE);
                    refreshBar.setVisibility(View.GONE);
                    triggerLoad();
                }
            }
        });
        refreshBar.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);

        feeList = new ArrayList<MsgSystemEntity>();
        adapter = new MsgSystemListView(this, getMainFragmentContainer(), 2);
        listView.setAdapter(adapter);
        listView.setMsgListViewListener(this);
        listView.setOnItemClickListener(this);
        // The header stays hidden until a page of 10 or more arrives, so pulling does nothing
        // before then.
        listView.removeHeader();


        // The handlers must exist before triggerLoad, which posts to workHandler and later to
        // uiHandler.
        workHandler = new WorkHandler(getWorkLooper(), this);
        uiHandler = new UiHandler(this);

        triggerLoad();
    }

    private void triggerLoad() {
        // Dropping any queued load first means repeated triggers before the worker runs cause only
        // one page fetch.
        workHandler.removeMessages(MSG_CLICK);
        workHandler.sendEmptyMessage(MSG_CLICK);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Quitting the work looper stops any further loadConsumption calls after the view is gone.
        if (workHandler != null && workHandler.getLooper() != null) {
            workHandler.getLooper().quit();
            workHandler.removeCallbacksAndMessages(null);
        }
        if(workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        if(uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        MsgStore.saveEntity("consumption", msgListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        // Example: the first page returns 10, so lastMsgId becomes feeList.get(0).msgid and the
        // next page is fetched; if that page returns 4, lastLoadCount is 4 and the next pull shows
        // the toast instead.
        if (lastLoadCount == 10) {// 当此页全部完整返回时,可以继续下一页查询
            lastMsgId = feeList.get(0).msgid;
            triggerLoad();
        } else {
            listView.removeHeader();
            showToast("没有更多数据...");
        }
    }

    private void loadConsumption(long msgid) {
        List<MsgEntity> consumptionList = null;
        // Runs on the work looper; a null result or an empty page is treated the same as an error.
        MsgListEntity list = MsgStore.loadMsgPage("consumption", msgid, 10);
        if(list != null){
            consumptionList = list.d;
        }
        if (consumptionList != null && consumptionList.size() > 0) {
            // Only the first page (msgid -1) passes its top message id to hasMsgOfType.
            if (msgid == -1)
                MsgStore.hasMsgOfType("consumption", consumptionList.get(0).msgid);
            List<MsgSystemEntity> entityList = MsgNotifyUtils.toSystemEntities(consumptionList);
            if(entityList != null && entityList.size() > 0)
            {
                // lastLoadCount keeps its old value when the conversion gives nothing.
                lastLoadCount = entityList.size();
            }
            waitForFragmentFirstStart();
            // A newer page result replaces any one still waiting in the UI queue.
            uiHandler.removeMessages(UiHandler.WHAT_RESPONSE_MSG);
            uiHandler.obtainMessage(UiHandler.WHAT_RESPONSE_MSG, entityList)
                    .sendToTarget();
        } else {
            uiHandler.removeMessages(UiHandler.WHAT_RESPONSE_MSG_ERROR);
            uiHandler.sendEmptyMessage(UiHandler.WHAT_RESPONSE_MSG_ERROR);
        }
    }

    public static class WorkHandler extends SafeHandler {
        /**
         * Weak references in all three nested classes let queued messages and callbacks run
         * without keeping the fragment reachable; a cleared reference just ends the call.
         */
        private final WeakReference<MessageFeeTipsFragment> fragmentRef;

        public WorkHandler(Looper looper, MessageFeeTipsFragment fragment) {
            super(looper);

            fragmentRef = new WeakReference<MessageFeeTipsFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final MessageFeeTipsFragment fragment = fragmentRef.get();
            if (fragment == null)
                return;

            switch (msg.what) {
                case MSG_CLICK:
                    fragment.loadConsumption(fragment.lastMsgId);
                    break;
            }
        }
    }

    public static class UiHandler extends SafeHandler {

        /**
         * Message types sent to this handler: a loaded page, pushed new messages, or a failed or
         * empty load.
         */
        private final static int WHAT_RESPONSE_MSG = 101;
        private final static int WHAT_RESPONSE_MSG_NEW = 102;
        private final static int WHAT_RESPONSE_MSG_ERROR = 100;
        private final WeakReference<MessageFeeTipsFragment> fragmentRef;

        public UiHandler(MessageFeeTipsFragment fragment) {

            fragmentRef = new WeakReference<MessageFeeTipsFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MessageFeeTipsFragment fragment = fragmentRef.get();
            if (fragment == null)
                return;

            switch (msg.what) {
                case WHAT_RESPONSE_MSG_ERROR:
                    // The refresh bar replaces the loading bar only when nothing is on screen;
                    // with entries shown, only the header is removed.
                    if (fragment.feeList == null || fragment.feeList.size() == 0) {
                        fragment.loadingBar.setVisibility(View.GONE);
                        fragment.refreshBar.setVisibility(View.VISIBLE);
                    }
                    fragment.listView.removeHeader();
                    break;
                case WHAT_RESPONSE_MSG:
                    @SuppressWarnings("unchecked")
                    List<MsgSystemEntity> entityList = (List<MsgSystemEntity>) msg.obj;
                    if (entityList != null && entityList.size() > 0) {
                        // Paged results go above existing entries, while pushed messages
                        // (WHAT_RESPONSE_MSG_NEW) are appended below.
                        fragment.feeList.addAll(0, entityList);
                        fragment.adapter.setData(
                                fragment.feeList);
                        fragment.adapter.notifyDataSetChanged();// 更新当前可见窗口内容
                        // A page shorter than 10 is treated as the last one, so the header that
                        // triggers onRefresh is removed.
                        if (entityList.size() < 10) {
                            fragment.listView.removeHeader();
                        }
                        else
                            fragment.listView.addHeader();
                        // Example: with 10 entries shown, a 4-entry page is prepended and
                        // selection 4 keeps the former top entry in place instead of jumping.
                        if (fragment.lastMsgId == -1) {
                            // 刚进入本页面,定位到最末尾。
                            fragment.listView.setMySelection(fragment
                                    .adapter.getCount());
                        } else {
                            // 在已有数据集里面的上部分继续紧接着新增的这个数据集
                            fragment.listView.setMySelection(entityList.size());
                        }
                        if (fragment.firstLoad) {
                            fragment.firstLoad = false;
                            FunnelEntity funnelEntity = new FunnelEntity();
                            funnelEntity
                                    .setSourceId(2014);
                            funnelEntity.setShowType(true);
                            funnelEntity
                                    .setPageId(3008);
                            StatisticsReporter.reportTaskEvent(new FunnelReport(
                                    funnelEntity));
                        }
                    }
                    /*
                     * 千万要注意显示顺序啊。
                     */
                    fragment.refreshBar.setVisibility(View.GONE);
                    // INVISIBLE keeps the loading bar's layout space, unlike the GONE used on the
                    // error path.
                    fragment.loadingBar.setVisibility(View.INVISIBLE);
                    break;
                case WHAT_RESPONSE_MSG_NEW:
                    // The array comes from FeeTipsListener.onNewMsgs and is copied into a list for
                    // MsgNotifyUtils.toSystemEntities.
                    MsgEntity[] msgArray = (MsgEntity[]) msg.obj;
                    if (msgArray != null && msgArray.length > 0) {
                        List<MsgEntity> newConsumptionList = new ArrayList<MsgEntity>();
                        for (MsgEntity entity : msgArray) {
                            newConsumptionList.add(entity);
                        }

                        List<MsgSystemEntity> entityListNew = MsgNotifyUtils.toSystemEntities(newConsumptionList);
                        fragment.feeList.addAll(entityListNew);
                        fragment.adapter.setData(fragment.feeList);
                        fragment.adapter.notifyDataSetChanged();
                    }
                    fragment.loadingBar.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    private static class FeeTipsListener extends AbstractMsgCallback {
        public WeakReference<MessageFeeTipsFragment> fragmentRef;

        public FeeTipsListener(MessageFeeTipsFragment fragment){
            fragmentRef = new WeakReference<MessageFeeTipsFragment>(fragment);
        }

        @Override
        public int onNewMsgs(MsgEntity[] entityArray, boolean hasNext,
                                      int lastCachemsgid) throws RemoteException {
            MessageFeeTipsFragment fragment = fragmentRef.get();
            // Returns the same value whether or not the fragment is still alive.
            if (fragment == null)
                return 3;

            if (entityArray != null && entityArray.length > 0) {

                // Each pushed message id is passed to hasMsgOfType before it is shown.
                for (MsgEntity entity : entityArray)
                    MsgStore.hasMsgOfType("consumption", entity.msgid);

                // Posting through uiHandler makes the list change happen in UiHandler; a batch not
                // yet handled is replaced by this one.
                fragment.uiHandler.removeMessages(UiHandler.WHAT_RESPONSE_MSG_NEW);
                fragment.uiHandler.obtainMessage(
                        UiHandler.WHAT_RESPONSE_MSG_NEW, entityArray).sendToTarget();
            }
            return 3;
        }
    }

}
