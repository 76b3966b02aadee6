package com.zaltatro.ktv.android.oblerex.entity;

/**
 * One banner of ObleRexMainBannerList.list. No code of the tree reads a member of it,
 * so it declares none.
 */
public class ObleRexMainBanner {
}
