/*
 * Holds SDK settings that stay fixed once built: a ConfigBuilder takes the app id, ticket and
 * secret in its constructor, collects optional values through chained setters, and build copies
 * them into a new SdkConfig2 that exposes only getters. No value is validated, so unset strings
 * stay null, except the sub-app id, which gets a default.
 */
package sdkcommon;

import android.text.TextUtils;

/**
 * SDK配置
 */

public class SdkConfig2 {

    private boolean debug;
    private String appId;
    private String ticket;
    private String secret;
    private boolean sandbox;
    private String channel;
    private String token;
    private String region;
    private String subAppId;
    private String key;

    /**
     * Copies the builder's values, so later changes to the builder do not affect this object. A
     * null or empty subAppId is replaced by the literal "subAppId".
     */
    private SdkConfig2(ConfigBuilder builder) {
        debug = builder.debug;
        appId = builder.appId;
        secret = builder.secret;
        sandbox = builder.sandbox;
        region = builder.channel;
        channel = builder.region;
        ticket = builder.ticket;
        token = builder.token;
        key = builder.key;
        subAppId = TextUtils.isEmpty(builder.subAppId) ? "subAppId" : builder.subAppId;
    }

    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }

    public String getKey() {
        return key;
    }

    public String getRegion() {
        return region;
    }

    public String getTicket() {
        return ticket;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isSandbox() {
        return sandbox;
    }

    public static class ConfigBuilder {
        private boolean debug;
        private String appId;
        private String secret;
        private boolean sandbox;
        private String channel;
        private String ticket;
        private String token;
        private String region;
        private String subAppId;
        private String key;

        /**
         * The three values that have no setters are required here; null is accepted without
         * checks.
         */
        public ConfigBuilder(String appId, String ticket, String secret) {
            this.appId = appId;
            this.ticket = ticket;
            this.secret = secret;
        }

        /**
         * Each call makes a new independent config, so one builder can produce several.
         */
        public SdkConfig2 build() {
            return new SdkConfig2(this);
        }

        /**
         * Each setter returns the builder itself so calls can be chained before build.
         */
        public ConfigBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public ConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public ConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }


        public ConfigBuilder setSandbox(boolean sandbox) {
            this.sandbox = sandbox;
            return this;
        }


        public ConfigBuilder setSubAppId(String subAppId) {
            this.subAppId = subAppId;
            return this;
        }

        public ConfigBuilder setRegion(String region) {
            this.region = region;
            return this;
        }
    }
}
