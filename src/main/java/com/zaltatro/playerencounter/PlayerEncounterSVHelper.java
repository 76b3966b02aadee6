/*
 * Builds output paths under the app cache directory and opens an image picker once storage
 * permission is granted and the short-video plugin has loaded. pickEncounterMaterials requests
 * permission, and on grant onPermissionGranted wraps its arguments in a ShowPickerRunnable for
 * TaskExecutor.runOnIoThread. That runnable calls showMaterialPickerDeferred and then
 * openMaterialPicker, which shows a progress dialog, loads the plugin, and in the load callback
 * prunes missing files and starts the picker for result. The static initializer computes the
 * directories and first output paths once, when the class is first used, and the public static
 * fields are mutable state shared by every caller.
 */
package com.zaltatro.playerencounter;

import android.content.Context;

import androidx.annotation.IntRange;
import androidx.fragment.app.Fragment;

import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.android.sv.SVPluginUtil;
import com.zaltatro.common.R;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.welvanix.api.materialselection.KGMaterialPicker;
import com.zaltatro.welvanix.materialselection.callbacks.OverLimitCallback;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.materialselection.materialUi3.KGMaterialPickerForEncounterActivity;

import app.context2.AppState;
import materialpicker.MediaType2;
import resids.StringRes2;
import toast.ToastHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class PlayerEncounterSVHelper {

    /**
     * Ends with a separator so names can be appended directly, for example "<cache>/encounter/".
     */
    public static final String encounterDir;
    /**
     * Also ends with a separator, for example "<cache>/encounter/video/". The create methods
     * append file names to it with no separator of their own.
     */
    public static final String videoDir;
    public static final String coverDir;
    private static String cacheDir;
    public static boolean enabled;
    /**
     * Starts as a fresh unique path from the static block. Each later call to createMergeVideoPath
     * yields a different name.
     */
    public static String mergeVideoPath;
    public static String videoPath;
    public static String noLyricVideoPath;
    public static String pendingTitle;
    public static String pendingSubtitle;

    /**
     * Package-private bridge that lets ShowPickerRunnable reach the private openMaterialPicker.
     */
    static void showMaterialPickerDeferred(AbsBaseFragment fragment, long j10, List<MaterialItem> list) {
        PlayerEncounterSVHelper.openMaterialPicker(fragment, j10, list);
    }

    public interface SaveVideoStateListener {
    }

    public interface OnPluginLoadListener {
    }

    /**
     * mkdirs also creates missing parent directories. An existing directory is left untouched.
     */
    private static void ensureDirectory(String directoryPath) {
        File dir = new File(directoryPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Requests storage permissions with a rationale dialog. On grant, the picker is opened through
     * a main-thread post.
     */
    public static void pickEncounterMaterials(AbsBaseFragment base, long j10, List<MaterialItem> list) {
        // The grant callback forwards base, j10 and list unchanged, and a denial goes to the empty
        // onPermissionDenied. Nothing happens until start() is called.
        KGPermission
                .with(base.getContext())
                .runtime()
                .permission(TakingUserImageUtil.storagePermissions)
                .rationale(
                        new KGCommonRational.Builder(base.getActivity())
                                .setTitleResId(StringRes2.storagePermissionTitle)
                                .setContentResId(R.string.tt_message_for_requiring_storage_permission)
                                .setLocationResId(R.string.tt_message_for_dismissing_required_permission)
                                .setBusinessCodeAndCallback(true, "0714569e-d9a1-11eb-9d71-3e22fb65b257", null)
                                .build())
                .onGranted(
                        (message, grantedList) -> PlayerEncounterSVHelper.onPermissionGranted(base, j10, list,
                                message, grantedList)).onDenied(PlayerEncounterSVHelper::onPermissionDenied).start();
    }

    /**
     * Only the directory is created, not the file. Each call returns "<videoDir><random
     * UUID>_merge.mp4".
     */
    public static String createMergeVideoPath() {
        String dirPath = PlayerEncounterSVHelper.videoDir;
        ensureDirectory(dirPath);
        return dirPath + UUID.randomUUID().toString() + "_merge.mp4";
    }

    /**
     * Same scheme as createMergeVideoPath, with the suffix "_nlyric.mp4".
     */
    public static String createNoLyricVideoPath() {
        String dirPath = PlayerEncounterSVHelper.videoDir;
        ensureDirectory(dirPath);
        return dirPath + UUID.randomUUID().toString() + "_nlyric.mp4";
    }

    /**
     * Same scheme, with a plain ".mp4" suffix.
     */
    public static String createVideoPath() {
        String dirPath = PlayerEncounterSVHelper.videoDir;
        ensureDirectory(dirPath);
        return dirPath + UUID.randomUUID().toString() + ".mp4";
    }

    /**
     * j10 is annotated as non-negative and reaches the picker only through MaterialDurationFilter,
     * together with 2000 and 21000.
     */
    private static void openMaterialPicker(AbsBaseFragment fragment, @IntRange(from = 0L) long j10, List<MaterialItem> list) {
        // The plugin load may finish later, so the fragment is held weakly and every use re-checks
        // get() for null.
        WeakReference weakRef = new WeakReference(fragment);
        if (weakRef.get() != null) {
            ((AbsBaseFragment) weakRef.get()).showProgressDialog();
        }

        // Local class capturing weakRef, j10 and list for the asynchronous plugin callbacks.
        class PluginListener implements SVPluginUtil.ISVPluginLoadCompleteListener {
            @Override
            public void onPluginLoaded() {
                if (weakRef.get() != null) {
                    ((AbsBaseFragment) weakRef.get()).dismissProgressDialog();
                }
                // The service mode is switched only while playback is active.
                if (PlaybackServiceUtil.isPlayingNow()) {
                    PlaybackServiceUtil.setServiceMode(115);
                }
                // Removes entries in place, so the caller's list must be modifiable and is changed
                // too. For example, three preselected items with one deleted file leave two.
                if (list != null && list.size() > 0) {
                    Iterator<MaterialItem> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        if (!FileUtil.isFileExist(iterator.next().getPath())) {
                            iterator.remove();
                        }
                    }
                }
                try {
                    int selectMode = KGMaterialPickerForEncounterActivity.selectMode;
                    // Images only, filtered by duration, at least 1 and at most 9 selections, with
                    // preview, launched for result with request code 1.
                    KGMaterialPicker
                            .from((Fragment) weakRef.get())
                            .choose(MediaType2.imageTypes())
                            .addFilter(new MaterialDurationFilter(2000L, 21000L, j10))
                            .setMaxSelectCount(9)
                            .setMinSelectCount(1)
                            .setShowPreview(true)
                            .setOverLimitCallback(
                                    new OverLimitCallback() {

                                        // Size overruns are ignored.
                                        public void onSizeOverLimit(Context context, int i10) {
                                        }

                                        @Override
                                        public void onOverLimit(Context context, int i10) {
                                            // Shown when the user exceeds the count limit.
                                            ToastHelper.showMessage(context,
                                                    "\u7d20\u6750\u6700\u591a\u9009\u62e99\u5f20");
                                        }
                                    })
                            .setTitle("\u56fe\u7247")
                            .setBusinessType2("kg_player_encounter_video")
                            .setSelectedMaterials(list)
                            .setTargetActivity(KGMaterialPickerForEncounterActivity.class)
                            .startForResult(1);
                }
                catch (ClassNotFoundException
                | IllegalArgumentException e) {
                    // If the picker cannot be launched, the exception is only reported. The
                    // progress dialog was already dismissed above.
                    DebugLog.reportException(e);
                }
            }

            @Override
            public void onFailed2(String errorMsg) {
                // On failure, a toast appears and the progress dialog is closed, so the UI does
                // not stay blocked.
                ToastUtil.showToast(AppState.getContext(), "\u63d2\u4ef6\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019");
                if (weakRef.get() != null) {
                    ((AbsBaseFragment) weakRef.get()).dismissProgressDialog();
                }
            }

            /**
             * Registration needs no action here.
             */
            @Override
            public void onRegistered() {}
        }

        // Callbacks arrive later, and until then the progress dialog stays up.
        SVPluginUtil.getInstance().loadPlugin(new PluginListener());
    }

    /**
     * The permission message and the granted list are not used.
     */
    private static void onPermissionGranted(AbsBaseFragment base, long j10, List<MaterialItem> list, String s, List<String> list1) {
        // The picker is opened from a main-thread post via ShowPickerRunnable.
        TaskExecutor.runOnIoThread(new ShowPickerRunnable(base, j10, list));
    }

    /**
     * A denial is ignored silently: no picker and no message.
     */
    private static void onPermissionDenied(List<String> list) {}

    static {
        // Order matters: videoDir must be assigned before the create methods run, or they would
        // read a null prefix and build paths like "null<uuid>.mp4".
        String separator = File.separator;
        // Requires AppState to have a context when the class loads.
        cacheDir = AppState.getContext().getCacheDir().getAbsolutePath();
        encounterDir = cacheDir + separator + "encounter" + separator;
        videoDir = encounterDir + "video" + separator;
        coverDir = encounterDir + "cover" + separator;
        enabled = false;
        mergeVideoPath = createMergeVideoPath();
        videoPath = createVideoPath();
        noLyricVideoPath = createNoLyricVideoPath();
        pendingTitle = "";
        pendingSubtitle = "";
    }
}
