/*
 * Keeps a per-version reported flag and a pending info string in ChannelHelper. Keys are built
 * from the app version and the formatted SDK config version, so a version change reads fresh keys.
 */
package app.evtalor

import config.AppConfig.AppConstants
import env.AppEnvironment
import sdk.SdkInfo
import storage.ChannelHelper

object EvtaLorStorage {

    private fun getPrefix(): String {
        return AppEnvironment.getString(AppConstants.APP_VERSION) + "_" + SdkInfo.format(AppEnvironment.getAppConfig().getVersion())
    }

    private fun getEvtaLorKey(): String {
        return getPrefix() + "_evtaLor"
    }

    /**
     * Reads the key markReported sets to 1, giving the reported state for this version.
     */
    fun readTimestamp(): Long {
        return ChannelHelper.getLong(getPrefix())
    }

    fun readInfo(): String? {
        return ChannelHelper.getString(getEvtaLorKey())
    }

    fun saveInfo(info: String) {
        ChannelHelper.putString(getEvtaLorKey(), info)
    }

    fun clearInfo(){
        // Clears by storing an empty string rather than removing the key.
        ChannelHelper.putString(getEvtaLorKey(), "")
    }

    fun markReported(){
        ChannelHelper.putLong(getPrefix(), 1)
    }
}
