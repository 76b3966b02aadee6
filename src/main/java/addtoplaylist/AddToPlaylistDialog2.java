/*
 * Lets the user add a list of songs to up to ten playlists at once. The constructor registers a
 * local receiver, sets the title from sourceId and starts initViewsAndData, which runs
 * loadPlaylistData on an IO thread and then builds the adapter on the main thread.
 * loadPlaylistData, item clicks and newly created playlists all go through updateSelection, which
 * keeps selectedPlaylists and selectedCount together; updateDoneButton reads that count. On
 * confirm, addSongsToPlaylists sends the songs to each selected playlist with one shared pending
 * key. forceDismiss unregisters the receiver.
 */
package addtoplaylist;

import app.stats.EasyTraceReporter;

import app.artist.CollectionUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.apm2.ApmReporter;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.stats.event.PlayerFragmentEventTracker;
import cloudsource.CloudSourceHelper;
import playlist.adapter.PlaylistAdapter;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.dialog.base.AbstractKGComfirmDialog;
import com.zaltatro.android.app.dialog.base.ActionStartEndAdapter;
import com.zaltatro.android.app.dialog.playlist.MusicSelectDownCreatePLDialog;
import com.zaltatro.android.app.dialog.playlist.PlayListFunctionItem;
import com.zaltatro.android.app.dialog.playlist.PlaylistFunctionAdapter;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.AccessibilityUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.KG11MessageLoadingView;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.mymusic.cloudtool.CloudFavManager;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicModel;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistManager;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.ktv.ums.util.CommonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AddToPlaylistDialog2 extends AddToPlaylistDialog {
    public static final String logTag = "v4.b";//歌曲添加到歌单
    /**
     * Static, so it applies to every instance; it picks both the layout in getLayoutId and the
     * adapter class in setupAdapter.
     */
    private static boolean useNewStyle = true;
    private AbsBaseActivity activity5;

    /**
     * Upper limit checked by the click handler and by insertCreatedPlaylist before they
     * auto-select a playlist.
     */
    private final int maxSelectCount = 10;//最多添加10个歌单
    /**
     * Always moved together with selectedPlaylists in updateSelection. It may be written from the
     * IO thread during loading and read on the main thread, hence volatile.
     */
    private volatile int selectedCount;
    /**
     * Built by loadPlaylistData on the IO thread and handed to the adapter. It stays null if no
     * playlists were found.
     */
    private volatile ArrayList<PlayListFunctionItem> functionItems;
    protected KG11MessageLoadingView loadingView;
    private PlaylistFunctionAdapter adapter;

    private volatile ArrayList<Playlist> selectedPlaylists = new ArrayList();
    /**
     * List IDs of playlists that already contain the song when exactly one song is being added.
     * Such rows cannot be toggled.
     */
    private List<Integer> unEnabledPlaylistIds = new ArrayList();

    private List<? extends KGMusic> songs;
    private boolean includeCloud;
    /**
     * -1 when no CloudMusicModel was given. Otherwise it is the model's current playlist ID, which
     * the adapter uses to mark that playlist.
     */
    private long cloudModelId;
    private CloudMusicModel cloudModel;
    private MusicSelectDownCreatePLDialog createPlaylistDialog;
    private long sourceId;
    private String newPlaylistName;
    private boolean hasDefaultName;
    private Initiator initiator;
    /**
     * Index where playlists created from this dialog are inserted. loadPlaylistData sets it to 0,
     * so new playlists appear at the top.
     */
    private int insertPosition;
    private boolean isNotifyPending = false;
    private AbstractKGComfirmDialog.ActionStartEndListener actionListener;
    /**
     * Listens for the fav-success broadcast and shows the playlist named by its "playlistId"
     * extra. This is the only place where insertCreatedPlaylist is called.
     */
    private BroadcastReceiver addFavReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CloudFavManager.isFavSuccess(intent)) {
                int playlistId = intent.getIntExtra("playlistId", 0);
                insertCreatedPlaylist(playlistId);
            }
        }
    };

    public AddToPlaylistDialog2(AbsBaseActivity activity, Initiator initiator1, List<? extends KGMusic> songs, long sourceId, AbstractKGComfirmDialog.ActionStartEndListener listener,
                                CloudMusicModel favFields, boolean includeCloud) {
        super(activity);
        activity5 = activity;
        this.initiator = initiator1;
        this.songs = songs;
        this.sourceId = sourceId;
        this.actionListener = listener;
        this.cloudModel = favFields;
        this.includeCloud = includeCloud;
        // Must run before the title logic below, which dereferences cloudModel when sourceId is 1.
        // A null model is only allowed for other sources.
        this.cloudModelId = favFields == null ? -1 : favFields.getCurPlaylistId();
        this.screenHeight = SystemUtils.getDisplayHeight(AppState.getContext());

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.add_net_fav_success");
        BroadcastUtils.registerLocalReceiver(addFavReceiver, filter);

        // The duplicate tip is shown only when the config flag is on (default true) and cloud
        // playlists are not supported. In that case the add-to area is given a fixed height of
        // 40dp.
        if (ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.enablePlaylistDuplicateTip, true)) {
            if (!CloudPlaylistManager.isCloudSupported()) {
                addToLayout.getLayoutParams().height = SystemUtils.dipToPx(40.0F);
                addToLayout.requestLayout();
                setTipVisible(true);
            }
        }
        initViewsAndData();
        this.addToButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendStatistic(1);
                sendDoneStatistic();
                addSongsToPlaylists();
            }
        });
        setCanceledOnTouchOutside(true);
        // Title choice, for example with 3 songs: sourceId 1 outside a special play fragment gives
        // "所选3首歌收藏到"; sourceId -1 or 0 uses the resource title; any other value, such as 5, gives
        // "所选3首歌添加到".
        if (sourceId == 1 && !cloudModel.isSpecialPlayFragment()) {
            setTitleText("所选" + songs.size() + "首歌收藏到");
        } else if (sourceId == -1 || sourceId == 0) {
            setTitleRes(R.string.kg_dialog_add_to_title);
        } else {
            setTitleText("所选" + songs.size() + "首歌添加到");
        }
        NavigationBarCompat.setTranslucentNavigation(this.getWindow());
    }

    /**
     * Runs when the confirm button is tapped, after both statistics have been sent. It dismisses
     * the dialog even when nothing was added.
     */
    private void addSongsToPlaylists() {
        // Invalid songs are removed from the list before the emptiness check, so a list holding
        // only invalid songs adds nothing.
        CloudFavManager.removeInvalidSongs(new CloudMusicModel(), songs);
        if (CollectionUtils.isNotEmpty(songs) && CollectionUtils.isNotEmpty(selectedPlaylists)) {
            // One timestamp key is shared by every playlist in this batch. It is set on each
            // cloned model, so the separate add calls can be linked together.
            String pendingKey = String.valueOf(System.currentTimeMillis());
            ApmReporter apmReporter = ApmReporter.INSTANCE;
            apmReporter.startTimer("112837");
            apmReporter.reportState2("112837", selectedPlaylists.size());

            for (Playlist playlist : selectedPlaylists) {
                if (playlist != null) {
                    // The capacity limit is checked again per playlist at submit time. A playlist
                    // that fails is skipped silently here, apart from the message passed in.
                    boolean add = CloudFavManager.getFavManager().addSongsWithLimit(AppState.getContext(), playlist, songs, null, true, "部分歌单收藏歌曲超过上限，无法收藏，请删除后再添加");
                    if (add) {
                        // The fav playlist also updates the global fav state for these song IDs.
                        // For other playlists, the player-page source (sourceId 0) reports its own
                        // event.
                        if (CloudFavManager.isFavPlaylist(playlist)) {
                            MyFavUtils.getInstance().updateFavState(true, MyFavUtils.getSongIds(songs));
                            if (sourceId != 0) {
                                BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(), EasyTraceEvent.FAV_SONGS_ADDED));
                            }
                        } else if (sourceId == 0) {
                            new PlayerFragmentEventTracker().reportEvent(EasyTraceEvent.PLAYER_PAGE_ADD_TO_PLAYLIST, "播放页");
                            // This clears extra data on the shared model before it is cloned, so
                            // this clone and every later one carry no extra data.
                            cloudModel.setExtraData(null);
                        }
                        // Each playlist gets its own clone, so per-playlist flags do not leak into
                        // the shared model or into the next iteration.
                        CloudMusicModel cloudModel = this.cloudModel.clone();
                        // Only the first selected playlist keeps its toast. With three playlists
                        // chosen, the user sees one toast instead of three.
                        if (playlist != selectedPlaylists.get(0)) {
                            cloudModel.setToast(false);
                        }
                        cloudModel.setPendingKey(pendingKey);
                        cloudModel.setFromCloud(CloudSourceHelper.INSTANCE.isFromCloud());
                        CloudFavManager.getFavManager().addToPlaylist(initiator, true, songs, playlist, cloudModel, activity5.getValreNixDelegate());
                    }
                }
            }
            EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), Function2Part1.ADD_TO_PLAYLIST_SUBMIT).setIvar1(songs.size() + "").setSvar2(CloudFavManager.joinPlaylistIds(selectedPlaylists)));
        }

        // The dismiss broadcast is sent only when the dialog was actually on screen.
        if (isShowing()) {
            dismiss();
            BroadcastUtils.sendBroadcast(new KGIntent("android.intent.action.cloudmusic.dialog_dismiss"));
        }
    }

    /**
     * Called only on deselection. It reports an unselect event only for playlists whose
     * isPostable() is true.
     */
    private void reportAddToPlaylist(Playlist playlist) {
        if (playlist.isPostable()) {
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.PLAYLIST_UNSELECTED));
        }
    }

    /**
     * Wires the create and close buttons, then loads the data off the main thread. The adapter
     * does not exist until the subscriber runs, so adapter-dependent code such as
     * insertCreatedPlaylist must check it for null.
     */
    private void initViewsAndData() {
        loadingView = findViewById(R.id.play_list_loading);
        findViewById(R.id.common_botton_dialog_create).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showCreatePlaylistDialog();
            }
        });
        // The close button is wired only when cloud playlists are supported, and only if the
        // layout actually contains it.
        if (CloudPlaylistManager.isCloudSupported()) {
            if (findViewById(R.id.close_iv) != null) {
                findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        sendStatistic(2);
                        AddToPlaylistDialog2.this.forceDismiss();
                    }
                });
            }
        }
        if (loadingView!=null)
            loadingView.setVisibility(View.VISIBLE);
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, List<PlayListFunctionItem>>() {
                    public List<PlayListFunctionItem> call(String s) {
                        // Runs on the IO thread. It fills functionItems, unEnabledPlaylistIds and
                        // possibly selectedPlaylists before the main-thread step reads them.
                        loadPlaylistData();
                        return functionItems;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PlayListFunctionItem>>() {
                    @Override
                    public void call(List<PlayListFunctionItem> playListFunctionItems) {
                        if (loadingView != null)
                            loadingView.setVisibility(View.GONE);
                        // The button is refreshed here because loadPlaylistData preselects without
                        // refreshing it, since it runs off the main thread.
                        updateDoneButton();
                        setupAdapter(activity5);
                    }
                }, new Action1<Throwable>() {
                    // On error the exception is only reported; the loading view stays visible and
                    // no adapter is set.
                    public void call(Throwable throwable) {
                        DebugLog.reportException(throwable);
                    }
                });
    }

    /**
     * Rebuilds the visible items. The playlist matching the last cloud playlist ID comes first,
     * followed by playlists with owner type 0; other owner types are left out. For example, with
     * last ID 12 and playlists 5 (owner 0), 12 and 7 (owner 1), the items are 12 then 5. If no
     * playlists come back, functionItems and insertPosition are left unchanged.
     */
    private void loadPlaylistData() {
        this.unEnabledPlaylistIds.clear();
        ArrayList playlists = CloudPlaylistManager.getPlaylists(this.includeCloud);
        if (CollectionUtils.isNotEmpty(playlists)) {
            if (this.functionItems != null) {
                this.functionItems.clear();
            } else {
                this.functionItems = new ArrayList();
            }

            ArrayList lastCloudList = new ArrayList();
            ArrayList otherList = new ArrayList();
            ArrayList specialList = new ArrayList();
            ArrayList recentList = new ArrayList();
            long lastCloudId = CommonSettingPrefs.getInstance().getLastCloudPlaylistId();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(logTag, "getLastCloudPlaylistId : playlist: id: " + lastCloudId);
            }

            ArrayList existPlaylistIds = new ArrayList();
            List hashMusics;
            Iterator musicIterator;
            // Duplicate detection runs only for a single song. It looks up playlists by mix ID
            // when one is set (>0); otherwise it finds local songs with the same hash and collects
            // the playlists of each.
            if (this.songs.size() == 1) {
                if (((KGMusic) this.songs.get(0)).getMixId() > 0L) {
                    existPlaylistIds.addAll(PlaylistSongDao.getPlaylistIdsByMixId(((KGMusic) this.songs.get(0)).getMixId()));
                } else {
                    hashMusics = KugouSongsDao.queryByMixIdOrHash(0L, ((KGMusic) this.songs.get(0)).getHashValue());
                    if (ListUtil.isNotEmpty(hashMusics)) {
                        musicIterator = hashMusics.iterator();

                        while (musicIterator.hasNext()) {
                            KGMusic kg = (KGMusic) musicIterator.next();
                            existPlaylistIds.addAll(PlaylistSongDao.getPlaylistIdsBySongId(kg.getSid()));
                        }
                    }
                }
            }

            Iterator playlistIterator = playlists.iterator();

            // Nested loop form: the do/while skips null playlists. When the iterator runs out, the
            // innermost branch builds the items and returns; that return is the only exit.
            while (true) {
                while (true) {
                    Playlist playlist;
                    do {
                        if (!playlistIterator.hasNext()) {
                            this.insertPosition = 0;

                            PlayListFunctionItem item;
                            for (playlistIterator = lastCloudList.iterator(); playlistIterator.hasNext(); ) {
                                playlist = (Playlist) playlistIterator.next();
                                // A last-cloud playlist is preselected only if it has room for all
                                // the songs, does not already hold the single song, and cloud is
                                // enabled.
                                boolean canSelect = CloudFavManager.checkPlaylistCapacity(playlist, this.songs.size(), false);
                                if (playlist != null && this.unEnabledPlaylistIds.contains(playlist.getListId())) {
                                    canSelect = false;
                                }

                                item = new PlayListFunctionItem(4, playlist, null, true);
                                item.setSelected(canSelect && CloudPlaylistManager.isCloudEnabled());
                                this.functionItems.add(item);
                                if (canSelect && CloudPlaylistManager.isCloudEnabled()) {
                                    // Passes false so the button is not touched from the IO
                                    // thread; initViewsAndData refreshes it afterwards.
                                    this.updateSelection(playlist, true, false);
                                }
                            }

                            Iterator otherIterator = otherList.iterator();

                            while (otherIterator.hasNext()) {
                                Playlist pl = (Playlist) otherIterator.next();
                                // All other playlists start unselected, whatever their capacity.
                                item = new PlayListFunctionItem(4, pl, null, false);
                                this.functionItems.add(item);
                            }

                            return;
                        }

                        playlist = (Playlist) playlistIterator.next();
                    } while (playlist == null);

                    // Any playlist whose ID was found among the song's existing playlists is
                    // disabled, whether it ends up first, in the others, or dropped.
                    if (this.songs.size() == 1) {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair(logTag, "initPlayListData() called  existPlaylistIds:" + existPlaylistIds);
                        }

                        if (existPlaylistIds.contains(playlist.getListId())) {
                            this.unEnabledPlaylistIds.add(Integer.valueOf(playlist.getListId()));
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair(logTag, "initPlayListData() called  unEnablePlaylistIds:" + this.unEnabledPlaylistIds);
                            }
                        }
                    }

                    if (lastCloudId == (long) playlist.getListId()) {
                        lastCloudList.add(playlist);
                    } else {
                        switch (playlist.getOwnerType()) {
                            case 0:
                                otherList.add(playlist);
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates the adapter for the chosen style, tells it which rows are disabled and which is
     * current, and installs a click handler that toggles selection.
     */
    private void setupAdapter(Context context) {
        if (useNewStyle) {
            adapter = new PlaylistAdapter(context, this.functionItems);

        } else {
            adapter = new PlaylistFunctionAdapter(context, this.functionItems);
        }
        adapter.setDisabledPlaylists(this.unEnabledPlaylistIds, this.cloudModelId);
        adapter.setCurrentPlaylist(false, this.cloudModelId);
        this.playListView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.playListView.setAdapter(adapter);
        playListView.setItemAnimator(new DefaultItemAnimator());
        // The list gets a fixed 413dp height regardless of how many playlists there are.
        this.playListView.getLayoutParams().height = DeviceInfoUtils.dpToPx(this.activity5, 413.0F);
        playListView.setOnItemClickListener(new KGRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(KGRecyclerView parent, View view, int position, long id) {
                PlayListFunctionItem item = adapter.getItem(position);
                // Adapter position shifted by the view's leading extra items; this shifted value
                // is what notifyItemChanged and the accessibility focus receive.
                int scrollPos = position + playListView.getLeadingExtraCount();
                int type = item.getType();
                // Type 2 items ignore taps. Only type 4 playlist rows can be toggled.
                if (type == 2) {
                    return;
                } else if (type == 4) {
                    int playListId = item.getPlaylist().getListId();
                    // Disabled rows with a positive list ID cannot be toggled in either direction.
                    if (playListId > 0 && unEnabledPlaylistIds.contains(playListId)) {
                        return;
                    }

                    if (item.isSelected()) {
                        item.setSelected(false);
                        selectPlaylist(item.getPlaylist(), false);
                    } else {
                        // Capacity is checked only when selecting; deselecting always works.
                        if (!CloudFavManager.checkPlaylistCapacity(item.getPlaylist(), songs.size(), true)) {
                            return;
                        }

                        // With 10 already selected, the tap shows the limit message instead. The
                        // fast-double-click guard keeps repeated taps from showing it twice.
                        if (selectedCount < maxSelectCount) {
                            item.setSelected(true);
                            selectPlaylist(item.getPlaylist(), true);
                        } else {
                            if (BelriVikUtils.isFastDoubleClick()) {
                                return;
                            }

                            AppState.clearCacheItem("最多同时添加" + maxSelectCount + "个歌单");
                        }
                    }
                    adapter.notifyItemChanged(scrollPos);
                    AccessibilityUtils.focusPosition(playListView, scrollPos);
                }
            }
        });
    }

    /**
     * Click-driven selection: refreshes the button and, on deselect, sends the unselect report.
     */
    private void selectPlaylist(Playlist playlist, boolean selected) {
        updateSelection(playlist, selected, true);
        if (!selected) {
            reportAddToPlaylist(playlist);
        }
    }

    /**
     * Null playlists are ignored. There is no duplicate check, so callers keep the count and list
     * in step by selecting only unselected rows and deselecting only selected ones.
     */
    private void updateSelection(Playlist playlist, boolean selected, boolean refreshDoneBtn) {
        if (playlist != null) {
            if (selected) {
                this.selectedPlaylists.add(playlist);
                ++this.selectedCount;
            } else {
                this.selectedPlaylists.remove(playlist);
                --this.selectedCount;
            }

            if (refreshDoneBtn) {
                updateDoneButton();
            }
        }
    }

    /**
     * Taps within 600ms of the previous one are ignored. The new playlist is created empty; it
     * reaches this list only through the fav-success receiver, not here.
     */
    private void showCreatePlaylistDialog() {
        if (CommonUtil.isWithinInterval(600)) {
            return;
        }
        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.CREATE_PLAYLIST_CLICK));
        if (!CloudPlaylistManager.getInstance().canCreateMorePlaylists(this.activity5)) {
            return;
        } else {
            // The default name comes from the cloud source name only the first time. Afterwards
            // onDismiss keeps whatever the user typed, so reopening shows it when hasDefaultName
            // is set.
            if (TextUtils.isEmpty(this.newPlaylistName)) {
                this.newPlaylistName = this.cloudModel.getCloudSourceName();
            }

            createPlaylistDialog = new MusicSelectDownCreatePLDialog(this.activity5, hasDefaultName ? newPlaylistName : "", new MusicSelectDownCreatePLDialog.OnNewCreateListener() {
                public void onDismiss(String name) {
                    newPlaylistName = name;
                }

                public void onCreate(String inputName, boolean isChecked) {
                    CloudPlaylistManager.getInstance().createNewPlaylist(activity5, initiator, new ArrayList(), "",
                            new ActionStartEndAdapter() {
                                @Override
                                public void onOkStart() {
                                    // The create dialog closes as soon as creation starts, and the
                                    // caller's start listener is forwarded.
                                    createPlaylistDialog.dismiss();
                                    if (actionListener != null) {
                                        actionListener.onOkStart();
                                    }
                                }
                            }, cloudModel.clone(), inputName, isChecked);
                }
            }, CloudPlaylistManager.isCloudSupported());
            createPlaylistDialog.setSongs(songs);
            createPlaylistDialog.show();
        }
    }

    /**
     * Enabled state and look depend on selectedCount and cloud support. For example, with 3
     * selected and cloud supported the text is "完成(已选3个)": the first two characters are at 15dp
     * and the rest at 13dp. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    private void updateDoneButton() {
        if (selectedCount > 0) {
            this.addToButton.setEnabled(true);
            this.addToButton.setAlpha(1.0F);
            if (!CloudPlaylistManager.isCloudSupported()) {
                this.addToButton.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
            } else {
                SpannableString text = new SpannableString("完成(已选" + selectedCount + "个)");
                text.setSpan(new AbsoluteSizeSpan(DeviceInfoUtils.dpToPx(this.activity5, 15.0F)), 0, 2, 33);
                text.setSpan(new AbsoluteSizeSpan(DeviceInfoUtils.dpToPx(this.activity5, 13.0F)), 2, text.length(), 33);
                this.addToButton.setText(text);
            }
        } else {
            this.addToButton.setEnabled(false);
            // Without cloud support the disabled look comes from a 60% secondary text color; with
            // cloud support it comes from 40% view alpha.
            if (!CloudPlaylistManager.isCloudSupported()) {
                this.addToButton.setTextColor(SkinManager.getInstance().getColorWithAlpha(SkinColorKey.SECONDARY_TEXT, 0.6F));
            } else {
                this.addToButton.setText("完成");
                this.addToButton.setAlpha(0.4F);
            }
        }
    }

    @Override
    protected boolean isRoundBackgroundEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return useNewStyle ? R.layout.kg_addto_playlist_new_layout_opp : super.getLayoutId();
    }

    @Override
    public void onReallyShow() {
        super.onReallyShow();
        ControlDialog.setCornerRadius(findViewById(R.id.dialog_visible), "D-TO-PLAYLIST");
    }

    /**
     * Reports whether the selection includes the fav playlist and any other playlist, each as "是"
     * or "否", plus the selection size. The loop stops as soon as both are known.
     */
    private void sendDoneStatistic() {
        FunctionTraceTask task = new WidgetTraceTask(EasyTraceKeys2.ADD_TO_PLAYLIST_DONE);
        boolean hasFav = false;
        boolean hasOther = false;

        for (int i = 0; i < this.selectedPlaylists.size(); ++i) {
            Playlist playlist = this.selectedPlaylists.get(i);
            if (playlist != null) {
                if (CloudFavManager.isFavPlaylist(playlist)) {
                    hasFav = true;
                } else {
                    hasOther = true;
                }

                if (hasFav && hasOther) {
                    break;
                }
            }
        }

        task.setSvar1(hasFav ? "是" : "否");
        task.setSvar2(hasOther ? "是" : "否");
        task.setIvar1("" + this.selectedPlaylists.size());
        // A positive cloud type adds an extra snackbar marker to the report.
        if (this.cloudModel.getCloudType() > 0) {
            task.setAbsSvar3("snackbar加歌");
        }

        EasyTraceReporter.reportDefault(task);
    }

    /**
     * The playlist is looked up in the database by ID. Nothing happens before the adapter exists
     * or if the ID is unknown. It is auto-selected only while under the limit, but is always
     * inserted at insertPosition.
     */
    private void insertCreatedPlaylist(int playlistId) {
        Playlist playlist = KGPlayListDao.getPlaylistById(playlistId);
        if (playlist != null && this.adapter != null) {
            playlist.setCreateName("新建歌单");
            PlayListFunctionItem item = new PlayListFunctionItem(4, playlist, null, false);
            if (this.selectedCount < maxSelectCount) {
                item.setSelected(true);
                selectPlaylist(item.getPlaylist(), true);
            }
            this.adapter.addItem(this.insertPosition, item);
        }
    }

    @Override
    public void forceDismiss() {
        super.forceDismiss();
        // The create dialog is closed only while the activity is still running. The receiver is
        // unregistered in every case.
        if (this.activity5 != null && !this.activity5.isFinishing()) {
            super.forceDismiss();
            if (this.createPlaylistDialog != null) {
                this.createPlaylistDialog.dismiss();
            }

        }
        BroadcastUtils.unregisterReceiver(this.addFavReceiver);
    }

    @Override
    public void onPreShow() {
        super.onPreShow();
        EasyTraceReporter.reportDefault(new FunctionTraceTask(getContext(), Function2Part1.ADD_TO_PLAYLIST_SHOW));
    }
}
