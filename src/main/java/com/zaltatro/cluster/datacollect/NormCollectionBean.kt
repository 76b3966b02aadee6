package com.zaltatro.cluster.datacollect

import com.zaltatro.common.base.INoProguard

/**
 * 正常采集数据项目 Bean 类
 */
class NormCollectionBean : INoProguard {
    // 加速度传感器数据
    var accelerometer: Boolean = false
    /**
     * Stored as a String defaulting to "", unlike the List-typed sample fields below.
     */
    var accelerometerValue: String? = ""

    // 线性加速度传感器数据
    var linear_acceleration: Boolean = false
    /**
     * Stays null until the controller fills it; the controller stores a copied list of the
     * recorder's samples.
     */
    var linear_accelerationValue: List<FloatArray>? = null

    // 重力加速度数据
    var gravity: Boolean = false
    var gravityValue: List<FloatArray>? = null

    // 陀螺仪传感器数据
    var gyroscope: Boolean = false
    var gyroscopeValue: List<FloatArray>? = null

    // 光感是否可用
    var light: Boolean = false
    var lightValue: List<FloatArray>? = null

    // 磁场传感器数据
    var magnetic: Boolean = false
    var magneticValue: List<FloatArray>? = null

    // 温度传感器数据
    var temperature: Boolean = false
    var temperatureValue: String? = ""

    // 气压传感器数据
    var pressure: Boolean = false
    var pressureValue: String? = ""

    // 是否有方向传感器数据
    var orientation: Boolean = false
    /**
     * Defaults to null, unlike the other String fields which default to "". Orientation samples
     * are stored in orientation_valueList.
     */
    var orientationValue: String? = null

    // 其他传感器数据
    // 旋转向量
    var rotation_vector: Boolean = false
    var rotation_vectorValue: String? = ""

    // 计步器数据
    var step_counter: Boolean = false
    /**
     * 0f is both the default and a possible reading, so check step_counter before treating 0f as a
     * count.
     */
    var step_counterValue: Float = 0f

    // 蓝牙设备名
    var vhBlueToothName: String? = ""

    // ----网络层面----
    // 网络类型
    var netWorkType: Int = 0

    // wifi强度
    var wifiSignalStrength: Int = 0

    // ---硬件信息---
    // Android构建版本
    var release: String? = ""

    // 手机品牌
    var brand: String? = ""

    // 产品名称
    var product: String? = ""

    // 构建ID
    var buildId: String? = ""

    // 网络运营商
    var networkOperator: String? = ""

    // SIM卡运营商
    var simOperator: String? = ""

    // SIM卡国家ISO代码
    var simCountryIso: String? = ""

    // 构建型号
    var buildModel: String? = ""

    // 手机厂商
    var manufacturer: String? = ""

    // 设备名称
    var device: String? = ""

    // 硬件信息
    var hardware: String? = ""

    // 主板信息
    var board: String? = ""

    // 网络运营商名称
    var networkOperatorName: String? = ""

    // SIM卡运营商名称
    var simOperatorName: String? = ""

    // WIFI SSID
    var wifiSsid: String? = ""

    // WIFI BSSID
    var wifiBssid: String? = ""

    // IP地址
    var ipAddress: String? = ""

    // 蓝牙设备名
    var bluetoothName: String? = ""

    // CPU名称
    var cpuInfo: String? = ""

    // SDK 版本
    var sdkInt: Int = 0

    // 内部版本号
    var innerVer: String? = ""

    // 输入法
    var inputMethodList: String? = ""

    // 是否 Root 权限
    var rootPrivileges: Int = -1

    // 调用来源
    var from: Int = 0

    // 系统语言
    var language: String? = ""

    /**
     * Never set by the controller, so it stays false unless another caller sets it.
     */
    var isLocationEnable: Boolean = false    //定位是否可用

    //是否在前台
    var isAppForeground: Boolean = true

    //记录时间
    var recordTime: Long = 0    //毫秒数

    //收集传感器信息开始时间
    var startSensorCollectionTime: Long = 0    //毫秒数

    //收集传感器信息结束时间
    var endSensorCollectionTime: Long = 0    //毫秒数

    // 是否正在播放音乐
    var isPlayingMusic = false
    /**
     * 当前播放音乐的名字
     */
    var playingMusicName = ""
    /**
     * 播放音乐MIXID
     */
    var playingMusicMIXID: Long = 0

    //SIM卡状态
    var simState: Int = 0

    //电量
    var batteryLevel: Int = 0

    //电池状态
    var batteryStatus: Int = 0

    //手机类型
    var phoneType: Int = 0

    //方向采集数据
    var orientation_valueList: List<IntArray>? = null

    //设备开机时长
    var elapsedRealTime: Long = 0
    var buildTime: Long = 0

    //存储空间相关
    var totalRamSize: Long = 0 //总内存大小字节
    /**
     * Sizes are in bytes, so Long is needed: a 128 GiB ROM is 137,438,953,472 bytes, which
     * overflows Int.
     */
    var totalRomSize: Long = 0 //总ROM大小字节
    var totalSDSize: Long = 0  //总SD卡大小字节
    var availableRamSize: Long = 0 //可用内存大小字节
    var availableRomSize: Long = 0 //可用ROM大小字节
    var availableSDSize: Long = 0  //可用SD卡大小字节
}
