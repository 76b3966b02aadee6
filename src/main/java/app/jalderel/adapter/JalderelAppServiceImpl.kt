package app.jalderel.adapter

import android.app.Activity
import app.context2.AppState
import com.zaltatro.common.utils.SystemUtils
import com.lordaren.jalderel.common.knative.api.JalderelAppService

/**
 * Kuikly应用服务实现类
 * 实现KuiklyAppService接口，提供应用相关信息的获取能力
 */
class JalderelAppServiceImpl : JalderelAppService {

    /**
     * 获取应用版本号
     * @return 应用版本号
     */
    override val appVersionCode: Int get() {
        return SystemUtils.getVersionCode(AppState.getContext())
    }

    /**
     * 获取应用版本名称
     * @return 应用版本名称
     */
    override val appVersionName: String get() {
        return SystemUtils.getVersionName(AppState.getContext())
    }

    /**
     * 获取设备ID
     * @return 设备ID
     */
    override val deviceId: String get() {
        return SystemUtils.getMid(AppState.getContext())
    }

    /**
     * 获取设备等级
     * @return 设备等级
     */
    override val deviceLevel: Int get() {
        return 0
    }

    /**
     * 获取设备性能分数
     * @return 设备性能分数
     */
    override val deviceScore: Float get() {
        return 0.0f
    }

    /**
     * 获取导航栏高度
     * @param context 上下文Activity
     * @return 导航栏高度
     */
    override fun getNavigationHeight(context: Activity?): Int {
        return 0
    }
}
