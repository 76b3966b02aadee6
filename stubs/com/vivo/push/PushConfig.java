// Stand-in for the phone-vendor push SDK (com.vivo.push, not served by any registry): no push service, so push is not supported and no registration id is given.
// PushConfig: start options of the push client (whether the user agreed to the privacy statement).
package com.vivo.push;

public final class PushConfig {
    private final boolean agreePrivacyStatement;

    private PushConfig(boolean agreePrivacyStatement) {
        this.agreePrivacyStatement = agreePrivacyStatement;
    }

    public static final class Builder {
        private boolean agreePrivacyStatement;

        public Builder agreePrivacyStatement(boolean agree) {
            this.agreePrivacyStatement = agree;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(agreePrivacyStatement);
        }
    }
}
