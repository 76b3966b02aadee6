/*
 * Lets the user choose which folders the music scan skips. onCreate merges three sources into one
 * list without cross-source duplicates: folder paths from a MediaStore audio grouping, the saved
 * filter paths, and the folder names of MyLocalMusicManager. The list is sorted case-insensitively
 * and the saved filter paths start out checked. A row click clicks its checkbox, and checkListener
 * then adds or removes that box's tag in FolderPathAdapter's selection. The finish button reports
 * a trace event chosen by from_type, saves and logs the selection, refreshes FolderWatcherManager
 * with it, and closes.
 */
package com.zaltatro.android.scan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.common.delegate.ListDelegate;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.common.entity.LetterIndexedList;
import com.zaltatro.android.common.entity.NamedIntList;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.android.mymusic.MyLocalMusicManager;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.scan.FolderWatcherManager;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import scan.FolderPathAdapter;

public  class ScanFilterFolderFragment extends KGSwipeBackActivity {

    /**
     * Keeps only the name of each grouped entry, in the order returned, and drops the grouped
     * counts.
     */
    private ArrayList<String> loadScanFolderPaths() {
        ArrayList<NamedIntList> data = com.zaltatro.framework.database.utils.MediaStoreQueryUtil.groupAudioByPath(this);
        ArrayList<String> paths = new ArrayList<String>(data.size());
        for (NamedIntList e : data) { paths.add(e.getName());}
        return paths;
    }

    /**
     * Called from onCreate before initDelegates, so both listeners are in place when the delegates
     * are set up.
     */
    public void enableDelegates() {
        this.enableTitleDelegate(menuCallback);
        this.enableListDelegate(listListener);
    }

    /**
     * The one selected list from the adapter is passed, as it is, to the saver, to the log call
     * with setting 2 and to the folder watcher.
     */
    private void saveFilteredFolders() {
        ArrayList<String> selected = folderAdapter.getSelectedPaths();
        MusicFileQualityUtils.saveFilterPaths(selected);
        ScanUtil.logFilterScanSetting(2, selected);
        FolderWatcherManager.getInstance().refresh(selected);
    }

    /**
     * All three callbacks are empty, and onCreate also hides the menu.
     */
    TitleDelegate.OnMenuClickCallback menuCallback = new TitleDelegate.OnMenuClickCallback() {

        @Override
        public void onMenuItemSelect(MenuItem item) {
        }

        @Override
        public void onMenuCreate(Menu menu) {
        }

        @Override
        public void onMenuClick(View button) {
        }

    };

    ListDelegate.OnListEventListener listListener = new ListDelegate.OnListEventListener() {

        @Override
        public void onPositionClicked(int position) { }

        @Override
        public void onItemClick2(ListView l, View v, int position, long id) {
            // The checkbox's own click listener updates the selection
            v.findViewById(R.ViewIdResources.scan_folder_checkbox).performClick();
        }

        @Override
        public void onMenuItemSelected(MenuItem item, int position, View v) {
        }

    };

    /**
     * By the time onClick runs, the box has already toggled, so isChecked is its new state. The
     * tag is taken to be the folder path string.
     */
    private View.OnClickListener checkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof CheckBox) {
                CheckBox box = (CheckBox) v;
                String tag = (String) box.getTag();
                if (box.isChecked()) {
                    folderAdapter.addSelected(tag);
                } else {
                    folderAdapter.removeSelected(tag);
                }
            }
        }
    };

    /**
     * A from_type extra of 1 selects SCAN_FILTER_FINISH_FROM_TYPE_ONE; any other value, including
     * the default 0, uses SCAN_FILTER_FINISH.
     */
    private int fromType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_folder_filter_layout);
        enableDelegates();
        initDelegates();
        getTitleDelegate().setMenuVisible(false);
        fromType = getIntent().getIntExtra("from_type", 0);
        ArrayList<String> folderList = loadScanFolderPaths();

        HashSet<String> filtered = MusicFileQualityUtils.getScanFilterPaths(this);
        // Removing and then re-adding each source keeps one copy of every path across sources.
        // Example: MediaStore gives ["/a","/b"] and the filter set is {"/b","/c"}, which yields
        // ["/a","/b","/c"] once sorted.
        folderList.removeAll(filtered);
        folderList.addAll(filtered);

        HashSet<String> localOnline = getLocalMusicFolders();

        folderList.removeAll(localOnline);
        folderList.addAll(localOnline);
        // Paths that differ only in case compare equal here and keep their merged order, since
        // Collections.sort is stable.
        Collections.sort(folderList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.toLowerCase().compareTo(o2.toLowerCase());
            }
        });

        folderAdapter = new FolderPathAdapter(this, folderList, checkListener);
        folderAdapter.setButtonDrawableRes(R.drawable.kg_scan_checkbox_selector);

        // Folders already filtered start out checked
        for (String fold : filtered) {
            folderAdapter.addSelected(fold);
        }

        getTitleDelegate().setTitleText(com.zaltatro.common.R.string.title_scan_filter);
        getTitleDelegate().setSearchVisible(false);

        getListDelegate().setAdapter(folderAdapter);
        findViewById(R.ViewIdResources.btn_finish_filder_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fromType == 1) {
                    BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.SCAN_FILTER_FINISH_FROM_TYPE_ONE));
                } else {
                    BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.SCAN_FILTER_FINISH));
                }
                saveFilteredFolders();
                ScanFilterFolderFragment.this.finish();
            }
        });
    }

    /**
     * Collects the show name of each folder entry. A null folderList gives an empty set, and any
     * exception ends the loop and returns whatever was gathered up to that point.
     */
    public HashSet<String> getLocalMusicFolders() {
        final HashSet<String> folders = new HashSet<String>();
        try {
            LetterIndexedList<SongClassification> data = MyLocalMusicManager.folderList;
            if (data != null) {
                for (SongClassification e : data.getSongs()) {
                    folders.add(e.getShowName());
                }
            }
        } catch (Exception e) {
            // catch exception
        }
        return folders;
    }

    private FolderPathAdapter folderAdapter;

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // Swallow the menu key
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Returning true consumes the key, so super.onKeyDown never sees it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
