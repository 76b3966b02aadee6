/*
 * Carries no data; posting it on the default EventBus makes CloudBackupManager start a backup with
 * count 2.
 */
package app.datacollect;

public class CloudSyncEvent {}
