package com.zaltatro.fanxing.allinone.base.facore.bean;

/**
 * Marks the fanxing beans whose names and fields stay as written (parsed from JSON).
 */
public interface NoProguard {
}
