package app.gateway;

import app.realtime.ConfigManager2;
import com.zaltatro.common.config.ConfigKey;

/**
 * The request gateway the follow-listen protocols go through: whether it is on (then each
 * protocol's own URL config key is looked up), and its host and API path, which make up each
 * protocol's default URL (host + path + the protocol's own path).
 */
public final class GatewayConfig {
    public static final GatewayConfig INSTANCE = new GatewayConfig();

    /** The online switch of the gateway; on unless the config turns it off. */
    private static final ConfigKey GATEWAY_ENABLE = new ConfigKey("listen.welberex.switch.gateway_enable");

    private static final String BASE_URL = "https://gateway.example";
    private static final String API_PATH = "/welberex/v4";

    private GatewayConfig() {
    }

    public boolean isEnabled() {
        return ConfigManager2.getInstance().getBoolean(GATEWAY_ENABLE, true);
    }

    public String getBaseUrl() {
        return BASE_URL;
    }

    public String getApiPath() {
        return API_PATH;
    }
}
