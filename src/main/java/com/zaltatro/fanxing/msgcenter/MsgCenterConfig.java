package com.zaltatro.fanxing.msgcenter;

/**
 * Start parameters of the native message center (MsgCenter.start hands it to native_start). No
 * Java code in the tree sets or reads a member of it.
 */
public class MsgCenterConfig {
}
