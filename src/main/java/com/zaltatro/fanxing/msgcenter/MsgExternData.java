package com.zaltatro.fanxing.msgcenter;

/**
 * Extra data the native message center passes with a message callback (MsgSender.nativeCallback):
 * the server address of the connection, its result code and how long connecting took.
 */
public class MsgExternData {

    public String mIp;

    public int mPort;

    public int mCode;

    public long mDuration;
}
