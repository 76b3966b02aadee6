package service

import android.util.Log
import com.lordaren.newbee.HiveFaceMap
import com.lordaren.newbee.annotation.HiveImplFace
import java.util.concurrent.ConcurrentHashMap

/**
 * Looks up the implementation of a feature interface (@HiveApiFace) by the class map in
 * HiveFaceMap, whose implementations carry @HiveImplFace(shoot = api). Each implementation is
 * created once, through its no-arg constructor, and shared by all later lookups. An interface with
 * no entry, or an implementation that cannot be loaded, gives null.
 */
object ServiceLocator {

    private const val TAG = "ServiceLocator"

    private val instances = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun <T> get(api: Class<T>): T? {
        instances[api]?.let { return api.cast(it) }
        val implName = HiveFaceMap.ALL_FACES[api.name] ?: return null
        return synchronized(instances) {
            val created = instances[api] ?: create(api, implName)?.also { instances[api] = it }
            created?.let { api.cast(it) }
        }
    }

    @JvmStatic
    fun <T> getService(api: Class<T>): T? = get(api)

    @JvmStatic
    fun <T> resolve(api: Class<T>): T? = get(api)

    private fun create(api: Class<*>, implName: String): Any? {
        return try {
            val implClass = Class.forName(implName, true, ServiceLocator::class.java.classLoader)
            val face = implClass.getAnnotation(HiveImplFace::class.java)
            if (face != null && face.shoot.java != api) {
                Log.w(TAG, "$implName is registered for ${api.name} but shoots ${face.shoot.java.name}")
            }
            if (!api.isAssignableFrom(implClass)) {
                Log.e(TAG, "$implName does not implement ${api.name}")
                return null
            }
            val constructor = implClass.getDeclaredConstructor()
            constructor.isAccessible = true
            constructor.newInstance()
        } catch (e: Throwable) {
            Log.e(TAG, "cannot create $implName for ${api.name}", e)
            null
        }
    }
}
