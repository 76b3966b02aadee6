package talvarix.internal;

import android.content.Context;

import sdk.SdkMark;

/**
 * Holder of a shark client's settings (SharkConfig), from which ClientConfig and AppContext2 are
 * built. The vendor's server link is not rebuilt: only the settings its callers read are here.
 */
@SdkMark(code = 58)
public final class SharkClient {
    private SharkClient() {
    }

    /** The settings of one shark client instance; plain values set by whoever builds it. */
    @SdkMark(code = 58)
    public static final class SharkConfig {
        public Context context;
        /** Instance name (thread names, instance key) and its prefix (instance key "prefix-name"). */
        public String name;
        public String prefix;
        /** The per-process context (request header, local store). */
        public ProcessContext processContext;
        public int processId;
        /** The process role name sent in the guid/vid broadcasts. */
        public String processName;
        /** The cipher set on the process context's encoder. */
        public ByteCipher2 cipher;
        /** Source of the threads (SocketManager) and of the client's CipherOps. */
        public CryptoFactory socketFactory;
        public boolean batchEnabled;
        public boolean directEnabled;
        public boolean flushEnabled;
        /** Local mode: requests go out as broadcasts to the main process, results are not kept. */
        public boolean localMode;
        public boolean autoStart;
        /** Whether the guid key is checked and refreshed (KeyRefresher). */
        public boolean keyCheckEnabled;
        /** Appended to the guid key when it is sent (KeyRefresher.getKeyWithSuffix). */
        public String keySuffix;
        public int appId;
        /** Package and instance names put into the ip reply broadcast. */
        public String sharkPackage;
        public String instanceName;
        public int subType;
        /** Id of the symmetric algorithm recorded in each negotiated secret (SecretInfo). */
        public int symmetricAlgo;
        /** Whether the server takes the v2 vid ticket request (TicketManager.supportsV2). */
        public boolean v2Supported;
        /** Where replies to the other process are sent (RemoteServiceLocator's sender). */
        public ResponseSender responseSender;
        /** The client's server session (its session id); set by the client's dispatcher. */
        public Session session;
        /** Whether the heartbeat alarm runs (HeartbeatScheduler); on unless turned off. */
        public boolean heartbeatEnabled = true;
        /** The AlarmManager alarm type of the heartbeat alarm (AlarmScheduler); 0 = RTC_WAKEUP. */
        public int alarmMode;
    }

    /** The server session of a client, as the session channel reports it. */
    @SdkMark(code = 58)
    public interface Session {
        /** The id the server gave the session, or "" before one was negotiated. */
        String getSessionId();
    }
}
