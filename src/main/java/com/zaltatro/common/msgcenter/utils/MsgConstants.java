/*
 * Empty final holder class for message-center constants; it declares no members.
 */
package com.zaltatro.common.msgcenter.utils;

public final class MsgConstants {
}
