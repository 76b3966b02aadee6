package com.zaltatro.framework.service.util;

/**
 * 占位工具类 C
 */
public final class PlaceholderUtilC {
}
