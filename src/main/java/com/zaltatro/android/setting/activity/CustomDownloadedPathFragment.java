package com.zaltatro.android.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;

import app.broadcast.BroadcastUtils;
import app.download.manager.FileManagerFacade;
import app.download6.FileHolderType;
import app.scan.ScanFolderAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Manual choice of the download directory, opened from ShowDownloadedPathFragment's "set manually"
 * row. It lists the folders of the directory shown (ScanFolderAdapter; below the storage root row 0
 * goes back up), a tap on a folder enters it, and the OK button saves the directory shown the way a
 * storage row of ShowDownloadedPathFragment does (prefs, download file holder, broadcast). The
 * opener reads the choice back from prefs in onActivityResult.
 */
public class CustomDownloadedPathFragment extends KGSwipeBackActivity {

    private ListView folderList;
    private TextView currentDirView;
    private String rootDir;
    private String currentDir;
    /** Full path of each row, in the adapter's order. */
    private ArrayList<String> rowPaths = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zaltatro.android.R.layout.custom_downloaded_path_activity);
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle(R.string.title_show_download_path);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setSearchVisible(false);

        rootDir = SystemUtils.getExternalStoragePath();
        String saved = DefaultPrefs.getInstance().getDownloadFolder();
        // The saved folder is the start when it still exists under the storage root; else the root.
        if (rootDir != null && saved != null && saved.startsWith(rootDir) && new PathFile(saved).isDirectory()) {
            currentDir = saved;
        } else {
            currentDir = rootDir;
        }

        currentDirView = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.tv_current_download_dir);
        folderList = (ListView) findViewById(android.R.id.list);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < rowPaths.size()) {
                    showDir(rowPaths.get(position));
                }
            }
        });
        findViewById(com.zaltatro.android.R.ViewIdResources.custom_download_path_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCurrentDir();
            }
        });
        if (currentDir == null) {
            showToast(R.string.sdcard_missing_title);
            return;
        }
        showDir(currentDir);
    }

    /** Lists the folders of dir; below the storage root the first row leads to the parent. */
    private void showDir(String dir) {
        currentDir = dir;
        currentDirView.setText("当前目录" + "：" + dir);
        ArrayList<String> names = new ArrayList<String>();
        rowPaths = new ArrayList<String>();
        boolean hasParent = rootDir != null && !dir.equals(rootDir) && dir.startsWith(rootDir);
        if (hasParent) {
            names.add("..");
            rowPaths.add(new PathFile(dir).getParent());
        }
        File[] children = new PathFile(dir).listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory() && !child.isHidden()) {
                    names.add(child.getName());
                    rowPaths.add(child.getAbsolutePath());
                }
            }
        }
        folderList.setAdapter(new ScanFolderAdapter(this, names, rowPaths, hasParent));
    }

    private void saveCurrentDir() {
        if (currentDir == null) {
            return;
        }
        DefaultPrefs.getInstance().setDownloadedFolder(currentDir);
        FileManagerFacade.setTaskName(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType(), currentDir);
        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.setting_downloaded_changed").putExtra("downloaded_folder", currentDir));
        setResult(RESULT_OK);
        finish();
    }

    public boolean hasMenu() {
        return false;
    }

    public boolean hasPlayingBar() {
        return false;
    }
}
