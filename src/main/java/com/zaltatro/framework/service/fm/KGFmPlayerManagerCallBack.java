/*
 * Declares an empty interface that has no methods of its own.
 */
package com.zaltatro.framework.service.fm;

public interface KGFmPlayerManagerCallBack {
}
