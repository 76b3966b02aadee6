package com.zaltatro.common.location;

/**
 * 定位监听
 */
public interface LastKnownLocationListener {
}
