package com.zaltatro.common.userCenter.protocol;

import java.util.HashMap;

/**
 * Asks which users are star VIPs: request (one user, VipStatusLoader) and queryStarVipStatus (a
 * comma-joined batch of up to 50 user ids, BatchGetUserStarVipTask). The service's address is not
 * known in this tree, so every query answers with a failed result (no user is taken for a star VIP).
 */
public class GetUserStarVipStatusProtocol {

    public StatusResult request(String userId) {
        return new StatusResult(false);
    }

    public StarVipStatusResult queryStarVipStatus(String userIds) {
        return new StarVipStatusResult(false, null);
    }

    /** Answer for one user: only whether the query succeeded. */
    public static class StatusResult {
        private final boolean success;

        public StatusResult(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /** A user's star-VIP entry in a batch answer. */
    public static class StarVipInfo {
    }

    /** A user's star-VIP status as the message list shows it. */
    public static class StarVipStatus {
    }

    /** Answer for a batch: the star VIPs found, keyed by user id. */
    public static class StarVipStatusResult {
        private final boolean success;
        private final HashMap<Long, StarVipInfo> userIdMap;

        public StarVipStatusResult(boolean success, HashMap<Long, StarVipInfo> userIdMap) {
            this.success = success;
            this.userIdMap = userIdMap;
        }

        public boolean isSuccess() {
            return success;
        }

        public HashMap<Long, StarVipInfo> getUserIdMap() {
            return userIdMap;
        }

        /** True only for a successful answer that names at least one star VIP. */
        public boolean isVip() {
            return success && userIdMap != null && !userIdMap.isEmpty();
        }
    }
}
