/*
 * Declares an empty final class with no fields or methods.
 */
package com.zaltatro.common.player.manager;

public final class EmptyPlaceholder {

}
