package com.zaltatro.framework.valrenix.vip;

/** Constants shared by the VIP page launchers (VipJumpUtils, VipJumpLauncher, WalletRechargeLauncher). */
public interface VipJumpConstants {
}
