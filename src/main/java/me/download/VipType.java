/*
 * Two VIP levels; DownloadTirePrefs maps stored 1 to svip and 2 to ssvip.
 */
package me.download;

public enum VipType {
    svip,
    ssvip,
}
