/*
 * Declares no members; BirthInfoEntity and QRCode implement a different PtcBaseEntity.
 */
package com.zaltatro.common.useraccount.entity;

public interface PtcBaseEntity {
}
