// Stand-in for the privacy-compliance SDK's init parameters (qmethod PMonitor), which no registry serves: a builder that only holds what its callers set.
package param;

import android.app.Application;

import com.zaltatro.qmethod.pandoraex.api.IAppStateManager;
import com.zaltatro.qmethod.pandoraex.api.ILogger;
import com.zaltatro.qmethod.pandoraex.api.IReporter;
import com.zaltatro.qmethod.pandoraex.api.IThreadExecutor;

/**
 * build() copies each Builder field into these public fields once, so later Builder calls do not
 * change a built InitParam, though its non-final fields can still be reassigned directly.
 */
public class InitParam {
    /** Keys of the device/app properties set through PrivacyMonitor.setProperty. */
    public enum Property {
        APP_VERSION, APP_UNIQUE_ID, SYS_MODEL, SYS_BRAND, SYS_VERSION_INT
    }

    public final String appId;
    public final String appKey;
    public final Application application;
    public IReporter reporter;
    public IThreadExecutor threadExecutor;
    public IAppStateManager appStateManager;
    public ILogger logger;
    public boolean debug;
    public boolean logEnabled;
    public boolean strictMode;

    private InitParam(Builder b) {
        appId = b.appId;
        appKey = b.appKey;
        application = b.application;
        reporter = b.reporter;
        threadExecutor = b.threadExecutor;
        appStateManager = b.appStateManager;
        logger = b.logger;
        debug = b.debug;
        logEnabled = b.logEnabled;
        strictMode = b.strictMode;
    }

    public static class Builder {
        private final String appId;
        private final String appKey;
        private final Application application;
        private IReporter reporter;
        private IThreadExecutor threadExecutor;
        private IAppStateManager appStateManager;
        private ILogger logger;
        private boolean debug;
        private boolean logEnabled;
        private boolean strictMode;

        public Builder(String appId, String appKey, Application application) {
            this.appId = appId;
            this.appKey = appKey;
            this.application = application;
        }

        public Builder setReporter(IReporter reporter) {
            this.reporter = reporter;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setThreadExecutor(IThreadExecutor threadExecutor) {
            this.threadExecutor = threadExecutor;
            return this;
        }

        public Builder setAppStateManager(IAppStateManager appStateManager) {
            this.appStateManager = appStateManager;
            return this;
        }

        public Builder setLogger(ILogger logger) {
            this.logger = logger;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setStrictMode(boolean strictMode) {
            this.strictMode = strictMode;
            return this;
        }

        public InitParam build() {
            return new InitParam(this);
        }
    }
}
