package com.zaltatro.dto.sing.player;

/**
 * Response data of GetPlayerIpProtocol (what its callback receives). No code of the tree reads a member of it,
 * so it declares none.
 */
public class PlayerIp {
}
