/*
 * Holds one reward-ad qualification response as parsed by Gson: risk status, listening seconds,
 * completed task counts, task and entry lists, mixed ads, auth mode and per-user config. Most
 * switches arrive as Int flags, and the helper methods turn them into Booleans by comparing
 * against one exact value. The overridden toString prints only a subset of the fields for logging.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class RewardQualificationDataBean(
    @SerializedName("risk_status")//0 通过，1 疑似风险，2 风险
    var status: Int = 0,
    @SerializedName("area_id")
    var area_id: String = "01",
    val seconds: Int = 0,//试听时间
    val extra_seconds: Int = 0,//额外试听时间
    @SerializedName("extra_tasks_info")
    val extraTaskInfo: ArrayList<ExtraTaskInfo>?,
    val userid: Long = 0L,
    val photo: String,//头像
    @SerializedName("login_type")
    val loginType: Int = 0,// 登录类型
    val new_device: Int = 0,//是否新设备
    val is_vip: Int = 0,//是否vip
    val nickname: String,//昵称
    val number: Int = 0,//当前已完成任务次数
    val timestamp: Long = 0L,//当前时间
    var tasks_info: ArrayList<TaskInfo>?,//任务列表
    @SerializedName("free_mode_user")
    val freeModeUser: Int = 0,// 屏蔽广告永久免费
    @SerializedName("can_show")
    val canShow: Int = 0,// 广告是否可以上报
    @SerializedName("extrance_info")
    val extranceInfos: ArrayList<ExtranceInfoEntity>, // 列入后台任务可以完成的玩法
    val ads: List<VideoBean>,//混投广告
    @SerializedName("task_time")
    val taskTime: Int = 0,// 任务基础时间
    @SerializedName("use_server_assets")
    val useServerAssets: Int = 0,//是否使用服务器的资产信息(veip,积分等)
    @SerializedName("is_free_vip")
    val isFreeVip: Int = 0, //是否推广用户
    @SerializedName("used_times")
    val usedTimes: Int = 0,//当前已完成任务次数
    @SerializedName("auth_mode")
    val authMode: Int = 0,//0为普通版权 1为限免 2为绿钻
    @SerializedName("user_auth")
    val userAuth:String,
    @SerializedName("auth_expired_time")
    val authExpiredTime: Long = 0L,//限免过期时间
    @SerializedName("auth_left_seconds")
    val authLeftSeconds: Int = 0,//限免倒计时
    @SerializedName("module_id")
    var moduleId: Int = 0,//广告单元ID
    @SerializedName("user_conf")
    var userConfig: UserConfig,

    /***
     * 阶梯听歌
     */
    @SerializedName("stepped_duration")
    val stepDuration: ArrayList<Int>?
): PtcBaseEntity {
    // Only the exact value 1 counts, so a canShow of 2 still returns false.
    fun canShow(): Boolean = canShow == 1
    fun isAuthListenMode(): Boolean = authMode == 0
    fun isFreeVip1(): Boolean = isFreeVip == 1
    fun noCodeAuthMode(): Boolean = authMode == 1
    fun userServerAssets1(): Boolean = useServerAssets == 1

    // Leaves out area_id, extraTaskInfo, photo, loginType, new_device, is_vip, nickname,
    // userConfig and stepDuration. The lists are printed through their own toString.
    override fun toString(): String {
        return "RewardQualificationDataBean(status=$status, seconds=$seconds, extra_seconds=$extra_seconds, " +
                "number=$number, timestamp=$timestamp, freeModeUser=$freeModeUser, canShow=$canShow, " +
                "taskTime=$taskTime, isFreeVip=$isFreeVip,useServerAssets=$useServerAssets, usedTimes=$usedTimes, " +
                "authMode=$authMode, userAuth='$userAuth', authExpiredTime=$authExpiredTime, " +
                "authLeftSeconds=$authLeftSeconds, moduleId=$moduleId, tasks_info=$tasks_info, " +
                "extranceInfos=$extranceInfos, ads=$ads, userid=$userid)"
    }
}
