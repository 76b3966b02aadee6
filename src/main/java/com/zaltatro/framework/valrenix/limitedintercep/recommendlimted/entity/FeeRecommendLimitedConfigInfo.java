package com.zaltatro.framework.valrenix.limitedintercep.recommendlimted.entity;

/**
 * The personalised-recommend limited-free AB config (Gson from the saved server data).
 * status 1 turns the feature on; maxCount is the most first free listens granted automatically.
 * The default instance is off with no free listens.
 */
public class FeeRecommendLimitedConfigInfo {
    private int status;
    private int maxCount;
    private String matchRule;

    public int getStatus() {
        return status;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getMatchRule() {
        return matchRule;
    }

    /** A config that grants no free listen is not usable. */
    public boolean isValid() {
        return maxCount > 0;
    }

    @Override
    public String toString() {
        return "FeeRecommendLimitedConfigInfo{status=" + status + ", maxCount=" + maxCount + ", matchRule='" + matchRule + "'}";
    }
}
