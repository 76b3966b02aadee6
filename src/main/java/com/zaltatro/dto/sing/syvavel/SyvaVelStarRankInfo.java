package com.zaltatro.dto.sing.syvavel;

/**
 * Response data of GetSyvaVelStarRankInfoProtocol (what its callback receives). No code of the tree reads a member of it,
 * so it declares none.
 */
public class SyvaVelStarRankInfo {
}
