/*
 * Opens an H5 URL in a web fragment. Each entry point rejects an empty URL, fills a Bundle with
 * "web_url" and "ignore_webview" set to false, and picks the fragment class. That class is
 * KGFelxoWebFragment for the app's first layer, or a second-layer class looked up by name at
 * runtime. The fragment is then opened through TopFragmentProvider, and the event "ktv_h5_1" is
 * reported. Any exception, including a failed class lookup, is reported and also tells
 * DexLoadManager that a load failed.
 */
package app.util8;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.DebugLog;

import analytics.EventReporter;
import app.context2.AppState;

import plugin2.DexLoadManager;

/**
 * 打开KTV公共H5页面的方法
 */
public class H5PageLauncher {
    /**
     * 打开Ktv公共来层加载的H5页面
     *
     * @param original  原始的H5页面地址
     * @param extra     跳转携带的参数
     * @param ktvFlexo2 是否是Ktv2层加载（true-Ktv2层加载;false-app第一层）
     */
    public static void openWebPageWithBundle(String original, Bundle extra, boolean ktvFlexo2) {
        try {
            // A null or empty URL returns silently: no fragment is opened and no event is sent.
            if (TextUtils.isEmpty(original)) {
                return;
            }
            // A web_url already in the caller's bundle wins; original only fills it in when the
            // key is absent, and the caller's bundle is modified in place.
            if (!extra.containsKey("web_url")) {
                extra.putString("web_url", original);
            }
            // Always forced to false, overriding any value the caller put in extra.
            extra.putBoolean("ignore_webview", false);
            Class webFragmentClazz;
            if (!ktvFlexo2) {
                webFragmentClazz = KGFelxoWebFragment.class;
                // 读取静态字段，触发类初始化
                int staticIndex = KGFelxoWebFragment.STATIC_INDEX;
            } else {
                // Resolved by name at runtime; if the class cannot be found,
                // ClassNotFoundException lands in the catch below.
                webFragmentClazz = Class.forName("com.zaltatro.android.app.ktv.KtvKGFelxoWebFragment");
            }
            TopFragmentProvider.openFragment(webFragmentClazz, extra);
            // The event is reported only when openFragment returned without throwing.
            EventReporter.onEvent(AppState.getContext(), "ktv_h5_1");
        } catch (Exception e) {
            // Every exception in the try, not only class-loading ones, is counted as a load
            // failure.
            DexLoadManager.getInstance(AppState.getContext()).notifyLoadFailure();
            DebugLog.reportException(e);
        }
    }

    /**
     * @param original  原始的H5页面地址
     * @param ktvFlexo2 是否是Ktv2层加载（true-Ktv2层加载;false-app第一层）
     */
    public static void openWebPage(String original, boolean ktvFlexo2) {
        try {
            if (TextUtils.isEmpty(original)) {
                return;
            }
            // A fresh bundle, so only the URL and the ignore_webview flag reach the fragment.
            Bundle bundle = new Bundle();
            bundle.putString("web_url", original);
            bundle.putBoolean("ignore_webview", false);
            Class webFragmentClazz;
            if (!ktvFlexo2) {
                webFragmentClazz = KGFelxoWebFragment.class;
                // 读取静态字段，触发类初始化
                int staticIndex = KGFelxoWebFragment.STATIC_INDEX;
            } else {
                webFragmentClazz = Class.forName("com.zaltatro.android.app.ktv.KtvKGFelxoWebFragment");
            }
            TopFragmentProvider.openFragment(webFragmentClazz, bundle);
            EventReporter.onEvent(AppState.getContext(), "ktv_h5_1");
        } catch (Exception e) {
            DexLoadManager.getInstance(AppState.getContext()).notifyLoadFailure();
            DebugLog.reportException(e);
        }
    }

    /**
     * 默认的加载第一层的页面
     */
    public static void openWebPageDefault(String original) {
        // Same as openWebPage with ktvFlexo2 false.
        openWebPage(original, false);
    }

    /**
     * 默认的加载第一层的页面
     */
    public static void openWebPageWithExtras(String original, Bundle bundle) {
        // The caller's bundle is passed through and mutated by openWebPageWithBundle.
        openWebPageWithBundle(original, bundle, false);
    }

    /**
     * 打开Ktv公共来层加载的H5页面
     *
     * @param original  原始的H5页面地址
     * @param ktvFlexo2 是否是Ktv2层加载（true-Ktv2层加载;false-app第一层）
     */
    public static void openWebPageNoHistory(String original, boolean ktvFlexo2) {
        try {
            if (TextUtils.isEmpty(original)) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("web_url", original);
            bundle.putBoolean("ignore_webview", false);
            Class webFragmentClazz;
            if (!ktvFlexo2) {
                webFragmentClazz = KGFelxoWebFragment.class;
                // 读取静态字段，触发类初始化
                int staticIndex = KGFelxoWebFragment.STATIC_INDEX;
            } else {
                webFragmentClazz = Class.forName("com.zaltatro.android.app.ktv.KtvKGFelxoWebFragment");
            }
            // The only difference from openWebPage: the fragment opens in single-top mode.
            TopFragmentProvider.openFragmentSingleTop(webFragmentClazz, bundle);
            EventReporter.onEvent(AppState.getContext(), "ktv_h5_1");
        } catch (Exception e) {
            DexLoadManager.getInstance(AppState.getContext()).notifyLoadFailure();
            DebugLog.reportException(e);
        }
    }
}
