/*
 * Lists logically deleted songs and lets the user check some of them and restore them. onCreate
 * registers with EventBus and posts LoadStateEvent(true); the songs arrive as a LoadedMusicEvent
 * on the main thread, whose handler creates the adapter and the row click handler. Selection lives
 * in the adapter's checked-state SparseArray, keyed by list position. Row clicks, the select-all
 * row and the count text keep that array in step with each other. restoreSelected does the restore
 * on an io thread, posts a RestoreResultEvent on success and finishes, and its subscription is
 * tracked so onDestroy can cancel it.
 */
package com.zaltatro.android.scan.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.skinpro.widget.SkinCustomCheckbox;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;

import app.download.db.FileHolderDao;
import app.download6.FileHolderType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import scan.LocalMusicAdapter;

import subscription.SubscriptionTracker;

public class LocalLogicDeleteActivity extends DelegateActivity implements View.OnClickListener {


    /**
     * Created when a LoadedMusicEvent arrives; each such event replaces it, along with its
     * selection.
     */
    private LocalMusicAdapter adapter;

    private SkinCustomCheckbox selectAllBox;

    private TextView countText;

    /**
     * Holds the restore subscription; onDestroy calls unsubscribeAll on it and then clears it.
     */
    private SubscriptionTracker subscriptionManager;

    /**
     * Posted by restoreSelected only on success, with resultType 1 and the songs that were passed
     * to the restore.
     */
    public static class RestoreResultEvent {

        public RestoreResultEvent(int resultType, ArrayList<LocalMusic> musics) {
            super();
            this.resultType = resultType;
            this.musics = musics;
        }

        public int resultType;
        public ArrayList<LocalMusic> musics;

    }

    /**
     * Posted once from onCreate with true, right after this activity registers with EventBus.
     */
    public static class LoadStateEvent {

        public LoadStateEvent(boolean checked) {
            super();
            this.checked = checked;
        }

        public boolean checked;
    }

    /**
     * Carries the songs that onEventMainThread puts into a new adapter.
     */
    public static class LoadedMusicEvent {

        public LoadedMusicEvent(ArrayList<LocalMusic> musics) {
            super();
            this.musics = musics;
        }

        public ArrayList<LocalMusic> musics;
    }

    /**
     * On the io thread, each checked position is turned into its song. Every checked song goes to
     * restoreLogicDeletedMusics, but only songs whose file still exists add their file id to the
     * local holder insert. A DAO result of zero or less becomes null, which the main-thread
     * callback shows as a failure toast. Both outcomes finish the activity.
     */
    private void restoreSelected() {
        Subscription restoreSubscription = Observable.just(adapter.getCheckedStates())
                .subscribeOn(Schedulers.io())
                .map(new Func1<SparseArray<Boolean>, ArrayList<LocalMusic>>() {
                    @Override
                    public ArrayList<LocalMusic> call(SparseArray<Boolean> restore) {
                        ArrayList<LocalMusic> songList = new ArrayList<LocalMusic>();
                        ArrayList<Long> ids = new ArrayList<Long>();
                        // Only the keys are read, because unchecking removes a key instead of
                        // storing false. A key being present therefore means the song is checked.
                        for (int i = 0; i < restore.size(); i++) {
                            LocalMusic music = adapter.getItem(restore.keyAt(i));
                            songList.add(music);
                            if (FileUtil.isFileExist(music.getFilePath())) {
                                ids.add(music.getFileId());
                            }
                        }
                        int result = LocalMusicDao.restoreLogicDeletedMusics(songList);
                        FileHolderType type = FileHolderType.FILE_HOLDER_TYPE_LOCAL;
                        // The holder rows are written before the restore result is looked at, so
                        // they are inserted whatever the DAO returns.
                        FileHolderDao.bulkInsertHolders(ids, type.getHolderName(), type.getType());
                        // Example: three songs are checked and the DAO returns 0, so null is
                        // returned and no RestoreResultEvent is posted.
                        if (result <= 0) {
                            songList = null;
                        }
                        return songList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<LocalMusic>>() {

                    @Override
                    public void call(ArrayList<LocalMusic> list) {
                        if (list == null) {
                            showFailToast("歌曲还原失败!");
                        } else {
                            showToast(list.size() + "首歌曲已还原到扫描结果");
                            EventBus.getDefault().post(new RestoreResultEvent(1, list));
                        }
                        finish();
                    }
                });
        subscriptionManager.add(restoreSubscription);
    }

    @Override
    public void onClick(View paramView) {
        if (paramView.getId() == R.ViewIdResources.deleteFile_layout) {
            if (adapter.getCheckedStates().size() == 0)
                showToast("请选择要删除的歌曲");
        } else if (paramView.getId() == R.ViewIdResources.reBackFile_layout) {
            // The restore starts only when at least one song is checked, and the trace task is
            // reported after it starts.
            if (adapter.getCheckedStates().size() == 0)
                showToast("请选择要还原的歌曲");
            else {
                restoreSelected();
                BackgroundServiceUtil.reportTask(new FunctionTraceTask(mContext, FunctionPart1.RESTORE_DELETED_SONGS));
            }
        } else if (paramView.getId() == R.ViewIdResources.localSelectorAll_layout) {
            // Turning select-all off clears every key. Turning it on puts true for positions 0 to
            // count-1, so the checked size equals the count. With 5 rows the count text shows 5.
            if (selectAllBox.isChecked()) {
                selectAllBox.setChecked(false);
                adapter.getCheckedStates().clear();
                adapter.notifyDataSetChanged();
                countText.setText(String.format(Locale.getDefault(), "已选%d首", 0));
            } else {
                selectAllBox.setChecked(true);
                for (int i = 0; i < adapter.getCount(); i++) {
                    adapter.getCheckedStates().put(i, true);
                }
                adapter.notifyDataSetChanged();
                countText.setText(String.format(Locale.getDefault(), "已选%d首", adapter.getCount()));
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg_localogicdelete_activity);
        enableTitleDelegate(null);
        initDelegates();
        getTitleDelegate().setTitle("已被删除的歌曲");
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setPlaceholderVisible(false);
        findViewById(R.ViewIdResources.localSelectorAll_layout).setOnClickListener(this);
        findViewById(R.ViewIdResources.deleteFile_layout).setOnClickListener(this);
        findViewById(R.ViewIdResources.reBackFile_layout).setOnClickListener(this);
        selectAllBox = (SkinCustomCheckbox) findViewById(R.ViewIdResources.localSelectorAll_checkbox);
        countText = (TextView) findViewById(R.ViewIdResources.selector_count_text);
        // The tracker exists before any click can start a restore. Registration comes before the
        // LoadStateEvent post, so this activity is already a subscriber when a reply is posted.
        subscriptionManager = SubscriptionTracker.create();
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new LoadStateEvent(true));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending restore so its toast and finish call do not run after destroy.
        subscriptionManager.unsubscribeAll();
        subscriptionManager = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread because of its name. It builds a fresh adapter, so
     * any earlier checks are dropped.
     */
    public void onEventMainThread(LoadedMusicEvent event) {
        if (event == null) {
            showFailToast("数据加载失败!");
        } else {
            ListView listView = (ListView) findViewById(R.ViewIdResources.localDelete_list);
            adapter = new LocalMusicAdapter(getActivity());
            adapter.setItems(event.musics);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A position with no key reads as null and counts as unchecked. Example: with
                    // 4 rows and 3 checked, checking the fourth makes the size 4 and ticks
                    // select-all; unchecking any row then clears it.
                    Boolean isChecked = adapter.getCheckedStates().get(position);
                    if (isChecked != null && isChecked) {
                        adapter.getCheckedStates().remove(position);
                        if (selectAllBox.isChecked()) {
                            selectAllBox.setChecked(false);
                        }
                    } else {
                        adapter.getCheckedStates().put(position, true);
                        if (adapter.getCheckedStates().size() == adapter.getCount()) {
                            selectAllBox.setChecked(true);
                        }
                    }
                    countText.setText(String.format(Locale.getDefault(), "已选%d首", adapter.getCheckedStates().size()));
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

}
