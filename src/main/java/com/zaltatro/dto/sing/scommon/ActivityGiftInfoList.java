package com.zaltatro.dto.sing.scommon;

import java.util.List;

/**
 * The gifts of the running activities.
 */
public class ActivityGiftInfoList {
    private List<ActivityGiftInfo> list;

    public List<ActivityGiftInfo> getList() {
        return list;
    }
}
