package com.zaltatro.common.msgcenter;

/**
 * Holds no members. Being final, it cannot be subclassed.
 */
public final class MsgConstants {
}
