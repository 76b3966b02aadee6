/*
 * Builds the screen where the user picks music folders to leave out of scanning. On an io thread
 * it reads the stored folder entries from LocalMusicDao and merges in MediaStore audio folders and
 * saved filter paths. It also collects blacklisted paths, sorts the list when anything was added,
 * and drops blacklisted subfolders. On the main thread it feeds the adapter, the tip text and the
 * confirm area. Confirm saves the filter through the adapter and returns the selected paths as the
 * activity result.
 */
package com.zaltatro.android.scan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zaltatro.android.R;
import com.zaltatro.android.common.entity.NamedIntList;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.android.scan.adapter.LocalMusicScanFolderListAdapter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.SkinTransRoundCornerButton;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.database.utils.MediaStoreQueryUtil;
import com.zaltatro.framework.scan.FilterUtil;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.setting.preference.KGCheckBoxPreference;
import com.zaltatro.framework.setting.preference.PreferenceFragment;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import skincolor.SkinColorKey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import skin.custom.SkinManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ScanSettingFragment extends PreferenceFragment implements LocalMusicScanFolderListAdapter.OnItemSelectChangedListener {

    /**
     * Carries the io-thread result to the main thread: songs fills the list, folderPaths holds the
     * paths preselected as excluded, and blacklistPaths is given to the adapter as the blacklist
     * set.
     */
    class ScanResult2 {
        public List<SongClassification> songs;
        public List<String> folderPaths;
        public HashSet<String> blacklistPaths;
    }

    /**
     * Used both as the "from_type" extra value and as the request code checked in
     * onActivityResult.
     */
    public static final int FROM_MENU = 1;

    /**
     * Result extra key; its value is the ArrayList of paths selected when confirm is pressed.
     */
    public static final String BUNDLE_KEY_PATHLIST = "BUNDLE_KEY_PATHLIST";

    private KGRecyclerView folderListView;
    private LocalMusicScanFolderListAdapter folderAdapter;

    private TextView tipsText;
    private SkinTransRoundCornerButton confirmButton;

    private KGCheckBoxPreference filterTimePreference;

    /**
     * Read from the "from_type" extra with a default of 0; it only decides which trace event the
     * filter-time checkbox reports.
     */
    private int fromType = 0;

    public void enableDelegates() {
        enableTitleDelegate(null);
    }

    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen started with request code FROM_MENU that returns RESULT_OK closes this
        // screen as well.
        if (requestCode == FROM_MENU && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_setting_activity);
        setupContentView(findViewById(R.ViewIdResources.contentview));
        addPreferencesFromResource(R.xml.scan_setting);

        enableDelegates();
        initDelegates();
        getTitleDelegate().setTitle(com.zaltatro.common.R.string.title_scan_setting);
        getTitleDelegate().setMenuVisible(false);

        Intent starterIntent = getIntent();
        fromType = starterIntent.getIntExtra("from_type", 0);

        filterTimePreference = (KGCheckBoxPreference) findPreference(getString(com.zaltatro.common.R.string.st_key_filter_time));
        // Reports one of four trace events: on or off, each with a from-menu variant when fromType
        // equals FROM_MENU.
        filterTimePreference.setCheckChangedCallback(new KGCheckBoxPreference.OnCheckChangedCallback() {
            @Override
            public void onCheckChanged(boolean b) {
                if (b) {
                    if (fromType == FROM_MENU) {
                        BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.FILTER_TIME_ON_FROM_MENU));
                    } else {
                        BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.FILTER_TIME_ON));
                    }
                } else {
                    if (fromType == FROM_MENU) {
                        BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.FILTER_TIME_OFF_FROM_MENU));
                    } else {
                        BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.FILTER_TIME_OFF));
                    }
                }
            }
        });

        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the menu key, so no options menu opens.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Appends a bare entry (name only, no track count) for each path not yet in
     * customFolderNameSet and adds it to the set, so repeats are added once. For example, paths
     * [A, B, A] with set {A} add only B and return true. A true result makes the caller re-sort.
     */
    private boolean addFolderPaths(List<SongClassification> dest, List<String> paths, Set<String> customFolderNameSet) {
        boolean refreshAll = false;
        for (String key : paths) {
            if (customFolderNameSet.contains(key)) {
                continue;
            }

            SongClassification classify = new SongClassification();
            classify.setName(key);

            // 未音Vemus路径显示
            boolean appMusicPath = LocalMusicDao.isKugouPath(key);
            if (appMusicPath) {// 未音Vemus路径显示
                classify.setFolderName("Vemus未音");
            }

            dest.add(classify);
            customFolderNameSet.add(key);
            refreshAll = true;
        }
        return refreshAll;
    }

    /**
     * Sounds 目录：即使在黑名单中也作为扫描文件夹显示
     */
    private String soundsDirPath = "/storage/emulated/0/Sounds/";

    /**
     * Merges source entries into dest, skipping names already present, and gives the app's own
     * music path a fixed folder name. Returns true if any entry was added.
     */
    private boolean addSongEntries(List<SongClassification> dest, List<SongClassification> source, Set<String> customFolderNameSet, HashSet<String> configBlackSet) {
        boolean refreshAll = false;
        for (SongClassification sc : source) {
            String path = sc.getName();
            if (!customFolderNameSet.contains(path)) {
                // 未音Vemus路径显示
                boolean appMusicPath = LocalMusicDao.isKugouPath(path);
                if (appMusicPath) {// 未音Vemus路径显示
                    sc.setFolderName("Vemus未音");
                }
                dest.add(sc);
                customFolderNameSet.add(path);
                refreshAll = true;
            }

            // 黑名单中的 Sounds 目录加入黑名单集合
            if (!TextUtils.isEmpty(path) && FilterUtil.isInBlackList(path) && path.contains(soundsDirPath)) {
                configBlackSet.add(path);
                DebugLog.logDebugPair("ScanFilterSetting", "checkAddSongClassificationList configBlackSet.add " + path);
            }
        }
        return refreshAll;
    }

    /**
     * Groups MediaStore audio by folder. A folder is kept only if it has at least one track and is
     * either not blacklisted or a name contained in soundsDirPath. For example,
     * "/storage/emulated/0/Sounds/" passes even when blacklisted.
     */
    private List<SongClassification> loadScanFolders() {
        List<NamedIntList> folders = MediaStoreQueryUtil.groupAudioByPath(this);
        List<SongClassification> scanFolders = new ArrayList<SongClassification>(folders.size());

        for (NamedIntList ni : folders) {
            if (ni.size() > 0
                    && (soundsDirPath.contains(ni.getName()) || !FilterUtil.isInBlackList(ni.getName()))) {
                SongClassification sc = new SongClassification();
                sc.setName(ni.getName());
                sc.setNumOfTracks(ni.size());
                scanFolders.add(sc);
            }
        }
        return scanFolders;
    }
    /**
     * Saves the filter through the adapter and returns the selected paths with RESULT_OK. The cast
     * needs getSelectedPaths to return an ArrayList, or it throws ClassCastException. The screen
     * closes whether or not an adapter exists, but without one no result is set.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (folderAdapter != null) {
                folderAdapter.saveFilterPaths();
                Intent data = new Intent();
                data.putStringArrayListExtra(BUNDLE_KEY_PATHLIST, (ArrayList<String>) folderAdapter.getSelectedPaths());
                ScanSettingFragment.this.setResult(RESULT_OK, data);
            }
            ScanSettingFragment.this.backClick();
        }
    };

    /**
     * The adapter and its listener are assigned before loadFoldersAsync, so the result callback
     * finds them. tipsText is also bound here because updateTipText uses it without a null check.
     */
    private void initViews() {
        folderListView = (KGRecyclerView) findViewById(R.ViewIdResources.local_music_folder_list);
        folderAdapter = new LocalMusicScanFolderListAdapter(this);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        folderListView.setLayoutManager(lm);
        folderListView.setAdapter(folderAdapter);
        folderAdapter.setOnItemSelectChangedListener(this);

        tipsText = (TextView) findViewById(R.ViewIdResources.tv_selected_tips);

        confirmButton = (SkinTransRoundCornerButton) findViewById(R.ViewIdResources.btn_filter_confirm);
        confirmButton.setOnClickListener(confirmClickListener);

        loadFoldersAsync();
    }

    private void loadFoldersAsync() {
        // The empty string only triggers the chain; all database and MediaStore work in map runs
        // on the io scheduler.
        Observable.just("").subscribeOn(Schedulers.io()).map(new Func1<String, ScanResult2>() {
            @Override
            public ScanResult2 call(String s) {
                List<SongClassification> songs = LocalMusicDao.getMusicEntities();
                if (songs == null) {
                    // A null list gives a null result, and the subscriber ignores it, so the list
                    // stays empty.
                    return null;
                }
                HashSet<String> configBlackSet = new HashSet<>();
                boolean hasBlackPath = false;

                // 读取原有黑名单目录
                for (SongClassification sc : songs) {
                    String path = sc.getName();
                    if (FilterUtil.isInBlackList(path)) {
                        DebugLog.logErrorPair("wwhScanFile", "onScanAll黑名单目录，过滤 configBlackSet.add：" + path);
                        configBlackSet.add(path);
                        hasBlackPath = true;
                    }
                }

                // 已有的路径集合
                Set<String> customFolderNameSet = new HashSet<String>();
                for (SongClassification sc : songs) {
                    customFolderNameSet.add(sc.getName());
                }

                List<SongClassification> scanFolders = loadScanFolders();
                // Entries added from MediaStore also force the sort below.
                if (addSongEntries(songs, scanFolders, customFolderNameSet, configBlackSet)) {
                    hasBlackPath = true;
                }

                Set<String> scanFilterSet = MusicFileQualityUtils.getScanFilterPaths(ScanSettingFragment.this); // 已屏蔽的
                List<String> newPathList = new ArrayList<String>();

                // 特殊目录不加入屏蔽列表
                HashSet<String> specialPaths = MusicFileQualityUtils.getScanSpecialPaths();
                for (String name : configBlackSet) {// 黑名单目录
                    if (!specialPaths.contains(name)) {
                        scanFilterSet.add(name);
                    }
                }
                newPathList.addAll(scanFilterSet);

                // Adds rows for filtered paths that are not in the list yet, so every preselected
                // path has a row to show.
                boolean addFolderPath = addFolderPaths(songs, newPathList, customFolderNameSet);
                // The sort runs only when a blacklisted path was found or an entry was added.
                if (hasBlackPath || addFolderPath) {
                    LocalMusicDao.sortByNameAndFill(songs);
                }

                // 过滤已添加到黑名单中的子目录
                Iterator<SongClassification> songClassificationIterator = songs.iterator();
                List<SongClassification> removePath = new ArrayList<SongClassification>();
                while (songClassificationIterator.hasNext()) {
                    SongClassification sc = songClassificationIterator.next();
                    String path = sc.getName();
                    // Marks entries matched by the first config check with flag true but not with
                    // false; the code's comment calls these subfolders of blacklisted folders.
                    // They are removed after the loop, so the list is not changed while the
                    // iterator walks it.
                    if (FilterUtil.isInBlackListFromConfig(path, true, false)
                            && !FilterUtil.isInBlackListFromConfig(path, false, false)) {
                        DebugLog.logErrorPair("wwhScanFile", "onScanAll黑名单子目录移除：" + path);
                        removePath.add(sc);
                    }
                }
                songs.removeAll(removePath);

                ScanResult2 result = new ScanResult2();
                result.songs = songs;
                result.folderPaths = newPathList;
                result.blacklistPaths = configBlackSet;
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ScanResult2>() {
            @Override
            public void call(ScanResult2 result) {
                // A null adapter or result leaves the screen as it is.
                if (folderAdapter == null || result == null) return;
                folderAdapter.setItems(result.songs);
                folderAdapter.setSelectedPaths(result.folderPaths);
                folderAdapter.setBlackPathSet(result.blacklistPaths);
                folderAdapter.notifyDataSetChanged();
                // The tip count is how many names from folderPaths FilterUtil matches among the
                // list entries, and 0 when there are no paths.
                updateTipText(result.folderPaths == null ? 0 : FilterUtil.countMatchedNames(result.folderPaths, result.songs));
                updateConfirmVisibility();
            }
        }, new Action1<Throwable>() {
            // Errors are swallowed, so a failed load shows an empty list with no message.
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    @Override
    public void selectChanged(int selectedNum) {
        if (tipsText != null) {
            updateTipText(selectedNum);
        }
    }

    /**
     * Zero or less shows the plain prompt in the primary text color. Otherwise the first three
     * characters are drawn in the primary color and the rest, count included, in the widget color.
     * For example, a count of 2 gives an 11-character string with spans 0–3 and 3–11.
     */
    private void updateTipText(int selectedNum) {
        if (selectedNum <= 0) {
            tipsText.setText("选择不扫描的文件夹");
            tipsText.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        } else {
            String tips = "已选择不扫描" + selectedNum + "个文件夹";

            int firstColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
            int secondColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tips);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(firstColor), 0, 3,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(secondColor), 3, tips.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tipsText.setText(spannableStringBuilder);
        }
    }

    /**
     * The confirm container is shown only when the adapter holds at least one row, and is hidden
     * (GONE) otherwise.
     */
    private void updateConfirmVisibility() {
        if (folderAdapter != null && folderAdapter.getDataCount() > 0) {
            findViewById(R.ViewIdResources.rly_filter_confirm).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.ViewIdResources.rly_filter_confirm).setVisibility(View.GONE);
        }
    }

}
