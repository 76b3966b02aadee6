package com.zaltatro.common.userinfo.welvitia;

/**
 * Marker interface with no members, so implementing it adds no obligations.
 */
public interface BindResultListener {
}
