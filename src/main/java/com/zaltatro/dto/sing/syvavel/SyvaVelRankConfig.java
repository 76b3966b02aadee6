package com.zaltatro.dto.sing.syvavel;

/**
 * One entry of the PK rank tables in SyvaVelLevelConfigList (highest level, most wins, longest
 * streak). Only named by its container: no member is read anywhere, so none is declared.
 */
public class SyvaVelRankConfig {
}
