/*
 * Lazily creates one record plugin instance by reflection and caches it. If creation throws, null
 * is returned and the next call tries again.
 */
package plugin.feature

import com.zaltatro.welvanix.record.SvModuleRecordPlugin
import com.zaltatro.plugin.ISvModuleRecordPlugin

object RecordPluginHolder {
    private var instance: ISvModuleRecordPlugin? = null

    @JvmStatic
    fun getRecordPlugin(): ISvModuleRecordPlugin? {
        if (instance == null) {
            try {
                instance = SvModuleRecordPlugin::class.java.newInstance() as ISvModuleRecordPlugin
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return instance
    }
}
