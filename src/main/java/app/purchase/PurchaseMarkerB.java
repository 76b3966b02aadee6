package app.purchase;

/**
 * EventBus event: the reward VIP page finished (RefreshLBookAudioStatusMgr logs it as
 * RewardVipPageFinishEvent).
 */
public class PurchaseMarkerB {
}
