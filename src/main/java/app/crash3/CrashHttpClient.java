/*
 * Configures an HTTP client for crash reporting through CrashHttpVars. CrashHttpVars turns off the
 * proxy, the retry strategy and HTTPS, and routes network log calls to DebugLog under a crash tag
 * prefix. The static firstRun flag decides what getBaseUrl returns. In a debug build the flag
 * stays set and the base URL stays empty. Otherwise the first call clears the flag, and that call
 * and all later ones return the app UUID.
 */
package app.crash3;

import android.content.Context;

import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.AbsHttpVars;
import com.zaltatro.common.network.networkutils.NetLog;
import com.zaltatro.common.network.proxy.KGHttpProxy;
import com.zaltatro.common.network.RequestException;
import com.zaltatro.common.network.retrystatics.RetryStatics;
import com.zaltatro.common.network.retry.IRetryStrategy;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import debug.DebugConfig;

public class CrashHttpClient extends AbsHttpClient {


    /**
     * Static, so one flag serves every CrashHttpClient instance.
     */
    private static boolean firstRun = true;

    public CrashHttpClient(Context context) {
        super(false, context, new CrashHttpVars());
    }

    static boolean isFirstRun() {
        return firstRun;
    }

    static void setFirstRun(boolean b) {
        firstRun = b;
    }

    static class CrashHttpVars extends AbsHttpVars {

        @Override
        public KGHttpProxy createProxy(String url) {
            return null;
        }

        /**
         * Logger handed out by getLogger. Throwables passed alone are dropped, and isDebug reports
         * false.
         */
        private NetLog.ILog log = new NetLog.ILog() {
            @Override
            public void logThrowable(Throwable e) {
            }

            @Override
            public void e(String msg) {
                DebugLog.logDebugPair("vz_CrashLog_SimpleHttpVars_e0", msg);
            }

            @Override
            public void d(String tag, String content) {
                DebugLog.logDebugPair("vz_CrashLog_SimpleHttpVars_" + tag, content);

            }

            @Override
            public void i(String tag, String content) {
                DebugLog.logDebugPair("vz_CrashLog_SimpleHttpVars_" + tag, content);
            }

            @Override
            public void e(String tag, String content) {
                DebugLog.logDebugPair("vz_CrashLog_SimpleHttpVars_" + tag + "e1", content);
            }

            @Override
            public void e(String tag, String content, Throwable e) {
                DebugLog.logErrorFormatted("vz_CrashLog_SimpleHttpVars_" + tag + content + "e2", e, null);
                // A RequestException carries extra detail, which is logged as a second error line
                // under the same tag.
                if (e instanceof RequestException) {
                    DebugLog.logErrorPair("vz_CrashLog_SimpleHttpVars_" + tag + content + "e2", ((RequestException) e).getDetail());
                }

            }

            @Override
            public boolean isDebug() {
                return false;
            }

        };

        @Override
        public boolean isHttpsRequired() {
            return false;
        }

        @Override
        public NetLog.ILog getLogger() {
            return log;
        }


        @Override
        public void resetConfig() {
        }

        @Override
        public String getBaseUrl() {
            // 首次调用时，调试环境下返回空串
            if (isFirstRun()) {
                // Returning here before clearing the flag means the debug check runs again on
                // every call.
                if (DebugConfig.isDebug()) {
                    return "";
                }
                setFirstRun(false);
            }


            // Once firstRun is false the debug check is skipped, so a later switch to debug no
            // longer gives an empty string.
            return SystemUtils.getAppUuid();
        }

        @Override
        public IRetryStrategy getRetryStrategy() {
            return null;
        }


        @Override
        public void setMaxRetryDelay(long maxRetryDelay) {
        }


        @Override
        public void setRequestStatistics(RetryStatics requestStatistics) {
        }


    }


}
