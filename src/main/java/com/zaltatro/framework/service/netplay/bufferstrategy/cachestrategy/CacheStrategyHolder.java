/*
 * Empty final class with no members, so it offers nothing to call.
 */
package com.zaltatro.framework.service.netplay.bufferstrategy.cachestrategy;

public final class CacheStrategyHolder {
}
