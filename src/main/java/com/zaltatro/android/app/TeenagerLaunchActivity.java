/*
 * Runs the launch screen shown while young mode is on. It pauses playback, then picks a path from
 * network state, data-collection consent and the state of the YOUNGFLUTTER plugin. If the plugin
 * is already loaded, the young page opens directly. If it can be loaded, it is loaded first.
 * Otherwise it is downloaded while the progress bar shows how far it has got. Every delayed step
 * and UI update goes through mainHandler, which onCreate creates before any path posts to it.
 * startFlutter links the plugin's native libraries and opens the young page. Failures end in the
 * error view, whose retry view re-enters the flow through onClick.
 */
package com.zaltatro.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.app.setting.ParentalPatternStateActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.datacollect.util.DataCollectConfig;
import com.zaltatro.common.relinker.PluginSoDirHelper;
import com.zaltatro.common.relinker.PluginSoLinker;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.KG11MessageLoadingView;
import com.zaltatro.common.youngmode.YoungModeLaunchEvent;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.young.FlutterPluginDownHelp;
import com.zaltatro.young.FlutterPluginUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import flutter.FlutterManager;
import app.plugin.PluginUtil;
import app.user.CommonEnvManager;
import skin.custom.SkinManager2;
import patch.PluginDownloader;
import nightmode.NightModeUtils;
import net.jaltador.small.Plugin;
import app.elder.ElderModeUtils;
import app.api.AppApiImpl;
import app.context2.AppState;
import app.solvavo.NativeLibName;
import misc.YoungModeStatusEvent;
import misc.YoungModeUpdateEvent;

import java.io.File;

/**
 * 未成年人模式启动界面
 */
@PageInfoAnnotation(id = 527745877)
public class TeenagerLaunchActivity extends Activity implements View.OnClickListener {

    /**
     * Acts as the retry button. showErrorView makes it visible, and every loading state hides it
     * again.
     */
    private View retryView;
    private ImageView teenagerImage;
    private TextView teenagerText;
    /**
     * Made visible only when the plugin is already loaded or can be loaded. The download path
     * shows progressBar and teenagerText instead.
     */
    private KG11MessageLoadingView loadingView;
    /**
     * Receives the download percentage from goToFlutterTeenager, which never sets it below 10.
     */
    private ProgressBar progressBar;

    // 标记是否已经使用 startFlutter 启动过FlutterApp
    boolean flutterStarted = false;
    /**
     * Bound to the main looper in onCreate before launchTeenagerFlutter or showLoadingAndCheck
     * runs. Both of those, and the download callbacks, post to it, so it must be set before any of
     * them runs.
     */
    Handler mainHandler = null;

    @SuppressWarnings("unused")
    public void onEventMainThread(YoungModeUpdateEvent event) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(event, this, 63531157188623L).isSupported;
        }
    }

    /**
     * 收到事件时若家长模式已关闭，则关闭此页面
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(YoungModeStatusEvent event) {
        // When SwordSwitches.switches1 is set and SwordProxy reports the call as supported, the
        // method returns at once. The same guard opens most methods in both classes.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 63526862221326L).isSupported) {
            return;
        }
        // The screen finishes once YoungModeManager no longer requires login. While login is still
        // required, the event changes nothing.
        if (!YoungModeManager.isLoginRequired()) {
            finish();
        }
    }

    /**
     * 停止音乐播放
     */
    private void pausePlayback() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 63513977319435L).isSupported) {
            return;
        }
        // The pause is handed to TaskExecutor rather than called in place. This happens on both
        // create and destroy.
        Runnable run = new Runnable() {
            public void run() {
                PlaybackServiceUtil.pause();
            }
        };
        TaskExecutor.getInstance().execute(run);
    }

    private void loadFlutterPlugin(final Activity activity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(activity, this, 63496797449743L).isSupported) {
            return;
        }
        // Loads a plugin that is already on disk. Success leads to startFlutter. Failure shows the
        // loader's message as a toast, then the error view with retry.
        FlutterPluginUtil.getInstance().loadPlugin(new FlutterPluginUtil.IPluginLoadCompleteListener() {

            // 确保只启动一次
            private boolean[] loadedFlag = {false};

            @Override
            public void onComplete() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 96868693837321L).isSupported) {
                    return;
                }
                if (loadedFlag[0]) {
                    return;
                }
                loadedFlag[0] = true;
                startFlutter(activity);
            }

            @Override
            public void onFailed(String errorMessage) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy1Arg(errorMessage, this, 96877283771915L).isSupported) {
                    return;
                }
                ToastUtil.showToast(activity, errorMessage);
                showErrorView("加载失败");
            }
        });
    }

    /**
     * 未成年人启动
     */
    private void launchTeenagerFlutter() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 63518272286732L).isSupported) {
            return;
        }

        // With no network, the error view is shown at once and no plugin work starts.
        if (!CommonEnvManager.checkNetMode()) {
            showNetworkError();
        } else {

            // 插件已加载则直接进入 FlutterApp
            if (AppState.isAppReady() && PluginUtil.getInstance(AppState.getContext()).isLoaded2(Plugin.YOUNGFLUTTER)) {
                // Fast path for a plugin that is already loaded. Only the loading view shows. The
                // flutter library is loaded by name, and the young page opens 2000 ms later.
                teenagerImage.setVisibility(View.GONE);
                retryView.setVisibility(View.GONE);
                teenagerText.setText("");
                progressBar.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                System.loadLibrary("flutter");

                // Outside night mode, YoungModeManager saves the current skin before the skin
                // manager is set to day mode. In night mode the skin is left alone.
                if (!NightModeUtils.isNightMode()) {
                    YoungModeManager.saveSkinBeforeChildMode();
                    SkinManager2.getInstance().setNightMode(false);
                }

                int delay = 2000;
                // AppApi is set inside the delayed task, just before use. The page opens only if
                // FlutterManager exposes a Flutter API at that moment; otherwise nothing happens
                // and the loading view stays.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FlutterManager.getInstance().setAppApi(new AppApiImpl());
                        if (FlutterManager.getInstance().getFlutterApi() != null) {
                            FlutterManager.getInstance().getFlutterApi().openYoungPage(TeenagerLaunchActivity.this);
                        }
                    }
                }, delay);
            } else {

                // The plugin can be loaded but is not loaded yet. After 2000 ms, loadFlutterPlugin
                // loads it, and its completion listener calls startFlutter.
                if (PluginDownloader.canLoadPlugin(Plugin.YOUNGFLUTTER)) {
                    teenagerImage.setVisibility(View.GONE);
                    retryView.setVisibility(View.GONE);
                    teenagerText.setText("");
                    progressBar.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);

                    // 加载插件
                    int delay = 2000;
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadFlutterPlugin(TeenagerLaunchActivity.this);
                        }
                    }, delay);
                } else {
                    // The plugin cannot be loaded yet, so it must be downloaded. Text and progress
                    // bar are shown at once, and the download starts 1000 ms later.
                    teenagerImage.setVisibility(View.GONE);
                    retryView.setVisibility(View.GONE);
                    teenagerText.setText("未成年人模式已开启，正在加载资源…");
                    progressBar.setVisibility(View.VISIBLE);


                    int delay = 1000;
                    // 插件不可加载时 加延迟=1s再下载插件
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A download failure is logged, then showNetworkError is posted to
                            // mainHandler so the view change runs on the main looper. Success
                            // needs no callback, because goToFlutterTeenager starts Flutter
                            // itself.
                            goToFlutterTeenager(TeenagerLaunchActivity.this, new PluginLoadCallBack() {
                                @Override
                                public void onFailed() {
                                    if (SwordSwitches.switches1 != null
                                            && SwordProxy.proxy0Arg(this, 101451424010252L).isSupported) {
                                        return;
                                    }
                                    DebugLog.logThrowable(new NullPointerException("flutter"));
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showNetworkError();
                                        }
                                    });
                                }
                            });
                        }
                    }, delay);
                }
            }
        }
    }

    /**
     * Carries only the failure case of a download. Completion is handled inside
     * goToFlutterTeenager.
     */
    public interface PluginLoadCallBack {
        void onFailed();
    }

    /**
     * 进入未成年人启动页
     *
     * @param activity 当前Activity
     */
    public static void go(Activity activity) {
        // Does nothing for a null or finishing activity, or while YoungModeManager reports a
        // switch in progress.
        if ((SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(activity, null, 63492502482446L).isSupported)
                || activity == null || activity.isFinishing()) {
            return;
        }

        if (YoungModeManager.isSwitching()) {
            return;
        }
        // 老年人模式下直接打开 Flutter 页面，不进入此启动页
        if (ElderModeUtils.isElderModeEnabled()) {
            // In elder mode this screen is skipped. The young page opens from the caller, but only
            // when login is required, the switch is on and a Flutter API exists; otherwise nothing
            // opens.
            if (YoungModeManager.isLoginRequired() && YoungModeManager.isYoungModeSwitchOn() &&
                    FlutterManager.getInstance().getFlutterApi() != null) {
                FlutterManager.getInstance().getFlutterApi().openYoungPage(activity);
            }
        } else if (YoungModeManager.isYoungModeSwitchOn()) {
            // With the switch on, this screen starts in a new task. SINGLE_TOP with CLEAR_TOP
            // reuses an existing instance on top instead of stacking copies. A
            // YoungModeLaunchEvent is posted after the start.
            Intent pathIntent = new Intent(activity, TeenagerLaunchActivity.class);
            pathIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(pathIntent);
            EventBus.getDefault().post(new YoungModeLaunchEvent());
        }
    }

    /**
     * 显示正在加载中并重新网络
     */
    private void showLoadingAndCheck() {
        // Used when consent is missing. It shows loading text and rechecks connectivity 500 ms
        // later. If the network is up, it stays in the loading state and never launches Flutter.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 63522567254029L).isSupported) {
            return;
        }
        // A failed CommonEnvManager check shows a no-network toast as well as the error view.
        if (!CommonEnvManager.checkNetMode()) {
            SystemUtils.showNoNetworkToast(this);
            showNetworkError();
        } else {
            teenagerImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            retryView.setVisibility(View.GONE);
            teenagerText.setText("努力加载中…");

            int delay = 500;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!NetworkUtils.isNetworkAvailable(TeenagerLaunchActivity.this)) {
                        showNetworkError();
                    }
                }
            }, delay);
        }
    }

    /**
     * 显示网络加载失败页面
     */
    private void showNetworkError() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 63544042091018L).isSupported) {
            return;
        }
        showErrorView("网络加载失败");
    }

    private void showErrorView(final String msg) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(msg, this, 63548337058315L).isSupported) {
            return;
        }
        // Returns without changing anything while any of these three views is still unbound.
        if (teenagerImage == null || retryView == null || teenagerText == null) {
            return;
        }

        // Glide loads the no-network image center-cropped into teenagerImage. progressBar is
        // hidden, and loadingView keeps whatever visibility it had.
        Glide.with(TeenagerLaunchActivity.this).load(R.drawable.img_defaultimg_nonetwork).centerCrop().into(teenagerImage);
        teenagerImage.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        teenagerText.setText(msg);
    }

    /**
     * 加载 FlutterApp 插件so，之后进入 FlutterApp
     */
    public static void startFlutter(final Activity activity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(activity, null, 63505387384841L).isSupported) {
            return;
        }
        // Static, so it works for any activity. It sets AppApi, points the Flutter API at the
        // plugin's so directory and logs each file there. It then links the flutter and app
        // libraries through PluginSoLinker before opening the page.
        FlutterManager.getInstance().setAppApi(new AppApiImpl());
        File pluginSoDir = new PluginSoDirHelper().getSoDir(AppState.getContext());
        for (File file : pluginSoDir.listFiles()) {
            DebugLog.logDebug("flutter pluginSoDir:" + file.getAbsolutePath());
        }
        if (FlutterManager.getInstance().getFlutterApi() != null) {
            FlutterManager.getInstance().getFlutterApi().setSoPath(pluginSoDir.getAbsolutePath());
        }
        PluginSoLinker.loadLibrary(AppState.getContext(), NativeLibName.LIB_FLUTTER);
        PluginSoLinker.loadLibrary(AppState.getContext(), NativeLibName.LIB_APP);
        DebugLog.logDebugPair("flutter", "TeenagerMainFragment");

        // 是否为夜间模式
        if (!NightModeUtils.isNightMode()) {
            // Outside night mode, the skin is saved and forced to day. The page opens 1000 ms
            // later through ThreadUtils2, but only if the activity was alive when the delay was
            // scheduled. In night mode it opens at once.
            YoungModeManager.saveSkinBeforeChildMode();
            SkinManager2.getInstance().setNightMode(false);

            int delay = 1000;
            if (activity != null && !activity.isFinishing()) {
                // 延迟后再进 Flutter
                ThreadUtils2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The switch and the API are checked again when the delay ends, so a
                        // switch turned off during the wait keeps the page closed.
                        if (YoungModeManager.isYoungModeSwitchOn() &&
                                FlutterManager.getInstance().getFlutterApi() != null) {
                            FlutterManager.getInstance().getFlutterApi().openYoungPage(activity);
                        }
                    }
                }, delay);
            }
        } else {
            if (YoungModeManager.isYoungModeSwitchOn() &&
                    FlutterManager.getInstance().getFlutterApi() != null) {
                FlutterManager.getInstance().getFlutterApi().openYoungPage(activity);
            }
        }
    }

    /**
     * 下载并加载 FlutterApp 插件，完成后启动 FlutterApp
     *
     * @param activity 传入当前 Activity
     */
    public void goToFlutterTeenager(final Activity activity, final PluginLoadCallBack callBack) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy2Arg(activity, callBack, this, 63501092417544L).isSupported) {
            return;
        }
        // 监听进度回调
        FlutterPluginDownHelp.getInstance().setProcessCallBack(new FlutterPluginDownHelp.DownLoadProcessCallBack() {
            @Override
            public void onProgress(long downloaded, long total) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy2Arg(downloaded, total, this, 82175610498572L).isSupported) {
                    return;
                }
                // 转成百分比进度
                int progress = (int) (downloaded * 100L / total);
                if (progress <= 10) {
                    progress = 10;
                }

                DebugLog.logDebugPair("flutter", "progress:" + progress);
                final int tmpProgress = progress;
                // setProgress is posted to mainHandler so the bar is changed on the main looper,
                // whatever thread delivers progress.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(tmpProgress);
                    }
                });
            }
        });
        // 监听成功回调
        FlutterPluginUtil.getInstance().downloadPlugin(new FlutterPluginUtil.IPluginLoadCompleteListener() {
            @Override
            public void onComplete() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 63479617580555L).isSupported) {
                    return;
                }
                // 确保只执行一次
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && !flutterStarted) {
                    flutterStarted = true;
                    // With report logging on, a marker throwable records that startFlutter was
                    // reached.
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logThrowable(new NullPointerException("startFlutter"));
                    }
                    // 启动
                    startFlutter(activity);
                }
            }

            @Override
            public void onFailed(String s) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(s, this, 63488207515149L).isSupported) {
                    return;
                }
                DebugLog.logDebugPair("flutter", s);
                // A null callBack leaves the failure logged only, with no error view.
                if (callBack != null) {
                    callBack.onFailed();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Retry repeats the choice onCreate makes: a full launch once consent is given, otherwise
        // only the loading check. Offline, it shows just a toast.
        final int id = v.getId();
        if (id == com.zaltatro.android.R.ViewIdResources.launch_teenager_retry) {
            if (!CommonEnvManager.checkNetMode()) {
                SystemUtils.showNoNetworkToast(this);
            } else {
                if (DataCollectConfig.getInstance().isAgreed()) {
                    launchTeenagerFlutter();
                } else {
                    showLoadingAndCheck();
                }
            }
        } else if (id == com.zaltatro.android.R.ViewIdResources.lacunch_close_teenager_mode) {
            // When login is required, the parental state page opens and this screen stays
            // underneath. Otherwise both young mode flags are cleared and the screen finishes.
            if (YoungModeManager.isLoginRequired()) {
                // 家长模式开启时跳转到家长模式状态页，否则直接关闭青少年模式，销毁此页面
                Intent intent = new Intent(this, ParentalPatternStateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else {
                YoungModeManager.setYoungModeFlags(false, false);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy1Arg(savedInstanceState, this, 63509682352138L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Both young mode flags are set as soon as the screen is created. The second is cleared
        // again further down when consent is missing.
        YoungModeManager.setYoungModeFlags(true, true);
        setContentView(com.zaltatro.android.R.layout.activity_teenager_jump);
        // Registration is matched by unregister in onDestroy. The YoungModeStatusEvent handler
        // receives events only while registered.
        EventBus.getDefault().register(this);
        retryView = this.findViewById(com.zaltatro.android.R.ViewIdResources.launch_teenager_retry);
        retryView.setOnClickListener(this);
        this.findViewById(com.zaltatro.android.R.ViewIdResources.lacunch_close_teenager_mode).setOnClickListener(this);
        teenagerImage = (ImageView) this.findViewById(com.zaltatro.android.R.ViewIdResources.launch_teenager_image);
        teenagerText = (TextView) this.findViewById(com.zaltatro.android.R.ViewIdResources.launch_teenager_text);
        loadingView = findViewById(com.zaltatro.android.R.ViewIdResources.loading_view);
        loadingView.setNoUseSkin(true, true);
        progressBar = findViewById(com.zaltatro.android.R.ViewIdResources.kg_upload_history_progress_bg);

        // Created before either launch path below, since both post delayed tasks to it at once.
        mainHandler = new Handler(Looper.getMainLooper());

        if (DataCollectConfig.getInstance().isAgreed()) {
            launchTeenagerFlutter();
        } else {
            YoungModeManager.setYoungModeFlags(true, false);
            showLoadingAndCheck();
        }

        pausePlayback();
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 63552632025612L).isSupported) {
            return;
        }
        super.onDestroy();
        pausePlayback();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so pressing back never finishes this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 63539747123721L).isSupported) {
            return;
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 63535452156424L).isSupported) {
            return;
        }
        super.onStop();
    }

}
