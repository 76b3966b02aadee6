package com.zaltatro.playerencounter.entity;

/**
 * The server's answer to the player encounter's user-permission check
 * (PlayerEncounterCommonService.checkUserPermission, at the encounterUserPermissionUrl config).
 * No caller reads a field of it in this tree, so it declares none.
 */
public class PlayerEncounterUserPermissionResponse {
}
