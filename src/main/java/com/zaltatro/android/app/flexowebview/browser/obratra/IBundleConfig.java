/*
 * Callback contract through which the host supplies bundle storage, downloads, a loading page,
 * custom interceptors and feature switches, and receives load-status events.
 */
package com.zaltatro.android.app.flexowebview.browser.obratra;

import com.zaltatro.android.app.flexowebview.browser.obratra.interceptor.Interceptor;
import bundleevent.BundleLoadEvent;

import java.util.List;

public interface IBundleConfig {

    void downloadBundle(String bundleName, int flags,
                        IBundleDownloadListener downloadListener);

    /**
     * Receives status events: the interceptors send 200 when a file or loading page is found, 404
     * when a named bundle has no local file and no download was started, and 1001 when a file is
     * missing.
     */
    void reportLoadStatus(BundleLoadEvent loadEvent);

    /**
     * 需要开发方填充
     * 获取加载中页面的沙盒路径
     */
    String getLoadingPagePath();

    /**
     * 需要开发方填充
     * 获取bundle存放的根目录
     */
    String getBundleRoot(String bundleName);

    /**
     * 开关
     */
    boolean isEnabled();

    /**
     * 是否使用url查询参数中的tbundle
     */
    boolean shouldUseQueryBundle();

    /**
     * 需要开发方填充
     * 自定义拦截器队列
     */
    List<Interceptor> getInterceptors();

    public interface IBundleDownloadListener {

        /**
         * @param result  如果下载成功则为200，其他code为失败
         * @param msg  error message
         */
        void onDownloaded(int result, String msg);
    }
}
