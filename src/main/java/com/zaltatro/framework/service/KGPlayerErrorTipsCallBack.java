/*
 * Declares an empty marker interface with no methods to implement.
 */
package com.zaltatro.framework.service;

public interface KGPlayerErrorTipsCallBack {
}
