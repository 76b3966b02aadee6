package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * Stand-in for the vendor's server link: the per-process context of a shark client (its name and
 * server environment) that a host subclasses to supply the request header (buildRequestParams)
 * and the SIM card description (getCardInfo); SharkOutletRequest is the tree's one. Only these
 * members are written here; the vendor's transport and request store are not in the tree.
 */
@SdkMark(code = 58)
public abstract class ProcessContext {
    static {
        SdkLoadIndicator_58.trigger();
    }

    /** The client's name (RemoteServiceLocator passes "<package>_TalvaRix"). */
    protected final String name;
    /** The server environment (hosts, urls, keys) the client talks to. */
    protected final EnvironmentConfig environment;

    /** The client's local store (guid, vid token, cached records); see LocalStore. */
    public final LocalStore store;
    /** The backup copy of the guid (restored from the current guid when empty). */
    public final ValueStore guidStore;
    /** Set by the TicketManager of this context. */
    public ConfigStore.ConfigListener configListener;
    /** true once the TCP channel is up; the vendor's channel is not in the tree, so never set. */
    public volatile boolean ready = false;
    /** The request store (stand-in: the vendor's transport is not in the tree; always empty). */
    private final RequestStore requestStore = new RequestStore();
    /** The ticket device id, set by the host when it has one. */
    private volatile String tdid;

    /** Needs AppContext2.appContext (RemoteServiceLocator uses it before building the context). */
    public ProcessContext(String name, EnvironmentConfig environment) {
        this.name = name;
        this.environment = environment;
        this.store = new LocalStore(new PreferenceStore(AppContext2.appContext, name + "_ls"), new StringCodec());
        this.guidStore = new ValueStore(this.store.kv, LocalStore.KEY_GUID_BACKUP);
    }

    public String getName() {
        return name;
    }

    public EnvironmentConfig getEnvironment() {
        return environment;
    }

    /** The request header sent with each request. */
    public abstract ReportInfo2 buildRequestParams();

    /** The SIM card description, or null. */
    public abstract String getCardInfo();

    /** The request header as collected for a key refresh (KeyRefresher): the subclass's header. */
    public ReportInfo2 collectInfo() {
        return buildRequestParams();
    }

    /** The saved guid (the key refresher's key), or "" when none. */
    public String getSavedKey() {
        return store.kv.getString(LocalStore.KEY_GUID, "");
    }

    /** The current guid: the saved key. */
    public String getGuid() {
        return getSavedKey();
    }

    public void putKey(String key) {
        store.kv.putString(LocalStore.KEY_GUID, key);
    }

    public void putKeyBackup(String key) {
        guidStore.write(key);
    }

    public void writeGuid(String guid) {
        guidStore.write(guid);
    }

    public void setLastCheckTime(long time) {
        store.kv.putString(LocalStore.KEY_LAST_CHECK, Long.toString(time));
    }

    /** The settings last sent with a key refresh (stored under "key_g_i"), or null. */
    public ReportInfo2 getCachedInfo() {
        return readCached("key_g_i", new ReportInfo2());
    }

    /** The ticket request last sent (stored under "key_v_i"), or null. */
    public CacheMode getCacheMode() {
        return readCached("key_v_i", new CacheMode());
    }

    /** The vid token, or "" when none. */
    public String getToken() {
        return store.kv.getString(LocalStore.KEY_VID, "");
    }

    public void saveToken(String token) {
        store.kv.putString(LocalStore.KEY_VID, token);
    }

    /** The vid: the saved token. */
    public String getVid() {
        return getToken();
    }

    public RequestStore getStore() {
        return requestStore;
    }

    public String getTdid() {
        return tdid;
    }

    public void setTdid(String tdid) {
        this.tdid = tdid;
    }

    private <T extends ProtoMessage> T readCached(String key, T out) {
        String text = store.kv.getString(key, null);
        if (text == null) {
            return null;
        }
        byte[] bytes = store.encoder.decryptToBytes(text);
        if (bytes == null) {
            return null;
        }
        return Codec.decodeWithInit(bytes, out, false);
    }

    /** One text value under one key of a store. */
    @SdkMark(code = 58)
    public static final class ValueStore {
        private final KeyValueStore kv;
        private final String key;

        ValueStore(KeyValueStore kv, String key) {
            this.kv = kv;
            this.key = key;
        }

        public String read() {
            return kv.getString(key, null);
        }

        public void write(String value) {
            kv.putString(key, value);
        }
    }
}
