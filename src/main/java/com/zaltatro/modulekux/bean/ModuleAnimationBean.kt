package com.zaltatro.modulekux.bean

/**
 * Call data of AnimationModule (Gson from the page's call): transition reads one animation from
 * params (vid, propertyName, startValue, endValue, duration, timingFunction, action); transitions
 * reads params.action and the list params.animations. AnimationAction destructures the bean as
 * (propertyName, startValue, endValue, duration) of its params.
 */
class ModuleAnimationBean : ModuleBean() {
    var params: ModuleAnimationParams? = null

    operator fun component1(): String = params?.propertyName ?: ""
    operator fun component2(): String = params?.startValue ?: "0.0f"
    operator fun component3(): String = params?.endValue ?: "0.0f"
    operator fun component4(): Long = params?.duration ?: 0L

    class ModuleAnimationParams {
        var vid: String? = null
        var action: String? = null
        var propertyName: String? = null
        var startValue: String? = null
        var endValue: String? = null
        var duration: Long = 0L
        var timingFunction: String? = null
        var animations: Array<ModuleAnimationParams>? = null
    }
}
