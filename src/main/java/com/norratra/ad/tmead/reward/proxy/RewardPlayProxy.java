/*
 * An empty final class with no members of any kind.
 */
package com.norratra.ad.tmead.reward.proxy;

public final class RewardPlayProxy {
}
