package com.zaltatro.framework.service.util;

/**
 * 占位工具类 B
 */
public final class PlaceholderUtilB {
}
