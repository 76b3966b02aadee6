/*
 * Exposes animation calls to the web side and keeps one AnimationAction per animation id.
 * transition finds the target component registered in KuxViewStore, picks its host view or that
 * view's RelativeLayout parent, and runs the cached or new action on it. transitions hands a list
 * of animations to KuxAnimationUtil, and onActivityDestroy releases and drops every stored action.
 */
package com.zaltatro.modulekux.ui.module

import android.text.TextUtils
import android.widget.RelativeLayout
import com.google.gson.Gson
import com.zaltatro.common.R
import com.zaltatro.modulekux.KuxViewStore
import com.zaltatro.modulekux.annotation.JSMethod
import com.zaltatro.modulekux.bean.ModuleAnimationBean
import com.zaltatro.modulekux.bean.ModuleBean
import com.zaltatro.modulekux.ui.base.IBaseView
import com.zaltatro.modulekux.ui.base.KuxModule

open class AnimationModule : KuxModule() {
    private val animMap = HashMap<String, AnimationAction>()

    private fun createAnimationAction(id: String, baseBean: ModuleAnimationBean): AnimationAction {
        // The first bean seen for an id stays with its action. Later beans with the same id reuse
        // that action and its first animation.
        return animMap[id] ?: AnimationAction(id, baseBean).also {
            animMap[id] = it
        }
    }

    protected fun findComponent(fragmentId: String, id: String?): IBaseView? {
        // An empty or null id yields null without a store lookup.
        return if (!TextUtils.isEmpty(id)) KuxViewStore.getInstance().getFragmentView(fragmentId, id) else null
    }

    override fun getModuleBean(data: String): ModuleBean? {
        return Gson().fromJson(data, ModuleAnimationBean::class.java)
    }

    override fun onActivityDestroy() {
        super.onActivityDestroy()
        for ((_, v) in animMap) {
            if (v is AnimationAction) {
                v.release()
            }
        }
        animMap.clear()
    }

    @JSMethod(uiThread = true)
    fun transition(fragmentId: String, baseBean: ModuleAnimationBean?) {
        val id = baseBean?.id ?: ""
        val viewId = baseBean?.params?.vid ?: ""
        // A null bean or an empty id does nothing and sends no failure callback. An unknown vid
        // reports the failure through onCallFail.
        if (baseBean != null && !TextUtils.isEmpty(id)) {
            val component = findComponent(fragmentId, viewId) ?: return onCallFail(fragmentId, "动画失败，提供的 ViewId: $viewId 无效")
            val view = component.hostView
            val action = createAnimationAction(id, baseBean)
            // A view tagged tag_kux_relative as true is animated through its parent, and only when
            // that parent is a RelativeLayout; otherwise nothing runs.
            if (view.getTag(R.id.tag_kux_relative) == true) {
                val parent = view.parent
                if (parent is RelativeLayout) {
                    action.executeAnimation(fragmentId, parent)
                }
            } else {
                action.executeAnimation(fragmentId, view)
            }
        }
    }

    @JSMethod(uiThread = true)
    fun transitions(fragmentId: String, baseBean: ModuleAnimationBean) {
        val action = baseBean.params?.action ?: ""
        val animations = baseBean.params?.animations ?: emptyArray()
        // Only "start" does anything; other actions are ignored here.
        if (action == "start") {
            KuxAnimationUtil.getInstance().playAnimations(fragmentId, animations)
        }
    }
}
