package com.zaltatro.playerencounter.entity;

/**
 * The server's answer to the player encounter's face check (PlayerEncounterCommonService.checkFace).
 * No caller reads a field of it in this tree, so it declares none.
 */
public class PlayerEncounterFaceResponse {
}
