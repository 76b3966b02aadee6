package talvarix.internal;

import android.content.Context;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * Builds a client (AppContext2) from its settings: RemoteServiceLocator fills a Builder from
 * create(context) and calls build(), which turns the builder's values into the client's
 * SharkClient.SharkConfig.
 */
@SdkMark(code = 58)
public final class ClientConfigBuilder {
    static {
        SdkLoadIndicator_58.trigger();
    }

    private ClientConfigBuilder() {
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    @SdkMark(code = 58)
    public static final class Builder {
        private final Context context;
        public boolean logEnabled;
        /** The client type, kept as the config's subType. */
        public int type;
        /** The service stack name ("<package>_TalvaRix"): the instance key prefix. */
        public String packageName;
        /** "Main" or "Proxy": the instance name and the process name in the result broadcasts. */
        public String processRole;
        /** The per-process context the client sends with. */
        public SharkOutletRequest outlet;
        public SdkComponentFactory componentFactory;
        /** The main process sends directly. */
        public boolean isMainProcess;
        /** The main role flushes, checks its guid key and starts on its own. */
        public boolean isMainRole;
        /** The proxy process batches its requests through the main process. */
        public boolean isProxy;
        public ResponseSender responseSender;
        public ByteCipher cipher;
        public boolean retryEnabled;
        public int workers;

        Builder(Context context) {
            this.context = context;
        }

        public AppContext2 build() {
            SharkClient.SharkConfig config = new SharkClient.SharkConfig();
            config.context = context;
            config.prefix = packageName;
            config.name = processRole;
            config.processContext = outlet;
            config.processId = android.os.Process.myPid();
            config.processName = processRole;
            config.cipher = cipher;
            config.socketFactory = componentFactory;
            config.directEnabled = isMainProcess;
            config.batchEnabled = isProxy;
            // Local mode: the session registers its guid and vid itself (ReportDataHolder.requestGuid),
            // as the main process does; the proxy asks the main process by broadcast.
            config.localMode = isMainProcess;
            config.flushEnabled = isMainRole;
            config.autoStart = isMainRole;
            config.keyCheckEnabled = isMainRole;
            config.keySuffix = "";
            config.subType = type;
            config.sharkPackage = context.getPackageName();
            config.instanceName = packageName;
            config.responseSender = responseSender;
            return new AppContext2(config);
        }
    }
}
