/*
 * Declares an empty final class with no members at all.
 */
package com.zaltatro.framework.service.player;

public final class PlayerStateHolder {
}
