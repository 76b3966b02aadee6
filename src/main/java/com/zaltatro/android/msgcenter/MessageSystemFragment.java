/*
 * Lists the messages of one tag, with "system" when the argument is empty. Pages are loaded on the
 * looper from getWorkLooper and applied to the list through uiHandler. refreshRunnable, registered
 * with ServiceBridge, and pull-to-refresh both send what=1 to handler, which calls loadPage with
 * lastMsgId. loadPage stores the page in newEntities and posts what=1 to uiHandler, which prepends
 * it; an empty page posts what=3 to hide the header. Messages pushed through the callback
 * registered with MsgStore reach uiHandler as what=2 and are appended at the bottom. initArgs must
 * run first, because it creates the adapter and both handlers used later.
 */
package com.zaltatro.android.msgcenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.R;
import com.zaltatro.common.msgcenter.MsgStore;
import com.zaltatro.common.msgcenter.activity.BaseMsgCenterFragment;
import com.zaltatro.common.msgcenter.commonui.MsgListView;
import com.zaltatro.common.msgcenter.entity.AbstractMsgCallback;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgListEntity;
import com.zaltatro.common.msgcenter.entity.MsgSystemEntity;
import com.zaltatro.common.msgcenter.utils.MsgLoadParams;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.msgcenter3.MsgNotifyUtils;
import app.msgcenter.ui.MsgSystemListView;
import app.user.CommonEnvManager;
import nightmode.NightModeUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;

public class MessageSystemFragment extends BaseMsgCenterFragment {
    /**
     * -1 means the first load. onRefresh sets it to the msgid of the top entry so that the next
     * loadPage call fetches the page before it.
     */
    private long lastMsgId = -1;
    /**
     * Everything shown: loaded pages are inserted at index 0 and pushed messages are added at the
     * end.
     */
    private List<MsgSystemEntity> systemEntities;
    private MsgSystemListView adapter;
    private MsgListView listView;
    /**
     * The most recent loaded page. loadPage writes it on the worker looper, and uiHandler and
     * onRefresh read it; a size of 10 is taken to mean more pages may exist.
     */
    private List<MsgSystemEntity> newEntities;
    private Handler uiHandler;
    private String tag;
    private FragmentHandler handler;
    private FragmentMessageCallback callback;

    private static class FragmentMessageCallback extends AbstractMsgCallback {
        /**
         * Holds the fragment only weakly; once it is gone, onNewMsgs returns 0 and does no work.
         */
        private WeakReference<MessageSystemFragment> fragmentRef;

        public FragmentMessageCallback(MessageSystemFragment fragment) {
            this.fragmentRef = new WeakReference<MessageSystemFragment>(fragment);
        }

        @Override
        public int onNewMsgs(MsgEntity[] msgs, boolean mayHasGap, int source) throws RemoteException {
            Log.e("liuzm", "MessageSystemFragment:" + msgs.length + "|msgs[0]:" + (msgs.length > 0 ? msgs[0].message : null));
            MessageSystemFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return 0;
            }

            // Each msgid is passed to MsgStore.hasMsgOfType with the fragment's tag. A batch still
            // queued as what=2 is removed, so only the newest queued batch is shown.
            if (msgs.length > 0) {
                for (MsgEntity msg : msgs) {
                    MsgStore.hasMsgOfType(fragment.tag, msg.msgid);
                }

                fragment.uiHandler.removeMessages(2);
                fragment.uiHandler.obtainMessage(2, msgs).sendToTarget();
            }
            // Returns 3 when getCurrentFragment is a MessageSystemFragment and 1 otherwise.
            return fragment.getCurrentFragment() instanceof MessageSystemFragment ? 3 : 1;
        }
    }

    private static class FragmentHandler extends SafeHandler {

        private final WeakReference<MessageSystemFragment> fragmentRef;

        public FragmentHandler(Looper looper, MessageSystemFragment fragment) {
            super(looper);
            this.fragmentRef = new WeakReference<MessageSystemFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageSystemFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Reads lastMsgId when the message is handled, not when it was sent.
                    fragment.loadPage(fragment.lastMsgId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on handler's worker looper and asks MsgStore for 10 entries starting at msgId.
     */
    private void loadPage(long msgId) {
        MsgListEntity obj;
        if (TextUtils.equals(tag, "singer_qa")||TextUtils.equals(tag, "asksong")||TextUtils.equals(tag, "notification")) {
            obj = MsgStore.loadMsgPageEx(tag, msgId, 10, true);
        } else {
            obj = MsgStore.loadMsgPageEx(tag, msgId, 10, true);
        }
        if (obj != null && obj.d != null && obj.d.size() > 0) {
            if (msgId == -1) {//首次打开
                // Passes the msgid of the first loaded entry to MsgStore.hasMsgOfType for this
                // tag.
                MsgStore.hasMsgOfType(tag, obj.d.get(0).msgid);
            }
            newEntities = MsgNotifyUtils.toSystemEntities(obj.d);
            // Called before the UI message is posted, so the list update follows it.
            waitForFragmentFirstStart();
            if ("singer_qa".equals(tag)) {
                // Only the "singer_qa" tag posts MsgLoadParams(true) on the EventBus.
                EventBus.getDefault().post(new MsgLoadParams(true));
            }
            // Removing before sending keeps at most one pending what=1, so repeated loads collapse
            // into one UI update.
            uiHandler.removeMessages(1);
            uiHandler.sendEmptyMessage(1);
        } else {
            // An empty or missing page hides the "load more" header through what=3.
            uiHandler.removeMessages(3);
            uiHandler.sendEmptyMessage(3);
        }

    }

    private void initArgs() {
        // Arguments must be present; a missing or empty "msg_tag" falls back to "system".
        tag = getArguments().getString("msg_tag");
        if (TextUtils.isEmpty(tag)) {
            tag = "system";
        }
        adapter = new MsgSystemListView(this, getMainFragmentContainer());
        systemEntities = new ArrayList<MsgSystemEntity>();
        handler = new FragmentHandler(this.getWorkLooper(), this);
        uiHandler = new SafeHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1://获取到数据
                        if (newEntities != null && newEntities.size() > 0) {
                            systemEntities.addAll(0, newEntities);
                            adapter.setData(systemEntities);
                            adapter.notifyDataSetChanged();
                            // A full page of 10 keeps the header so another page can be pulled;
                            // fewer entries remove it.
                            if (newEntities != null && newEntities.size() >= 10) {
                                listView.addHeader();
                            } else {
                                listView.removeHeader();
                            }
                            // The first load selects the end of the list. Later pages select
                            // newEntities.size(): 10 older entries put above 25 give selection 10,
                            // the row that was on top before.
                            if (lastMsgId == -1) {
                                listView.setMySelection(adapter.getCount());
                            } else {
                                listView.setMySelection(newEntities.size());
                            }
                        }
                        break;
                    case 2: //有新的消息
                        MsgEntity[] msgs = (MsgEntity[]) msg.obj;
                        if (msgs != null && msgs.length > 0) {
                            List<MsgEntity> msgEntityList = new ArrayList<MsgEntity>();
                            for (MsgEntity entity : msgs) {
                                msgEntityList.add(entity);
                            }
                            List<MsgSystemEntity> msgSystemEntities = MsgNotifyUtils.toSystemEntities(msgEntityList);
                            // Pushed messages are newer than everything shown, so they go at the
                            // end and the list scrolls there.
                            systemEntities.addAll(msgSystemEntities);
                            adapter.setData(systemEntities);
                            adapter.notifyDataSetChanged();
                            listView.scrollToBottom();
                        }
                        break;
                    case 3:
                        listView.removeHeader();
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.comm_msg_system, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears pending loads and UI updates and unregisters the runnable, so nothing runs
        // against the destroyed view. The callback is then handed back through
        // MsgStore.saveEntity.
        handler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        ServiceBridge.removeKeyedListener("@2:@manual:MsgManager", refreshRunnable);
        MsgStore.saveEntity(tag, callback);
    }

    private void initListView(View view) {
        enableTitleDelegate();
        initDelegates();
        if (TextUtils.equals(tag, "system")) {
            getTitleDelegate().setTitleTextRes(R.string.kg_msg_system);
        } else if (TextUtils.equals(tag, "singer_qa")) {
            String title = getArguments().getString("msg_title");
            if(!StringUtils2.isEmpty(title)){
                getTitleDelegate().setTitleText(title);
            }else{
                // Unlike "asksong", "singer_qa" without a title shows an empty title.
                getTitleDelegate().setTitleText("");
            }
        } else if (TextUtils.equals(tag, "asksong")) {
            String title = getArguments().getString("msg_title");
            if(!StringUtils2.isEmpty(title)){
                getTitleDelegate().setTitleText(title);
            }else{
                getTitleDelegate().setTitleText("歌曲问答");
            }
        } else if (TextUtils.equals(tag, "notification")) {
            getTitleDelegate().setTitleText("音乐推荐");
        } else {
            getTitleDelegate().setTitleText("巴巴交友");
        }

        getTitleDelegate().setBackVisible(true);
        getTitleDelegate().setExtraLeftVisible(false);
        getTitleDelegate().setOkVisible(false);
        getTitleDelegate().setAddVisible(false);
        if (NightModeUtils.isNightMode()) {
            getTitleDelegate().setTitleBarBackgroundResource(R.drawable.skin_title);
        }

        listView = view.findViewById(R.id.comm_msg_system_lv);
        ListViewUtils.setup(listView);
        listView.setAdapter(adapter);
        listView.setMsgListViewListener(listViewListener);
        // Hidden until a page of 10 arrives.
        listView.removeHeader();

        //注册监听器
        ServiceBridge.addKeyedListener("@2:@manual:MsgManager", refreshRunnable);
    }

    @Override
    public void onSkinAllChanged() {
        super.onSkinAllChanged();

        adapter.notifyDataSetChanged();
        if (getTitleDelegate() != null && NightModeUtils.isNightMode()) {
            getTitleDelegate().setTitleBarBackgroundResource(R.drawable.skin_title);
        }
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Schedules a load on the worker handler when the keyed listener fires, coalescing
            // repeats with removeMessages.
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("liuzm", "MessageSystemFragment_onServiceConnected ");
            }
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    };

    private MsgListView.IMsgListViewListener listViewListener = new MsgListView.IMsgListViewListener() {
        @Override
        public void onRefresh() {
            // A page is requested only when the last page held exactly 10; lastMsgId takes the
            // msgid of the top entry.
            if (newEntities != null && newEntities.size() == 10) {
                lastMsgId = systemEntities.get(0).msgid;
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            } else {
                listView.removeHeader();
                showToast("没有更多数据...");
            }
        }
    };

    private void registerCallback() {
        callback = new FragmentMessageCallback(this);
        // The callback is stored under this fragment's tag; onNewMsgs then feeds uiHandler what=2.
        MsgStore.updateMsgEntity(tag, callback);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initArgs();
        initListView(view);
        registerCallback();
        // Without a network, as reported by checkNetMode, a default dialog is shown; registration
        // and loading still go ahead.
        if (!CommonEnvManager.checkNetMode()) {
            SystemUtils.showDefaultDialog(getActivity());
        }
    }
}
