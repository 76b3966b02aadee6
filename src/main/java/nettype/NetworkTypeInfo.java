package nettype;

import app.sampling.Sampler;

/**
 * The kind of a network quality report (NetQualityEntity's type): business http requests
 * (BUSINESS, and BUSINESS_P for the request path of KGACKVariables) and the push connection's
 * keep-alive (KEEPLIVE). getType is the "type" field of the report. A kind's reports are sampled
 * (sent in full, the probe picked) for inner-test users only: no other sample rate is configured.
 */
public enum NetworkTypeInfo {
    BUSINESS(1),
    BUSINESS_P(2),
    KEEPLIVE(3);

    private final int type;

    NetworkTypeInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isSampled() {
        return Sampler.isSampled();
    }

    /** Whether this kind's probe is picked; the same draw as isSampled. */
    public boolean isPicked() {
        return isSampled();
    }
}
