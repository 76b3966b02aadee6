package com.zaltatro.yusheng.navigation;

/**
 * Marker interface; declares no methods.
 */
public interface IActivityFinishHandler {
}
