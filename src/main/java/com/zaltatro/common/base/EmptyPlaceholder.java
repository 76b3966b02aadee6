package com.zaltatro.common.base;

/**
 * 此类不做任何事情
 */
public class EmptyPlaceholder {
}
