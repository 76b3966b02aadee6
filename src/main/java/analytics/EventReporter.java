/*
 * Event reporting entry points plus EventParams, a string map that builds its own JSON forms. init
 * and every onEvent overload have empty bodies, so calling them has no effect. EventParams works
 * on its own.
 */
package analytics;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.zaltatro.fanxing.ums.util.NetworkUitl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EventReporter {

    public static void init(Context context) {
    }

    public static void onEvent(String eventId) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, String ext1, String ext2, String ext3) {
    }

    public static void onEvent(Context context, String eventId, String ext1, String ext2, String ext3, String ext4) {
    }

    public static void onEvent(Context context, String eventId, String ext1, String ext2, String ext3, String ext4, NetworkUitl.INetworkCallback callback) {
    }

    public static void onEvent(Context context, String eventId, String ext1, String ext2, String ext3, String ext4, Map<String, String> eventMap) {
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, String> eventMap) {
    }

    public static void onEvent(Context context, String eventId, String... data) {
    }

    public static void onEvent(String eventId, EventParams eventParams) {
    }

    public static void onEvent(String eventId, EventParams eventParams, Map<String, String> eventMap) {
    }


    /**
     * Serializable key/value map in which keys are never empty and values never null, because
     * addParam filters both.
     */
    public static class EventParams implements Serializable {
        private Map<String, String> params;
        private boolean copied = false;

        protected EventParams() {
            params = new HashMap<>();
        }

        public static EventParams newInstance() {
            return new EventParams();
        }

        /**
         * Skips an empty or null key and stores a null value as "". Returns this, so calls can be
         * chained.
         */
        public EventParams addParam(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                if (value == null) {
                    value = "";
                }
                params.put(key, value);
            }
            return this;
        }

        /**
         * Backslash-escapes each double quote, so {"a":"b"} becomes {\"a\":\"b\"}; an empty map
         * gives "" rather than {}.
         */
        public String toEscapedJson() {
            if (!params.isEmpty()) {
                return JsonUtils2.toJson(params).replaceAll("\"", "\\\\\\\"");
            } else {
                return "";
            }
        }

        public String toJson() {
            return (!params.isEmpty()) ? JsonUtils2.toJson(params) : "";
        }

        /**
         * The copy gets its own map with the same entries and is flagged as copied. Later adds on
         * either side do not show in the other.
         */
        public EventParams copy() {
            EventParams params = EventParams.newInstance();
            params.params.putAll(this.params);
            params.copied = true;
            return params;
        }


        /** 获取参数 */
        public String getParam(String key) {
            return getParamOrDefault(key, "");
        }

        /** 获取参数：key 为空时返回默认值，结果为 null 时返回空串 */
        public String getParamOrDefault(String key, String defaultValue) {
            // An empty key returns the default, but a missing key returns "" rather than the
            // default. A null default also comes back as "".
            String s;
            if (TextUtils.isEmpty(key)) {
                s = defaultValue;
            } else {
                s = params.get(key);
            }
            return s != null ? s : "";
        }

        public boolean isCopied() {
            return copied;
        }

        @NonNull
        @Override
        public String toString() {
            return toEscapedJson();
        }
    }
}
