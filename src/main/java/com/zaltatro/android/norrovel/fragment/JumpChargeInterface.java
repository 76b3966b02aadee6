package com.zaltatro.android.norrovel.fragment;

/**
 * Marker type used as the key under which video download callbacks are registered.
 */
public interface JumpChargeInterface {
}
