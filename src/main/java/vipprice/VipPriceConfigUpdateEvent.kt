/*
 * Empty marker posted on EventBus each time VipPriceConfigMgr announces an update.
 */
package vipprice

class VipPriceConfigUpdateEvent
