/*
 * Shows a floating ad dialog with a banner image, a close button and a checkbox row, and turns a
 * banner click into the action picked by the ad's action type: a web page, a VIP page, a mini
 * program launch or share, a banner jump, or an app launch, install or download. Callers build it
 * with an Activity context, then call bindAdData to load the image and work out installState, and
 * may ask shouldShowDialog first. For app ads the click passes through network checks to
 * handleApkDownloadClick and startApkDownload. The download listener installs the finished file
 * and saves its path in preferences for later isApkFileDownloaded lookups. A package-added
 * receiver registered in init is removed when a download stops or fails and when the window
 * detaches.
 */
package ktv.floatad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.app.apk.KGResumedPackageMonitor;
import com.zaltatro.android.useraccount.VIPInfoFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.R;
import com.zaltatro.common.base.DialogOfflineSetting;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.utils.ApkSoDownloadUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.dto.sing.main.KtvAdActionData;
import com.zaltatro.dto.sing.main.KtvFloatAd;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.ktv.android.common.dialog.DialogUtil;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.android.main.widget.KtvFloatAdImageView;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.ktv.dynamic.BannerJumpHandler;
import app.user.CommonEnvManager;
import analytics.EventReporter;
import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;
import jump.JumpStatReporter;
import app.util8.CommonPrefsUtil;
import app.util8.H5PageLauncher;
import app.share.wechat2.WeChatShareHelper;

import rx.functions.Action1;

public class KtvFloatAdDialog extends ControlDialog {


    /**
     * Value of sourceType that turns on the extra mid-page download, failure, success and install
     * events; it is compared by value, so changing it changes which dialogs report them.
     */
    public static int SOURCE_MIDPAGE = 1;
    /**
     * Set only through bindAdData when both the ad and its action data are non-null; click
     * handlers and the receiver read it directly.
     */
    private KtvFloatAd adData;
    private BannerJumpHandler actionJumper;
    /**
     * Id returned by the download utility for the download started in startApkDownload.
     */
    private long downloadId;
    /**
     * Written by isApkFileDownloaded as a side effect and read when an already downloaded package
     * has to be installed from the banner click.
     */
    private String apkPath;
    private Activity activity;
    private KtvFloatAdImageView bannerView;
    private ImageView closeButton;
    private View dialogView;

    private DialogOfflineSetting offlineSettingDialog;

    /**
     * Created lazily on the main looper by onFailed, so the failure toast is posted to the UI
     * thread whatever thread the listener runs on.
     */
    private Handler handler;
    /**
     * {@link #installState}
     * 1.安装包已经存在
     * 2.安装包已经下载
     * 3.安装包未安装或者未下载 默认初始化为0
     */
    private int installState = 0;
    /**
     * Becomes true once a confirmation runnable has run; after that, handleApkDownloadClick skips
     * the confirmation and downloads straight away.
     */
    private boolean downloadConfirmed = false;
    private int sourceType = 0; // 1：中页广告

    /**
     * Passed to every JumpStatReporter call so the jump and download decisions are made for this
     * feature.
     */
    public int featureId = 35;

    /**
     * The context must be an Activity, because init casts it without a check.
     */
    public KtvFloatAdDialog(Context context) {
        super(context, R.style.Ktv_DialogFloat);
        init(context);

    }

    /**
     * Same as the plain constructor, but also hands the dialog info bean to the base dialog.
     */
    public KtvFloatAdDialog(Context context, DialogInfoBean dialogInfoBean) {
        super(context, R.style.Ktv_DialogFloat, dialogInfoBean);
        init(context);

    }


    /**
     * Looks views up by id, so it only works after the content view is set; init calls it right
     * after setContentView.
     */
    private void initViews() {
        // When the switch object is set and the proxy reports the call as supported, the method
        // returns without running its body; many methods and callbacks below open with the same
        // guard.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 210406152926748L).isSupported) {
            return;
        }
        View check = findViewById(R.id.ktv_float_ad_check_layout);
        final CheckBox box = (CheckBox) findViewById(R.id.ktv_float_ad_check_box);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                box.setChecked(!box.isChecked());
            }
        });
        bannerView = (KtvFloatAdImageView) findViewById(R.id.ktv_float_ad_banner_bg);
        // Taps that land outside the image's valid area close the dialog without any action or
        // event.
        bannerView.setClickCallback(new KtvFloatAdImageView.ClickInvalidScopeCallback() {
            @Override
            public void onClickInvalid() {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 210474872404508L).isSupported) {
                    return;
                }
                dismiss();
            }
        });
        closeButton = (ImageView) findViewById(R.id.ktv_float_ad_close);
        closeButton.setContentDescription("关闭");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adData != null) {
                    // The event label is "kind#id#title", where 2 marks the close button and 1
                    // marks a banner click; for example ad 42 titled "Sing" gives "2#42#Sing".
                    EventReporter.onEvent(activity, "ktv_ad_homepage_box_click", "2#" + adData.getId() + "#" + adData.getTitle());
                }
                dismiss();
            }
        });

        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null ad means bindAdData was never called or rejected its input, so the click
                // only closes the dialog.
                if (adData == null) {
                    dismiss();
                    return;
                }
                EventReporter.onEvent(activity, "ktv_ad_homepage_box_click", "1#" + adData.getId() + "#" + adData.getTitle());
                // Action types are 6 VIP page, 5 mini program launch, 4 mini program card share, 3
                // banner jump, 2 app handling and 1 web page; any other type does nothing and
                // leaves the dialog open.
                switch (adData.getActionType()) {
                    case 6:
                        if (adData.getActionData() != null && !TextUtils.isEmpty(adData.getActionData().getH5Url()))
                            openVipPage(adData.getActionData().getH5Url());
                        dismiss();
                        break;
                    case 5:
                        final KtvAdActionData data = adData.getActionData();
                        if (data != null && !StringUtils2.isEmpty(data.getMiniProgramId())) {
                            WeChatShareHelper mWeChatShareHelper = new WeChatShareHelper();
                            // When the helper reports the app is missing, a toast is shown and the
                            // method returns before dismiss, so the dialog stays open.
                            if (!mWeChatShareHelper.isWxInstalled()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.share_lyric_no_weixin));
                                    }
                                });
                                return;
                            }
                            mWeChatShareHelper.launchMiniProgram(data.getMiniProgramId(), data.getMiniProgramPath());
                        }
                        dismiss();
                        break;
                    case 4:
                        // The manager arrives asynchronously on the main thread, and adData is
                        // read when it arrives; this case does not dismiss the dialog unless the
                        // action data lacks an id or an H5 URL.
                        KtvModule.observeManagerOnMain("KtvFloatAdDialog#onClick").subscribe(new Action1<IKtvTargetManager>() {
                            @Override
                            public void call(IKtvTargetManager ktvTargetManager) {
                                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(ktvTargetManager, this, 210487757306399L).isSupported) {
                                    return;
                                }
                                KtvAdActionData data = adData.getActionData();
                                if (data == null || StringUtils2.isEmpty(data.getMiniProgramId()) || StringUtils2.isEmpty(data.getMiniProgramH5Url())) {
                                    dismiss();
                                    return;
                                }
                                ktvTargetManager.getRecommendHelper().shareMiniProgramCardToRecommendList(activity, ImageUrlUtil.resolveUrl(data.getMiniProgramMsgImg()), data.getMiniProgramMsgContent(), data.getMiniProgramH5Url(), null, data.getMiniProgramId(), data.getMiniProgramPath(), true, 3);
                            }
                        }, new DexLoadErrorAction());
                        break;
                    case 3:
                        actionJumper.handleBanner(adData.getActionData(), false);
                        dismiss();
                        break;
                    case 2:
                        if (adData.getActionData() != null) {
                            // State 1 means the package is installed and the ad asks to pop up
                            // anyway; the app is launched unless the device model contains the
                            // listed model string, and then only the dismiss below happens.
                            if (installState == 1) {
                                String romName = SystemUtils.getDeviceModel();
                                // 部分机型不直接拉起已安装的应用
                                if (romName != null && !romName.toUpperCase().contains("OPPO R11")) {
                                    launchInstalledApp(adData.getActionData().getApkPackageName());
                                }
                            } else if (installState == 2) {
                                // State 2 means a stored file exists. When a jump is allowed, the
                                // first package name or a title with the marker text goes to
                                // jumpToKtvApp, the second package name goes to jumpToDougeApp,
                                // and any other name does nothing; otherwise the stored file is
                                // installed.
                                if (JumpStatReporter.canJump(featureId)) {
                                    if (!TextUtils.equals(adData.getActionData().getApkFileName(), "com.zaltatro.android.ktvapp") && (TextUtils.isEmpty(adData.getTitle()) || !adData.getTitle().contains("唱唱"))) {
                                        if (TextUtils.equals(adData.getActionData().getApkFileName(), "com.zaltatro.android.douge")) {
                                            JumpStatReporter.jumpToDougeApp(featureId, true, null);
                                        }
                                    } else {
                                        JumpStatReporter.jumpToKtvApp(featureId);
                                    }
                                } else {
                                    SystemUtils.installApk(AppState.getContext(), apkPath);
                                }
                            } else {
                                // States 0 and 3 both start the network checks that lead to a
                                // download.
                                checkNetworkAndStartDownload();
                            }
                        }
                        dismiss();
                        break;
                    case 1:
                        if (adData.getActionData() != null && !TextUtils.isEmpty(adData.getActionData().getH5Url())) {
                            openWebPage(adData.getActionData().getH5Url());
                        }
                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * The order matters: the activity and jumper must exist before the views are wired, and the
     * content view must be set before initViews looks up its children.
     */
    private void init(Context context) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(context, this, 210401857959451L).isSupported) {
            return;
        }
        activity = (Activity) context;
        actionJumper = new BannerJumpHandler(activity);
        View view = createContentView(LayoutInflater.from(context));
        setContentView(view);
        dialogView = view;
        // Only the close button, the banner and the invalid-area callback close the dialog; a
        // touch outside does not.
        setCanceledOnTouchOutside(false);
        initViews();
        //注册广播
        if (!receiverRegistered) {
            KGResumedPackageMonitor.getInstance().addReceiver(packageReceiver);
            receiverRegistered = true;
        }
    }

    /**
     * Requires adData and its action data to be non-null; handleApkDownloadClick checks this
     * before any path reaches here.
     */
    private void startApkDownload() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 210423332796440L).isSupported) {
            return;
        }
        if (sourceType == SOURCE_MIDPAGE) {//中页广告，点击下载
            EventReporter.onEvent(activity, "ktv_midpage_app_download", "4");
        }
        // The listener below receives the progress and the result, and the returned id is kept in
        // downloadId.
        downloadId = ApkSoDownloadUtil.getInstance().downloadDefault(1010, adData.getActionData().getApkFileName(), "", adData.getActionData().getApkUrl(), downloadListener);
        ToastUtil.showToast(AppState.getContext(), "开始下载" + adData.getActionData().getApkFileName());
    }

    /**
     * The key is the prefix plus the package name, so package "a.b" is stored under
     * "kayMainFloadAdAppPatha.b"; isApkFileDownloaded builds the same key to read it back, and any
     * failure is only printed.
     */
    private void saveApkPath(String path) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(path, this, 210410447894045L).isSupported) {
            return;
        }
        try {
            CommonPrefsUtil.putString(KEY_APK_PATH_PREFIX + adData.getActionData().getApkPackageName(), path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stop and failure both remove the package receiver, while success installs the file and keeps
     * the receiver so the install can be reported.
     */
    private ApkSoDownloadUtil.ApkSoDownloadListener downloadListener = new ApkSoDownloadUtil.ApkSoDownloadListener() {

        @Override
        public void onDownloading(String tag) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tag, this, 210363203253274L).isSupported) {
                return;
            }

        }

        @Override
        public void onStopped(String tag) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tag, this, 210380383122462L).isSupported) {
                return;
            }
            unregisterPackageReceiver();
        }

        @Override
        public void onFailed(String tag, int errorCode) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(tag, errorCode, this, 210376088155165L).isSupported) {
                return;
            }
            if (sourceType == SOURCE_MIDPAGE) {//中页广告，点击下载
                EventReporter.onEvent(activity, "ktv_midpage_app_download_fail", "4");
            }
            if (handler == null) {
                handler = new SafeHandler(Looper.getMainLooper());
            }
            // Posting to the main-looper handler lets the toast run on the UI thread even when the
            // failure is reported from another thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(AppState.getContext(), "下载失败，请下次再试");
                }
            });


            unregisterPackageReceiver();
        }

        @Override
        public void onSucceeded(String tag, String filePath) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(tag, filePath, this, 210371793187868L).isSupported) {
                return;
            }
            if (sourceType == SOURCE_MIDPAGE) {//中页广告，点击下载
                EventReporter.onEvent(activity, "ktv_midpage_app_download_success", "4");
            }
            // The path is saved only after installApk returns; if it throws, the path is not saved
            // and the exception is reported.
            try {
                SystemUtils.installApk(AppState.getContext(), filePath);
                saveApkPath(filePath);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        @Override
        public void onProgress(String tag, int percent) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(tag, percent, this, 210367498220571L).isSupported) {
                return;
            }
        }
    };

    /**
     * Does nothing unless the ad has a file name. Once confirmed, it downloads directly; otherwise
     * the first package name or a title with the marker text goes through downloadKtvApp, the
     * second package name through jumpToDougeApp, and each runnable sets the flag and starts the
     * download; any other name shows a notice and no download happens.
     */
    private void handleApkDownloadClick() {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 210419037828639L).isSupported) {
            return;
        }
        if (adData != null && adData.getActionData() != null && adData.getActionData().getApkFileName() != null) {
            if (downloadConfirmed) {
                startApkDownload();
                return;
            }
            if (TextUtils.equals(adData.getActionData().getApkFileName(), "com.zaltatro.android.ktvapp") || (!TextUtils.isEmpty(adData.getTitle()) && adData.getTitle().contains("唱唱"))) {
                JumpStatReporter.downloadKtvApp(featureId, new Runnable() {
                    @Override
                    public void run() {
                        downloadConfirmed = true;
                        startApkDownload();
                    }
                });
            } else if (TextUtils.equals(adData.getActionData().getApkFileName(), "com.zaltatro.android.douge")) {
                JumpStatReporter.jumpToDougeApp(featureId, true, new Runnable() {
                    @Override
                    public void run() {
                        downloadConfirmed = true;
                        startApkDownload();
                    }
                });
            } else {
                ToastUtil.showNotice(AppState.getContext(), "暂不支持下载");
            }
        }

    }


    /**
     * The checks run in order: no network shows a toast and stops; mobile data asks for
     * confirmation; on Wi-Fi a disallowed net mode opens the offline setting dialog first;
     * otherwise the download click runs at once.
     */
    private void checkNetworkAndStartDownload() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 210414742861342L).isSupported) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            ToastUtil.showToast(AppState.getContext(), activity.getResources().getString(R.string.ktv_no_network));
            return;
        }

        if (!NetworkUtils.isWifi(AppState.getContext())) {//!wifi环境弹窗
            // A confirmation here leads straight to handleApkDownloadClick, so the net mode check
            // below is not made on this path.
            DialogUtil.showConfirmDialog(activity, "当前不在wifi环境，是否继续下载？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dialog, which, this, 210346023383582L).isSupported) {
                        return;
                    }
                    handleApkDownloadClick();
                }
            }, null);
            return;
        }

        if (!CommonEnvManager.checkNetMode()) {
            showOfflineSettingThen(new Runnable() {
                @Override
                public void run() {
                    handleApkDownloadClick();
                }
            });
        } else {
            handleApkDownloadClick();
        }
    }


    /**
     * Reads the stored path into apkPath and reports whether that file exists; any exception while
     * reading or checking is swallowed and the result is false.
     */
    private boolean isApkFileDownloaded(String packageName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(packageName, this, 210444807632925L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            apkPath = CommonPrefsUtil.getString(KEY_APK_PATH_PREFIX + packageName, "");
            if (new File(apkPath).exists()) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Returns false without ad data. For app ads it shows the dialog when the package is missing
     * or the popup flag is 1; for example, an installed package with flag 0 returns false. Every
     * other action type returns true.
     */
    public boolean shouldShowDialog() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 210449102600222L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (adData == null || adData.getActionData() == null) {
            return false;
        }

        if (adData.getActionType() == 2) {
            boolean apkExist = SystemUtils.isPackageInstalled(AppState.getContext(), adData.getActionData().getApkPackageName());
            boolean shouldPopupWhenApkExist = (adData.getActionData().getPopupWhenApkExists() == 1);
            return !apkExist || shouldPopupWhenApkExist;
        }
        return true;
    }

    /**
     * Null input or missing action data closes the dialog and keeps the earlier adData; otherwise
     * the ad is stored, its image is loaded and, for app ads, installState is computed.
     */
    public void bindAdData(KtvFloatAd adData) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(adData, this, 210440512665628L).isSupported) {
            return;
        }
        if (adData == null || adData.getActionData() == null) {
            dismiss();
            return;
        } else {
            this.adData = adData;
        }


        //显示图片
        Glide.with(activity).load(ImageUrlUtil.resolveUrl(this.adData.getImg())).into(bannerView);

        // An installed package with flag 1 gives 1; otherwise a stored file that still exists
        // gives 2, and anything else gives 3. An installed package with flag 0 therefore falls
        // through to the file check.
        if (this.adData.getActionType() == 2) {
            if (SystemUtils.isPackageInstalled(AppState.getContext(), this.adData.getActionData().getApkPackageName()) && this.adData.getActionData().getPopupWhenApkExists() == 1) {
                installState = 1;
            } else if (isApkFileDownloaded(this.adData.getActionData().getApkPackageName())) {
                installState = 2;
            } else {
                installState = 3;
            }
        }
    }

    /**
     * Ignored while bannerView is null, which is the case only if initViews did not run.
     */
    public void setBannerImage(Drawable img) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(img, this, 210453397567519L).isSupported) {
            return;
        }
        if (bannerView != null) {
            bannerView.setImageDrawable(img);
        }
    }

    /**
     * Returns early when the activity is finishing or an offline setting dialog is already
     * showing, so repeated clicks open at most one.
     */
    private void showOfflineSettingThen(final Runnable onDismissAction) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(onDismissAction, this, 210431922731034L).isSupported) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (offlineSettingDialog != null && offlineSettingDialog.isShowing2()) {
            return;
        }
        offlineSettingDialog = new DialogOfflineSetting(activity);
        // The action runs only if the net mode is allowed once the dialog closes; closing it
        // without changing the mode drops the download.
        offlineSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(dialog, this, 210479167371805L).isSupported) {
                    return;
                }
                if (CommonEnvManager.checkNetMode() && onDismissAction != null) {
                    onDismissAction.run();
                }
            }
        });
        if (offlineSettingDialog.isShowing2()) {
            offlineSettingDialog.dismissDialog();
        }
        offlineSettingDialog.show();

    }


    /**
     * Starts the package's launch intent from the activity; any exception, including one from
     * starting the intent, is only printed.
     */
    private void launchInstalledApp(String packageName) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(packageName, this, 210427627763737L).isSupported) {
            return;
        }
        try {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            activity.startActivityForResult(intent, -1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds an intent aimed at the VIP fragment class and hands it to VipJumpUtils with the URL
     * and the page title; exceptions are reported instead of thrown.
     */
    private void openVipPage(String url) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(url, this, 210466282469914L).isSupported) {
            return;
        }
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            String recommendUserId = VIPInfoFragment.RECOMMEND_USER_ID;
            Intent intent = new Intent(activity, VIPInfoFragment.class);
            VipJumpUtils.createEntity().setIntent(intent).setJumpUrl(url).setJumpTitle("会员特权").jump(activity);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Empty URLs are ignored; otherwise the URL goes to the launcher both directly and inside the
     * extras bundle, with the three cache and start flags all set to false.
     */
    private void openWebPage(String h5Url) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(h5Url, this, 210457692535320L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(h5Url)) {
            return;
        }
        Bundle extraInfo = new Bundle();
        extraInfo.putString("web_url", h5Url);
        extraInfo.putBoolean("kg_felxo_web_fragment_no_cache_mode", false);
        extraInfo.putBoolean("kg_felxo_web_fragment_destroy_clear_cache", false);
        extraInfo.putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false);
        H5PageLauncher.openWebPageWithExtras(h5Url, extraInfo);
    }

    /**
     * Public so the layout can be supplied through the proxy guard; inflating with a null root
     * leaves the view unattached until init sets it as content.
     */
    public View createContentView(LayoutInflater inflater) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(inflater, this, 210461987502617L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return inflater.inflate(R.layout.ktv_main_float_ad_dialog_new, null);
    }

    /**
     * Shared by saveApkPath and isApkFileDownloaded, so changing it makes earlier saved paths
     * unreadable.
     */
    private static final String KEY_APK_PATH_PREFIX = "kayMainFloadAdAppPath";//保存下载路径的key前缀

    /**
     * Watches package-added broadcasts so that an install of the advertised package can be
     * reported once.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, intent, this, 210483462339102L).isSupported) {
                return;
            }
            if (intent == null) {
                return;
            }

            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                // data string has the form "package:<name>"
                String pkgName = intent.getDataString();
                // The substring drops the eight characters of the "package:" prefix, so
                // "package:com.x" becomes "com.x"; the length check requires a non-empty name
                // after the prefix.
                if (pkgName != null && pkgName.length() > 8 && pkgName.substring(8).equals(adData.getActionData().getApkPackageName())) {
                    // Clears the flag before unregistering, so the guarded
                    // unregisterPackageReceiver will not try to remove the receiver again.
                    receiverRegistered = false;
                    BroadcastUtils.unregisterGlobalReceiver(this);
                    if (sourceType == SOURCE_MIDPAGE) {//中页广告，点击下载
                        EventReporter.onEvent(activity, "ktv_midpage_app_install_success", "4");
                    }
                }
            }
        }


    };
    /**
     * Field initializers run before the constructor body, so this is already false when init
     * checks it.
     */
    private boolean receiverRegistered = false;

    /**
     * The flag makes repeated calls from stop, failure and detach remove the receiver at most
     * once.
     */
    private void unregisterPackageReceiver() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 210470577437211L).isSupported) {
            return;
        }
        if (packageReceiver != null && receiverRegistered) {
            KGResumedPackageMonitor.getInstance().removeReceiver(packageReceiver);
            receiverRegistered = false;
        }
    }


    /**
     * Removes the receiver when the dialog's window goes away, so it is not kept alive after the
     * dialog is gone.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterPackageReceiver();
    }
}
