package com.zaltatro.ktv.android.main.entity;

/**
 * Response data of GetLiveFocusRedPointProtocol (what its callback receives). No code of the tree reads a member of it,
 * so it declares none.
 */
public class LiveFocusRedPoint {
}
