/*
 * Declares an empty class with no fields, methods or state.
 */
package com.zaltatro.common.player.queuelist;

public class EmptyQueue {
}
