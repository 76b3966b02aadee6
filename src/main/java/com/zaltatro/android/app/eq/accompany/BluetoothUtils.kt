/*
 * Decides whether the user has headphones connected and reports the answer asynchronously through
 * a Boolean callback. checkHeadsetConnected moves the work onto TaskExecutor, where a wired
 * headset answers true at once. Otherwise a Bluetooth HEADSET profile proxy is requested, and
 * HeadsetProfileListener later passes the connected devices to getConnectedEarphones for
 * classification. Classification uses a blacklist and an isCheckDevice flag that are parsed once
 * from a remote JSON string and cached in a lazy value. Each method first consults SwordProxy when
 * SwordSwitches.switches2 is set, and returns the proxied result if it is supported.
 */
package com.zaltatro.android.app.eq.accompany

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import app.context2.AppState
import app.logging.Logger2
import app.realtime.ConfigManager2
import com.zaltatro.android.app.eq.ViperConfigKeys
import com.zaltatro.common.base.INoProguard
import com.zaltatro.common.permission.KGPermission
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.framework.service.util.PlayerLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic
import kotlin.jvm.Transient
import org.json.JSONObject

object BluetoothUtils {

    @JvmStatic
    fun hasBluetoothPermission(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 140561395254294L)
            if (result.isSupported) return result.result as Boolean
        }

        // Below API 31 these Bluetooth calls need no runtime permission, so access is assumed;
        // from 31 on, BLUETOOTH_CONNECT must be granted.
        if (Build.VERSION.SDK_INT < 31) {
            return true
        }

        if (KGPermission.hasPermissions(AppState.getContext(), Manifest.permission.BLUETOOTH_CONNECT)) {
            return true
        }

        return false
    }

    @JvmStatic
    fun checkHeadsetConnected(from: String, callback: ((Boolean) -> Unit)?) {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(from, callback, null, 140565690221591L)
            if (result.isSupported) return
        }

        // The work runs off the calling thread, so callers should not assume which thread the
        // callback runs on.
        TaskExecutor.execute { checkHeadsetConnectedInternal(from, callback) }
    }

    private fun checkHeadsetConnectedInternal(from: String, callback: ((Boolean) -> Unit)?) {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(from, callback, null, 140587165058580L)
            if (result.isSupported) return
        }

        // 已插入有线耳机则直接视为已连接，否则检测蓝牙耳机
        val hasWireHeadset = SystemUtils.isWiredHeadsetOn2(AppState.getContext())
        if (hasWireHeadset) {
            PlayerLogger.logSimple("accompany_record", "checkIsHeadsetOn 有线耳机:hasWireHeadset=$hasWireHeadset, from=$from")
            callback?.invoke(true)
            return
        }

        // With no wired headset the answer depends on Bluetooth, and the callback gets false right
        // away or a later result from HeadsetProfileListener.
        requestHeadsetConnectionState(AppState.getContext(), callback)
    }

    @JvmStatic
    fun getConnectedEarphones(bluetoothDevices: List<BluetoothDevice>?): Pair<List<String>, List<String>> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(bluetoothDevices, null, 140557100286997L)
            if (result.isSupported) return result.result as Pair<List<String>, List<String>>
        }

        val headphones = mutableListOf<String>()
        val others = mutableListOf<String>()

        try {
            // Null or empty input and a missing permission both return two empty lists, which the
            // listener reads as no headset.
            if (bluetoothDevices == null || bluetoothDevices.isEmpty()) return Pair(headphones, others)
            if (!hasBluetoothPermission()) {
                PlayerLogger.logDebug("accompany_record", "获取不到蓝牙权限:bluetoothDevices $bluetoothDevices")
                return Pair(headphones, others)
            }
            bluetoothDevices.forEach { device ->
                val name = device.name ?: "Unknown"
                val deviceBluetoothClass = device.bluetoothClass?.deviceClass ?: -1
                val majorDeviceBluetoothClass = device.bluetoothClass?.majorDeviceClass
                val isPaired = device.bondState == BluetoothDevice.BOND_BONDED
                val isClassHeadpones = when (deviceBluetoothClass) {
                    BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET,  // 1028 头戴式耳机
                    BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES,  // 1048 普通耳机
                    BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE -> true // 1032 车载免提设备 + 部分耳机

                    else -> false
                }
                // Entries are formatted name_major_device, e.g. a bonded headphone named "Buds"
                // gives "Buds_1024_1048", and a device with no class gives "Buds_null_-1".
                val deviceInfo = "${name}_${majorDeviceBluetoothClass}_${deviceBluetoothClass}"
                val isAudioDevice = isClassHeadpones && majorDeviceBluetoothClass == BluetoothClass.Device.Major.AUDIO_VIDEO
                // A device counts as headphones only if it is not blacklisted and is bonded, and,
                // while isCheckDevice is true, its class is one of the three above under the
                // AUDIO_VIDEO major class; with isCheckDevice false, any bonded device not on the
                // blacklist counts.
                if (isInBlackList(name) || !isPaired || (getBluetoothConfig().isCheckDevice && !isAudioDevice)) {
                    others.add(deviceInfo)
                } else {
                    headphones.add(deviceInfo)
                }
            }

            if (DebugLog.isDebug) {
                Logger2.info("accompany_record", "已识别耳机设备: $headphones")
                Logger2.info("accompany_record", "其他蓝牙设备: $others")
            }
        } catch (e: Throwable) {
            Logger2.info("accompany_record", "getBluetoothConnectedEarphones error: ${Log.getStackTraceString(e)}")
        }

        return Pair(headphones, others)
    }

    /**
     * Holds the parsed remote settings: isCheckDevice defaults to true, and a null blackListSet
     * means no name is blacklisted.
     */
    class BluetoothConfig : INoProguard {
        @Transient
        var blackListSet: Set<String>? = null
        var isCheckDevice = true

        override fun toString(): String {
            return "BluetoothConfig(blackListSet=$blackListSet,isCheckDevice=${isCheckDevice})"
        }
    }

    private fun getBluetoothConfig(): BluetoothConfig {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 140578575123986L)
            if (result.isSupported) return result.result as BluetoothConfig
        }

        // Resolved once per process on first access, so later changes to the remote config are not
        // picked up.
        return configBean.value
    }

    private fun isInBlackList(name: String): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(name, this, 140574280156689L)
            if (result.isSupported) return result.result as Boolean
        }

        // Empty names are never blacklisted; other names are lowercased to match the lowercased
        // entries, so matching ignores case but still compares the full name.
        if (TextUtils.isEmpty(name)) return false

        val blacklistSet = getBluetoothConfig().blackListSet
        blacklistSet?.let {
            return it.contains(name.lowercase())
        }

        return false
    }

    private fun requestHeadsetConnectionState(context: Context, callback: ((Boolean) -> Unit)?) {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(context, callback, this, 140569985189392L)
            if (result.isSupported) return
        }

        // A missing adapter, disabled Bluetooth or missing permission all answer false
        // synchronously, without creating a listener.
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null || !adapter.isEnabled) {
            callback?.invoke(false)
            return
        }

        if (!hasBluetoothPermission()) {
            PlayerLogger.logDebug("accompany_record", "获取不到蓝牙权限：isBluetoothHeadsetConnected")
            callback?.invoke(false)
            return
        }

        // getProfileProxy binds asynchronously, and the answer arrives through
        // HeadsetProfileListener, which also closes the proxy.
        adapter.getProfileProxy(context, HeadsetProfileListener(callback,adapter), BluetoothProfile.HEADSET)
    }

    // 首次使用时从远程配置加载
    private val configBean = lazy {
        createBluetoothConfig()
    }

    private fun createBluetoothConfig(): BluetoothConfig {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 140591460025877L)
            if (result.isSupported) return result.result as BluetoothConfig
        }

        return loadBluetoothConfig().also {
            Logger2.info("accompany_record", "recordBluetoothConfig $it")
        }
    }

    private fun loadBluetoothConfig(): BluetoothConfig {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 140582870091283L)
            if (result.isSupported) return result.result as BluetoothConfig
        }

        // Expects JSON such as {"blackList":"BrandA;Car Kit","isCheckDevice":false}; missing keys
        // fall back to an empty blacklist and true.
        var config = ConfigManager2.getInstance().getString(ViperConfigKeys.recordBluetoothBlackList)
        // 调试时可在此填入模拟配置，当前为空
        if (DebugLog.isDebug && config.isNullOrEmpty() && "".isNotEmpty()) {
            config = ""
        }
        // A null or empty config yields the defaults: no blacklist, with device checking on.
        if (config.isNullOrEmpty()) return BluetoothConfig()

        try {
            val jsonObj = JSONObject(config)
            val blackList = jsonObj.optString("blackList", "")
            val isCheckDevice = jsonObj.optBoolean("isCheckDevice", true)
            // For example "A;;b" splits into ["A","","b"], and dropping empties and lowercasing
            // gives {"a","b"}.
            val blacklistSet = blackList.split(";").filter { it.isNotEmpty() }.map { it.lowercase() }.toSet()
            val configBean = BluetoothConfig()
            configBean.blackListSet = blacklistSet
            configBean.isCheckDevice = isCheckDevice
            return configBean
        } catch (e: Exception) {
            // Malformed JSON is reported and the same defaults are returned.
            AccompanyLocalHelper.printOrUploadException("accompany_record", "getBluetoothConfig error", e)
        }

        return BluetoothConfig()
    }

}
