/*
 * Declares an empty final class with no fields or methods.
 */
package com.zaltatro.common.player.queuelist;

public final class QueueUtilsHolder {
}
