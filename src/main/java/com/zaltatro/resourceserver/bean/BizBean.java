package com.zaltatro.resourceserver.bean;

/**
 * Base of the resource-server beans that ContentListProtocol returns (the ringtone, share-card and
 * rank beans here, MVOperateResource). No code of the tree reads a member through it, so it
 * declares none.
 */
public class BizBean {
}
