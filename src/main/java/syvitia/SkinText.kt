/*
 * A text view colored by the current skin unless customColor is set, recoloring on each skin
 * update while attached.
 */
package syvitia

import app.skin.color.ColorTypeAlpha
import app.ui.layout.TextView2
import base.Color2
import json.JsonObject2
import jalderel.bridge2.getThemeColor
import jalderel.bridge2.observeSkinUpdate
import jalderel.bridge2.postSkinUpdate

 class SkinText(private val colorTypeAlpha: ColorTypeAlpha, var customColor: Color2?):TextView2() {


    private lateinit var eventCallbackRef: String
    private fun registerEvent() {
        eventCallbackRef = this@SkinText.observeSkinUpdate {
            onThemeChanged(it)
        }
    }



    private fun onThemeChanged(params: JsonObject2) {

        applyColor()
    }

    // 应用颜色到文本
    private fun applyColor() {
       // customColor is read on each call, so a value set after construction applies on attach and
       // on later updates.
       customColor?.let {
           getViewAttr()
               .color(it)
           return@applyColor
       }
        val themeColor = getThemeColor(colorTypeAlpha.colorType,colorTypeAlpha.alpha)
        getViewAttr()
            .color(themeColor)
    }

    // 生命周期：应用初始颜色并注册事件监听
    override fun onAttach() {
        super.onAttach()
        // 立即应用初始颜色
        applyColor()
        // Registered after the initial color is applied; onDetach returns the stored reference to
        // postSkinUpdate, so it assumes onAttach ran.
        registerEvent()
    }

    // 生命周期：取消事件监听
    override fun onDetach() {
        super.onDetach()
        postSkinUpdate(eventCallbackRef)
    }
}
