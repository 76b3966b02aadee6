/*
 * Shows the scan entry page with three buttons: scan all, scan settings and custom scan. Each
 * click first asks for storage permission through LocalMusicUtil, and only the granted callback
 * opens ScanFragment or ScanSettingFragment and reports a trace event; the event variant depends
 * on whether fromType equals FROM_MENU. onCreate reads fromType, miniAppType and scanSourcePath
 * from the launching intent, and the click handlers later forward them as extras. onCreate also
 * registers a local receiver that closes the page on ACTION_FINISH and warms up ScanningView;
 * onDestroy undoes both.
 */
package com.zaltatro.android.scan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.mymusic.localmusic.IStoragePermissionListener;
import com.zaltatro.android.scan.widget.ScanningView;
import com.zaltatro.android.skin.widget.SkinTextViewBtn;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.utils.NameSplitter;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.service.ipc.iservice.scan.ScanServiceClient;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import app.broadcast.BroadcastUtils;
import app.logging.Logger2;
import skincolor.SkinColorKey;
import localmusic.LocalMusicUtil;

public class ScanTypeFragment extends DelegateActivity implements View.OnClickListener {

    /**
     * Value of the "from_type" extra that switches every trace report on this page to its
     * *_FROM_MENU event instead of the plain one.
     */
    public static final int FROM_MENU = 1;
    /**
     * 收到此广播动作时关闭本页
     */
    public static final String ACTION_FINISH = "ScanTypeFragment.finsh";
    private View scanAllButton;
    /**
     * Stays 0 until onCreate reads the "from_type" extra, which also defaults to 0, so any value
     * other than FROM_MENU selects the plain trace events.
     */
    private int fromType = 0;
    /**
     * Read from the "miniapptype" extra, -1 when absent, and passed on as "miniAppStack" only for
     * manual scans.
     */
    private int miniAppType;
    /**
     * onCreate replaces the empty default with getStringExtra, which returns null when the extra
     * is missing, so "key_scan_source_path" may carry null.
     */
    private String scanSourcePath = "";
    private String placeholderText = "";

    private SkinTextViewBtn customEntryButton, settingEntryButton;

    /**
     * onCreate calls this after setContentView and before any getTitleDelegate() call, so the
     * title delegate exists and is initialised before it is configured.
     */
    private void enableDelegates() {
        enableTitleDelegate(null);
        initDelegates();

    }

    @Override
    public void onClick(View view) {
        // The three buttons wired in onCreate all share this listener, so the branch is chosen by
        // view id; unknown ids do nothing.
        int viewId = view.getId();
        if (viewId == R.ViewIdResources.btn_scan_all) {
            LocalMusicUtil.requestStoragePermission(getActivity(), new IStoragePermissionListener() {
                @Override
                public void onGranted() {
                    ScanUtil scanUtil = ScanUtil.getInstance(getApplicationContext());
                    // While a scan is already running, only a toast is shown and no scan page is
                    // opened.
                    if (scanUtil.isScanActive()) {
                        showToast(getString(com.zaltatro.common.R.string.scaning_local_music_cancel_tips));
                    } else {
                        if (fromType == FROM_MENU) {
                            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.SCAN_ALL_CLICK_FROM_MENU));
                        } else {
                            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.SCAN_ALL_CLICK));
                        }
                        // Both flags are read again at this point, so scanType is 1 only if the
                        // scanner reports an active auto scan now; otherwise it is 0, a manual
                        // scan.
                        boolean autoScan = scanUtil.isAutoScan()
                                && scanUtil.isScanActive();
                        int scanType = autoScan ? 1 : 0;
                        ScanServiceClient.cancelScan();
                        // elapsedRealtime is monotonic and unaffected by wall-clock changes;
                        // ScanFragment receives it as "startTime".
                        long scanStartTime = SystemClock.elapsedRealtime();
                        Intent intent = new Intent(ScanTypeFragment.this, ScanFragment.class);
                        intent.putExtra("key_scan_type", scanType);
                        // Only a manual scan (type 0) gets the filter, origin, source path, start
                        // time and mini-app extras; with type 1, ScanFragment gets only
                        // "key_scan_type".
                        if (scanType == 0) {
                            intent.putExtra("use_filter", SettingPrefs.getInstance().isFilterTime());
                            intent.putExtra("from_type", fromType);
                            intent.putExtra("key_scan_source_path", scanSourcePath);
                            intent.putExtra("startTime", scanStartTime);
                            intent.putExtra("miniAppStack", miniAppType);
                        }
                        startActivity(intent);
                        // Performance logging runs only when the ScanUtil flag is on; it reads
                        // isFilterTime again rather than reusing the value put in the intent.
                        if (ScanUtil.perfLogEnabled) {
                            Logger2.info("本地扫描优化", "本地扫描优化 startFragment ScanFragment, mFromType = " + fromType + ", mFromSourcePath = " + scanSourcePath + ", use_filter = " + SettingPrefs.getInstance().isFilterTime() + ", startTime = " + scanStartTime + ", miniAppStack = " + miniAppType + ", isAutoScan = " + (scanType != 0));
                        }
                    }
                }

                @Override
                public void onDenied() {
                    // A permanently denied storage permission leads to a dialog, shown through
                    // showCameraPermissionDialog, that carries the storage-denial description; a
                    // denial that can still be retried only shows a toast.
                    if (KGPermission.hasAlwaysDeniedPermission(getActivity(),
                            TakingUserImageUtil.STORAGE_PERMISSIONS)) {
                        PermissionHandler.showCameraPermissionDialog(
                                getActivity(),
                                getActivity().getResources().getString(com.zaltatro.common.R.string.permission_storage_deny_description));
                    } else {
                        ToastUtil.show(getActivity(), "无存储权限");
                    }
                }

                @Override
                public void onCanceled() {
                    // Cancelling the request gives the same toast as a plain denial.
                    ToastUtil.show(getActivity(), "无存储权限");
                }
            }, true);
        } else if (viewId == R.ViewIdResources.scan_type_setting_entry) {
            LocalMusicUtil.requestStoragePermission(getActivity(), new IStoragePermissionListener() {
                @Override
                public void onGranted() {
                    // Disables the tapped entry for 500 so that a quick second tap can't start a
                    // second settings page.
                    SystemUtils.disableViewTemporarily(view, 500);
                    Intent intent = new Intent(ScanTypeFragment.this,
                            ScanSettingFragment.class);
                    intent.putExtra("from_type", fromType);
                    startActivity(intent);
                    if (fromType == FROM_MENU) {
                        BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.SCAN_SETTING_CLICK_FROM_MENU));
                    } else {
                        BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.SCAN_SETTING_CLICK));
                    }
                }

                @Override
                public void onDenied() {
                    if (KGPermission.hasAlwaysDeniedPermission(getActivity(),
                            TakingUserImageUtil.STORAGE_PERMISSIONS)) {
                        PermissionHandler.showCameraPermissionDialog(
                                getActivity(),
                                getActivity().getResources().getString(com.zaltatro.common.R.string.permission_storage_deny_description));
                    } else {
                        ToastUtil.show(getActivity(), "无存储权限");
                    }
                }

                @Override
                public void onCanceled() {
                    ToastUtil.show(getActivity(), "无存储权限");
                }
            }, true);
        } else if (viewId == R.ViewIdResources.scan_type_custom_entry) {
            LocalMusicUtil.requestStoragePermission(getActivity(), new IStoragePermissionListener() {
                @Override
                public void onGranted() {
                    // Opens the same ScanSettingFragment as the settings entry, but for a result
                    // with request code 1 and without the temporary disable.
                    Intent scanIntent = new Intent(ScanTypeFragment.this, ScanSettingFragment.class);
                    scanIntent.putExtra("from_type", fromType);
                    startActivityForResult(scanIntent, 1);
                    if (fromType == FROM_MENU) {
                        BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.SCAN_CUSTOM_CLICK_FROM_MENU));
                    } else {
                        BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.SCAN_CUSTOM_CLICK));
                    }
                }

                @Override
                public void onDenied() {
                    if (KGPermission.hasAlwaysDeniedPermission(getActivity(),
                            TakingUserImageUtil.STORAGE_PERMISSIONS)) {
                        PermissionHandler.showCameraPermissionDialog(
                                getActivity(),
                                getActivity().getResources().getString(com.zaltatro.common.R.string.permission_storage_deny_description));
                    } else {
                        ToastUtil.show(getActivity(), "无存储权限");
                    }
                }

                @Override
                public void onCanceled() {
                    ToastUtil.show(getActivity(), "无存储权限");
                }
            }, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the title delegate is set up and before any
        // findViewById below.
        setContentView(com.zaltatro.android.R.layout.scan_type_activity);
        enableDelegates();
        getTitleDelegate().setTitleText(com.zaltatro.common.R.string.title_scan);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setPlaceholderVisible(false);
        getTitleDelegate().getBackButton().setImageResource(com.zaltatro.common.R.drawable.ic_common_title_bar_close);
        getTitleDelegate().setPrimaryColorEnabled(true);
        // The title back button reports its own trace event, hides the soft keyboard and closes
        // the page.
        getTitleDelegate().setBackClickCallback(new TitleDelegate.OnBackClickCallback() {
            @Override
            public void onBackClick(View view) {
                if (fromType == FROM_MENU) {
                    BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.SCAN_BACK_CLICK_FROM_MENU));
                } else {
                    BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.SCAN_BACK_CLICK));
                }
                hideSoftInput();
                finish();
            }
        });
        scanAllButton = findViewById(R.ViewIdResources.btn_scan_all);
        scanAllButton.setOnClickListener(this);
        IntentFilter finishFilter = new IntentFilter();
        finishFilter.addAction(ACTION_FINISH);
        // Registered as a local broadcast receiver; onDestroy unregisters the same instance.
        BroadcastUtils.registerLocalReceiver(finishReceiver, finishFilter);
        fromType = getIntent().getIntExtra("from_type", 0);
        miniAppType = getIntent().getIntExtra("miniapptype", -1);
        scanSourcePath = getIntent().getStringExtra("key_scan_source_path");
        // NameSplitter initialisation runs on the shared background executor, so the UI thread is
        // not blocked while this page appears.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NameSplitter.init("初始拼音");
            }
        });
        if (fromType == FROM_MENU) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.SCAN_PAGE_SHOW_FROM_MENU));
        } else {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.SCAN_PAGE_SHOW));
        }
        // Pairs with releaseSharedDrawables in onDestroy, which frees what this call prepares.
        ScanningView.warmUp(getActivity());

        // Both text entries use the headline skin colour and route taps to onClick.
        customEntryButton = (SkinTextViewBtn) findViewById(R.ViewIdResources.scan_type_custom_entry);
        customEntryButton.setColorType(SkinColorKey.HEADLINE_TEXT);
        customEntryButton.setOnClickListener(this);
        settingEntryButton = (SkinTextViewBtn) findViewById(R.ViewIdResources.scan_type_setting_entry);
        settingEntryButton.setColorType(SkinColorKey.HEADLINE_TEXT);
        settingEntryButton.setOnClickListener(this);
    }

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again, so only ACTION_FINISH closes the page.
            if (intent != null && TextUtils.equals(ACTION_FINISH, intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastUtils.unregisterReceiver(finishReceiver);
        ScanningView.releaseSharedDrawables();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 82 is consumed by returning true, so the superclass never handles it; all other
        // keys fall through.
        if (keyCode == 82) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean hasMenu() {
        return false;
    }

    public boolean hasPlayingBar() {
        return false;
    }
}
