package com.zaltatro.framework.service.util;

/**
 * 占位工具类 A
 */
public final class PlaceholderUtilA {
}
