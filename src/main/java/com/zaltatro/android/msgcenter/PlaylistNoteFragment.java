/*
 * Shows the messages stored under the "singlesout" type. initData loads up to 100 stored messages
 * on an IO thread, parses each into a SpecialMsgEntity, and replaces the adapter contents on the
 * main thread. A callback registered with MsgStore parses newly arrived messages the same way and
 * puts them at the top. Both paths skip null or unparseable messages and pass the largest msgid
 * they saw to MsgStore.hasMsgOfType. The callback is created in onViewCreated and given back to
 * MsgStore in onDestroyView, so it lives only as long as the view.
 */
package com.zaltatro.android.msgcenter;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.android.msgcenter.adapter.PlaylistNoteAdapter;
import com.zaltatro.android.msgcenter.entity.SpecialMsgEntity;
import com.zaltatro.common.msgcenter.activity.BaseMsgCenterFragment;
import com.zaltatro.common.msgcenter.MsgStore;
import com.zaltatro.common.msgcenter.entity.AbstractMsgCallback;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgListEntity;
import com.zaltatro.common.utils.SystemUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PlaylistNoteFragment extends BaseMsgCenterFragment {

    private ListView listView = null;
    private PlaylistNoteAdapter adapter = null;

    /**
     * Held so that onDestroyView can hand the same instance back to MsgStore; it stays null until
     * registerMsgListener runs.
     */
    private AbstractMsgCallback msgListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout params are not resolved against
        // a container.
        return inflater.inflate(R.layout.playlist_note_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here: initViews creates the adapter that both the initial load and the
        // live callback write into.
        initViews();
        initData();
        registerMsgListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterMsgListener();
    }

    private void initViews() {
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitleText(getString(com.zaltatro.common.R.string.kg_discovery_special_post_playlist_msg_title));
        getTitleDelegate().setMenuVisible(false);

        listView = (ListView) findViewById(R.ViewIdResources.comm_msg_system_lv);
        adapter = new PlaylistNoteAdapter();
        listView.setAdapter(adapter);
        View footer = new View(getContext());
        // A blank footer row 30dp high and as wide as the list (-1 is MATCH_PARENT) leaves space
        // after the last item.
        footer.setLayoutParams(new AbsListView.LayoutParams(-1,
                SystemUtils.dip2px(getContext(), 30)));
        listView.addFooterView(footer);
        // Item clicks are accepted but trigger nothing.
        adapter.setListener(new PlaylistNoteAdapter.OnJummpableClickListener() {
            @Override
            public void onJumppableClick(long albumId) {
            }
        });
    }

    private void initData() {
        // just(null) only starts the chain; the loading and parsing happen in map on the IO
        // scheduler.
        Observable.just(null)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Object, ArrayList<SpecialMsgEntity>>() {
                    @Override
                    public ArrayList<SpecialMsgEntity> call(Object o) {
                        // No further page is requested, so at most 100 stored messages are
                        // considered.
                        MsgListEntity mDbMsg = MsgStore.loadMsgPage("singlesout", -1L, 100);
                        ArrayList<SpecialMsgEntity> mModelList = new ArrayList<>();
                        // Stays -1 when nothing parses, and -1 is still passed on. For example,
                        // parsed msgids 12, 40 and 31 give 40.
                        long maxMsgId = -1;
                        if (mDbMsg != null && mDbMsg.d != null) {
                            for (MsgEntity msg : mDbMsg.d) {
                                if (msg == null) continue;
                                SpecialMsgEntity specialMsgEntity = SpecialMsgEntity.parse(msg.message);
                                if (specialMsgEntity != null) {
                                    specialMsgEntity.setFormattedTime(msg.addtime);
                                    maxMsgId = Math.max(maxMsgId, msg.msgid);
                                    mModelList.add(specialMsgEntity);
                                }
                            }
                        }
                        MsgStore.hasMsgOfType("singlesout", maxMsgId);
                        return mModelList;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<SpecialMsgEntity>>() {
                    @Override
                    public void call(ArrayList<SpecialMsgEntity> specialMsgEntities) {
                        // Replaces any rows already shown rather than appending to them.
                        adapter.setData(specialMsgEntities);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void registerMsgListener() {
        this.msgListener = new AbstractMsgCallback() {
            @Override
            public int onNewMsgs(MsgEntity[] msgEntities, boolean b, int i) throws RemoteException {
                if (msgEntities == null || msgEntities.length < 1) return 0;
                ArrayList<SpecialMsgEntity> specialMsg = new ArrayList<>();
                long maxMsgId = -1;
                for (MsgEntity entity : msgEntities) {
                    if (entity == null)
                        continue;
                    SpecialMsgEntity msg = SpecialMsgEntity.parse(entity.message);
                    if (msg != null) {
                        msg.setFormattedTime(entity.addtime);
                        specialMsg.add(msg);
                        maxMsgId = Math.max(entity.msgid, maxMsgId);
                    }
                }
                // Called even when no message parsed, in which case maxMsgId is still -1.
                MsgStore.hasMsgOfType("singlesout", maxMsgId);
                if (specialMsg.size() > 0) {
                    Observable.just(specialMsg)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<ArrayList<SpecialMsgEntity>>() {
                                @Override
                                public void call(ArrayList<SpecialMsgEntity> specialMsgEntities) {
                                    // Inserts the new batch at position 0, above the older rows,
                                    // and keeps the batch's own order.
                                    adapter.addData(0, specialMsgEntities);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                }
                return 2;
            }
        };
        MsgStore.updateMsgEntity("singlesout", this.msgListener);
    }

    private void unregisterMsgListener() {
        if (this.msgListener != null) {
            // Passes the same listener object back to MsgStore under the same type key that was
            // used to register it.
            MsgStore.saveEntity("singlesout", this.msgListener);
        }
    }

}
