/*
 * Holds one Parcelable config per integer key and keeps it in step between processes. In the
 * master process getConfig builds the value once with createConfig and registers a one-shot
 * listener that pushes it out through sendConfig. In any other process getConfig pulls it by key
 * through PlaybackServiceUtil and caches it only when non-null. readConfig, sendConfig, toBundle
 * and setConfigFromBundle all store the value under the same "data_key" entry, so they must agree
 * on that name, and every delegate locks on one class-wide monitor.
 */
package com.zaltatro.framework.valrenix.limited;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.framework.valrenix.server.FeeForeServerUtils;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import ixvezo.Logger2;

import app.context2.AppState;

public abstract class FeeConfigDelegate<T extends Parcelable> {

    /**
     * 配置的key
     */
    private final int key;

    /**
     * 日志Tag
     */
    public final String logTag = getLogTag();

    /**
     * 配置的T对象
     */
    private T config;

    public FeeConfigDelegate(int key) {
        this.key = key;
    }

    /**
     * 创建一个Config消息对象
     */
    public abstract T createConfig();

    /**
     * 获取日志Tag
     */
    public abstract String getLogTag();


    /**
     * 从另一个进程读取配置
     */
    private T readConfig(@IntRange(from = 0) int key) {
        // When the switches field is non-null and the proxy reports isSupported, the proxy's
        // result replaces the method body; the same guard opens every method in this file.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(key, this, 367039316042785L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        // A null bundle or a missing entry yields null, which getConfig treats as not yet
        // available.
        Bundle result = PlaybackServiceUtil.getSongBundle(key);
        T feeConfigInfo = null;
        if (result != null) {
            // The class loader has to be set before getParcelable so the stored Parcelable class
            // can be resolved while unparcelling.
            result.setClassLoader(FeeSpecialLimitenConfigInfo.class.getClassLoader());
            feeConfigInfo = result.getParcelable("data_key");
        }
        return feeConfigInfo;
    }

    /**
     * 将配置同步给其他进程
     */
    private void sendConfig(@IntRange(from = 0) int key, T config) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(key, config, this, 367035021075488L);
            if (result.isSupported) {
                return;
            }
        }
        // Wraps the value under the same "data_key" entry that readConfig and setConfigFromBundle
        // read back, then passes it with the key to FeeForeServerUtils.
        Bundle result = new Bundle();
        result.putParcelable("data_key", config);
        FeeForeServerUtils.refreshFeeConfig(key, result);
    }

    /**
     * 将config转为bundle
     *
     * @return config转为的bundle
     */
    public Bundle toBundle() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 367043611010082L);
            if (result.isSupported) {
                return (Bundle) result.result;
            }
        }
        Bundle bundle = new Bundle();
        // Goes through getConfig, so on a fresh delegate this first triggers creation or a
        // cross-process read; the entry may hold null if that read fails.
        bundle.putParcelable("data_key", getConfig());
        return bundle;
    }

    /**
     * 获取对应的配置消息
     *
     * @return 配置消息
     */
    public T getConfig() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 367030726107687L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        // The unlocked read returns a cached value at once; the second null check inside the lock
        // stops two threads from both creating or both reading.
        T result = config;
        if (config == null) {
            synchronized (FeeConfigDelegate.class) {
                if (config == null) {
                    // The field is set before the listener is registered, so later getConfig calls
                    // in this process return this same instance.
                    if (AppState.isMasterProcess()) {
                        final T config = createConfig();
                        this.config = config;
                        // The runnable captures the local instance, so it sends this first-built
                        // value even if setConfigFromBundle has replaced the field before it runs.
                        ServiceBridge.addKeyedListenerOnce("@1:@jit:FeeForeServer", new Runnable() {
                            @Override
                            public void run() {
                                Logger2.logForce(logTag, "runOnceAccessible");
                                sendConfig(getKey(FeeConfigDelegate.this), config);
                            }
                        });
                        result = config;
                        Logger2.logForce(logTag, "SupportProcess Config:" + result);
                    } else {
                        // Only a non-null read is cached, so a failed read leaves the field null
                        // and the next call asks the other process again.
                        result = readConfig(key);
                        if (result != null)
                            this.config = result;
                        Logger2.logForce(logTag, "foreProcess Config:" + result);
                    }
                } else {
                    result = config;
                }
            }
        }
        return result;
    }

    /**
     * @return 配置的key
     */
    static int getKey(FeeConfigDelegate delegate) {
        return delegate.key;
    }

    /**
     * 通知其他进程更新配置
     */
    static void notifySendConfig(FeeConfigDelegate delegate, int key, Parcelable config) {
        // Sends any Parcelable under the given key through this delegate's sendConfig, independent
        // of the delegate's own key and cached value.
        delegate.sendConfig(key, config);
    }

    /**
     * 通过bundle设置config</>
     *
     * @param bundle 内含了config的bundle
     */
    public void setConfigFromBundle(Bundle bundle) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(bundle, this, 367047905977379L);
            if (result.isSupported) {
                return;
            }
        }
        // A null bundle or an absent entry leaves the cached value untouched; a non-null value
        // replaces it under the lock getConfig uses.
        if (bundle != null) {
            bundle.setClassLoader(FeeSpecialLimitenConfigInfo.class.getClassLoader());
            T config = bundle.getParcelable("data_key");
            Logger2.logForce(logTag, "setConfigFormSupport config:" + config);
            synchronized (FeeConfigDelegate.class) {
                if (config != null) {
                    this.config = config;
                }
            }
        }
    }
}
