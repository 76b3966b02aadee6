/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad.entity

class RewardAdEmpty
