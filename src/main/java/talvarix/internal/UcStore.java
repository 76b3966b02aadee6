package talvarix.internal;

import sdk.SdkMark;

/**
 * Per phone number user-center state: the token/sign, its timestamp and the local time it was
 * stored. Keys are the EventKeys prefixes completed with the xor-encoded number.
 */
@SdkMark(code = 58)
public final class UcStore {
    public static final class Holder {
        public static final UcStore INSTANCE = new UcStore();
    }

    private UcStore() {
    }

    /** The config service's default store, where the token keys live. */
    public KvStore getStore() {
        return ServiceRegistry.getService(ConfigService.class).getStore();
    }

    private static String key(String prefix, String phone) {
        return prefix + XorCodec.xorEncode(phone);
    }

    public boolean putString(String phone, String value) {
        return getStore().putString(key(EventKeys.TOKEN_PREFIX, phone), value);
    }

    public String getValue(String phone) {
        return getStore().getString(key(EventKeys.TOKEN_PREFIX, phone), null);
    }

    /** The timestamp that came with the value. */
    public boolean setTimeMarker(String phone, long time) {
        return getStore().putLong(key(EventKeys.TOKEN_STAMP_PREFIX, phone), time);
    }

    public long getTimeMarker(String phone) {
        return getStore().getLong(key(EventKeys.TOKEN_STAMP_PREFIX, phone), 0L);
    }

    /** The local time the value was stored; callers compare it with the refresh interval. */
    public boolean setCountMarker(String phone, long time) {
        return getStore().putLong(key(EventKeys.TOKEN_TIME_PREFIX, phone), time);
    }

    public long getCountMarker(String phone) {
        return getStore().getLong(key(EventKeys.TOKEN_TIME_PREFIX, phone), 0L);
    }
}
