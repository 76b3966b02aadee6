package com.zaltatro.framework.valrenix.limitedintercep.recommendlimted.entity;

/**
 * The server's grant of the personalised-recommend first free listen, saved locally as json (Gson).
 * expirationTime is in ms of server time; 0 (never granted) counts as expired.
 */
public class FeeRecommendLimitedAuth {
    private long expirationTime;

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    @Override
    public String toString() {
        return "FeeRecommendLimitedAuth{expirationTime=" + expirationTime + '}';
    }
}
