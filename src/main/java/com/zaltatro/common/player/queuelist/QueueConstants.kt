/*
 * Declares QueueConstants, an empty class with no members.
 */
package com.zaltatro.common.player.queuelist

class QueueConstants
