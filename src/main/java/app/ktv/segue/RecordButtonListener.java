/*
 * Click handler for the camera side of the photo/camera switch. It first checks the camera
 * permission. Without it, it requests the permission, and on grant it posts ShowRecordTask, which
 * replays the owner's debounced click and so comes back here. With the permission, it sets the
 * owner's mode to 1, broadcasts a MaterialChangeEvent, restyles both switch buttons, shows the
 * recording views and installs RecordFadeMode on the lyric view. The video preview is created only
 * while the owner's previewOnResume flag is false; later clicks just re-enable the preview and
 * hide the black cover 800 ms later.
 */
package app.ktv.segue;

import app.context2.AppState;
import app.events.MaterialChangeEvent;
import app.stats.EasyTraceReporter;
import plugin.feature.RecordPluginHolder;
import resids.StringRes2;
import stats.EasyTraceEvents;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.plugin.ISvModuleRecordPlugin;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

class RecordButtonListener implements View.OnClickListener {
    final SegueLyricDelegate owner;
    private final TextView cameraSwitchOn;
    private final TextView photoSwitchOn;
    private final ViewGroup groupView;
    private final View recordEffectView;
    private final View recordToggleCameraView;
    private final View addPhotoView;
    /**
     * Full-size black cover laid over the preview. It is added to groupView when the preview is
     * first created, shown when photo mode disables the preview, and hidden again by HideViewTask.
     */
    final ImageView imageView;

    RecordButtonListener(SegueLyricDelegate owner, TextView cameraSwitchOn, TextView photoSwitchOn, ViewGroup groupView, View recordEffectView, View recordToggleCameraView, View addPhotoView, ImageView imageView) {
        this.owner = owner;
        this.cameraSwitchOn = cameraSwitchOn;
        this.photoSwitchOn = photoSwitchOn;
        this.groupView = groupView;
        this.recordEffectView = recordEffectView;
        this.recordToggleCameraView = recordToggleCameraView;
        this.addPhotoView = addPhotoView;
        this.imageView = imageView;
    }

    /**
     * 请求摄像权限
     */
    private void requestCameraPermission(final View v) {
        // The rationale dialog is built on the owner's activity. Denial goes to onCameraDenied.
        // Grant goes to onCameraGranted, which gets the clicked view so it can post to it.
        KGPermission.with(this.owner.getFragment())
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .rationale(new KGCommonRational.Builder(this.owner.getActivity())
                        .setTitleResId(StringRes2.cameraPermissionTitle)
                        .setContentResId(StringRes2.cameraPermissionContent)
                        .setLocationResId(R.string.tt_message_for_dismissing_required_permission)
                        .setCancelRequestListener(new CameraRationaleCallback(this))
                        .build())
                .onDenied(data -> onCameraDenied(data))
                .onGranted((action, ps) -> onCameraGranted(v, action, ps))
                .start();
    }


    private static void onCameraDenied(List<String> data) {

    }

    private void onCameraGranted(View v, String action, List<String> ps) {
        // View.post runs ShowRecordTask on the UI thread after this callback returns. The task
        // clicks through the debounced wrapper, so onClick runs again, now with the permission
        // held.
        v.post(new ShowRecordTask(this));
    }


    @Override
    public void onClick(final View v) {
        // The report comes before the permission check, so clicks that only start a permission
        // request are counted as well.
        EasyTraceReporter.reportSimple(EasyTraceEvents.EVENT_20373);

        // Without camera access the UI is left untouched; the mode switch happens only on the
        // replayed click after the grant.
        if (!KGPermission.hasPermissions(AppState.getContext(), Manifest.permission.CAMERA)) {
            requestCameraPermission(v);
            return;
        }

        // Mode 1 is camera mode here; the owner's photoSwitchClick sets it back to 0.
        SegueLyricDelegate.setMode(this.owner, 1);
        EventBus.getDefault().post(new MaterialChangeEvent(SegueLyricDelegate.getMode(this.owner)));
        // 按钮切换
        cameraSwitchOn.setBackgroundResource(R.drawable.ktv_segue_white_btn_bg);
        cameraSwitchOn.setTextColor(0xffffffff);
        photoSwitchOn.setBackgroundColor(0x0);
        photoSwitchOn.setTextColor(0x80ffffff);
        groupView.setVisibility(View.VISIBLE);
        recordEffectView.setVisibility(View.VISIBLE);
        recordToggleCameraView.setVisibility(View.VISIBLE);
        addPhotoView.setVisibility(View.GONE);

        // This replaces the AlphaFadeMode that the photo switch installs.
        owner.lyricView.setFadeModeImpl(new RecordFadeMode(this));
        // A preview already exists, so it is only re-enabled, and the black cover shown by photo
        // mode is removed 800 ms later.
        if (SegueLyricDelegate.isPreviewOnResume(this.owner) && SegueLyricDelegate.getPreviewView(this.owner) != null) {
            SegueLyricDelegate.getPreviewView(owner).setNeedPreviewOnResume(true);
            SegueLyricDelegate.getPreviewView(owner).setPreviewEnabled(true);
            SegueLyricDelegate.getPreviewView(owner).getView().postDelayed(new HideViewTask(this), 800);
        } else {
            ISvModuleRecordPlugin recordPlugin = RecordPluginHolder.getRecordPlugin();
            // A null plugin leaves the flag false, so a later click tries again. Once the flag is
            // set, a null preview from the plugin is not retried.
            if (!SegueLyricDelegate.isPreviewOnResume(this.owner) && recordPlugin != null) {
                SegueLyricDelegate.setPreviewOnResume(this.owner, true);
                int[] screenSize = SystemUtils.getScreenSize2(AppState.getContext());
                // The ratio is screenSize[1] minus the navigation bar height, divided by
                // screenSize[0]. For example, 2340 − 130 over 1080 is about 2.05, which is at
                // least 1.9, so the container is the screen width minus 30 dp. Below 1.9 it is the
                // width minus 70 dp.
                float previewViewRate = (float) (screenSize[1] - SystemUtils.getNavigationBarHeight(AppState.getContext())) / (float) screenSize[0];
                int mWidth = SystemUtils.getScreenWidth() - (previewViewRate >= 1.9f ? SystemUtils.dipToPx(30) : SystemUtils.dipToPx(70));
                // The height follows the 3:4 ratio passed below; a 1000 px width gives 1000 / 0.75
                // = 1333 px.
                int mHeight = (int) (mWidth / 0.75f);
                HashMap<String, String> option = new HashMap<>();
                option.put("key_video_ratio", "3:4");
                option.put("key_video_container_width", String.valueOf(mWidth));
                option.put("key_video_container_height", String.valueOf(mHeight));
                option.put("key_effect_dialog_encounter_bg", String.valueOf(true));
                option.put("key_texture_not_show_cur_model", String.valueOf(true));
                SegueLyricDelegate.setPreviewView(owner, recordPlugin.createKtvVideoRecordPreviewView(owner.getFragment().getContext(), new WeakReference<DelegateFragment>(owner.getFragment()).get(), option));
                if (SegueLyricDelegate.getPreviewView(owner) != null) {
                    // Index 0 puts the preview beneath groupView's other children. The black cover
                    // is then added on top at full size and starts hidden.
                    groupView.addView(SegueLyricDelegate.getPreviewView(owner).getView(), 0);
                    SegueLyricDelegate.getPreviewView(owner).setRecordEffectButton(recordEffectView);
                    SegueLyricDelegate.getPreviewView(owner).setOnRecordEffectVisibleChanged(new EffectVisibleCallback(this));
                    imageView.setBackgroundColor(0xff000000);
                    ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                    groupView.addView(imageView, params);
                    imageView.setVisibility(View.GONE);
                    SegueLyricDelegate.getPreviewView(owner).setNeedPreviewOnResume(true);
                    SegueLyricDelegate.getPreviewView(owner).setPreviewEnabled(true);
                }
            }
        }


    }

}
