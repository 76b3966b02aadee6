package com.zaltatro.common.business.unicomv2.entity;

/**
 * The direct-flow ("定向流量") part of a Unicom product answer: status 1 when the product's direct
 * flow is on, the flow left, and the product code (UnicomProxyInfoLoader stores them).
 */
public class UnicomDirection {
    public int status;
    public long is_remain_flow;
    public String pcode;
}
