package com.zaltatro.dto.sing.player;

import java.util.List;

/**
 * For each level, the privilege resource ids it unlocks in the room kinds (oblerex 1, 3, 2/3).
 */
public class PrivilegeResourceInfo {

    public List<ResourceList> resourceList;

    public static class ResourceList {
        public int levelId;
        public int oblerex_1;
        public int oblerex_3;
        public int oblerex_2_3;
    }
}
