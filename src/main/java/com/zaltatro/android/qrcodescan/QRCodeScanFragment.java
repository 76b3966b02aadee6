/*
 * Runs a camera QR scan page. onViewCreated reads the arguments, styles a transparent title bar
 * with white text and an album button, wires the two page buttons, and calls switchMode(0, true)
 * to pick and show the scan delegate. The delegate does the scanning, and this fragment forwards
 * lifecycle callbacks and activity results to whichever delegate is current. Camera permission is
 * requested through onCameraReady, and the delegate is started on the UI thread only once
 * permission is granted; permissionRequesting keeps requests from overlapping. On destroy the scan
 * timing is reported, the mode is saved in the static lastMode, and every created delegate is
 * destroyed.
 */
package com.zaltatro.android.qrcodescan;

import app.stats.EasyTraceReporter;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Space;

import androidx.annotation.NonNull;

import app.picker.ChooserItem;
import app.picker.PickerFactory;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.miniapp.main.ipc.IMiniAppCallback;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.qrcodescan.scan.QRCodeScanDelegate;
import com.zaltatro.android.scan.bdar.IScanDelegate;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;

import resids.StringRes2;

import scantime.ScanTimeMonitor;

import java.util.ArrayList;
import java.util.List;

@PageInfoAnnotation(id = 326648226)
public class QRCodeScanFragment extends DelegateFragment implements View.OnClickListener {
    /**
     * Created lazily by ensureDelegate on its first call and reused on every later mode switch.
     */
    private IScanDelegate cameraDelegate;
    /**
     * Last mode passed to switchMode; onConfigurationChanged passes it back in, and onDestroy
     * copies it to lastMode.
     */
    private int mode = 0;

    private IScanDelegate currentDelegate; // 当前扫码代理器
    /**
     * Holds every delegate ever created, so onDestroy can release all of them and not only the
     * current one.
     */
    private List<IScanDelegate> delegates = new ArrayList<>();
    private boolean permissionRequesting; // 是否正在申请权限

    private View maskView;

    /**
     * Static, so the mode from a destroyed instance stays readable after the fragment is gone.
     */
    public static int lastMode;

    private static final String[] requiredPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private ViewGroup questionButton;

    /**
     * Set only from the params_needTransmitToHost argument, default false, and exposed through
     * needsTransmitToHost.
     */
    private boolean needTransmitToHost; // 是否需要传递数据到宿主
    private IMiniAppCallback hostCallback;

    /**
     * Resets the shared timing monitor so each page instance starts a fresh measurement, which
     * recordEnd and report close in onDestroy.
     */
    public QRCodeScanFragment() {
        ScanTimeMonitor.getInstance().reset();
    }

    /**
     * The previous delegate is captured before ensureDelegate replaces currentDelegate, and it is
     * stopped only after a new one is chosen; on failure a toast is shown and the state is left
     * unchanged. For example, after a rotation with mode 0, last and current are the same camera
     * delegate, so it is stopped, its view restarted, and, because first is false, permission is
     * requested again so start runs once more.
     */
    private void switchMode(int mode, boolean first) {
        IScanDelegate last = currentDelegate;
        if (!ensureDelegate(mode)) {
            showToast("\u6253\u5f00\u5931\u8d25");
            return;
        }
        maskView.setVisibility(View.GONE);
        this.mode = mode;

        if (last != null) {
            last.stopView();
            last.stop();
        }

        if (currentDelegate != null) {
            currentDelegate.startView();
        }

        if (!first) {
            onCameraReady();
        }
    }

    /**
     * Whatever the mode, this builds the camera delegate on the first call, registers it in
     * delegates so onDestroy reaches it, makes it current and reports success.
     */
    private boolean ensureDelegate(int mode) {
        if (cameraDelegate == null) {
            cameraDelegate = new QRCodeScanDelegate(this);
            delegates.add(cameraDelegate);
        }

        currentDelegate = cameraDelegate;
        return true;
    }

    private void readArguments() {
        final Bundle params = getArguments();
        if (params != null) {
            needTransmitToHost = params.getBoolean("params_needTransmitToHost", false);
        }
    }

    /**
     * 申请权限被拒绝
     */
    private void onPermissionDenied(List<String> permissions) {
        // Clearing the flag lets a later onCameraReady ask for permission again.
        permissionRequesting = false;
    }

    /**
     * 启动当前的 delegate
     */
    private void startCurrentDelegate() {
        if (currentDelegate != null) {
            currentDelegate.start();
        }
        // The flag is cleared only after start, so a second request cannot slip in while the
        // delegate is starting.
        permissionRequesting = false;
    }

    /**
     * 申请权限成功, 切到 UI 线程启动
     */
    private void onPermissionGrantedUi(String permission, List<String> permissions) {
        // Posts startCurrentDelegate through runOnUiThread so the delegate starts on the main
        // thread; both callback arguments are ignored.
        getActivity().runOnUiThread(this::startCurrentDelegate);
    }

    /**
     * 申请相机权限
     */
    private void requestCameraPermission() {
        // While a request is outstanding, repeated calls return here; the flag is cleared by the
        // denied path or by startCurrentDelegate.
        if (permissionRequesting) {
            return;
        }
        permissionRequesting = true;
        // Asks only for the camera permission, with a rationale dialog built from string
        // resources; denial and grant go to the two handlers above.
        KGPermission.with(this).runtime().permission(Manifest.permission.CAMERA)
                .rationale(new KGCommonRational.Builder(this.getActivity())
                        .setTitleResId(StringRes2.cameraPermissionTitle)
                        .setContentResId(StringRes2.cameraPermissionContent)
                        .setLocationResId(R.string.tt_message_for_dismissing_required_permission)
                        .build())
                .onDenied(this::onPermissionDenied)
                .onGranted(this::onPermissionGrantedUi)

                .start();
    }

    /**
     * Limits the picker to JPEG and PNG under request code 116; the pick comes back through
     * onActivityResult, which passes it to the current delegate.
     */
    private void openImagePicker() {
        PickerFactory.forFragment(this).createFromArray(ChooserItem.JPEG, ChooserItem.PNG)
                .withConfirmText("\u786e\u5b9a")
                .start(116);
    }

    /**
     * With replace true the web page takes this fragment's place and its fake navigation bar is
     * turned off; otherwise it is pushed on top, so going back returns to the scanner. The
     * progress bar is hidden in both cases.
     */
    public void openWebPage(String url, boolean replace) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("kg_felxo_web_fragment_hide_progressbar", true);
        bundle.putString("web_url", url);

        if (replace) {
            bundle.putBoolean("EXTRA_FAKE_NAVIGATION_BAR", false);
            replaceFragment(KGFelxoWebFragment.class, bundle);
        } else {
            startFragment(KGFelxoWebFragment.class, bundle);
        }
    }

    @Override
    public boolean canSlide() {
        return true;
    }

    @Override
    public int getStatusBarActionType() {
        return 2;
    }

    @Override
    public boolean hasFakeNavigationBar() {
        return false;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, including the image picker's code 116, goes to the current delegate; with
        // no delegate it is dropped.
        if (currentDelegate != null) {
            currentDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // A logged-in user gets a trace event with ivar1 set to "2" and opens UserQRCodeFragment
        // with a fromFo source tag; anyone else is sent to a page chosen by name.
        if (viewId == com.zaltatro.android.R.ViewIdResources.qrcode_scan_btn_mine) {
            if (CommonEnvManager.isLoggedIn()) {
                BackgroundServiceUtil.reportTask(new FunctionTraceTask(getContext(), FunctionPart1.QRCODE_SCAN_CLICK_MINE)
                        .setIvar1(String.valueOf(2))
                );

                Bundle bundle = new Bundle();
                bundle.putString("fromFo", "\u626b\u4e00\u626b\u5185\u4e8c\u7ef4\u7801");
                startFragment(UserQRCodeFragment.class, bundle);
            } else {
                NavigationUtils.openPageByName(this, "\u5176\u4ed6");
            }
        } else if (viewId == com.zaltatro.android.R.ViewIdResources.qrcode_scan_btn_question) {
            openWebPage("https://h5.example/apps/scan/tips.html", false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passing false makes switchMode request the camera permission again, so the delegate
        // restarts after the change.
        switchMode(mode, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.zaltatro.android.R.layout.kg_qrcode_scan_activity, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Ends and reports the measurement that the constructor reset.
        ScanTimeMonitor.getInstance().recordEnd();
        ScanTimeMonitor.getInstance().report();

        lastMode = mode;

        // Goes through every created delegate, not just the current one, and skips null entries.
        for (IScanDelegate delegate : delegates) {
            if (delegate != null) {
                delegate.onDestroy();
            }
        }
        hostCallback = null;
    }

    /**
     * The pause and resume overrides below each call the base class first, then forward to the
     * current delegate when one exists.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (currentDelegate != null) {
            currentDelegate.onFragmentPause();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (currentDelegate != null) {
            currentDelegate.onFragmentResume();
        }
    }

    @Override
    public void onFragmentResumeAfterPause() {
        super.onFragmentResumeAfterPause();
        if (currentDelegate != null) {
            currentDelegate.onFragmentResumeAfterPause();
        }
    }

    @Override
    public boolean onLayerChange() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (currentDelegate != null) {
            currentDelegate.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentDelegate != null) {
            currentDelegate.onResume();
        }
    }

    @Override
    public void onSkinAllChanged() {
        super.onSkinAllChanged();
        // Runs after the base skin handling and applies the same transparent background and white
        // title, feedback text and back icon as onViewCreated; it does nothing when there is no
        // title delegate.
        if (getTitleDelegate() != null) {
            getTitleDelegate().setBackgroundColor(0);
            getTitleDelegate().setTitleColor(Color.WHITE);
            getTitleDelegate().getFeedbackTextView().setTextColor(Color.WHITE);
            getTitleDelegate().setBackIconTint(Color.WHITE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the display on while this page's window is showing so that scanning is not cut
        // off.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        readArguments();
        // Must run before the getTitleDelegate calls below, which depend on the title delegate
        // being enabled.
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setBackgroundColor(0);
        getTitleDelegate().setTitle("\u626b\u4e00\u626b");
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setFeedbackTextVisible(true);
        getTitleDelegate().getFeedbackTextView().setText("\u76f8\u518c");
        getTitleDelegate().setTitleColor(Color.WHITE);
        getTitleDelegate().getFeedbackTextView().setTextColor(Color.WHITE);
        getTitleDelegate().setBackIconTint(Color.WHITE);
        // The title's feedback text serves as the album button: it logs a trace event and then
        // opens the image picker.
        getTitleDelegate().getFeedbackTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackgroundServiceUtil.reportTask(new FunctionTraceTask(getContext(), FunctionPart1.QRCODE_SCAN_CLICK_ALBUM));
                openImagePicker();
            }
        });
        SystemUtils.adjustStatusBarView((Space) findViewById(com.zaltatro.android.R.ViewIdResources.qrcode_scan_top_space), getActivity());
        maskView = findViewById(com.zaltatro.android.R.ViewIdResources.qrcode_scan_mask);
        questionButton = (ViewGroup) findViewById(com.zaltatro.android.R.ViewIdResources.qrcode_scan_btn_question);
        findViewById(com.zaltatro.android.R.ViewIdResources.qrcode_scan_btn_mine).setOnClickListener(this);
        questionButton.setOnClickListener(this);
        // With first set to true, switchMode shows the delegate's view but does not request
        // permission or start scanning; that waits until onCameraReady is called.
        switchMode(0, true);
        // Reports the page-show event tagged with the source path the page was opened from.
        FunctionTraceTask task = new FunctionTraceTask(getContext(), EasyTraceKeys2.QRCODE_SCAN_PAGE_SHOW);
        task.setFo(getSourcePath());
        EasyTraceReporter.reportDefault(task);
    }

    public void onCameraReady() {
        requestCameraPermission();
    }

    /**
     * Does nothing unless hostCallback is set; the message carries an empty Bundle, and a
     * RemoteException from the other process is printed, not rethrown.
     */
    public void sendMessageToHost(@NonNull String result) {
        if (hostCallback != null) {
            // android 跨进程通信, 通知宿主
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            msg.setData(bundle);
            try {
                hostCallback.handleMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean needsTransmitToHost() {
        return needTransmitToHost;
    }

    public void hideMask() {
        // Posts to the UI thread so callers on other threads can hide the mask without touching
        // the view directly.
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                maskView.setVisibility(View.GONE);
            }
        });
    }
}
