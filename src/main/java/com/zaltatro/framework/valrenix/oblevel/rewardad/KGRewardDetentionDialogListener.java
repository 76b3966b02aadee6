package com.zaltatro.framework.valrenix.oblevel.rewardad;

/**
 * Told how the free-mode reward detention dialog (RewardDetentionDialog) ended: onConfirm when the
 * user stays for the reward, onCancel when the user leaves.
 */
public interface KGRewardDetentionDialogListener {
    void onConfirm();

    void onCancel();
}
