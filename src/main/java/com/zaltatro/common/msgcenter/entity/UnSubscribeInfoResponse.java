package com.zaltatro.common.msgcenter.entity;

/**
 * Reply of the message-setting info query (UnSubscribeService.getUnSubscribeInfo). No caller in
 * the tree reads a field of it.
 */
public class UnSubscribeInfoResponse {
}
