package app.popupevent

/**
 * Posted on the EventBus when a bounty (包赏) message's popup has been saved as the pending popup, so
 * a page that can show it may call BountyMsgPopupManager.showSavedPopup.
 */
class BountyPopupSavedEvent
