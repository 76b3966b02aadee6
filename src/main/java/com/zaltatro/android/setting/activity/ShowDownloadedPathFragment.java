/*
 * Lets the user choose which storage root downloads are saved to, and also opens a separate screen
 * for setting a folder by hand. In onCreate, initData reads the storage roots and the saved
 * download folder, and initView then builds one checkbox row per root. Those checkboxes behave as
 * a radio group: checking one saves its folder to DefaultPrefs, tells FileManagerFacade,
 * broadcasts the change and unchecks the others. downloadPaths, checkBoxes, itemViews and
 * checkBoxDrawables line up by index, and applySkinColors relies on that when it re-tints rows
 * after a skin change. onActivityResult reloads the folder when the manual screen returns, and the
 * lifecycle hooks hide the desktop lyric while this screen is in front.
 */
package com.zaltatro.android.setting.activity;

import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import app.broadcast.BroadcastUtils;
import app.download.manager.FileManagerFacade;
import app.download6.FileHolderType;

import skincolor.SkinColorKey;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import skin.custom.SkinManager;

public class ShowDownloadedPathFragment extends KGSwipeBackActivity {

    private LinearLayout radioGroup;
    private TextView manualSetView;
    private TextView currentDirView;
    private TextView currentDirDescView;
    private ManualSetClickListener manualSetListener;
    /**
     * Storage roots, one per row: index 0 gets the built-in storage path form and label, and every
     * later index gets the external form.
     */
    private ArrayList<String> downloadPaths;
    /**
     * Folder shown as current; it starts from prefs and is overwritten on each selection and after
     * the manual screen returns.
     */
    private String currentDir;
    private String sdcardPath;
    private ArrayList<CheckBox> checkBoxes;
    /**
     * Tag of the row that must stay checked; the checkbox listener compares against it to block
     * unchecking that row.
     */
    private String selectedDir;
    /**
     * Becomes true once a row's path matches currentDir, and decides whether the standalone
     * current-folder text is shown.
     */
    boolean hasSelectedDir;
    private View[] itemViews;
    /**
     * Template drawable; each row gets its own mutated copy so a color filter on one checkbox does
     * not tint the others.
     */
    private Drawable defaultCheckDrawable;
    private Drawable[] checkBoxDrawables;

    /**
     * Drops entries under /dev/block/ before any File is built, then any path that does not exist.
     * Removal goes through the iterator so the list can shrink while it is being walked.
     */
    private void removeInvalidPaths() {
        Iterator<String> it = downloadPaths.iterator();
        while (it.hasNext()) {
            String path = it.next();
            if (path.startsWith("/dev/block/")) {
                it.remove();
                continue;
            }
            File dir = new PathFile(path);
            if (!dir.exists()) {
                it.remove();
            }
        }
    }

    /**
     * Tints the given drawable in place with the skin's common widget color and returns it; null
     * passes straight through.
     */
    private Drawable applySkinTint(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        SkinManager.getInstance();
        int widgetColor = SkinManager.getInstance().getColor("skin_common_widget", R.color.skin_common_widget);
        ColorFilter widgetColorFilter = SkinManager.createColorFilter(widgetColor);
        drawable.setColorFilter(widgetColorFilter);
        return drawable;
    }

    /**
     * Makes accessibility services report a row as selected when its checkbox is checked. The
     * checkbox is looked up each time node info is built, so the reported state is current.
     */
    private void bindAccessibilityDelegate(final View itemView) {
        itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                CheckBox checkbox = (CheckBox) host.findViewById(com.zaltatro.android.R.ViewIdResources.cb_selector);
                info.setSelected(checkbox.isChecked());
            }
        });
    }

    /**
     * Re-colors each row's progress layer and checkbox button with the current skin widget color.
     * It runs after initView and again on skin changes; index i reads itemViews, checkBoxes and
     * checkBoxDrawables together, and null slots in itemViews are skipped.
     */
    private void applySkinColors() {
        if (itemViews == null || itemViews.length <= 0) {
            return;
        }
        int widgetColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        for (int i = 0; i < itemViews.length; i++) {
            View itemView = itemViews[i];
            if (itemView == null) {
                continue;
            }
            ProgressBar progressBar = (ProgressBar) itemView.findViewById(com.zaltatro.android.R.ViewIdResources.pb_memory_space);
            LayerDrawable progressDrawable = (LayerDrawable) progressBar.getProgressDrawable();
            Drawable progress = progressDrawable.findDrawableByLayerId(android.R.id.progress);
            if (progress != null) {
                // SRC_IN keeps the layer's shape and alpha and replaces only its color.
                progress.setColorFilter(widgetColor, PorterDuff.Mode.SRC_IN);
            }
            CheckBox checkBox = checkBoxes.get(i);
            checkBox.setButtonDrawable(applySkinTint(checkBoxDrawables[i]));
        }
    }

    /**
     * Must run before initView, which reads downloadPaths, itemViews and defaultCheckDrawable.
     * With no external storage path the list is empty and itemViews stays null, so initView builds
     * no rows and applySkinColors returns at once.
     */
    private void initData() {
        checkBoxes = new ArrayList<CheckBox>();
        manualSetListener = new ManualSetClickListener();
        sdcardPath = SystemUtils.getExternalStoragePath();
        currentDir = DefaultPrefs.getInstance().getDownloadFolder();
        if (sdcardPath == null) {
            showToast(R.string.sdcard_missing_title);
            downloadPaths = new ArrayList<String>();
        } else {
            downloadPaths = MusicFileQualityUtils.getStorageRoots(false);
            itemViews = new View[downloadPaths.size()];
            removeInvalidPaths();
        }
        defaultCheckDrawable = getResources().getDrawable(com.zaltatro.android.R.drawable.check_box_download_dir_defaut);
    }

    /**
     * Inflates and fills one row per entry in downloadPaths, adds it to radioGroup and checks the
     * row whose folder matches currentDir.
     */
    private void initView() {
        radioGroup = (LinearLayout) findViewById(com.zaltatro.android.R.ViewIdResources.rg_default_dir_select);
        manualSetView = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.tv_manually_set);
        manualSetView.setOnClickListener(manualSetListener);
        currentDirView = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.tv_current_download_dir);
        currentDirView.setText("当前目录" + "：" + currentDir);
        currentDirDescView = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.tv_descripe_current_download_dir);
        checkBoxDrawables = new Drawable[downloadPaths.size()];
        for (int i = 0; i < downloadPaths.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(this);
            LinearLayout itemView = (LinearLayout) inflater.inflate(com.zaltatro.android.R.layout.show_downloaded_path_radio_button, null);
            itemViews[i] = itemView;
            TextView descriptView = (TextView) itemView.findViewById(com.zaltatro.android.R.ViewIdResources.tv_descripe);
            TextView descriptSec = (TextView) itemView.findViewById(com.zaltatro.android.R.ViewIdResources.tv_descripe_sec);
            ProgressBar progressBar = (ProgressBar) itemView.findViewById(com.zaltatro.android.R.ViewIdResources.pb_memory_space);
            TextView defaultPathView = (TextView) itemView.findViewById(com.zaltatro.android.R.ViewIdResources.tv_default_path);
            View cuttingLineView = itemView.findViewById(com.zaltatro.android.R.ViewIdResources.view_cutting_line);
            TextView tipView = (TextView) itemView.findViewById(com.zaltatro.android.R.ViewIdResources.tv_tip);
            final CheckBox checkBox = (CheckBox) itemView.findViewById(com.zaltatro.android.R.ViewIdResources.cb_selector);
            // newDrawable().mutate() gives this row an independent drawable state, which
            // applySkinTint can then color separately.
            checkBoxDrawables[i] = defaultCheckDrawable.getConstantState().newDrawable().mutate();
            checkBox.setButtonDrawable(applySkinTint(checkBoxDrawables[i]));

            // The tag holds the full download folder for the row, and the checkbox listener saves
            // that exact string. The first root uses <root>/kgmusic/download; other roots use an
            // app-specific folder under Android/data and show the tip view.
            if (i == 0) {
                checkBox.setTag(downloadPaths.get(i) + "/kgmusic/download");
                defaultPathView.setText(downloadPaths.get(i) + "/kgmusic/download");
                tipView.setVisibility(View.GONE);
            } else {
                checkBox.setTag(downloadPaths.get(i) + "/Android/data/com.norratra.venus/kgmusic/download");
                defaultPathView.setText(downloadPaths.get(i) + "/Android/data/com.norratra.venus/kgmusic/download");
                tipView.setVisibility(View.VISIBLE);
            }
            long total = MusicFileQualityUtils.getTotalStorageSize(downloadPaths.get(i));
            long available = MusicFileQualityUtils.getAvailableStorageSize(downloadPaths.get(i));
            // Used space as a percent, e.g. total 64000 and available 16000 give (48000 / 64000) *
            // 100 = 75. The double casts avoid integer division truncating to 0, and a
            // non-positive total shows 0 rather than dividing by zero.
            if (total > 0) {
                int used = (int) (((double) (total - available) / (double) total) * 100);
                progressBar.setProgress(used);
            } else {
                progressBar.setProgress(0);
            }
            // Checking a box saves its tag as the download folder, pushes it to the file manager,
            // broadcasts it with the "downloaded_folder" extra and creates the directory if
            // needed.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedDir = (String) checkBox.getTag();
                        currentDir = selectedDir;
                        currentDirView.setText(currentDir);
                        DefaultPrefs.getInstance().setDownloadedFolder(currentDir);
                        FileManagerFacade.setTaskName(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType(), currentDir);
                        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.setting_downloaded_changed").putExtra("downloaded_folder", currentDir));
                        File dir = new PathFile(selectedDir);
                        if (!dir.exists() || !dir.isDirectory()) {
                            dir.mkdirs();
                        }
                        // Each setChecked(false) here re-enters this listener with isChecked
                        // false; their tags differ from selectedDir, so they stay unchecked.
                        for (CheckBox cb : checkBoxes) {
                            if (!((String) cb.getTag()).equals(selectedDir)) {
                                cb.setChecked(false);
                            }
                        }
                        currentDirDescView.setVisibility(View.GONE);
                        currentDirView.setVisibility(View.GONE);
                    } else {
                        // Tapping the already-selected box unchecks it, so it is checked again at
                        // once; this keeps exactly one row checked.
                        if (((String) checkBox.getTag()).equals(selectedDir)) {
                            checkBox.setChecked(true);
                        }
                    }
                    bindAccessibilityDelegate(itemView);
                }
            });
            // Sets the row label and shows its free and total space, both formatted by
            // MusicFileQualityUtils.formatFileSize.
            if (i == 0) {
                descriptView.setText("内置SD卡");
                descriptSec.setText("(可用" + MusicFileQualityUtils.formatFileSize(available) + "," + "共" + MusicFileQualityUtils.formatFileSize(total) + ")");
            } else {
                descriptView.setText("外置SD卡");
                descriptSec.setText("(可用" + MusicFileQualityUtils.formatFileSize(available) + "," + "共" + MusicFileQualityUtils.formatFileSize(total) + ")");
            }
            // The last row has no divider below it.
            if (i == downloadPaths.size() - 1) {
                cuttingLineView.setVisibility(View.GONE);
            }

            // A tap anywhere on the row checks its box, which runs the same listener as a direct
            // checkbox tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(true);
                }
            });

            checkBoxes.add(checkBox);
            radioGroup.addView(itemView);

            // 设置默认下载目录选中
            String tag_1 = downloadPaths.get(i) + "/Android/data/com.norratra.venus/kgmusic/download";
            // currentDir may be in either path form for this root. Checking the box here also runs
            // the listener, which writes the same path back to prefs and sends the broadcast
            // again.
            String tag_0 = downloadPaths.get(i) + "/kgmusic/download";
            if (tag_1.equals(currentDir) || tag_0.equals(currentDir)) {
                hasSelectedDir = true;
                selectedDir = (String) checkBox.getTag();
                checkBox.setChecked(true);
            }

            // Evaluated on every pass, so the outcome after the last row decides whether the
            // current-folder text shows. When the saved folder detection reports STATUS_ERROR, the
            // text turns red and the explanation appears.
            if (!hasSelectedDir) {
                currentDirView.setVisibility(View.VISIBLE);
                if (DefaultPrefs.getInstance().getDownloadedDirDetect().equals("STATUS_ERROR")) {
                    currentDirView.setTextColor(getResources().getColor(R.color.red));
                    currentDirDescView.setVisibility(View.VISIBLE);
                } else {
                    currentDirView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
                    currentDirDescView.setVisibility(View.GONE);
                }
            } else {
                currentDirView.setVisibility(View.GONE);
            }
            bindAccessibilityDelegate(itemView);
        }
    }

    public boolean hasMenu() {
        return false;
    }

    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String defaluDir = DefaultPrefs.getInstance().getDownloadFolder();
        // Nothing to update when the saved folder is unchanged.
        if (currentDir.equals(defaluDir)) return;
        currentDir = DefaultPrefs.getInstance().getDownloadFolder();
        currentDirView.setText("当前目录" + "：" + currentDir);
        for (int i = 0; i < checkBoxes.size(); i++) {
            // selectedDir is set to the new folder inside the condition, before any box is
            // unchecked. The listener then sees a different tag and does not re-check the old
            // selection. If no row matches, every box ends up unchecked and hasSelectedDir is
            // false.
            if (((String) checkBoxes.get(i).getTag()).equals(selectedDir = currentDir)) {
                checkBoxes.get(i).setChecked(true);
                hasSelectedDir = true;
                break;
            } else {
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(this.getActivity(), EasyTraceEvent.GP));
                checkBoxes.get(i).setChecked(false);
                hasSelectedDir = false;
            }
        }
        // Same visibility and color rules as in initView, except the normal text color is the gray
        // resource.
        if (!hasSelectedDir) {
            currentDirView.setVisibility(View.VISIBLE);
            if (DefaultPrefs.getInstance().getDownloadedDirDetect().equals("STATUS_ERROR")) {
                currentDirView.setTextColor(getResources().getColor(R.color.red));
                currentDirDescView.setVisibility(View.VISIBLE);
            } else {
                currentDirView.setTextColor(getResources().getColor(R.color.gray));
                currentDirDescView.setVisibility(View.GONE);
            }
        } else {
            currentDirView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zaltatro.android.R.layout.show_downloaded_path_fragment);
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle(R.string.title_show_download_path);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setSearchVisible(false);
        initData();
        initView();
        applySkinColors();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DefaultPrefs.getInstance().isDesktopLyricOpen()) {
            PlaybackServiceUtil.hideDeskLyric();
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("xyz-desklyric", "ShowDownloadedPathFragment onDestroy hideDeskLyric");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (DefaultPrefs.getInstance().isDesktopLyricOpen()) {
            PlaybackServiceUtil.showDeskLyric();
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("xyz-desklyric", "ShowDownloadedPathFragment onPause showDeskLyric");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DefaultPrefs.getInstance().isDesktopLyricOpen()) {
            PlaybackServiceUtil.hideDeskLyric();
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("xyz-desklyric", "ShowDownloadedPathFragment onResume hideDeskLyric");
        }
    }

    /**
     * Handles the manual-set text view: it makes sure currentDir exists, then starts
     * CustomDownloadedPathFragment for a result with request code 0. The chosen folder is picked
     * up in onActivityResult.
     */
    private class ManualSetClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == com.zaltatro.android.R.ViewIdResources.tv_manually_set) {
                File dirFile = new PathFile(currentDir);
                if (!dirFile.exists()) {
                    // Called only for its side effect; the platform creates the app's external
                    // files directory when it is missing.
                    ShowDownloadedPathFragment.this.getExternalFilesDir(null);
                    dirFile.mkdirs();
                }
                ShowDownloadedPathFragment.this.startActivityForResult(new Intent(ShowDownloadedPathFragment.this, CustomDownloadedPathFragment.class), 0);
            }
        }
    }

    @Override
    public void onSkinAllChanged() {
        super.onSkinAllChanged();
        applySkinColors();
    }
}
