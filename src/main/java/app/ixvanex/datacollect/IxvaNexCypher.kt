/*
 * Adapts a NativeCrypto.Engine to CypherInterface: encryption, data storage, cipher details and
 * per-device keys are all delegated to the engine. The engine is created once in the constructor.
 * If creating it throws, engine stays null, and each method then returns null, an empty string or
 * false instead of failing. Each method first lets SwordProxy take the call.
 */
package app.ixvanex.datacollect

import android.app.Application
import app.device2.AppInfo2
import com.zaltatro.common.player.kugouplayer.NativeCrypto
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.ixvanex.common.plugin.CypherInterface
import app.cypher.CypherInfo
import app.logging.Logger2
import org.json.JSONArray
import org.json.JSONObject

class IxvaNexCypher(context: Application) : CypherInterface {

    /**
     * Nullable so that an object whose engine failed to construct is still usable; every read goes
     * through ?. or let.
     */
    private var engine: NativeCrypto.Engine? = null
    init {
        try {
            engine = NativeCrypto.Engine(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The platform name is set here and again in getKeyForDevice before each key request.
        engine?.setPlatformName(AppInfo2.getPlatformName())
    }

    override fun encrypt(source: ByteArray?): ByteArray? {
        //Sword: IxvaNexCypher->encrypt (183528248723986)
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(source, this, 183528248723986L)
            if (proxyResult.isSupported) {
                return proxyResult.result as ByteArray?
            }
        }
        return engine?.encrypt(source)
    }

    override fun store(dataRaw: String?) {
        //Sword: IxvaNexCypher->store (183523953756689)
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(dataRaw, this, 183523953756689L).isSupported) {
            return
        }
        engine?.storeData(dataRaw)
    }

    /**
     * Builds a new CypherInfo on each call from the engine's key, version and type; returns null
     * only when there is no engine.
     */
    override fun getCipher(): CypherInfo? {
        //Sword: IxvaNexCypher->getCipher (183536838658580)
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 183536838658580L)
            if (proxyResult.isSupported) {
                return proxyResult.result as CypherInfo?
            }
        }
        engine?.let {
            return CypherInfo().apply {
                setKey(it.getCipherKey(null))
                setVersion(it.getCipherVersion(null).toInt())
                setType(it.getCipherType(null).toInt())
            }
        }
        return null
    }

    /**
     * Wraps devId in a JSON payload before encoding it, so devId 7 becomes {"appends":["7"]}. If
     * building the payload fails, str stays null and null is passed to the engine. Returns an
     * empty string when there is no engine or the engine returns null.
     */
    override fun getKeyForDevice(devId: Int): String {
        //Sword: IxvaNexCypher->getKeyForDevice (183519658789392)
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(devId, this, 183519658789392L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        engine?.setPlatformName(AppInfo2.getPlatformName())
        var str: String? = null
        try {
            val jsonArray = JSONArray()
            jsonArray.put(devId.toString())
            str = JSONObject().put("appends", jsonArray).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Logger2.log("nativeJ", "genClientEncodeBase64S appendStr=$str")
        return engine?.genClientEncodeBase64(str) ?: ""
    }

    /**
     * False when the engine failed to construct; otherwise the engine's own answer.
     */
    override val isAvailable: Boolean get() {
        //Sword: IxvaNexCypher->isAvailable (183532543691283)
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 183532543691283L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        engine?.let {
            return it.isAvailable(null)
        }
        return false
    }
}
