package com.zaltatro.common.msgcenter.entity;

/** The server's answer to the star-dynamic subscription list request: status 1 is success. */
public class StarSubscribeListResponse {
    public int status;
    public int errcode;
    public String error;
}
