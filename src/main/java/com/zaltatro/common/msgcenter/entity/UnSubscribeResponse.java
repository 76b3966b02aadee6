package com.zaltatro.common.msgcenter.entity;

/** The server's answer to a (un)subscribe request: status 1 is success, else errcode says why. */
public class UnSubscribeResponse {
    public int status;
    public int errcode;
    public String error;
}
