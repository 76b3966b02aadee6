/*
 * Empty final class with no members, so it defines no constants.
 */
package com.zaltatro.common.player.manager;

public final class PlayerConstants2 {
}
