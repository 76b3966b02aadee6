package com.zaltatro.dto.sing.scommon;

import java.util.List;

/**
 * The player level table: one entry per level with its icons.
 */
public class LevelConfigList {
    private List<LevelInfo> configList;

    public List<LevelInfo> getConfigList() {
        return configList;
    }
}
