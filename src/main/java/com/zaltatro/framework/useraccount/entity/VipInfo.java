package com.zaltatro.framework.useraccount.entity;

/**
 * Reply of VipInfoProtocol.VIPInfoServices.getVipInfo. No code of the tree reads a member of it,
 * so it declares none.
 */
public class VipInfo {
}
