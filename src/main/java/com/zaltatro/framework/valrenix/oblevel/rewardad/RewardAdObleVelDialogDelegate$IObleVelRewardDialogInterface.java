/*
 * Declares an empty interface with no methods, so implementing it adds only the type.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad;

public interface RewardAdObleVelDialogDelegate$IObleVelRewardDialogInterface {}
