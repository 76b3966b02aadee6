package app.purchase;

/**
 * EventBus event: the reward "listen to all" page finished (RefreshLBookAudioStatusMgr logs it as
 * RewardListenAllPageFinishEvent).
 */
public class PurchaseMarkerA {
}
