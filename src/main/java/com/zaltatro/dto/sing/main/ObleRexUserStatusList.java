package com.zaltatro.dto.sing.main;

import java.util.List;

/**
 * The room statuses of a batch of users.
 */
public class ObleRexUserStatusList {
    private List<OblerexUserStatus> kRoomUserStatusList;

    public List<OblerexUserStatus> getkRoomUserStatusList() {
        return kRoomUserStatusList;
    }
}
