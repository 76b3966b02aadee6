/*
 * Loads a face liveness plugin on demand and forwards startDetect calls to the implementation it
 * exposes. Failures are reported as KGWbNortaTiaLiveResult broadcasts. A single shared instance
 * caches the implementation once the plugin is installed and registered through reflection. When
 * no implementation is available, startDetect loads the plugin on an io thread and waits up to 60
 * seconds. It then looks the implementation up again and calls it on the main thread, or
 * broadcasts an err_code "-1" result. release clears the cache and cancels any pending detection.
 */
package com.zaltatro.wbcloudfacelive;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.modulewbcloudfacelive.KGWbNortaTiaLiveRegister;

import app.logging.Logger2;

import app.broadcast.BroadcastUtils;

import app.account3.SubscriptionUtils;

import app.router.CommonModuleFactory;

import app.so.X86SoChecker;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import plugin.PluginLoader;

import net.jaltador.small.Plugin;
import net.jaltador.small.Small;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WbNortaTiaLiveProxy extends PluginLoader implements IWbNortaTiaLive {

    /**
     * Cached implementation. It stays null until registration succeeds, so lookups are retried on
     * later calls.
     */
    private IWbNortaTiaLive mIWbNortaTiaLive;
    /**
     * Subscription for the latest startDetect request, cancelled before a new one starts and by
     * release.
     */
    private Subscription mStartDetectSubscription = null;

    public static WbNortaTiaLiveProxy getInstance() {
        return InstanceHolder.get();
    }

    /**
     * The instance is created when the holder class is first loaded, on the first getInstance
     * call.
     */
    private static class InstanceHolder {
        //静态的内部类变量
        private static final WbNortaTiaLiveProxy INSTANCE = new WbNortaTiaLiveProxy();

        //通过单例模式返回instance
        static WbNortaTiaLiveProxy get() {
            return INSTANCE;
        }
    }

    /**
     * Invokes the static no-argument registerPlugin by reflection. The result is true only when
     * the method returns Boolean.TRUE; any thrown Throwable is logged and gives false.
     */
    private boolean registerPlugin() {
        boolean registerResult = false;
        try {
            Method registerPluginMethod = KGWbNortaTiaLiveRegister.class.getMethod("registerPlugin");

            Object registerPluginResult = null;
            if (registerPluginMethod != null) {
                registerPluginMethod.setAccessible(true);
                registerPluginResult = registerPluginMethod.invoke(null);
                registerResult = Boolean.TRUE.equals(registerPluginResult);
            }

            Logger2.info(tag, getPluginName() + " registerPlugin 注册结果 clazz：%s,registerPlugin result: %s, registerResult:%s", KGWbNortaTiaLiveRegister.class, registerPluginResult, registerResult);
        } catch (Throwable throwable) {
            DebugLog.logThrowable(throwable);
            Logger2.info(tag, getPluginName() + " registerPlugin 注册结果失败 Throwable：%s", throwable.toString());
        }

        return registerResult;
    }

    /**
     * Every failure path in this class reports through this broadcast, with the result under the
     * extra key "WBC_DATA".
     */
    public static void sendStatusBroadcast(KGWbNortaTiaLiveResult result) {
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.wbcloudfacelive.status").putExtra("WBC_DATA", result));
    }

    @NonNull
    @Override
    public Plugin getPlugin() {
        return Plugin.WBCLOUDFACELIVE;
    }

    @NonNull
    @Override
    public String getPluginName() {
        return "腾讯云实名认证插件";
    }

    /**
     * Returns the cached implementation when present. Otherwise it tries installation check,
     * registration and factory lookup in that order, caching only a non-null outcome of a
     * successful registration.
     */
    protected IWbNortaTiaLive getWbNortaTiaLive() {
        boolean isLoadedPlugin = false;
        if (mIWbNortaTiaLive == null) {
            isLoadedPlugin = isInstalled();
            if (isLoadedPlugin) {
                boolean regesitResult = registerPlugin();
                if (regesitResult) {
                    mIWbNortaTiaLive = CommonModuleFactory.getInstance().getSingleImpl(IWbNortaTiaLive.class);
                }
                Logger2.info(tag, getPluginName() + " getWbNortaTiaLive 插件注册后获取结果 mIWbNortaTiaLive：%s, registerPlugin:%s", mIWbNortaTiaLive, regesitResult);
            }

        }
        Logger2.info(tag, getPluginName() + " getWbNortaTiaLive 获取结果 mIWbNortaTiaLive：%s，isLoadedPlugin：%s", mIWbNortaTiaLive, isLoadedPlugin);

        return mIWbNortaTiaLive;
    }

    /**
     * Clears the cached implementation so the next lookup registers again, and cancels any pending
     * detection.
     */
    public void release() {
        mIWbNortaTiaLive = null;
        SubscriptionUtils.unsubscribeArray(mStartDetectSubscription);
    }


    @Override
    public void startDetect(final Activity activity, final String data) {
        // x86 devices are rejected before any loading, with a plugin-load error broadcast.
        if (X86SoChecker.isX86Device()) {
            Logger2.info(tag, getPluginName() + " startDetect 开始调用 x86设备：%s，data:%s", mStartDetectSubscription, data);
            KGWbNortaTiaLiveResult result = KGWbNortaTiaLiveResult.getPluginLoadErr("不支持X86设备");
            sendStatusBroadcast(result);
            return;
        }
        Logger2.info(tag, getPluginName() + " startDetect 开始调用 mStartDetectSubscription：%s，data:%s", mStartDetectSubscription, data);
        // Cancelling the previous request first means only the most recent startDetect can reach
        // the plugin or broadcast a result.
        SubscriptionUtils.unsubscribeArray(mStartDetectSubscription);
        mStartDetectSubscription = Observable
                .fromCallable(new Callable<IWbNortaTiaLive>() {
                    @Override
                    public IWbNortaTiaLive call() throws Exception {
                        IWbNortaTiaLive iWbNortaTiaLive = getWbNortaTiaLive();
                        if (iWbNortaTiaLive == null) {
                            // The latch is counted down on both success and failure. The wait
                            // therefore ends on either callback, or after 60 seconds when await
                            // returns false.
                            final CountDownLatch mLatch = new CountDownLatch(1);
                            Logger2.info(tag, getPluginName() + " startDetect 开始调用loadPlugin方法 data：%s", data);
                            loadPlugin(new Small.OnCompleteListener() {
                                @Override
                                public void onComplete() {
                                    mLatch.countDown();
                                    Logger2.info(tag, getPluginName() + " startDetect loadPlugin -> onComplete 成功回调 data：%s", data);

                                }

                                @Override
                                public void onFailed() {
                                    mLatch.countDown();
                                    Logger2.info(tag, getPluginName() + " startDetect loadPlugin -> onFailed 失败回调 data：%s", data);

                                }
                            });

                            boolean isCountDown = false;
                            try {
                                isCountDown = mLatch.await(60, TimeUnit.SECONDS);
                            } catch (Throwable throwable) {
                                Logger2.info(tag, getPluginName() + " startDetect loadPlugin -> 插件加载60秒超时 mIWbNortaTiaLive：%s, isCountDown:%s", iWbNortaTiaLive, isCountDown);
                            }

                            // The lookup is repeated whether loading succeeded, failed or timed
                            // out; the null check below decides the outcome.
                            iWbNortaTiaLive = getWbNortaTiaLive();
                            Logger2.info(tag, getPluginName() + " startDetect loadPlugin -> getWbNortaTiaLive 结束，wbNortaTiaLive:%s, data：%s, isCountDown:%s",iWbNortaTiaLive, data,isCountDown);
                        }
                        return iWbNortaTiaLive;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IWbNortaTiaLive>() {
                    @Override
                    public void call(IWbNortaTiaLive iWbNortaTiaLive) {
                        Logger2.info(tag, getPluginName() + " startDetect 准备调用 iWbNortaTiaLive -> startDetect iWbNortaTiaLive：%s，data:%s", iWbNortaTiaLive, data);
                        // A null implementation after loading is reported as a plugin-load error
                        // (err_code "-1").
                        if (iWbNortaTiaLive != null) {
                            iWbNortaTiaLive.startDetect(activity, data);
                        } else {
                            KGWbNortaTiaLiveResult result = KGWbNortaTiaLiveResult.getPluginLoadErr("插件加载失败");
                            sendStatusBroadcast(result);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An exception anywhere in the chain is broadcast as a plugin-load error,
                        // with the throwable's text as the message.
                        Logger2.info(tag, getPluginName() + " startDetect 调用异常 throwable：%s", throwable.toString());
                        KGWbNortaTiaLiveResult result = KGWbNortaTiaLiveResult.getPluginLoadErr(throwable.toString());
                        sendStatusBroadcast(result);
                    }
                });
    }
}
