/*
 * Package-private callback with a single method that receives a download request key;
 * ZegoServiceUtil forwards its notifications to an implementation of it.
 */
package com.zaltatro.android.zego.priribex;

interface IPriribexZegoServiceProvider {
    void notifyDownload(String requestKey);
}
