/*
 * Lists special song files passed in the starting intent and lets the user select them, have the
 * selection recognized online, or move it into local music. initView builds the adapter from the
 * "special_filelist" extra, and onClick, onItemClick and the back handlers all act on that
 * adapter's selection. Recognition hashes the selected files on BackgroundExecutor, stores the
 * returned list in recognizeResults and posts 1 or 2 to RecognizeHandler. Adding posts message 0
 * to DelayHandler on the work looper, which runs saveSelectedFiles. Result entry i is matched to
 * the i-th selected position, so the selection should not change while a request is pending.
 */
package com.zaltatro.android.scan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.common.entity.SpecialFileInfo;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.mymusic.cloudtool.FixMusicManager;
import com.zaltatro.framework.mymusic.playlist.protocol.RecognizeRequest;
import com.zaltatro.framework.mymusic.playlist.protocol.RecognizeResponse;
import com.zaltatro.framework.service.ipc.iservice.scan.ScanServiceClient;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.dialog3.MessageDialog;
import scan.SpecialFileAdapter;
import toast.ToastHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScanSpecialResultFragment extends DelegateActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Written by the recognition background task just before it sends message 1, then read by
     * RecognizeHandler; index i lines up with getSelectedPositions().get(i) as it was when the
     * hashes were built.
     */
    private List<RecognizeResponse.CloudMusicSongData> recognizeResults;
    private ListView listView;
    private CheckBox checkBox;
    private View checkBoxLayout;
    private SpecialFileAdapter adapter;
    private View addToButton;
    private View recognizeButton;
    private View bottomLayout;
    private MessageDialog confirmDialog;
    /**
     * Created in onCreate on getWorkLooper(), so the delayed save runs on that looper rather than
     * on the looper that handled the click.
     */
    private DelayHandler delayHandler;
    private RecognizeHandler recognizeHandler;
    /**
     * Read from the "from_type" extra with default 0; only the value 1 selects the *_FROM_TYPE_ONE
     * trace events for the add and recognize actions.
     */
    private int fromType = 0;
    /**
     * Kept so an earlier toast can be cancelled before a new one is shown, and again on back and
     * in onDestroy.
     */
    private Toast toast = null;

    /**
     * Called after the checkbox state has already flipped, so a checked box means select every row
     * and an unchecked box clears the selection.
     */
    private void toggleSelectAll() {
        if (this.checkBox.isChecked()) {
            this.adapter.selectAll();
            return;
        }
        this.adapter.clearSelection();
    }

    /**
     * With nothing selected it only shows a hint and stays open. Otherwise the moves and
     * broadcasts run on a background thread while finish() is called at once, without waiting for
     * them.
     */
    private void saveSelectedFiles() {
        if (this.adapter.getSelectedCount() <= 0) {
            if (this.toast != null) {
                this.toast.cancel();
            }
            this.toast = ToastHelper.makeText(this, getString(R.string.scan_special_resule_activity_select_first), 0);
            this.toast.show();
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The count is re-read on every pass; for each i the file at
                // getSelectedPosition(i) is moved using its name and its category, which a
                // successful recognition may have replaced with the result's remark.
                for (int i = 0; i < ScanSpecialResultFragment.this.adapter.getSelectedCount(); i++) {
                    ScanServiceClient.moveFile(((SpecialFileInfo) ScanSpecialResultFragment.this.adapter.getFiles().get(ScanSpecialResultFragment.this.adapter.getSelectedPosition(i))).getName(), ((SpecialFileInfo) ScanSpecialResultFragment.this.adapter.getFiles().get(ScanSpecialResultFragment.this.adapter.getSelectedPosition(i))).getCategory());
                }
                // The scan-over broadcast goes out first, followed by one carrying the selected
                // count and positions.
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.scan_over"));
                Intent intent = new KGIntent("com.zaltatro.android.action.update_scaned_special_file_num");
                intent.putExtra("special_file_num", ScanSpecialResultFragment.this.adapter.getSelectedCount());
                intent.putExtra("special_file_list", ScanSpecialResultFragment.this.adapter.getSelectedPositions());
                BroadcastUtils.sendBroadcast(intent);
            }
        });
        finish();
    }

    /**
     * When checkNetworkState returns false this returns without any message. The progress dialog
     * shown here is dismissed only by RecognizeHandler on message 1 or 2.
     */
    private void recognizeSelected() {
        if (SystemUtils.checkNetworkState(getActivity())) {
            if (this.adapter.getSelectedPositions().size() == 0) {
                showToast("请选择要识别的歌曲");
            } else {
                showProgressDialog();
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Hashes are added in selected-position order, and RecognizeHandler relies
                        // on that order to pair each result with its file.
                        List<String> hashes = new ArrayList<>();
                        for (int i = 0; i < ScanSpecialResultFragment.this.adapter.getSelectedPositions().size(); i++) {
                            hashes.add(FixMusicManager.calcHashOfFile(new PathFile(((SpecialFileInfo) ScanSpecialResultFragment.this.adapter.getFiles().get(((Integer) ScanSpecialResultFragment.this.adapter.getSelectedPositions().get(i)).intValue())).getName())));
                        }
                        RecognizeResponse response = new RecognizeRequest(AppState.getContext()).requestHashes(hashes, 0);
                        // A null or invalid response, or a null or empty list, reports failure
                        // through message 2. Otherwise the list is stored before message 1 is
                        // sent, so the handler finds it already set.
                        if (response == null || !response.isValid() || response.list == null || response.list.isEmpty()) {
                            ScanSpecialResultFragment.this.recognizeHandler.sendEmptyMessage(2);
                            return;
                        }
                        ScanSpecialResultFragment.this.recognizeResults = response.list;
                        ScanSpecialResultFragment.this.recognizeHandler.sendEmptyMessage(1);
                    }
                });
            }
        }
    }

    /**
     * The trace event is reported even when nothing is selected; in that case the screen just
     * closes. removeMessages(0) before the 200 ms post collapses repeated taps inside that window
     * into a single save.
     */
    void addToLocalMusic() {
        if (this.fromType == 1) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.SPECIAL_FILE_ADD_FROM_TYPE_ONE));
        } else {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.SPECIAL_FILE_ADD));
        }
        if (this.adapter.getSelectedPositions().size() == 0) {
            finish();
            return;
        }
        this.delayHandler.removeMessages(0);
        this.delayHandler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Must run before the handlers are created and before fromType is read, because onCreate calls
     * it first and the listeners registered here depend on the adapter it builds.
     */
    public void initView() {
        this.addToButton = findViewById(com.zaltatro.android.R.ViewIdResources.btn_add_to);
        this.recognizeButton = findViewById(com.zaltatro.android.R.ViewIdResources.btn_recognize_song);
        this.addToButton.setOnClickListener(this);
        this.recognizeButton.setOnClickListener(this);
        this.listView = (ListView) findViewById(android.R.id.list);
        ArrayList<SpecialFileInfo> files = getIntent().getParcelableArrayListExtra("special_filelist");
        this.adapter = new SpecialFileAdapter(this, files);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        this.checkBox = (CheckBox) findViewById(com.zaltatro.android.R.ViewIdResources.bar_checkbox);
        this.checkBoxLayout = findViewById(com.zaltatro.android.R.ViewIdResources.bar_checkbox_layout);
        this.bottomLayout = findViewById(com.zaltatro.android.R.ViewIdResources.bottom_layout);
        this.checkBox.setOnClickListener(this);
        this.checkBoxLayout.setOnClickListener(this);
        this.confirmDialog = new MessageDialog(this.mContext);
        this.confirmDialog.setMessage("是否添加已选择歌曲到本地音乐？");
        this.confirmDialog.setTitleVisible(false);
        // Negative closes without saving. Positive schedules the add and then closes right away.
        this.confirmDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onNegativeClick() {
                ScanSpecialResultFragment.this.confirmDialog.dismiss();
                ScanSpecialResultFragment.this.finish();
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {
            }

            @Override
            public void onPositiveClick() {
                ScanSpecialResultFragment.this.confirmDialog.dismiss();
                ScanSpecialResultFragment.this.addToLocalMusic();
                ScanSpecialResultFragment.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.zaltatro.android.R.ViewIdResources.btn_add_to) {
            addToLocalMusic();
        } else if (id == com.zaltatro.android.R.ViewIdResources.btn_recognize_song) {
            if (this.fromType == 1) {
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.SPECIAL_FILE_RECOGNIZE_FROM_TYPE_ONE));
            } else {
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.SPECIAL_FILE_RECOGNIZE));
            }
            recognizeSelected();
        } else if (id == com.zaltatro.android.R.ViewIdResources.bar_checkbox_layout) {
            // A tap on the surrounding layout does not reach the checkbox, so it is toggled here
            // by hand. A direct checkbox tap toggles itself and only needs the selection synced.
            this.checkBox.toggle();
            toggleSelectAll();
        } else if (id == com.zaltatro.android.R.ViewIdResources.bar_checkbox) {
            toggleSelectAll();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zaltatro.android.R.layout.scan_special_result_activity);
        initView();
        enableTitleDelegate(null);
        initDelegates();
        getTitleDelegate().setTitle("特殊歌曲文件");
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setBackClickCallback(new TitleDelegate.OnBackClickCallback() {
            @Override
            public void onBackClick(View v) {
                // With at least one selection, back asks for confirmation through confirmDialog
                // instead of closing.
                if (ScanSpecialResultFragment.this.adapter.getSelectedPositions().size() > 0) {
                    ScanSpecialResultFragment.this.confirmDialog.show();
                    return;
                }
                ScanSpecialResultFragment.this.finish();
            }
        });
        this.fromType = getIntent().getIntExtra("from_type", 0);
        // Both handlers are created only after the views and listeners exist, so any click that
        // arrives before this point finds them null.
        this.delayHandler = new DelayHandler(getWorkLooper());
        // Holds the activity weakly, so a message still pending when the screen closes does not
        // keep the activity reachable.
        this.recognizeHandler = new RecognizeHandler(this);
    }

    @Override
    public void onDestroy() {
        if (this.toast != null) {
            this.toast.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Each tap flips that row's selection. The header checkbox is then checked only when every
        // row is selected: with 3 rows, selecting the third of them checks it, and deselecting any
        // row unchecks it.
        if (this.adapter.isSelected(position)) {
            this.adapter.deselectPosition(position);
        } else {
            this.adapter.selectPosition(position);
        }
        if (this.adapter.getSelectedCount() == this.adapter.getCount()) {
            this.checkBox.setChecked(true);
        } else {
            this.checkBox.setChecked(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // KEYCODE_BACK. When something is selected the dialog is shown, but both paths break
            // to super.onKeyDown, so the default back handling still runs afterwards.
            case 4:
                if (this.toast != null) {
                    this.toast.cancel();
                }
                if (this.adapter.getSelectedPositions().size() > 0) {
                    this.confirmDialog.show();
                    break;
                }
                break;
            // KEYCODE_MENU is consumed here and never reaches the superclass.
            case 82:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSkinAllChanged() {
        super.onSkinAllChanged();
    }

    /**
     * Non-static, so it reads the adapter and toast state of the enclosing activity. Only what ==
     * 0 triggers a save.
     */
    private class DelayHandler extends SafeHandler {
        public DelayHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ScanSpecialResultFragment.this.saveSelectedFiles();
            }
        }
    }

    private static class RecognizeHandler extends SafeHandler {
        private final WeakReference<ScanSpecialResultFragment> fragmentRef;

        public RecognizeHandler(ScanSpecialResultFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        // 1: recognition results are ready, 2: recognition failed
        @Override
        public void handleMessage(Message msg) {
            ScanSpecialResultFragment thiz = fragmentRef.get();
            // Messages are dropped once the activity has been collected or is finishing, so a late
            // result does not touch views that are being torn down.
            if (thiz != null && !thiz.isFinishing()) {
                ArrayList<SpecialFileInfo> normalFiles;
                switch (msg.what) {
                    case 1:
                        // This early return leaves the progress dialog showing, because dismissal
                        // happens further down.
                        if (thiz.recognizeResults == null) {
                            return;
                        }
                        normalFiles = new ArrayList<>();
                        // Iterates over the results, not the selection. If there are more results
                        // than selected positions, the failing lookup is caught, logged and that
                        // entry is skipped.
                        for (int i = 0; i < thiz.recognizeResults.size(); i++) {
                            try {
                                SpecialFileInfo info = (SpecialFileInfo) thiz.adapter.getFiles().get(((Integer) thiz.adapter.getSelectedPositions().get(i)).intValue());
                                // A null entry, an empty or "nil" song name, or an empty remark
                                // counts as unrecognized. Any other entry writes its remark into
                                // the file's category, which later becomes the move target.
                                if (thiz.recognizeResults.get(i) == null || TextUtils.isEmpty(((RecognizeResponse.CloudMusicSongData) thiz.recognizeResults.get(i)).getSongName()) || ((RecognizeResponse.CloudMusicSongData) thiz.recognizeResults.get(i)).getSongName().equals("nil") || TextUtils.isEmpty(((RecognizeResponse.CloudMusicSongData) thiz.recognizeResults.get(i)).getRemark())) {
                                    normalFiles.add(info);
                                } else {
                                    info.setCategory(((RecognizeResponse.CloudMusicSongData) thiz.recognizeResults.get(i)).getRemark());
                                }
                            } catch (Exception e) {
                                DebugLog.printException(e);
                            }
                        }
                        // Example: with 3 results of which 1 is unrecognized, the partial message
                        // is shown; with 3 of 3 unrecognized, the full failure message is shown;
                        // with none unrecognized, no toast appears.
                        if (normalFiles.size() > 0) {
                            if (normalFiles.size() == thiz.recognizeResults.size()) {
                                thiz.showFailToast("歌曲未能识别");
                            } else {
                                thiz.showFailToast("部分歌曲未能识别");
                            }
                        }
                        // The unrecognized files are highlighted, the list is redrawn, and the
                        // header checkbox is re-synced against the current selection.
                        thiz.adapter.setHighlightedFiles(normalFiles);
                        thiz.adapter.notifyDataSetChanged();
                        if (thiz.adapter.getSelectedCount() == thiz.adapter.getCount()) {
                            thiz.checkBox.setChecked(true);
                        } else {
                            thiz.checkBox.setChecked(false);
                        }
                        if (thiz.isProgressDialogShowing()) {
                            thiz.dismissProgressDialog();
                            return;
                        }
                        return;
                    // Failure from the request. The dialog is dismissed before the error toast so
                    // the two do not overlap.
                    case 2:
                        if (thiz.isProgressDialogShowing()) {
                            thiz.dismissProgressDialog();
                        }
                        thiz.showToast("匹配异常");
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
