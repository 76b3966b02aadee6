/*
 * Declares an empty final class with no fields, methods or constructors of its own.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad.entity;

public final class RewardEntityHelper {
}
