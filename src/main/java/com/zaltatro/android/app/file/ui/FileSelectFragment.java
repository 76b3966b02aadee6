/*
 * Lets the user browse folders under external storage and pick files, showing only visible entries
 * that pass a suffix and size filter. onViewCreated reads the arguments, sets up the title and
 * list, then calls initData, which lists currentPath on an I/O thread and shows the result on the
 * main thread. Tapping a folder or pressing back changes currentPath and runs initData again.
 * selectedPaths survives those moves, so choices made in several folders are kept. Each result is
 * sent as a FileSelectEvent, either through EventBus or as a global broadcast.
 */
package com.zaltatro.android.app.file.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.file.event.FileSelectEvent;
import com.zaltatro.android.app.playbar.PlayingBarStateFlag;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import adapters.FileSelectAdapter;
import app.broadcast.BroadcastUtils;
import limit.query.FileItem;
import ui.RecyclerStatePresenter;

@PageInfoAnnotation(id = 397815965)
public class FileSelectFragment extends DelegateFragment {
    /**
     * Set once in the static block. It is both the starting folder and the top limit, because the
     * ".." entry and back-key navigation both stop here.
     */
    private final static String rootPath;
    private final String stringId = SystemUtils.getPageTag(this);
    private String currentPath = rootPath;
    private boolean sendByBroadcast = false;

    private String source;
    private List<String> suffixes;
    private int minSize;
    private int maxSize;
    private int maxCount;
    private boolean multiSelect;

    /**
     * Absolute paths chosen so far in multi-select mode. The click handler, item creation in
     * initData and the confirm button all share this list.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();

    private KGRecyclerView recyclerView;
    private FileSelectAdapter adapter;
    private RecyclerStatePresenter presenter;

    /**
     * Any directory whose name does not start with "." passes, so the user can always navigate
     * into it. Files must also match a suffix and fall within the size bounds.
     */
    private final FileFilter fileFilter = new FileFilter() {

        /**
         * 匹配文件名后缀
         */
        private boolean matchesSuffix(File file) {
            // A missing or empty suffix list lets every file through.
            if (suffixes == null || suffixes.size() == 0)
                return true;

            for (String suffix : suffixes) {
                // The test is case-insensitive and runs on the whole absolute path, so suffix
                // "mp3" matches "Song.MP3".
                if (file != null && file.getAbsolutePath() != null
                        && suffix != null && file.getAbsolutePath()
                        .toLowerCase().endsWith(suffix.toLowerCase()))
                    return true;
            }
            return false;
        }

        @Override
        public boolean accept(File file) {
            if (file == null || file.getName() == null || file.getName().startsWith(".")) {
                return false;
            }

            if (file.isDirectory()) {
                return true;
            }

            // 不匹配文件后缀名的文件不显示
            if (!matchesSuffix(file)) {
                return false;
            }

            // 过滤文件大小
            if (maxSize >= minSize) {
                long size = file.length();
                if (maxSize > 0 && size > maxSize) {
                    return false;
                } else if (minSize >= 0 && size < minSize) {
                    return false;
                }
            }
            return true;
        }
    };

    static {
        rootPath = Environment.getExternalStorageDirectory().toString();
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // Missing keys fall back to false, an empty source, null suffixes and 0 for each int
        // bound.
        sendByBroadcast = arguments.getBoolean("send_use_broadcast", false);
        source = arguments.getString("source", "");
        suffixes = arguments.getStringArrayList("file_suffix");
        maxSize = arguments.getInt("max_size");
        minSize = arguments.getInt("min_size");
        maxCount = arguments.getInt("max_count");
        // A max_count of 0 or 1 gives single-select mode, where a tap on a file returns it at
        // once.
        multiSelect = maxCount > 1;
    }

    private void initTitle() {
        View listContent = findViewById(android.R.id.list);
        enablePlayListenPartBarDelegate(listContent);
        ensurePlayListenPartBarFooter(listContent);

        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setShadowVisible(false);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setTitle("文件选择");
        getTitleDelegate().setTopDoubleClickCallback(new TitleDelegate.OnTopDoubleClickCallback() {
            @Override
            public void onDoubleClick(View view) {
                scrollToTop();
            }
        });
    }

    private void initList() {
        presenter = new RecyclerStatePresenter(this);
        presenter.showLoadingView();
        presenter.showRefreshView();
        presenter.showEmptyView();

        recyclerView = (KGRecyclerView) findViewById(android.R.id.list);
        adapter = new FileSelectAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener(new KGRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(KGRecyclerView parent, View view, int position, long id) {
                FileItem item = adapter.getItem(position);
                File file = item.file;
                String path = file.getAbsolutePath();
                // A file deleted after the listing was built is ignored when tapped.
                if (!file.exists()) {
                    return;
                }
                if (file.isDirectory()) {
                    currentPath = path;
                    initData();
                } else if (multiSelect) {
                    // Tapping a selected file deselects it. An unselected file is added only while
                    // the selection is below maxCount. At the cap the tap changes nothing, but the
                    // current selection is still dispatched.
                    if (selectedPaths.contains(path)) {
                        selectedPaths.remove(path);
                        item.selected = false;
                    } else if (selectedPaths.size() < maxCount) {
                        selectedPaths.add(path);
                        item.selected = true;
                    }
                    // Sent after every toggle, without the true flag that the confirm and
                    // single-select events carry.
                    dispatchEvent(new FileSelectEvent(source, selectedPaths));
                    adapter.notifyDataSetChanged();
                } else {
                    // Single-select sends a fresh one-item list and closes the page.
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(path);
                    dispatchEvent(new FileSelectEvent(source, true, arrayList));
                    finish();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        findViewById(R.ViewIdResources.file_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
    }

    /**
     * Sends the whole selection, which may be empty, and closes the page.
     */
    private void confirmSelection() {
        dispatchEvent(new FileSelectEvent(source, true, selectedPaths));
        finish();
    }

    private void dispatchEvent(FileSelectEvent event) {
        // In broadcast mode the event travels as the "file_info" extra of the select_file action
        // instead of through EventBus.
        if (sendByBroadcast) {
            Intent intent = new KGIntent("com.zaltatro.android.action.select_file");
            intent.putExtra("file_info", event);
            BroadcastUtils.sendGlobalBroadcast(intent);
        } else
            EventBus.getDefault().post(event);
    }

    private void showFiles(List<FileItem> list) {
        if (presenter != null) {
            presenter.showContent();
        }
        adapter.clear();
        adapter.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void showEmptyView() {
        if (presenter != null)
            presenter.showEmptyState();
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    private void showErrorView() {
        if (presenter != null)
            presenter.resetState();
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the list and shows the loading state before the background listing starts, so entries
     * from the previous folder cannot be tapped meanwhile.
     */
    private void initData() {
        showLoading();

        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, List<FileItem>>() {
                    @Override
                    public List<FileItem> call(String s) {
                        File file = new File(currentPath);
                        // A null result marks a path that is gone or is not a directory. It leads
                        // to the error view, unlike an empty folder.
                        if (!file.exists() || !file.isDirectory()) {
                            return null;
                        }
                        List<FileItem> list = new ArrayList<>();
                        File files[] = file.listFiles(fileFilter);
                        if (files != null) {
                            // Each item records whether multi-select is on and whether its path is
                            // already in selectedPaths, so earlier choices stay checked when the
                            // user returns to a folder.
                            for (File file1 : files) {
                                list.add(new FileItem(file1,
                                        multiSelect, selectedPaths.contains(file1.getAbsolutePath())));
                            }
                        }
                        // Sorting uses FileItem's natural ordering and runs before the ".." entry
                        // is inserted, so that entry always stays first.
                        Collections.sort(list);

                        // 添加一个返回上层的项
                        if (!rootPath.equals(currentPath)) {
                            // Added only below the root. It holds the parent directory, so tapping
                            // it goes up through the normal directory branch of the click handler.
                            list.add(0, new FileItem("..", "返回上层文件夹", file.getParentFile()));
                        }
                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<FileItem>>() {
                    @Override
                    public void call(List<FileItem> files) {
                        // At the root, an empty folder gives an empty list and the empty view.
                        // Below the root, the ".." entry keeps the list from being empty.
                        if (files == null) {
                            showErrorView();
                        } else if (files.size() == 0) {
                            showEmptyView();
                        } else {
                            showFiles(files);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any exception thrown while listing also ends in the error view.
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logException("file_select", throwable);
                        }
                        showErrorView();
                    }
                });
    }

    private void showLoading() {
        if (presenter != null)
            presenter.showLoadingState();
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    public void scrollToTop() {
        if (presenter != null)
            presenter.scrollToTop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        initTitle();
        initList();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.file_select_fragment, container, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves up one folder per press until currentPath equals rootPath, then closes the
        // page. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!rootPath.equals(currentPath)) {
                currentPath = new File(currentPath).getParentFile().getAbsolutePath();
                initData();
            } else
                finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean hasPlayingBar() {
        // Besides returning false, posts PlayingBarStateFlag(false) on EventBus every time it is
        // queried.
        EventBus.getDefault().post(new PlayingBarStateFlag(false));
        return false;
    }

    @Override
    public boolean canSlide() {
        return false;
    }
}
