/*
 * Holds the settings for one URL speed test, built only through SpeedTestConfigBuilder. The
 * builder's setters ignore null or empty arguments and keep the previous value, while addUrls
 * appends to the list and throws on an empty one. build checks that urls, savePath,
 * downloadService and speedTestEvent are present, then copies the builder's references into the
 * config. The two lists are shared with the builder rather than copied.
 */
package app.speedtest;

import com.norratra.speedtest.IDownloadService;
import com.norratra.speedtest.ILogEvent;
import com.norratra.speedtest.ISpeedTestEvent;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * url测速配置信息
 * 使用SpeedTestConfigBuilder来生成SpeedTestConfig
 */
public class SpeedTestConfig {
    public final ArrayList<String> urls;//测速url，不能为空
    public final String savePath;//文件保存路径，不能为null
    public final IDownloadService downloadService;//下载请求服务，不能为空
    public final ISpeedTestEvent speedTestEvent;//测速结果回调，不能为空
    public final ILogEvent logEvent;//日志输出回调，等于null则不输出
    /**
     * SpeedTestRunner uses this as the retry limit per URL: a failed download is retried while the
     * task's retry count is below it.
     */
    public final int initIndex;//单个url下载失败时的最大重试次数，默认0
    /**
     * When filled through setSpeedLimits it holds only positive, distinct values in ascending
     * order. It is empty by default.
     */
    public final ArrayList<Integer> speedLimits;//测速结果分级时间点配置，测速结果在同一级时间点时优先输出初始索引小的url，空则代表取全部数据

    /**
     * 测速配置信息构造器
     *
     * @param builder {@link SpeedTestConfigBuilder}对象
     */
    SpeedTestConfig(SpeedTestConfigBuilder builder) {
        urls = builder.urls;
        savePath = builder.savePath;
        downloadService = builder.downloadService;
        speedTestEvent = builder.speedTestEvent;
        logEvent = builder.logEvent;
        initIndex = builder.initIndex;
        speedLimits = builder.speedLimits;
    }


    /**
     * 测速配置信息构造器配置类，生成{@link SpeedTestConfig}需要用这个配置
     */
    public static class SpeedTestConfigBuilder {
        ArrayList<String> urls = new ArrayList<>();
        ILogEvent logEvent;
        IDownloadService downloadService;
        String savePath;
        ISpeedTestEvent speedTestEvent;
        ArrayList<Integer> speedLimits = new ArrayList<>();
        int initIndex = 0;

        /**
         * Merges into the existing list rather than replacing it. Zero, negative and already
         * present values are skipped, then the whole list is sorted ascending. For example {300,
         * 100, 0, 300} gives [100, 300], and a later call with {200} gives [100, 200, 300]. A null
         * element throws NullPointerException when unboxed.
         */
        public SpeedTestConfigBuilder setSpeedLimits(ArrayList<Integer> limits) {
            if (limits == null || limits.isEmpty()) {
                return this;
            }

            for (Integer value : limits) {
                if (value <= 0 || speedLimits.contains(value)) {
                    continue;
                }

                speedLimits.add(value);
            }

            if (speedLimits.size() > 1) {
                speedLimits.sort(new Comparator<Integer>() {
                    @Override
                    public int compare(Integer v1, Integer v2) {
                        if (v1 > v2) {
                            return 1;
                        } else if (v1 < v2) {
                            return -1;
                        }
                        return 0;
                    }
                });
            }
            return this;
        }

        /**
         * Null keeps the current service, so a null passed later cannot clear one set earlier. The
         * other setters follow the same rule.
         */
        public SpeedTestConfigBuilder setDownloadService(IDownloadService service) {
            if (service == null) {
                return this;
            }

            downloadService = service;
            return this;
        }

        public SpeedTestConfigBuilder setLogEvent(ILogEvent event) {
            if (event == null) {
                return this;
            }

            logEvent = event;
            return this;
        }

        /**
         * Both null and empty paths are ignored, matching the check build makes.
         */
        public SpeedTestConfigBuilder setSavePath(String path) {
            if (path == null || path.isEmpty()) {
                return this;
            }

            savePath = path;
            return this;
        }

        public SpeedTestConfigBuilder setSpeedTestEvent(ISpeedTestEvent event) {
            if (event == null) {
                return this;
            }

            speedTestEvent = event;
            return this;
        }

        /**
         * Unlike the setters, a null or empty list throws instead of being ignored. Repeated calls
         * append, so duplicate URLs are kept.
         */
        public SpeedTestConfigBuilder addUrls(ArrayList<String> values) {
            if (values == null || values.isEmpty()) {
                throw new NullPointerException("urls empty.");
            }

            urls.addAll(values);
            return this;
        }

        /**
         * logEvent and speedLimits are optional. The other four are required and checked in this
         * order, so the first missing one decides the exception message.
         */
        public SpeedTestConfig build() {
            if (urls == null || urls.isEmpty()) {
                throw new IllegalStateException("urls is null or empty.");
            }

            if (savePath == null || savePath.isEmpty()) {
                throw new IllegalStateException("savePath == null or savePath length is 0.");
            }

            if (downloadService == null) {
                throw new IllegalStateException("downloadService == null.");
            }

            if (speedTestEvent == null) {
                throw new IllegalStateException("speedTestEvent == null.");
            }

            return new SpeedTestConfig(this);
        }
    }
}
