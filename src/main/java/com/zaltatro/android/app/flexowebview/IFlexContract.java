/*
 * Declares the contract between a Flexo web page's view and the presenters that drive it. IView
 * exposes the page's WebView, fragment, parsed configuration and error tracing, and accepts load,
 * close and error commands. IPresenter and IEvleNiaLoadPresenter each receive that view through
 * attachView. Both presenters are LifecycleObservers, so their annotated callbacks run once they
 * are registered on a Lifecycle.
 */
package com.zaltatro.android.app.flexowebview;

import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.zaltatro.common.web.IKugouBaseWebCallback;

interface IFlexContract {
    /**
     * Declares no members.
     */
    interface Model {

    }

    /**
     * FlexoWebFragment的展示相关接口，包括页面内容的显示，页面日志上报，关闭
     */
    interface IView {
        //执行页面加载
        void execLoadUrl(String url, boolean hasGrayInterceptor);

        //返回对应参数解析配置
        FlexoWebArgsParser.FlexoWebConfig getEvleNiaArgs();

        //返回FlexoWebView
        WebView getEvleNiaView();

        //返回对应的FlexoWebFragment
        AbsBaseFlexoWebFragment getEvleNiaFragment();

        //返回页面加载trace打点管理器
        IEvleNiaTraceOp getEvleNiaTraceOp();

        //设置参数解析结果
        void setEvleNiaArgs(FlexoWebArgsParser.FlexoWebConfig evleNiaArgs);

        //初始化WebViewClient
        void initWebViewClient(WebView webView);

        // -------- 基础事件类接口 --------
        //关闭当前flexo页面
        void closeEvleNiaPage();

        //更新当前FlexoWebView的地址
        void updateUrl(String url);

        //webView加载失败的处理回调
        void doLoadError(String url);

        //重置加载地址处理
        void doResetLoadUrl(String url, SslError error);

        //展示加载刷新条目
        void showLoadRefreshBar();
    }

    /**
     * 页面加载错误的打点上报接口
     */
    interface IEvleNiaTraceOp {
        /**
         * Receives the WebView error code to be reported.
         */
        void onReceivedErrorSendApm(int errorCode);

        void onPageFinishWithError();
    }

    /**
     * FlexoWebView 逻辑处理、初始化等基础行为的管理类
     */
    interface IPresenter<T extends IView> extends LifecycleObserver {

        //绑定View
        void attachView(@NonNull T view);

        //配置webView
        void initWebView(WebView webView);

        //返回web回调
        @NonNull
        IKugouBaseWebCallback getWebCallback();

        /** The web logic the page's JS commands run on: the page's web callback. */
        default IKugouBaseWebCallback getWebLogic() {
            // Overriding getWebCallback changes this result too, unless an implementation also
            // overrides getWebLogic itself.
            return getWebCallback();
        }

        //js事件处理
        void onJsEvent(String methodName, String t);

        //获取加速度计信息
        String getAccelerometerInfo();

        //获取陀螺仪信息（实现返回陀螺仪 JSON）
        String getGyroscopInfo();

        //页面加载完成
        void onPageFinished();

        //Lifecycle回调
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        void onCreate();

        /**
         * Through OnLifecycleEvent, the observed Lifecycle calls these methods when the named
         * event occurs, so the view does not need to call them.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy();

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void onResume();

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        void onPause();

        /**
         * SSL证书错误处理
         *
         * @param sslError sslError
         */
        void onReceivedSslError(boolean needToastError, WebView webView, SslErrorHandler handler, SslError sslError);
    }

    /**
     * 页面加载相关的处理
     */
    interface IEvleNiaLoadPresenter<T extends IView> extends LifecycleObserver {
        void attachView(@NonNull T view);

        /**
         * Receives the WebView the load presenter works on, apart from the view given to
         * attachView.
         */
        void bindWebView(WebView webView);

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        void onCreate();

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy();

        boolean isReady();

        //恢复页面状态
        void restoreState(Bundle webState);
    }
}
