/*
 * Empty interface with no methods, so implementers take on no obligations.
 */
package com.zaltatro.ktv.android.dynamic.delegate;

public interface DynamicFriendsLocationDelegate$LocationResultListener {
}
