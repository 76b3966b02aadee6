package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * A shark client's local store: the key/value preferences (kv) and the codec (encoder) that turns
 * encoded records into text before they are put there. The guid ("key") and the vid token are
 * kept here; nothing is fetched from elsewhere.
 */
@SdkMark(code = 58)
public final class LocalStore {
    static {
        SdkLoadIndicator_58.trigger();
    }

    /** Key of the saved guid (the refresher's key). */
    static final String KEY_GUID = "key_g";
    /** Key of the guid's backup copy, the "last key". */
    static final String KEY_GUID_BACKUP = "key_g_b";
    /** Key of the vid token. */
    static final String KEY_VID = "key_v";
    /** Key of the last key check time, in ms as text (the store keeps no longs). */
    static final String KEY_LAST_CHECK = "key_lct";

    public final KeyValueStore kv;
    public final StringCodec encoder;

    public LocalStore(KeyValueStore kv, StringCodec encoder) {
        this.kv = kv;
        this.encoder = encoder;
    }

    /** The backup copy of the guid, or null. */
    public final String getLastKey() {
        return kv.getString(KEY_GUID_BACKUP, null);
    }

    /** The stored last check time, 0 when none was stored. */
    public final long getLastCheckTime() {
        String value = kv.getString(KEY_LAST_CHECK, null);
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
