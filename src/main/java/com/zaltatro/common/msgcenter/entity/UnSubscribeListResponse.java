package com.zaltatro.common.msgcenter.entity;

/**
 * Reply of the message-settings list query (UnSubscribeService.getUnSubscribeList). No caller in
 * the tree reads a field of it.
 */
public class UnSubscribeListResponse {
}
